/*
 * The sync library's status and policy types: how a transfer ended (TransferStatus, with its
 * numeric code) and whether its progress is shown (ProgressVisibilityPolicy), and the stand-in
 * default device proxy (DefaultGdiProxy). The constants are those the tree names.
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

        /** Tag of the server's errors (statuses named SERVER_...). */
        public static final String SERVER_ERROR_TAG = "SERVER";

        /** The group a status belongs to: the first word of its name. */
        public static String tagOf(TransferStatus status) {
            String name = status.name();
            int end = name.indexOf('_');
            return end < 0 ? name : name.substring(0, end);
        }
    }

    public enum ProgressVisibilityPolicy {
        ALWAYS_SHOW_PROGRESS,
        INVISIBLE;

        /** The policy of the given name; the fallback for a missing or unknown name. */
        public static ProgressVisibilityPolicy parse(String name, ProgressVisibilityPolicy fallback) {
            if (name == null) {
                return fallback;
            }
            try {
                return valueOf(name);
            } catch (IllegalArgumentException e) {
                return fallback;
            }
        }
    }

    /**
     * Stand-in for the sync library's default device proxy (README): the device layer that tells
     * which files a device offers is not in the tree, so no device asks for a download (mask 0).
     */
    public static final class DefaultGdiProxy implements com.garmin.health.GdiProxy {
        private static final DefaultGdiProxy INSTANCE = new DefaultGdiProxy();

        private DefaultGdiProxy() {}

        public static DefaultGdiProxy getInstance() {
            return INSTANCE;
        }

        public void initialize(android.content.Context context) {
        }

        @Override
        public long getDownloadBitMask(String macAddress) {
            return 0L;
        }
    }
}
