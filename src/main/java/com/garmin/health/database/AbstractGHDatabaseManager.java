/*
 * Opens the encrypted fit_database through Room and SQLCipher, carries older schemas forward
 * through a chain of version steps, and can move stored fit files into a FitFileStore. The
 * constructor copies the passphrase and encrypts an unlocked database file. It then registers the
 * steps from 1 through 8 and stores the built database in the static fitDatabase field, which
 * every instance and the background copy share. The 5-to-6 step reads legacy rows into memory with
 * readFitFileRows and readErrorFileRows before rebuilding the tables, and the 6-to-7 step repeats
 * it when the legacy fit_files table is still there. deleteFitFile and getDatabase work on
 * whatever database was built last.
 */
package com.garmin.health.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.garmin.health.BackgroundExecutors;
import com.garmin.health.FitFileStore;
import com.garmin.health.FitFileErrorDao;
import com.garmin.health.GarminLogger;
import com.garmin.health.RawFitFileDao;
import com.garmin.health.database.dtos.FitFile;
import com.garmin.health.internal.InitArgs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.zetetic.database.sqlcipher.SupportOpenHelperFactory;

/**
 * Subclasses call the protected constructor, which both rebuilds the shared static database and
 * may start the background copy, so every construction changes state that all instances see.
 */
public abstract class AbstractGHDatabaseManager {
    
    private static final GarminLogger logger = GarminLogger.getLogger(AbstractGHDatabaseManager.class);
    protected static AbstractGHDatabaseManager instance;
    /**
     * Taken from InitArgs.isShouldPersistRawFiles. Together with fileSystemEnabled it decides,
     * once and only in the constructor, whether the background copy to the file store starts.
     */
    private final boolean migrationRequired;

    /**
     * Rebuilds the legacy fit_files and fit_error_files tables as raw_fit_files and
     * fit_file_errors. Rows flagged is_encrypted > 0 are removed first. The rest are read fully
     * into memory and their cursors closed before the new tables exist. Each row is then inserted
     * with its original uid, and the legacy and sync tables are dropped. Kept as a field so
     * migration6To7 can call it again on the same database.
     */
    private final Migration migration5To6 = new Migration(5, 6) {

        public void migrate(SupportSQLiteDatabase database) {
            database.beginTransaction();

            // Any Throwable from the steps below is logged and rethrown, so Room sees the step fail
            // and the upgrade is rolled back. The finally block still reaches
            // database.endTransaction() on both paths.
            try {
                database.execSQL("DELETE FROM fit_error_files WHERE is_encrypted > 0");
                database.execSQL("DELETE FROM fit_files WHERE is_encrypted > 0");
                Cursor fit_files = database.query("SELECT * FROM fit_files");
                Cursor fit_error_files = database.query("SELECT * FROM fit_error_files");
                // Rows are read before the CREATE and DROP statements below, so the copy no longer
                // needs the legacy tables. Both readers throw if a named column is absent, and
                // that throw lands in the catch.
                List<ContentValues> rawFitFiles;
                List<ContentValues> fitFileErrors;
                try {
                    rawFitFiles = AbstractGHDatabaseManager.this.readFitFileRows(fit_files);
                    fitFileErrors = AbstractGHDatabaseManager.this.readErrorFileRows(fit_error_files);
                } finally {
                    fit_files.close();
                    fit_error_files.close();
                }
                // Both CREATE statements use IF NOT EXISTS, so a rerun from migration6To7 leaves
                // already existing new tables as they are instead of failing here.
                database.execSQL("CREATE TABLE IF NOT EXISTS `raw_fit_files` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `content` BLOB, `device_id` INTEGER NOT NULL, `start_timestamp` INTEGER NOT NULL, `end_timestamp` INTEGER NOT NULL, `processed` INTEGER NOT NULL, `local_date_begin` INTEGER NOT NULL, `local_date_end` INTEGER NOT NULL, `is_encrypted` INTEGER NOT NULL, `is_logging_file` INTEGER NOT NULL, `is_compressed` INTEGER NOT NULL)");
                database.execSQL("CREATE TABLE IF NOT EXISTS `fit_file_errors` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `content` BLOB, `device_id` INTEGER NOT NULL, `start_timestamp` INTEGER NOT NULL, `end_timestamp` INTEGER NOT NULL, `local_date_begin` INTEGER NOT NULL, `local_date_end` INTEGER NOT NULL, `id_timestamp` INTEGER NOT NULL, `error` TEXT, `is_encrypted` INTEGER NOT NULL, `is_logging_file` INTEGER NOT NULL, `is_compressed` INTEGER NOT NULL)");

                // Copy the legacy rows into the new tables
                for (ContentValues values : rawFitFiles) {
                    // Each ContentValues carries the legacy uid, so rows keep their identifiers;
                    // for example, a legacy row with uid 12 is inserted with uid 12.
                    database.insert("raw_fit_files", SQLiteDatabase.CONFLICT_IGNORE, values);
                }
    
                for (ContentValues values : fitFileErrors) {
                    database.insert("fit_file_errors", SQLiteDatabase.CONFLICT_IGNORE, values);
                }
    
                // Dropping comes only after both copy loops finish. A throw during the copy
                // therefore leaves fit_files in place, which is what migration6To7 checks for.
                database.execSQL("DROP TABLE fit_files");
                database.execSQL("DROP TABLE fit_error_files");
                database.execSQL("DROP TABLE sync_record");
                database.execSQL("DROP TABLE sync_device_time_data");
                database.query("SELECT * FROM sqlite_master").close();
                database.query("SELECT * FROM room_master_table").close();
                // The identity_hash in the room_master_table row with id 42 is rewritten last,
                // only after the copy and every drop have passed without throwing.
                database.execSQL("UPDATE room_master_table SET identity_hash = '7221f94b659d1c0fb77135cd5c0bfb96' WHERE id = 42");

                database.setTransactionSuccessful();
            } catch (Throwable e) {
                AbstractGHDatabaseManager.logger.error("Error Occurred Migrating Fit File Database.", e);
                throw e;
            } finally {
                database.endTransaction();
            }

        }
    };

