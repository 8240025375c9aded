package org.ixsabex.adapters;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.ixsabex.R;

// Adapter used to store list item info for displaying
public class RAdapter extends RecyclerView.Adapter<RAdapter.ViewHolder> implements Filterable {
    /**
     * Used to filter the list of recycler view items
     */
    private class ItemFilter extends Filter {
        /**
         * Runs on the Filter worker thread and only reads itemArray. The result is applied to
         * filteredItems in publishResults on the UI thread.
         */
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // Create results object
            FilterResults r = new FilterResults();

            // A null or empty constraint restores the full list. Otherwise matching is a
            // case-insensitive substring test, e.g. "ab" matches "xAbc".
            if (charSequence != null && charSequence.length() > 0) {
                // If string exists, start case-insensitive search
                List<String> newList = new ArrayList<>();
                for (String option : itemArray) {
                    if (option.toLowerCase().contains(charSequence.toString().toLowerCase())) {
                        // Add matching item to new list
                        newList.add(option);
                    }
                }

                // Create string array from arraylist
                String[] finalList = new String[newList.size()];
                for (int i = 0; i < newList.size(); ++i) {
                    finalList[i] = newList.get(i);
                }

                r.count = newList.size();
                r.values = finalList;
            } else {
                // Else set the results to the original items
                r.count = itemArray.length;
                // Hands back itemArray itself rather than a copy, so filteredItems then refers to
                // the same array.
                r.values = itemArray;
            }

            return r;
        }

        // Publish the results of the search
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Set the filtered values to the set values
            filteredItems = (String[])results.values;

            // Notify any listeners of the change
            notifyDataSetChanged();
        }
    }

    // Class to represent a Recycler view list item
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        // Instance variables
        ConstraintLayout listItem;
        TextView textView;

        // Constructor takes in a necessary View argument
        ViewHolder(View rView) {
            super(rView);
            // Set the on click listener 
            rView.setOnClickListener(this);

            // Assign instance member variables
            listItem = rView.findViewById(_id); // If not clickable need one with a background colour
            textView = rView.findViewById(R.id.listItemTextView);
        }

        /**
         * The position is in filteredItems, not itemArray. Once a filter has narrowed the list it
         * no longer equals the original index.
         */
        @Override
        public void onClick(View view) {
            // Handle any possible click events
            if (clickListener != null) clickListener.itemClicked(view, this.getAdapterPosition());
        }
    }

    // Instance variables
    private String[] itemArray = new String[0];
    /**
     * filteredItems is what gets displayed and counted. It starts as the same array as itemArray.
     */
    private String[] filteredItems = new String[0];
    private boolean isClickable = false;
    private int _id;
    private ItemFilter mFilter;

    // Click listener for clicks on list items
    private ClickListener clickListener = null;

    // Constructor takes the array of list item names, layout ID and clickable boolean
    public RAdapter(String[] itemArray, int _id, boolean isClickable) {
        // An empty array leaves every field at its default: no items, isClickable false and _id 0.
        // A null array throws NullPointerException here.
        if (itemArray.length > 0) {
            this.itemArray = itemArray;
            this.filteredItems = itemArray;
            this._id = _id;
            this.isClickable = isClickable;
        }
    }

    // Gets the filter used to perform filtering actions
    @Override
    public Filter getFilter() {
        // Created on first use and then reused, so every filter call goes through one instance.
        if (mFilter == null)
            mFilter = new ItemFilter();
        return mFilter;
    }

    // Sets the clickListener method to the provided one
    public void setClickListener(ClickListener listener) {
        clickListener = listener;
    }

    // Adapter required methods
    @NonNull
    @Override
    public RAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflate the layout and create a viewholder
        View listItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_list_item, parent, false);

        // Return new viewholder param
        return new ViewHolder(listItem);
    }

    /**
     * When isClickable is false, _id must name a ConstraintLayout inside recycler_list_item,
     * because its background is cleared here.
     */
    @Override
    public void onBindViewHolder(@NonNull RAdapter.ViewHolder holder, int position) {
        // Change background if not clickable
        if (!isClickable) holder.listItem.setBackgroundColor(0);

        // Set text to filtered item at position
        holder.textView.setText(filteredItems[position]);
    }

    /**
     * The count follows the filtered list, so it shrinks while a filter is active.
     */
    @Override
    public int getItemCount() {
        // Return the size of the array
        return filteredItems.length;
    }
}
