/*
 * Adapts the shared item list from MyApplication to rows, each with a text, a checkbox and a
 * delete button. The adapter holds the same list object as MyApplication, so its inserts and
 * removals are seen by every other holder, and reloadList refills that list in place. Checked and
 * deleted items keep their slot but are bound as invisible zero-height rows. Check, delete and
 * swipe changes go to DBHandler first and then to the callback, which lets the activity refresh
 * both lists. Drags and sorts change only the in-memory order until updatePosition saves it.
 */
package com.zalvania.ar_grocerylist;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvania.ar_grocerylist.helper.DoubleClickListener;
import com.zalvania.ar_grocerylist.helper.ItemTouchHelperAdapter;
import com.zalvania.ar_grocerylist.helper.ItemTouchHelperViewHolder;
import com.zalvania.ar_grocerylist.helper.OnStartDragListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/*-----------------------------
 * adapter of recycler view for the list of unchecked items
 -----------------------------*/

public class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerListAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {

    /**
     * Replaced in the constructor by the shared list; setList swaps the reference without
     * notifying, so the caller must refresh the view.
     */
    private ArrayList<DataModel> data = new ArrayList<>();
    private final OnStartDragListener mDragStartListener;
    private Context context;
    CallbackFromAdapter callback;

    public interface CallbackFromAdapter {
        void updateView(int pos);
    }

    public RecyclerListAdapter(Context context, OnStartDragListener dragStartListener, CallbackFromAdapter callbackFromAdapter) {
        mDragStartListener = dragStartListener;

        //get data
        data = MyApplication.getInstance().getData();
        this.context = context;
        this.callback = callbackFromAdapter;
    }

    public ArrayList<DataModel> getList() {
        return data;
    }

    public void setList(ArrayList<DataModel> data) {
        this.data = data;
    }

    /**
     * Refills the shared list, which other holders still reference, from the database.
     */
    public void reloadList() {
        data.clear();
        data.addAll(DBHandler.getAllData());
        notifyDataSetChanged();
    }


    /**
     * Inserts at the position stored in MyApplication, with negatives clamped to 0. For example, a
     * stored -1 inserts at the top and stores 0 back. A position past the list size makes add
     * throw IndexOutOfBoundsException.
     */
    public void updateList(DataModel model) {
        int p = MyApplication.getInstance().getCurrentPos();
        if (p <= 0) p =0;
        data.add(p, model);
        this.notifyDataSetChanged();
        MyApplication.getInstance().setCurrentPos(p);
    }

    /**
     * String.compareTo compares UTF-16 code units, so the order follows character values rather
     * than locale collation.
     */
    public void sortAlphabet() {
        Collections.sort(data, new DataComparator());
        notifyDataSetChanged();
    }

