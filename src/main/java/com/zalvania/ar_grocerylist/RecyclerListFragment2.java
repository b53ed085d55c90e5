/*
 * Shows the done list from the same shared items, reusing the parent's view and drag handling with
 * an adapter that collapses every row that is not both checked and undeleted.
 */
package com.zalvania.ar_grocerylist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The done list: the same shared items, showing only the checked rows that are not deleted.
 */
public class RecyclerListFragment2 extends RecyclerListFragment {

    /**
     * The host activity must implement this interface too, or the cast in updateView throws.
     */
    public interface CallbackFromFragment {
        void updateView(int position);
    }

    @Override
    public void updateView(int pos) {
        ((CallbackFromFragment) getActivity()).updateView(pos);
    }

    @Override
    RecyclerListAdapter createAdapter() {
        return new RecyclerListAdapter(getActivity(), this, this) {
            @Override
            public void onBindViewHolder(ItemViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                DataModel obj = getList().get(position);
                boolean shown = obj.getDoneFlag() && !obj.getDeleted();
                holder.itemView.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
                // Invisible alone would leave a blank gap, so hidden rows also get zero height;
                // they keep their index, so positions match the other list.
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, shown ? RecyclerView.LayoutParams.WRAP_CONTENT : 0));
            }
        };
    }
}
