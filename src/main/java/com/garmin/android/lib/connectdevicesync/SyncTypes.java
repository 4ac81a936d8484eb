/*
 * The sync library's status and policy types: how a transfer ended (TransferStatus, with its
 * numeric code) and whether its progress is shown (ProgressVisibilityPolicy). The constants are
 * those the tree names.
 */
package com.garmin.android.lib.connectdevicesync;

public final class SyncTypes {
    private SyncTypes() {}

    public enum TransferStatus {
        NO_NETWORK_CONNECTIVITY(1),
        SYNC_NOT_ENABLED(2),
        SYNC_STATUS_CHECK_FAILED(3),
        SOFTWARE_UPDATE_FILE_DOWNLOAD_CANCELLED(4),
        SYNC_CANCELLED(5);

        private final int code;

        TransferStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public enum ProgressVisibilityPolicy {
        ALWAYS_SHOW_PROGRESS,
        INVISIBLE
    }
}
