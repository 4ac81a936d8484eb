/*
 * Stand-in for SQLCipher for Android's SQLiteDatabaseHook (net.zetetic:sqlcipher-android): the
 * type of the hook SupportOpenHelperFactory takes. Callers here pass none, so it declares no member.
 */
package net.zetetic.database.sqlcipher;

public interface SQLiteDatabaseHook {
}