    /**
     * Repair step that looks in sqlite_master for a table named fit_files. If one remains, it
     * reruns migration5To6 on the same database; otherwise it changes nothing.
     */
    private final Migration migration6To7 = new Migration(6, 7) {
        public void migrate(SupportSQLiteDatabase database) {
            try {
                AbstractGHDatabaseManager.logger.info("Attempting repair migration for v3.0.0.");
                Cursor cursor = database.query("SELECT COUNT(name) AS does_exist FROM sqlite_master\nWHERE type='table' AND name='fit_files'\nORDER BY name;");
                int fitFileDoesExist;
                try {
                    AbstractGHDatabaseManager.logger.info("Queried existence of legacy fit_file table.");
                    cursor.moveToNext();
                    // Table names are unique in sqlite_master, so does_exist is 0 or 1; for example, 1
                    // means the legacy table outlived an earlier 5-to-6 run.
                    fitFileDoesExist = cursor.getInt(cursor.getColumnIndexOrThrow("does_exist"));
                } finally {
                    cursor.close();
                }
                AbstractGHDatabaseManager.logger.info("Count of legacy fit_file table = %d.", new Object[]{fitFileDoesExist});
                if (fitFileDoesExist == 1) {
                    AbstractGHDatabaseManager.logger.info("Re-running the 5->6 Migration.");
                    AbstractGHDatabaseManager.this.migration5To6.migrate(database);
                } else {
                    AbstractGHDatabaseManager.logger.info("Migration Already Complete.");
                }
            } catch (Exception e) {
                AbstractGHDatabaseManager.logger.info("Migration From 6->7 Failed with Exception", e);
                throw e;
            }

        }
    };
    /**
     * Constructed with 7 and 8 and holds no statements, so a database at 7 moves to 8 without any
     * schema change from this step.
     */
    private final Migration migration7To8 = new Migration(7, 8) {
        public void migrate(SupportSQLiteDatabase database) {
        }
    };

    /**
     * Static and reassigned by every constructor call, so all instances and the background copy
     * share the database built most recently.
     */
    protected static FitDatabase fitDatabase;
    /**
     * Holds the app id read from InitArgs.
     */
    protected final long sessionId;
    private final boolean fileSystemEnabled;

