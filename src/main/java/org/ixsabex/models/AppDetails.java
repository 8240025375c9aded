/*
 * Holds an app's name, package name, an int bitmap id and its permission list, and carries them
 * across Android Parcels. writeToParcel and the private Parcel constructor must use the same field
 * order: two strings, an int, then a string array. The permissions start as an empty array, and
 * getPermissions returns a copy, so changes to the returned array do not reach the stored one.
 */
package org.ixsabex.models;

import android.os.Parcel;
import android.os.Parcelable;

public class AppDetails implements Parcelable {

  private String appName;
  private String packageName;
  private int bitmapId;
  private String[] permissions;
  public static final Parcelable.Creator<AppDetails> CREATOR
      = new Parcelable.Creator<AppDetails>() {

    @Override
    public AppDetails createFromParcel(Parcel parcel) {
      return new AppDetails(parcel);
    }

    @Override
    public AppDetails[] newArray(int size) {
      return new AppDetails[size];
    }
  };

  private AppDetails(Parcel parcel) {
    permissions = new String[0];
    this.appName = parcel.readString();
    this.packageName = parcel.readString();
    this.bitmapId = parcel.readInt();
    this.permissions = parcel.createStringArray();
  }

  AppDetails(String appName, String packageName, int bitmapId) {
    this.appName = appName;
    this.packageName = packageName;
    this.bitmapId = bitmapId;
    this.permissions = new String[0];
  }

  /**
   * An empty array is ignored and the earlier list is kept. A null argument throws
   * NullPointerException at p.length. The array is stored without copying.
   */
  public void setPermissions(String[] p){
    if (p.length > 0){
      this.permissions = p;
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(this.appName);
    parcel.writeString(this.packageName);
    parcel.writeInt(this.bitmapId);
    parcel.writeStringArray(this.permissions);
  }

  public String getAppName() {
    return this.appName;
  }

  public String getPackageName() {
    return this.packageName;
  }

  public int getBitmapId() {
    return this.bitmapId;
  }

  public String[] getPermissions() {
    String[] permissionsCopy = new String[this.permissions.length];
    System.arraycopy(this.permissions, 0, permissionsCopy, 0, this.permissions.length);
    return permissionsCopy;
  }
}
