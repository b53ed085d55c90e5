package com.zalvania.ar_grocerylist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvania.ar_grocerylist.helper.ItemTouchHelperCallback;
import com.zalvania.ar_grocerylist.helper.OnStartDragListener;

/**
 * The to-buy list: every item of the shared list, with checked and deleted rows collapsed.
 */
public class RecyclerListFragment extends Fragment implements OnStartDragListener, RecyclerListAdapter.CallbackFromAdapter {

    public interface CallbackFromFragment {
        void updateView(int position);
    }

    RecyclerListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        // After a drop the rows' order has changed under the other list too; the refresh is
        // posted, since a swiped row may be let go during a layout.
        new ItemTouchHelper(new ItemTouchHelperCallback(adapter) {
            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        updateView(RecyclerView.NO_POSITION);
                    }
                });
            }
        }).attachToRecyclerView(recyclerView);
        return recyclerView;
    }

    RecyclerListAdapter createAdapter() {
        return new RecyclerListAdapter(getActivity(), this, this);
    }

    @Override
    public void updateView(int pos) {
        ((CallbackFromFragment) getActivity()).updateView(pos);
    }

    public void updatePosition() {
        adapter.updatePosition();
    }

    public void dataChanged(DataModel model) {
        adapter.notifyItemInserted(adapter.getList().indexOf(model));
    }

    /**
     * Both lists show the same shared list, so a change made through the other one may have
     * moved or removed rows here too: the whole list is bound again.
     */
    public void itemChanged(int position) {
        adapter.notifyDataSetChanged();
    }
}
