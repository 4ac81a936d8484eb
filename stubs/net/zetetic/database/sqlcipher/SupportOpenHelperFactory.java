/*
 * Stand-in for SQLCipher for Android's SupportOpenHelperFactory (net.zetetic:sqlcipher-android),
 * whose native library does not load on the JVM. It hands Room's open helper on to the platform's
 * android.database.sqlite through androidx.sqlite's framework factory; the passphrase is kept but
 * the file is not encrypted.
 */
package net.zetetic.database.sqlcipher;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public class SupportOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {
    private final byte[] password;

    public SupportOpenHelperFactory(byte[] password) {
        this.password = password;
    }

    /** The hook and the WAL flag are taken as given; Room's journal mode sets WAL on the platform helper. */
    public SupportOpenHelperFactory(byte[] password, SQLiteDatabaseHook hook, boolean enableWriteAheadLogging) {
        this(password);
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return new FrameworkSQLiteOpenHelperFactory().create(configuration);
    }
}
