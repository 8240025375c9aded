/*
 * Builds the bundled popular apps from three resource arrays walked by the same index, so names,
 * packages and icons must stay aligned, and packages must have at least as many entries as names.
 * Callers get the live list, not a copy.
 */
package org.ixsabex.models;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import java.util.ArrayList;

import org.ixsabex.R;

/**
 * The bundled popular apps, read from the resource arrays app_names, app_packages and app_icons,
 * which share indexes.
 */
public class AppList {

  private ArrayList<AppDetails> appDetails = new ArrayList<>();

  public AppList(Context context) {
    Resources res = context.getResources();
    String[] names = res.getStringArray(R.array.app_names);
    String[] packages = res.getStringArray(R.array.app_packages);
    TypedArray icons = res.obtainTypedArray(R.array.app_icons);
    for (int i = 0; i < names.length; i++) {
      // An icon entry that is not a resource reference yields the default id 0.
      appDetails.add(new AppDetails(names[i], packages[i], icons.getResourceId(i, 0)));
    }
    // The TypedArray is returned for reuse once every id has been read.
    icons.recycle();
  }

  public ArrayList<AppDetails> getAppDetails() {
    return this.appDetails;
  }
}
