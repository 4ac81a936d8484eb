/*
 * Each subclass names a database file, a table and its columns. The base opens that database
 * lazily at version 1 and builds the table from those names when the file is first created. It
 * runs insert, query, update and delete straight against the table, using the URI only to append
 * the new row id on insert.
 */
package com.peltevo.joiisports;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * One table behind one content URI, as DbProvider_personal keeps it: every column text after an
 * "_id" key, in the order the screens read them by index. dropTableIfExist and createTable let a
 * screen empty the table before a fresh download.
 */
public abstract class OldTableProvider extends ContentProvider {

	/**
	 * Static and shared by every subclass; whichever provider's onCreate runs sets it, and it is
	 * always the same application context.
	 */
	private static Context appContext;
	/**
	 * Made on first use, not in onCreate, so opening the database waits until a provider is
	 * actually used.
	 */
	private SQLiteOpenHelper helper;

	protected abstract String databaseName();

	protected abstract String tableName();

	/** Columns after "_id". */
	protected abstract String[] columns();

	private SQLiteOpenHelper helper() {
		if (helper == null) {
			// Version 1 with an empty onUpgrade: columns() is read only when the table is created,
			// so an existing table keeps the columns it was first built with.
			helper = new SQLiteOpenHelper(appContext, databaseName(), null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					createTable(db);
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		return helper;
	}

	private void createTable(SQLiteDatabase db) {
		// For HofRank this gives CREATE TABLE IF NOT EXISTS HofRank(_id INTEGER primary key
		// autoincrement, rank text, sum text, id_user text, name text); IF NOT EXISTS makes a
		// repeat call do nothing.
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + tableName()
				+ "(_id INTEGER primary key autoincrement");
		for (String column : columns()) {
			sql.append(", ").append(column).append(" text");
		}
		db.execSQL(sql.append(");").toString());
	}

	/**
	 * After the drop the database file still exists, so the helper's onCreate will not rebuild the
	 * table; createTable must run before the next insert or query.
	 */
	public void dropTableIfExist() {
		helper().getWritableDatabase().execSQL("DROP TABLE IF EXISTS " + tableName());
	}

	public void createTable() {
		createTable(helper().getWritableDatabase());
	}

	@Override
	public boolean onCreate() {
		// Every column helper is built from this context, so it is set here, before any other
		// method of the provider can run.
		appContext = getContext().getApplicationContext();
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = helper().getWritableDatabase().insert(tableName(), null, values);
		// SQLite's insert returns -1 on failure, which becomes a null Uri; row id 5 gives the
		// passed URI with /5 appended.
		return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(tableName());
		// The URI plays no part; the query has no grouping, and a null projection returns _id
		// followed by the columns in declared order.
		return qb.query(helper().getReadableDatabase(), projection, selection, selectionArgs,
				null, null, sortOrder);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Returns the number of rows changed; a null selection updates every row.
		return helper().getWritableDatabase().update(tableName(), values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Returns the number of rows deleted; a null selection empties the table.
		return helper().getWritableDatabase().delete(tableName(), selection, selectionArgs);
	}
}
