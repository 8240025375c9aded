/*
 * Builds a code-to-name map from two index-aligned resource arrays; names must have at least as
 * many entries as codes. A repeated code keeps the name of its last occurrence, since put
 * overwrites, and callers receive the map itself, so changes to it show here.
 */
package org.ixsabex.models;

import android.content.Context;
import android.content.res.Resources;

import java.util.HashMap;

import org.ixsabex.R;

/**
 * Maps the permission codes of the permissions JSON (the string form of a number) to the names of
 * the permissions, read from the resource arrays permission_codes and permission_names, which
 * share indexes.
 */
public class PermissionList {

  private HashMap<String, String> permissionInfo = new HashMap<>();

  public PermissionList(Context context) {
    Resources res = context.getResources();
    String[] codes = res.getStringArray(R.array.permission_codes);
    String[] names = res.getStringArray(R.array.permission_names);
    for (int i = 0; i < codes.length; i++) {
      permissionInfo.put(codes[i], names[i]);
    }
  }

  public HashMap<String, String> getPermissionInfo() {
    return this.permissionInfo;
  }
}
