package org.ixsabex.adapters;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.ixsabex.R;

/**
 * The adapter class for the custom Icon list items into which app icons and app names will
 * be inserted
 */

public class RIconAdapter extends RecyclerView.Adapter<RIconAdapter.ViewHolder>
        implements Filterable {

    // Custom filter class for recycler view
    private class ItemFilter extends Filter {
        /**
         * Returns null for a null or empty constraint, and publishResults treats null as "show
         * everything". Otherwise values holds the indexes into itemArray of the matching names.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Results to return
            FilterResults results;

            if (constraint != null && constraint.length() > 0) {
                results = new FilterResults();

                // Indexes of the items matching the constraint
                List<Integer> indexList = new ArrayList<>();

                // The index comes from itemArray but is also used on imageIds in publishResults.
                // The two arrays are treated as parallel.
                for (int i = 0; i < itemArray.length; ++i) {
                    if (itemArray[i].toLowerCase().contains(constraint.toString().toLowerCase()))
                        indexList.add(i);

                }

                // Example: itemArray {"Maps", "Mail", "Notes"} with constraint "ma" gives indexes
                // {0, 1} and count 2.
                int[] indexes = new int[indexList.size()];

                // Add ints to final array
                for (int i = 0; i < indexList.size(); ++i) indexes[i] = indexList.get(i);

                // Set results
                results.count = indexList.size();
                results.values = indexes;

            } else {
                // No filter populate null
                results = null;
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results == null) {
                // No filter
                filteredIndexes = new int[0];
                filteredItems = itemArray;
                filteredImageIds = imageIds;

            } else {
                // Update filteredIndexes, items and image ids appropriately
                filteredIndexes = (int[]) results.values;
                String[] items = new String[filteredIndexes.length];
                Bitmap[] images = new Bitmap[filteredIndexes.length];

                for (int i = 0; i < filteredIndexes.length; ++i) {
                    // Put analogous value from unfiltered arrays
                    int ind = filteredIndexes[i];
                    items[i] = itemArray[ind];
                    // This needs imageIds to be at least as long as itemArray. Otherwise a match
                    // near the end throws ArrayIndexOutOfBoundsException.
                    images[i] = imageIds[ind];
                }

                filteredItems = items;
                filteredImageIds = images;
            }

            // Latest changes have been obtained so notify listeners
            notifyDataSetChanged();

        }
    }

    // ViewHolder class to represent list items
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        // Instance variables
        ConstraintLayout listItem;
        TextView textView;
        CircleImageView circleImageView;

        // Constructor with View param
        ViewHolder(View rView) {
            super(rView);
            // Clicks report positions in the filtered list. Map them through getFilteredIndexes to
            // get the original index while a filter is active.
            rView.setOnClickListener(this); // Set the on click listener

            // Initialise instance member variables
            listItem = rView.findViewById(_id);
            textView = rView.findViewById(R.id.listItemTextView);
            circleImageView = rView.findViewById(R.id.iconCircleView);
        }

        @Override
        public void onClick(View view) {
            // Hand the click event on to any listeners
            if (clickListener != null)
                clickListener.itemClicked(view, this.getAdapterPosition());

        }
    }

    // Parallel arrays representing the items to display and their matching images
    private String[] itemArray = new String[0];
    private String[] filteredItems = new String[0];
    private Bitmap[] imageIds = new Bitmap[0];
    private Bitmap[] filteredImageIds = new Bitmap[0];

    // Indexes in the unfiltered arrays from which the filtered items are taken
    private int[] filteredIndexes = new int[0];

    // ID of the list item layout view
    private int _id;

    // Click listener
    private ClickListener clickListener = null;

    // Filter object
    private ItemFilter mFilter;

    // Constructor that takes the string array of names, and Bitmap array of image ids
    public RIconAdapter(String[] itemArray, Bitmap[] imageIds, int rView_id) {
        // Both arrays must be non-empty, otherwise the adapter stays empty and _id stays 0. Their
        // lengths are not compared with each other.
        if (itemArray.length > 0 && imageIds.length > 0) {
            // Initialise list vars if items exist in both
            this.itemArray = itemArray;
            this.filteredItems = itemArray;
            this.imageIds = imageIds;
            this.filteredImageIds = imageIds;
            this._id = rView_id;
        }
    }

    // Returns the CustomFilter
    @Override
    public Filter getFilter() {
        if (mFilter == null) mFilter = new ItemFilter();
        return mFilter;
    }


    // Sets the click listener method
    public void setClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    // Required methods by adapter
    @NonNull
    @Override
    public RIconAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflate special recycler item iconEntryLayout
        View listItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_list_item_icons, parent, false);
        return new ViewHolder(listItem); // Return new instance of RIconAdapter.ViewHolder
    }

    @Override
    public void onBindViewHolder(@NonNull RIconAdapter.ViewHolder holder, int position) {
        // Assigns the item values at the given position to the holder

        // Obtain the holder's members
        TextView tV = holder.textView;
        CircleImageView cV = holder.circleImageView;

        // Set the name and icon
        if (position < filteredItems.length && position < filteredImageIds.length) {
            tV.setText(filteredItems[position]);
            cV.setImageBitmap(filteredImageIds[position]);
        } else {
            Log.e("RIconAdapter", "Not enough text items/images to satisfy " +
                    "number of recyclerview items");
        }
    }

    /**
     * The item count comes from the names alone. It ignores how many images there are.
     */
    @Override
    public int getItemCount() {
        // Returns the size of the list array
        return filteredItems.length;
    }

    // Returns the filteredIndexes array, which contains the values of the indexes that
    // the filtered values are derived from
    public int[] getFilteredIndexes() {
        // Returns a copy, so callers cannot change the adapter's index mapping.
        int[] indexes = new int[filteredIndexes.length];
        System.arraycopy(filteredIndexes, 0, indexes, 0, filteredIndexes.length);
        return indexes;
    }

}
