/*
 * Holds one process-wide Room database for ECG records, opened through an SQLCipher open-helper
 * factory keyed by a passphrase. getDatabase builds the instance lazily, once, using
 * double-checked locking. buildDatabase chooses between an unencrypted in-memory store and the
 * encrypted file, and destroyInstance clears the cached reference so the next getDatabase call
 * builds again.
 */
package com.peltevo.joiisports5.data.users.database;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.peltevo.joiisports5.data.users.dao.UserEasyDoctorECGDao;
import com.peltevo.joiisports5.data.users.model.UserEasyDoctorECG;

import net.zetetic.database.sqlcipher.SupportOpenHelperFactory;

@Database(entities = {UserEasyDoctorECG.class}, version = 1,exportSchema = false)
public abstract class UserECGDatabase extends RoomDatabase {

    public static String dbName="user_ecg_database";

    // This flag is read only when the instance is first built, so it must be set before the first
    // getDatabase call to take effect.
    public static boolean TEST_MODE=false;

    private static volatile UserECGDatabase INSTANCE;
    private static UserECGDatabase buildDatabase(Context context,byte[] passphrase){
        if(TEST_MODE){
            // In-memory stores ignore the passphrase and lose all rows when closed, and
            // main-thread queries are allowed here.
            return Room.inMemoryDatabaseBuilder(context,
                            UserECGDatabase.class).allowMainThreadQueries()
                    .build();
        }else{
            SupportOpenHelperFactory factory=new SupportOpenHelperFactory(passphrase);
            // No migrations are registered, so raising the version requires adding one here before
            // an existing file can open.
            return Room.databaseBuilder(
                    context.getApplicationContext(),
                    UserECGDatabase.class,
                    dbName)
                    .openHelperFactory(factory)
                    .addCallback(new RoomDatabase.Callback(){
                        @Override
                        public void onCreate(@NonNull SupportSQLiteDatabase db) {
                            super.onCreate(db);
                        }

                        @Override
                        public void onOpen(@NonNull SupportSQLiteDatabase db) {
                            super.onOpen(db);
                        }
                    })
                    .build();

        }
    }
    // 添加销毁实例的静态方法
    public static void destroyInstance() {
        UserECGDatabase db = INSTANCE;
        if (db != null) {
            db.close();
        }
        INSTANCE = null;  // 将实例置为null
    }
    public static UserECGDatabase getDatabase(final Context context){

        // The key bytes use the platform default charset, and the same bytes must be supplied on
        // every run to read the existing file.
        byte[] passphrase = "DB_PASSPHRASE_PLACEHOLDER".getBytes();
        if(INSTANCE==null){
            synchronized (UserECGDatabase.class){
                if (INSTANCE==null){
                    INSTANCE=buildDatabase(context,passphrase);
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void close() {
        super.close();
    }

    public abstract UserEasyDoctorECGDao userEasyDoctorECGDao();

}