    /**
     * Moves checked items to the end and keeps the relative order within each group. The i-- makes
     * the loop re-read the index that the next item shifted into after a removal. For example, [a
     * checked, b, c checked] becomes [b, a, c].
     */
    public void sortUncheckFirst() {
        ArrayList<DataModel> tmp = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            DataModel dataModel = data.get(i);
            if (dataModel.getDoneFlag()) {
                data.remove(dataModel);
                tmp.add(dataModel);
                i--;
            }
        }
        data.addAll(tmp);
        notifyDataSetChanged();
    }

    public void updatePosition() {
        DBHandler.updateAllPosition(data);
    }

    public void clearCheckedItems() {
        DBHandler.clearSelectedItems();
        ArrayList<DataModel> tmp = new ArrayList<>();
        // The checked items are collected first and removed afterward, so the loop never removes
        // while it iterates.
        for ( int i = 0; i < data.size(); i++) {
            if (data.get(i).getDoneFlag()) {
                tmp.add(data.get(i));
            }
        }
        data.removeAll(tmp);
        notifyDataSetChanged();
    }

    public void clearAllItem() {
        // Empties the table and resets its id counter, then empties the shared list in place.
        DBHandler.clearAllItem();
        DBHandler.resetListAutoIncrementId();
        data.clear();
        notifyDataSetChanged();
    }

    public class DataComparator implements Comparator<DataModel> {
        @Override
        public int compare(DataModel o1, DataModel o2) {
            // Null content on either side throws NullPointerException.
            return o1.getContent().compareTo(o2.getContent());
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row, parent, false);
        return new ItemViewHolder(view);
    }


    /**
     * Listeners are reattached on every bind. Text and row double taps use the obj captured at
     * bind time, while the checkbox and delete handlers read the item at the holder's current
     * adapter position.
     */
    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {

        DataModel obj = data.get(position);
        holder.textView.setText(obj.getContent());

        holder.textView.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onDoubleClick(View v) {
                if (context instanceof MainActivity) {
                    ((MainActivity)context).setTextFromItem(obj);
                }
            }

            @Override
            public void onSingleClick(View v) {

            }

        });

        holder.background.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onDoubleClick(View v) {
                if (context instanceof MainActivity) {
                    ((MainActivity)context).setTextFromItem(obj);
                }
            }

            @Override
            public void onSingleClick(View v) {

            }
        });

        // setChecked also fires the holder's change listener, which greys the text of checked
        // items; jumpDrawablesToCurrentState skips the check animation on a rebound row.
        holder.checkBox.setChecked(obj.getDoneFlag());
        holder.checkBox.jumpDrawablesToCurrentState();
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int p = holder.getAdapterPosition();
                DataModel obj = data.get(p);
                // Model, then database, then the callback, because updateView reads the checked
                // count from the database.
                obj.setDoneFlag(((CheckBox)v).isChecked());
                DBHandler.updateData(obj.getId(), ((CheckBox)v).isChecked());
                callback.updateView(p);
            }
        });

        holder.buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int p = holder.getAdapterPosition();
                DataModel obj = data.get(p);
                DBHandler.deleteData(obj._id);
                // The deleted item stays in the list with its flag set and is bound as a hidden
                // row.
                obj.setDeleted(true);
                callback.updateView(p);
            }
        });

        // Checked or deleted items are made invisible with height 0 instead of being removed, so
        // only unchecked, live items take space.
        if (!obj.getDeleted()) {
            if (obj.getDoneFlag()) {
                holder.itemView.setVisibility(View.INVISIBLE);
                RecyclerView.LayoutParams lpx = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 0);
                holder.itemView.setLayoutParams(lpx);
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
                RecyclerView.LayoutParams lpx = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                holder.itemView.setLayoutParams(lpx);
            }
        } else {
            holder.itemView.setVisibility(View.INVISIBLE);
            RecyclerView.LayoutParams lpx = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 0);
            holder.itemView.setLayoutParams(lpx);
        }
    }

    /**
     * A swipe deletes from the database, then removes the item and has the activity update both
     * lists, which share it, and the separator.
     */
    @Override
    public void onItemDismiss(int position) {
        // Deleted in the database before the callback, since updateView recounts checked rows
        // there.
        DBHandler.deleteData(data.get(position)._id);
        data.remove(position);
        notifyItemRemoved(position);
        callback.updateView(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swaps the two entries in memory and returns true to accept the move; the stored order
        // changes only through updatePosition.
        Collections.swap(data, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public static class ItemViewHolder extends RecyclerView.ViewHolder
            implements ItemTouchHelperViewHolder {

        public TextView textView;
        public CheckBox checkBox;
        public RelativeLayout background;
        public TextView buttonDelete;

        /**
         * Looks up the row's views once per holder. The check listener greys the text when the box
         * is checked and darkens it otherwise.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            if (textView == null) {
                textView = itemView.findViewById(R.id.tv_name_of_item);
            }
            if (checkBox == null) {
                checkBox = itemView.findViewById(R.id.checkBoxDone);
                background = itemView.findViewById(R.id.list_item_row_view);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            textView.setTextColor(Color.parseColor("#999999"));
                        } else {
                            textView.setTextColor(Color.parseColor("#100000"));
                        }
                    }
                });
            }
            if (buttonDelete == null) {
                buttonDelete = itemView.findViewById(R.id.button_delete_item);
            }

        }

        @Override
        public void onItemSelected() {

            // Background while the row is selected; onItemClear sets the resting color back.
            itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        @Override
        public void onItemClear() {

            itemView.setBackgroundColor(Color.parseColor("#fafafa"));
        }
    }
}
