/*
 * Wraps a java.util.Locale so it can be passed in a Parcel, storing it through Java serialization
 * as one object rather than field by field; the Parcel constructor casts the object it reads back
 * to Locale.
 */
package com.garmin.health.firmware;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

/**
 * Parcelable Locale implementation
 */
public class PLocale implements Parcelable {
  private final Locale locale;

  protected PLocale (Parcel in) {
    this.locale = (Locale) in.readSerializable();
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeSerializable(locale);
  }

  public static final Creator<PLocale> CREATOR = new Creator<PLocale>() {
    @Override public PLocale createFromParcel(Parcel source) {
      return new PLocale(source);
    }

    @Override public PLocale[] newArray(int size) {
      return new PLocale[size];
    }
  };
}
