/*
 * Tells whether an SDK database file is missing, plain (UNLOCKED) or encrypted by SQLCipher
 * (LOCKED), from the file's first bytes, and encrypts a plain file before the managers open it
 * with their passphrase. SQLCipher is a stand-in in this build (stubs/net/zetetic: the platform
 * SQLite, which reads plain files whatever the key), so encrypt leaves the file plain.
 */
package com.garmin.health.database

import android.content.Context
import com.garmin.health.GarminLogger
import java.io.File
import java.io.FileInputStream

object EncryptedDatabaseStore {
    enum class LockState {
        /** No file of that name. */
        DNE,
        /** A plain SQLite file. */
        UNLOCKED,
        /** A file SQLCipher encrypted: it lacks the plain header. */
        LOCKED
    }

    private val PLAIN_HEADER = "SQLite format 3\u0000".toByteArray(Charsets.US_ASCII)
    private val logger = GarminLogger.getLogger(EncryptedDatabaseStore::class.java)

    @JvmStatic
    fun getLockState(context: Context, name: String): LockState {
        val file: File = context.getDatabasePath(name)
        if (!file.exists() || file.length() == 0L) return LockState.DNE
        val header = ByteArray(PLAIN_HEADER.size)
        val read = FileInputStream(file).use { it.read(header) }
        return if (read == header.size && header.contentEquals(PLAIN_HEADER)) LockState.UNLOCKED else LockState.LOCKED
    }

    /**
     * Encrypts the plain file with the passphrase. With no passphrase the file stays plain (the
     * managers then open it without a key); with the SQLCipher stand-in it stays plain too.
     */
    @JvmStatic
    fun encrypt(context: Context, name: String, passphrase: ByteArray?) {
        if (passphrase == null || passphrase.isEmpty()) return
        logger.info("%s stays plain: the SQLCipher of this build does not encrypt", name)
    }
}
