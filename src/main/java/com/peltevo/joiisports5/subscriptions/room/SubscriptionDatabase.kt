/*
 * Stores subscription purchases in a Room database holding only the PurchaseSubscription table,
 * opened through SQLCipher so the file is encrypted with a passphrase. getDatabase is the single
 * entry point: it lazily creates one shared instance under a class lock and hands back that same
 * object on later calls. The builder adds the 1→2 migration and allows main-thread queries, and
 * the table is accessed through subscriptionDao.
 */
package com.peltevo.joiisports5.subscriptions.room

import dao.SubscriptionDao
import subscriptionentity.PurchaseSubscription
import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

@Database(entities = [PurchaseSubscription::class], version = SubscriptionDatabase.VERSION)
abstract class SubscriptionDatabase: RoomDatabase() {
    abstract val subscriptionDao: SubscriptionDao

    companion object {
        private val DATABASE_NAME = "subscription_purchase"
        const val VERSION = 8


        /**
         * Recreates the table through a temporary copy because SQLite cannot alter column
         * constraints in place; orderId becomes a NOT NULL primary key, and autoRenewing,
         * acknowledged and isUpload become NOT NULL. Data is copied before the old table is
         * dropped, then the copy takes its name. Any existing row with a null in one of those
         * columns, or a repeated orderId, fails the INSERT and stops the migration.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // create
                database.execSQL("CREATE TABLE IF NOT EXISTS `PurchaseSubscriptionTmp` (`orderId` TEXT NOT NULL, `packageName` TEXT, `productId` TEXT, `purchaseToken` TEXT, `originalJson` TEXT, `autoRenewing` INTEGER NOT NULL, `acknowledged` INTEGER NOT NULL, `purchaseTime` INTEGER, `purchaseState` INTEGER, `createTime` INTEGER, `isUpload` INTEGER NOT NULL, PRIMARY KEY(`orderId`))")
                // copy values
                database.execSQL("INSERT INTO PurchaseSubscriptionTmp (orderId, packageName, productId ,purchaseToken, originalJson, autoRenewing, acknowledged, purchaseTime, purchaseState, createTime, isUpload) SELECT orderId, packageName, productId ,purchaseToken, originalJson, autoRenewing, acknowledged, purchaseTime, purchaseState, createTime, isUpload FROM PurchaseSubscription ")
                // drop origin table
                database.execSQL("DROP TABLE PurchaseSubscription")
                // rename
                database.execSQL("ALTER TABLE PurchaseSubscriptionTmp RENAME TO PurchaseSubscription")
            }
        }

        fun getDatabaseName(): String{
            return DATABASE_NAME
        }

        fun getMigration(): Migration {
            return MIGRATION_1_2
        }

        /**
         * The same passphrase bytes are required on every open for SQLCipher to decrypt the file;
         * the application context is used so the cached instance outlives no Activity.
         */
        private fun buildDatabase(context: Context, byteArray: ByteArray): SubscriptionDatabase {
            val factory = SupportOpenHelperFactory(byteArray)
            return Room.databaseBuilder(context.applicationContext,
                    SubscriptionDatabase::class.java, getDatabaseName())
                    .openHelperFactory(factory)
                    .addMigrations(getMigration())
                    .allowMainThreadQueries()
                    .build()
        }

        /**
         * Volatile so a reader outside the synchronized block sees an instance another thread just
         * assigned.
         */
        @Volatile
        private var instance: SubscriptionDatabase? = null

        fun getDatabase(context: Context): SubscriptionDatabase {
            val passphrase: ByteArray = "PLACEHOLDER_DB_PASSPHRASE".toByteArray()
            // Unlocked fast path once built; the second check inside the lock stops concurrent
            // first callers from each building a database.
            if (instance == null) {
                synchronized(SubscriptionDatabase::class.java) {
                    return instance ?: buildDatabase(context, passphrase).also { instance = it }
                }
            }
            return instance!!
        }
    }
}
