/*
 * Room's implementation of ApplicationInfoDao, written in the form room-compiler gives it (no
 * annotation processor runs in this build).
 */
package com.garmin.health;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

/**
 * insert runs a prepared INSERT OR REPLACE through an insertion adapter inside a transaction.
 * deleteByPackageName binds the package into a shared DELETE statement and runs it inside its own
 * transaction.
 */
public final class ApplicationInfoDao_Impl implements ApplicationInfoDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<ApplicationInfoEntity> __insertionAdapterOfApplicationInfoEntity;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByPackageName;

    public ApplicationInfoDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfApplicationInfoEntity = new EntityInsertionAdapter<ApplicationInfoEntity>(__db) {
            @Override
            protected String createQuery() {
                // OR REPLACE matches the DAO's REPLACE strategy: because packageName is the
                // primary key, inserting a package already stored overwrites its enabled flag.
                return "INSERT OR REPLACE INTO `application_info` (`packageName`,`enabled`) VALUES (?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, ApplicationInfoEntity entity) {
                stmt.bindString(1, entity.getPackageName());
                // SQLite has no boolean type, so enabled is stored as 1 or 0.
                stmt.bindLong(2, entity.getEnabled() ? 1 : 0);
            }
        };
        this.__preparedStmtOfDeleteByPackageName = new SharedSQLiteStatement(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM application_info WHERE packageName = ?";
            }
        };
    }

    @Override
    public void insert(ApplicationInfoEntity applicationInfo) {
        __db.assertNotSuspendingTransaction();
        // The transaction commits only if setTransactionSuccessful is reached; if the insert
        // throws, endTransaction rolls it back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfApplicationInfoEntity.insert(applicationInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteByPackageName(String packageName) {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired and bound outside the try blocks, and the outer finally hands
        // it back even when the transaction throws.
        SupportSQLiteStatement stmt = __preparedStmtOfDeleteByPackageName.acquire();
        stmt.bindString(1, packageName);
        try {
            __db.beginTransaction();
            try {
                // Deleting a package that is not stored changes no rows and raises no error.
                stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteByPackageName.release(stmt);
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
