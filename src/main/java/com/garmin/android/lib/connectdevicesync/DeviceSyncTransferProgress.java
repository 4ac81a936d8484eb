package com.garmin.android.lib.connectdevicesync;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.android.lib.connectdevicesync.SyncTypes.ProgressVisibilityPolicy;
import com.garmin.health.SyncDataBase;

public final class DeviceSyncTransferProgress extends SyncDataBase implements
        Parcelable
{
    private long totalBytes = -1L;
    private long transferredBytes = -1L;
    private int completedFiles = -1;
    private int totalFiles = -1;
    private long bytesRemaining = -1L;
    private long estimatedTimeLeft = -1L;
    private int fileIndex = -1;
    private int failedCount = -1;
    private boolean finished = false;
    private float progressPercent = 0.0f;
    private String visibilityPolicy = ProgressVisibilityPolicy.ALWAYS_SHOW_PROGRESS
            .name();

    private String getVisibilityPolicy()
    {
        return visibilityPolicy;
    }

    private void setVisibilityPolicy(String visibilityPolicy)
    {
        this.visibilityPolicy = visibilityPolicy;
    }

    /**
     * Get the estimated time left for the sync operation.
     * 
     * @return The estimated time left for the sync operation. -1 if the value
     *         is unknown.
     */
    public long getEstimatedTimeLeft()
    {
        return estimatedTimeLeft;
    }

    /**
     * Get the percent of completion of the current sync operation.
     * 
     * @return The percent of completion as a floating point value.
     */
    public float getProgressPercent()
    {
        return progressPercent;
    }

    /**
     * Get the number of files already transferred to the remote system.
     * 
     * @return The number of files already transferred to the remote system.
     */
    public int getCompletedFiles()
    {
        return completedFiles;
    }

    /**
     * Get the total number of bytes scheduled to be transferred to the remote
     * system.
     * 
     * @return The total number of bytes scheduled to be transferred to the
     *         remote system. -1 if the value is unknown.
     */
    public long getTotalBytes()
    {
        return totalBytes;
    }

    /**
     * Get the total number of files scheduled to be transferred to the remote
     * system. -1 if the value is unknown.
     * 
     * @return The total number of files scheduled to be transferred to the
     *         remote system.
     */
    public int getTotalFiles()
    {
        return totalFiles;
    }

    /**
     * Get the total number of bytes already transferred to the remote system.
     * 
     * @return The total number of bytes already transferred to the remote
     *         system.
     */
    public long getTransferredBytes()
    {
        return transferredBytes;
    }

    /**
     * Get the number of bytes remaining to be sent to the remote device.
     * 
     * @return -1 = unknown.
     */
    public long getBytesRemaining()
    {
        return bytesRemaining;
    }

    /**
     * Get the currently downloading file index. -1 if unknown.
     * 
     * @return The currently downloading file index.
     */
    public int getFileIndex()
    {
        return fileIndex;
    }

    /**
     * Get the number of failed files.
     * 
     * @return The number of failed files.
     */
    public int getFailedCount()
    {
        return failedCount;
    }

    /**
     * Get the finished property.
     * 
     * @return True if finished, otherwise false.
     */
    public boolean isFinished()
    {
        return finished;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    public void setProgressPercent(float percent)
    {
        this.progressPercent = percent;
    }

    public void setFileIndex(int fileIndex)
    {
        this.fileIndex = fileIndex;
    }

    public void setVisibilityPolicy(ProgressVisibilityPolicy policy)
    {
        if (policy == null)
        {
            policy = ProgressVisibilityPolicy.ALWAYS_SHOW_PROGRESS;
        }
        
        this.setVisibilityPolicy(policy.name());
    }

    public void setFinished(boolean finished)
    {
        this.finished = finished;
    }

    public void setFailedCount(int failedCount)
    {
        this.failedCount = failedCount;
    }

    public void setBytesRemaining(long bytesRemaining)
    {
        this.bytesRemaining = bytesRemaining;
    }

    public void setCompletedFiles(int completedFiles)
    {
        this.completedFiles = completedFiles;
    }

    public void setEstimatedTimeLeft(long estimatedTimeLeft)
    {
        this.estimatedTimeLeft = estimatedTimeLeft;
    }

    public void setTotalFiles(int totalFiles)
    {
        this.totalFiles = totalFiles;
    }

    public void setTotalBytes(long totalBytes)
    {
        this.totalBytes = totalBytes;
    }

    public void setTransferredBytes(long bytesTransferred)
    {
        this.transferredBytes = bytesTransferred;
    }

    public static final Parcelable.Creator<DeviceSyncTransferProgress> CREATOR = new Parcelable.Creator<DeviceSyncTransferProgress>()
    {
        /**
         * {@inheritDoc}
         */
        @Override
        public DeviceSyncTransferProgress createFromParcel(Parcel in)
        {
            DeviceSyncTransferProgress dstp = new DeviceSyncTransferProgress();
            dstp.setSyncId(in.readLong());
            dstp.setSyncName(in.readString());
            dstp.setTotalBytes(in.readLong());
            dstp.setTransferredBytes(in.readLong());
            dstp.setCompletedFiles(in.readInt());
            dstp.setTotalFiles(in.readInt());
            dstp.setBytesRemaining(in.readLong());
            dstp.setEstimatedTimeLeft(in.readLong());
            dstp.setFileIndex(in.readInt());
            dstp.setFailedCount(in.readInt());
            dstp.setFinished(in.readByte() == 1);
            dstp.setProgressPercent(in.readFloat());
            applyVisibilityPolicy(dstp, in.readString());
            return dstp;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public DeviceSyncTransferProgress[] newArray(int size)
        {
            return new DeviceSyncTransferProgress[size];
        }
    };

    static void applyVisibilityPolicy(DeviceSyncTransferProgress dstp,
                                      String policy)
    {
        dstp.setVisibilityPolicy(policy);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeLong(getSyncId());
        dest.writeString(getSyncName());
        dest.writeLong(getTotalBytes());
        dest.writeLong(getTransferredBytes());
        dest.writeInt(getCompletedFiles());
        dest.writeInt(getTotalFiles());
        dest.writeLong(getBytesRemaining());
        dest.writeLong(getEstimatedTimeLeft());
        dest.writeInt(getFileIndex());
        dest.writeInt(getFailedCount());
        dest.writeByte((byte) (isFinished() ? 1 : 0));
        dest.writeFloat(getProgressPercent());
        dest.writeString(getVisibilityPolicy());
    }
}
