/*
 * Base for request helpers: a Parcelable whose writeToParcel writes nothing, so parceling carries
 * no data.
 */
package com.peltevo.serverapi.helper;

import android.os.Parcel;
import android.os.Parcelable;

public class PeltevoServerHelper implements Parcelable {
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// do nothing here
	}
}
