package com.garmin.android.lib.connectdevicesync;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.android.lib.connectdevicesync.SyncTypes.TransferStatus;
import com.garmin.health.SyncDataBase;

public class DeviceSyncResult extends SyncDataBase implements Parcelable
{
	private boolean success = false;
	private long unitId = -1L;
	private TransferStatus status = null;
	private String macAddress = null;
	private String message = "";

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Set the TransferStatus of this result.
	 *
	 * @param status The status to set.
	 */
	public void setStatus(TransferStatus status)
	{
		this.status = status;
	}

	public void setSuccess(boolean success)
	{
		this.success = success;
	}

	public void setUnitId(long unitId)
	{
		this.unitId = unitId;
	}

	public void setMacAddress(String macAddress)
	{
		this.macAddress = macAddress;
	}

	public void setMessage(String message)
	{
	}

	public void setStatusName(String statusName)
	{
		try
		{
			this.status = TransferStatus.valueOf(statusName);
		}
		catch (Exception ignor)
		{
			this.status = null;
		}
	}

	public String getMacAddress()
	{
		return macAddress;
	}

	/**
	 * Get the code of the TransferStatus of this result.
	 *
	 * @return The status code as an integer.
	 */
	public int getStatusCode()
	{
		return status.getCode();
	}

	/**
	 * Get the unit ID of the remote device.
	 *
	 * @return The unit ID.
	 */
	public long getUnitId()
	{
		return unitId;
	}

	/**
	 * Get the TransferStatus of this result.
	 *
	 * @return The TransferStatus of this result, or <code>null</code> if
	 *         none is set.
	 */
	public TransferStatus getStatus()
	{
		return status;
	}

	/**
	 * Get whether the transfer was successful or not.
	 *
	 * @return true if the transfer was successful, otherwise false.
	 */
	public boolean isSuccess()
	{
		return success;
	}

	public static final Parcelable.Creator<DeviceSyncResult> CREATOR = new Parcelable.Creator<DeviceSyncResult>()
			{
				/**
				 * {@inheritDoc}
				 */
				@Override
				public DeviceSyncResult createFromParcel(Parcel in)
				{
					DeviceSyncResult dstr = new DeviceSyncResult();
					dstr.setSyncId(in.readLong());
					dstr.setSyncName(in.readString());
					dstr.setSuccess(in.readByte() == 1);
					dstr.setUnitId(in.readLong());
					dstr.setStatusName(in.readString());
					dstr.setMacAddress(in.readString());
					dstr.setMessage(in.readString());
					return dstr;
				}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public DeviceSyncResult[] newArray(int size)
				{
					return new DeviceSyncResult[size];
				}
			};

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeLong(getSyncId());
		dest.writeString(getSyncName());
		dest.writeByte((byte) (isSuccess() ? 1 : 0));
		dest.writeLong(getUnitId());
		dest.writeString(getStatus() != null ? getStatus().name() : null);
		dest.writeString(getMacAddress());
		dest.writeString(message);
	}
}
