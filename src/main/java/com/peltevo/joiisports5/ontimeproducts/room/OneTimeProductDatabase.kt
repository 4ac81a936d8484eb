/*
 * Keeps one-time product purchases in a Room database with a single PurchaseOneTimeProduct table,
 * encrypted on disk by handing a passphrase to SQLCipher's SupportOpenHelperFactory. Callers reach
 * it only through getDatabase, which builds one shared instance on first use under a class lock
 * and returns that same instance afterwards. Building registers the 1→2 table rebuild and permits
 * queries on the main thread, and rows are read and written through purchaseDao.
 */
package com.peltevo.joiisports5.ontimeproducts.room

import dao.PurchaseDao
import purchase.PurchaseOneTimeProduct
import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

@Database(entities = [PurchaseOneTimeProduct::class], version = OneTimeProductDatabase.VERSION)
abstract class OneTimeProductDatabase: RoomDatabase() {
    abstract val purchaseDao: PurchaseDao

    companion object {
        private val DATABASE_NAME = "onetime_purchase"
        const val VERSION = 8


        /**
         * Rebuilds the table by copy-and-swap, since SQLite's ALTER TABLE cannot change existing
         * column constraints; the new table makes orderId a NOT NULL primary key and isUpload NOT
         * NULL. The steps must run in this order: copy before the drop, or the rows are lost. An
         * old row with a null orderId or isUpload, or two rows sharing an orderId, breaks the
         * INSERT and aborts the migration.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // create
                database.execSQL("CREATE TABLE IF NOT EXISTS `PurchaseOneTimeProductTmp` (`orderId` TEXT NOT NULL, `packageName` TEXT, `productId` TEXT, `purchaseToken` TEXT, `originalJson` TEXT, `purchaseTime` INTEGER, `purchaseState` INTEGER, `storePrice` REAL, `giveTo` TEXT, `createTime` INTEGER, `isUpload` INTEGER NOT NULL, PRIMARY KEY(`orderId`))")
                // copy values
                database.execSQL("INSERT INTO PurchaseOneTimeProductTmp (orderId, packageName, productId ,purchaseToken, originalJson, purchaseTime, purchaseState, storePrice, giveTo, createTime, isUpload) SELECT orderId, packageName, productId ,purchaseToken, originalJson, purchaseTime, purchaseState, storePrice, giveTo, createTime, isUpload FROM PurchaseOneTimeProduct ")
                // drop origin table
                database.execSQL("DROP TABLE PurchaseOneTimeProduct")
                // rename
                database.execSQL("ALTER TABLE PurchaseOneTimeProductTmp RENAME TO PurchaseOneTimeProduct")
            }
        }

        fun getDatabaseName(): String{
            return DATABASE_NAME
        }

        fun getMigration(): Migration {
            return MIGRATION_1_2
        }

        /**
         * Every open must use the same passphrase bytes, or SQLCipher cannot read the existing
         * file; applicationContext keeps the long-lived instance from holding an Activity.
         */
        private fun buildDatabase(context: Context, byteArray: ByteArray): OneTimeProductDatabase {
            val factory = SupportOpenHelperFactory(byteArray)
            return Room.databaseBuilder(context.applicationContext,
                    OneTimeProductDatabase::class.java, getDatabaseName())
                    .openHelperFactory(factory)
                    .addMigrations(getMigration())
                    .allowMainThreadQueries()
                    .build()
        }

        @Volatile
        private var instance: OneTimeProductDatabase? = null

        fun getDatabase(context: Context): OneTimeProductDatabase {
            val passphrase: ByteArray = "PLACEHOLDER_DB_PASSPHRASE".toByteArray()
            // The outer check skips the lock once the instance exists; the elvis inside the lock
            // checks again, so two callers racing past the first check build the database only
            // once.
            if (instance == null) {
                synchronized(OneTimeProductDatabase::class.java) {
                    return instance ?: buildDatabase(context, passphrase).also { instance = it }
                }
            }
            return instance!!
        }
    }
}
