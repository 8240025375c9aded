package org.ixsabex.adapters;

import android.view.View;

// Define click listener interface

public interface ClickListener {
    /**
     * The position is the clicked row's adapter position and can be -1 (NO_POSITION).
     */
    void itemClicked(View view, int position);
}