    protected AbstractGHDatabaseManager(Context context, byte[] passphrase, InitArgs initArgs, final FitFileStore fitFileStore) {
        this.sessionId = initArgs.getAppId();
        this.fileSystemEnabled = initArgs.isShouldProcessData();
        this.migrationRequired = initArgs.isShouldPersistRawFiles();
        // The caller's array is copied, so later changes to it do not reach the encryption and
        // open steps below; a null passphrase stays null.
        byte[] passphraseCopy = passphrase == null ? null : Arrays.copyOf(passphrase, passphrase.length);
        EncryptedDatabaseStore.LockState state = EncryptedDatabaseStore.getLockState(context, "fit_database");
        // Only a database in the UNLOCKED state is encrypted with the passphrase before opening;
        // any other lock state goes straight to the open step.
        if (state == EncryptedDatabaseStore.LockState.UNLOCKED) {
            EncryptedDatabaseStore.encrypt(context, "fit_database", passphraseCopy);
        }

        // The SQLCipher factory gets the same copied passphrase used for encryption above, so the
        // open uses the key that was just applied.
        SupportOpenHelperFactory factory = new SupportOpenHelperFactory(passphraseCopy);
        // Steps are listed in order from 1-to-2 through 7-to-8, so a database at any older version
        // has a chain of steps up to 8.
        fitDatabase = Room.databaseBuilder(context, FitDatabase.class, "fit_database").openHelperFactory(factory).addMigrations(new Migration(1, 2) {
            public void migrate(SupportSQLiteDatabase database) {
                // Existing rows get is_encrypted 0 from the column default; the loop below then
                // sets the flag row by row.
                database.execSQL("ALTER TABLE fit_files ADD is_encrypted INTEGER DEFAULT 0 NOT NULL");
                database.execSQL("ALTER TABLE fit_error_files ADD is_encrypted INTEGER DEFAULT 0 NOT NULL");
                Cursor cursor = database.query("SELECT uid FROM fit_files");

                // Rows that have content are marked as encrypted
                while(cursor.moveToNext()) {
                    Object[] queryArgs = new Object[1];
                    long fitFileUid = cursor.getLong(0);
                    queryArgs[0] = fitFileUid;
                    Cursor file = database.query("SELECT content FROM fit_files WHERE uid = ?", queryArgs);
                    if (file.moveToNext()) {
                        byte[] content = file.getBlob(0);
                        // Non-null content marks the row 1 and null content marks it 0, and the
                        // content is written back unchanged in the same statement; for example,
                        // uid 3 holding a blob ends with is_encrypted 1.
                        int msgEncrypted = content == null ? 0 : 1;
                        database.execSQL("UPDATE fit_files SET content = ?, is_encrypted = ? WHERE uid = ?", new Object[]{content, msgEncrypted, fitFileUid});
                    }

                    file.close();
                }

                cursor.close();
                cursor = database.query("SELECT uid FROM fit_error_files");

                while(cursor.moveToNext()) {
                    Object[] queryArgs = new Object[1];
                    queryArgs[0] = cursor.getLong(0);
                    Cursor errorFile = database.query("SELECT content FROM fit_error_files WHERE uid = ?", queryArgs);
                    if (errorFile.moveToNext()) {
                        byte[] content = errorFile.getBlob(0);
                        int msgEncrypted = content == null ? 0 : 1;
                        // The uid is read again from the outer cursor, which still points at the
                        // current error row.
                        database.execSQL("UPDATE fit_error_files SET content = ?, is_encrypted = ? WHERE uid = ?", new Object[]{content, msgEncrypted, cursor.getLong(0)});
                    }

                    errorFile.close();
                }

                cursor.close();
            }
        }, new Migration(2, 3) {
            public void migrate(SupportSQLiteDatabase database) {
                // Both legacy tables are emptied, so no fit or error rows survive this step.
                database.execSQL("DELETE FROM fit_files");
                database.execSQL("DELETE FROM fit_error_files");
            }
        }, new Migration(3, 4) {
            public void migrate(SupportSQLiteDatabase database) {
                // Adds hrv_analysis_files with uid as its primary key; none of the later steps
                // touch this table.
                database.execSQL("CREATE TABLE hrv_analysis_files (uid INTEGER NOT NULL, content BLOB, device_id INTEGER NOT NULL, start_timestamp INTEGER NOT NULL, end_timestamp INTEGER NOT NULL, completed INTEGER NOT NULL, local_date INTEGER NOT NULL, PRIMARY KEY (uid))");
            }
        }, new Migration(4, 5) {
            public void migrate(SupportSQLiteDatabase database) {
                // The new flags default to 0 for existing rows; these are the values the readers
                // pick up in the 5-to-6 step.
                database.execSQL("ALTER TABLE fit_files ADD is_logging_file INTEGER DEFAULT 0 NOT NULL");
                database.execSQL("ALTER TABLE fit_files ADD is_compressed INTEGER DEFAULT 0 NOT NULL");
                database.execSQL("ALTER TABLE fit_error_files ADD is_logging_file INTEGER DEFAULT 0 NOT NULL");
                database.execSQL("ALTER TABLE fit_error_files ADD is_compressed INTEGER DEFAULT 0 NOT NULL");
            }
        }, this.migration5To6, this.migration6To7, this.migration7To8).allowMainThreadQueries().build();
        // The copy to the file store starts only when data processing is off and raw files are to
        // be kept, for example isShouldProcessData false with isShouldPersistRawFiles true. It
        // runs on a background executor, so the constructor returns without waiting.
        if (!this.fileSystemEnabled && this.migrationRequired) {
            BackgroundExecutors.getExecutor().execute(() -> {
                AbstractGHDatabaseManager.this.migrateFitFilesToFileSystem(fitFileStore);
            });
        }

    }

