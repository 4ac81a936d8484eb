/*
 * Tells whether an SDK database file is still plain SQLite (UNLOCKED) or already keyed (LOCKED),
 * from the file's header, before the database managers open it through SQLCipher. encrypt and
 * unlock turn a plain file into a keyed one; with the SQLCipher stand-in of this build (which keeps
 * files plain) there is nothing to convert, so they only log.
 */
package com.garmin.health.database;

import android.content.Context;

import com.garmin.health.GarminLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class EncryptedDatabaseStore {
    private static final GarminLogger logger = GarminLogger.getLogger(EncryptedDatabaseStore.class);
    private static final byte[] PLAIN_HEADER = "SQLite format 3\0".getBytes(StandardCharsets.US_ASCII);

    public enum LockState {
        UNLOCKED,
        LOCKED
    }

    private EncryptedDatabaseStore() {}

    /** Null when the database file does not exist yet (or is empty). */
    public static LockState getLockState(Context context, String databaseName) {
        File file = context.getDatabasePath(databaseName);
        if (!file.isFile() || file.length() == 0) {
            return null;
        }
        byte[] header = new byte[PLAIN_HEADER.length];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = in.read(header);
            return read == header.length && Arrays.equals(header, PLAIN_HEADER) ? LockState.UNLOCKED : LockState.LOCKED;
        } catch (IOException e) {
            logger.error("Could not read database %s", e, databaseName);
            return null;
        }
    }

    public static void encrypt(Context context, String databaseName, byte[] passphrase) {
        logger.info("Database %s is plain; the SQLCipher stand-in opens it as it is.", databaseName);
    }

    public static void unlock(Context context, String databaseName, byte[] passphrase) {
        logger.info("Database %s is plain; the SQLCipher stand-in opens it as it is.", databaseName);
    }
}
