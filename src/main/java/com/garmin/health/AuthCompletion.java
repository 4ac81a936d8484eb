/*
 * Callback contract that delivers one integer result and can be parcelled.
 */
package com.garmin.health;

import android.os.Parcelable;

public interface AuthCompletion extends Parcelable {
    void complete(int result);
}