    // Moves stored fit files to the file store one at a time until none are left
    private static void migrateFitFilesToFileSystem(FitFileStore fitFileStore) {
        // Any Throwable stops the whole run and is logged; files not yet handled stay in the
        // database.
        try {
            logger.info("MIGRATION: Starting Fit File Migration to File System.");

            // Each pass fetches one file through getFitFiles(1). The loop ends only on null, an
            // empty list or a null first entry, so the updateProcessed call at the end of each
            // pass is what must keep the same row from being fetched again.
            for(List<FitFile> files = fitDatabase.getRawFitFileDao().getFitFiles(1); files != null && !files.isEmpty() && files.get(0) != null; files = fitDatabase.getRawFitFileDao().getFitFiles(1)) {
                FitFile file = files.get(0);
                long deviceId = file.getDeviceId();
                byte[] content = file.getContent();
                long startTime = file.getStartTimestamp();
                long endTime = file.getEndTimestamp();
                long uid = file.getUid();
                if (content != null) {
                    // The stored name joins uid, start and end with dashes; uid 7, start 1000 and
                    // end 2000 give 7-1000-2000.
                    fitFileStore.save(deviceId, content, String.format("%d-%d-%d", uid, startTime, endTime));
                    logger.info("MIGRATION: Persisted Fit File to File System, deviceId=%d, uid=%d, startTimestamp=%d, endTimestamp=%d.", new Object[]{deviceId, uid, startTime, endTime});
                } else {
                    logger.warn("MIGRATION: Fit File Content is null, cannot persist to file system.");
                }

                // Runs for saved and null-content files alike, so a file without content gets the
                // same processed value as one that was written out.
                fitDatabase.getRawFitFileDao().updateProcessed(file.getDeviceId(), file.getUid(), 3);
            }
        } catch (Throwable e) {
            logger.error("MIGRATION: Error Occurred During Fit File Migration to File System.", e);
        }

    }

