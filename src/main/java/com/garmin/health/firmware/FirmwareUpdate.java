/*
 * Carries the metadata of one firmware file across process boundaries as a Parcel: source URI,
 * version, target path and file name on the device, type, size, part number, checksum, raw JSON
 * and local path. The Parcel constructor and writeToParcel walk the fields in one fixed order, and
 * CREATOR lets Android rebuild instances from that stream.
 */
package com.garmin.health.firmware;


import android.os.Parcel;
import android.os.Parcelable;

import java.net.URI;
import com.google.gson.annotations.SerializedName;

/**
 * A description of an available firmware download, suitable for interprocess communication.
 */
public class FirmwareUpdate implements FirmwareDownload {

  @SerializedName("address")private final String address;
  @SerializedName("remote_url")private final URI remoteUrl;
  @SerializedName("version")private final String version;
  @SerializedName("device_path")private final String devicePath;
  @SerializedName("device_file_name")private final String deviceFileName;
  @SerializedName("type")private final String type;
  @SerializedName("file_size")private final long fileSize;
  @SerializedName("part_number")private final String partNumber;
  @SerializedName("full_json")private final String fullJson;
  @SerializedName("local_path")private String localPath;
  @SerializedName("md5_checksum")private final String md5Checksum;

  /**
   * Reads fields in exactly the order writeToParcel writes them; adding or moving a field means
   * changing both places together, or every later value is read from the wrong position.
   */
  public FirmwareUpdate(Parcel in) {
    address = in.readString();
    // The URI travels as its string form and is parsed back here, and writeToParcel calls toString
    // on it, so remoteUrl must be non-null when the object is written.
    remoteUrl = URI.create(in.readString());
    version = in.readString();
    devicePath = in.readString();
    deviceFileName = in.readString();
    type = in.readString();
    fileSize = in.readLong();
    partNumber = in.readString();
    fullJson = in.readString();
    localPath = in.readString();
    md5Checksum = in.readString();
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(address);
    dest.writeString(remoteUrl.toString());
    dest.writeString(version);
    dest.writeString(devicePath);
    dest.writeString(deviceFileName);
    dest.writeString(type);
    dest.writeLong(fileSize);
    dest.writeString(partNumber);
    dest.writeString(fullJson);
    dest.writeString(localPath);
    dest.writeString(md5Checksum);
  }

  public static final Creator<FirmwareUpdate> CREATOR = new Creator<FirmwareUpdate>() {
    @Override public FirmwareUpdate createFromParcel(Parcel in) {
      return new FirmwareUpdate(in);
    }

    @Override public FirmwareUpdate[] newArray(int size) {
      return new FirmwareUpdate[size];
    }
  };
}