    /**
     * Turns each remaining legacy error row into a ContentValues keyed by the fit_file_errors
     * column names, uid included. An empty cursor gives an empty list, and the cursor is left open
     * for the caller to close.
     */
    private List<ContentValues> readErrorFileRows(Cursor cursor) {
        List<ContentValues> contentValues = new ArrayList<>();

        while(cursor.moveToNext()) {
            long uid = (long) cursor.getLong(cursor.getColumnIndexOrThrow("uid"));
            byte[] content = cursor.getBlob(cursor.getColumnIndexOrThrow("content"));
            long deviceId = cursor.getLong(cursor.getColumnIndexOrThrow("device_id"));
            long startTimestamp = cursor.getLong(cursor.getColumnIndexOrThrow("start_timestamp"));
            long endTimestamp = cursor.getLong(cursor.getColumnIndexOrThrow("end_timestamp"));
            String error = cursor.getString(cursor.getColumnIndexOrThrow("error"));
            String idTimestamp = cursor.getString(cursor.getColumnIndexOrThrow("id_timestamp"));
            int localDateBegin = cursor.getInt(cursor.getColumnIndexOrThrow("local_date_begin"));
            int localDateEnd = cursor.getInt(cursor.getColumnIndexOrThrow("local_date_end"));
            int encrypted = cursor.getInt(cursor.getColumnIndexOrThrow("is_encrypted"));
            int logging = cursor.getInt(cursor.getColumnIndexOrThrow("is_logging_file"));
            int compressed = cursor.getInt(cursor.getColumnIndexOrThrow("is_compressed"));
            ContentValues values = new ContentValues();
            values.put("uid", Long.valueOf(uid));
            values.put("content", content);
            values.put("device_id", Long.valueOf(deviceId));
            values.put("start_timestamp", Long.valueOf(startTimestamp));
            values.put("end_timestamp", Long.valueOf(endTimestamp));
            values.put("error", error);
            values.put("id_timestamp", idTimestamp);
            values.put("local_date_begin", localDateBegin);
            values.put("local_date_end", localDateEnd);
            values.put("is_encrypted", encrypted);
            values.put("is_logging_file", logging);
            values.put("is_compressed", compressed);
            contentValues.add(values);
        }

        return contentValues;
    }

    /**
     * Same conversion for legacy fit rows, carrying processed instead of error and id_timestamp; a
     * missing column throws through getColumnIndexOrThrow.
     */
    private List<ContentValues> readFitFileRows(Cursor cursor) {
        List<ContentValues> contentValues = new ArrayList<>();

        while(cursor.moveToNext()) {
            long uid = (long) cursor.getLong(cursor.getColumnIndexOrThrow("uid"));
            byte[] content = cursor.getBlob(cursor.getColumnIndexOrThrow("content"));
            long deviceId = cursor.getLong(cursor.getColumnIndexOrThrow("device_id"));
            long startTimestamp = cursor.getLong(cursor.getColumnIndexOrThrow("start_timestamp"));
            long endTimestamp = cursor.getLong(cursor.getColumnIndexOrThrow("end_timestamp"));
            int processed = cursor.getInt(cursor.getColumnIndexOrThrow("processed"));
            int localDateBegin = cursor.getInt(cursor.getColumnIndexOrThrow("local_date_begin"));
            int localDateEnd = cursor.getInt(cursor.getColumnIndexOrThrow("local_date_end"));
            int encrypted = cursor.getInt(cursor.getColumnIndexOrThrow("is_encrypted"));
            int logging = cursor.getInt(cursor.getColumnIndexOrThrow("is_logging_file"));
            int compressed = cursor.getInt(cursor.getColumnIndexOrThrow("is_compressed"));
            ContentValues values = new ContentValues();
            values.put("uid", Long.valueOf(uid));
            values.put("content", content);
            values.put("device_id", Long.valueOf(deviceId));
            values.put("start_timestamp", Long.valueOf(startTimestamp));
            values.put("end_timestamp", Long.valueOf(endTimestamp));
            values.put("processed", processed);
            values.put("local_date_begin", localDateBegin);
            values.put("local_date_end", localDateEnd);
            values.put("is_encrypted", encrypted);
            values.put("is_logging_file", logging);
            values.put("is_compressed", compressed);
            contentValues.add(values);
        }

        return contentValues;
    }

    /**
     * Returns the static database, so it reflects the manager constructed last rather than
     * necessarily this one.
     */
    public FitDatabase getDatabase() {
        return fitDatabase;
    }

    /**
     * Deletes the same uid, device and timestamp key through the error DAO first and then the raw
     * file DAO.
     */
    public void deleteFitFile(long uid, long deviceId, long timestamp) {
        fitDatabase.getFitFileErrorDao().delete(uid, deviceId, timestamp);
        fitDatabase.getRawFitFileDao().delete(uid, deviceId, timestamp);
    }

    /**
     * Room database type for the two fit tables, implemented by
     * AbstractGHDatabaseManager_FitDatabase_Impl and built by the constructor under the name
     * fit_database.
     */
    public abstract static class FitDatabase extends RoomDatabase {
        public abstract FitFileErrorDao getFitFileErrorDao();

        public abstract RawFitFileDao getRawFitFileDao();
    }
}
