/*
 * Serves the Personal table of the PersonalDB SQLite database through a ContentProvider. The Uri
 * is not used to pick rows, and selection, arguments and sort order go straight to SQLite. The
 * nested DatabaseHelper creates the version-5 table on a fresh install and adds missing columns
 * when an older file is opened. PersonalSchema holds the table and column names callers use.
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
import android.util.Log;

public class DbProvider_personal extends ContentProvider{

	/**
	 * Static helper created in onCreate and shared by all provider methods.
	 */
	static DatabaseHelper databaseHelper;
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		return db.delete(PersonalSchema.TABLE_NAME, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		// The row id returned by db.insert is discarded, so callers get null whether or not a row
		// was added.
		db.insert(PersonalSchema.TABLE_NAME, null, values);
			
		return null;
	}

	@Override
	public boolean onCreate() {
		databaseHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		qb.setTables(PersonalSchema.TABLE_NAME);
		Cursor c = qb.query(
				db,
				projection,
				selection,
				selectionArgs,
				null,
				null,
				sortOrder
				);
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		return db.update(PersonalSchema.TABLE_NAME, values, selection, selectionArgs);
	}
	
	private static class DatabaseHelper extends SQLiteOpenHelper {
		/**
		 * Opening a file stored at a lower version runs onUpgrade with that stored version as
		 * oldVersion.
		 */
		private static final int DATABASE_VERSION = 5;
		private static final String DATABASE_NAME = "PersonalDB";

		private DatabaseHelper(Context ctx) {
			super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// IF NOT EXISTS lets this statement run against a file that already holds the table
			// without raising an error.
			String sql_activity = 
				"CREATE TABLE IF NOT EXISTS " + PersonalSchema.TABLE_NAME 
				+"(" 
				+ PersonalSchema.ID + " INTEGER primary key autoincrement"
				+", " + PersonalSchema.EMAIL + " text"
				+"," + PersonalSchema.NAME + " text"
				+"," + PersonalSchema.PASSWORD + " text"
				+"," + PersonalSchema.BIRTHDAY+" text"
				+"," + PersonalSchema.WEIGHT+" text"
				+"," + PersonalSchema.HEIGHT+" text"
				+"," + PersonalSchema.SEX+" text"
				+"," + PersonalSchema.BT_ADR+" text"
				+"," + PersonalSchema.TOKEN+" text"
				+"," + PersonalSchema.EXPIRED+" text"
				+"," + PersonalSchema.NOTE+" text"
				+"," + PersonalSchema.LOCATION+" text"
				+"," + PersonalSchema.RECORD + " text"
				+"," + PersonalSchema.PHONE + " text"
				
				+"," + PersonalSchema.RESTHR + " text"
				+"," + PersonalSchema.UPLOAD + " text"
				+"," + PersonalSchema.PUSH + " text"
				+ " );";
			db.execSQL(sql_activity);
			
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
			Log.d("DATABASE_NAME","oldVersion:"+Integer.toString(oldVersion)+", newVersion:"+Integer.toString(newVersion));
			// Each branch brings one starting version straight to version 5. For example, from
			// version 2 only UPLOAD and PUSH are added, and from version 1 RESTHR is added as
			// well.
			if(oldVersion==1){
				db.execSQL("ALTER TABLE "+PersonalSchema.TABLE_NAME+" ADD "+PersonalSchema.RESTHR+" TEXT");
				db.execSQL("ALTER TABLE "+PersonalSchema.TABLE_NAME+" ADD "+PersonalSchema.UPLOAD+" TEXT");
				db.execSQL("ALTER TABLE "+PersonalSchema.TABLE_NAME+" ADD "+PersonalSchema.PUSH+" TEXT");
			}
			
			else if(oldVersion==2){
				
				db.execSQL("ALTER TABLE "+PersonalSchema.TABLE_NAME+" ADD "+PersonalSchema.UPLOAD+" TEXT");
				db.execSQL("ALTER TABLE "+PersonalSchema.TABLE_NAME+" ADD "+PersonalSchema.PUSH+" TEXT");
			}
			else if(oldVersion==3){
				
				boolean resthr=false;
				boolean upload=false;
				Cursor cursor = db.rawQuery("PRAGMA table_info("+PersonalSchema.TABLE_NAME+")",null);
	            if(cursor.moveToFirst()){
	                do{
	                    if(cursor.getString(1).equals(PersonalSchema.RESTHR))
	                    	resthr=true;
	                    if(cursor.getString(1).equals(PersonalSchema.UPLOAD))
	                    	upload=true;
	                }while(cursor.moveToNext());
	            }
				cursor.close();
				
				if(!resthr)
	            	db.execSQL("ALTER TABLE "+PersonalSchema.TABLE_NAME+" ADD "+PersonalSchema.RESTHR+" TEXT");
				if(!upload)
	            	db.execSQL("ALTER TABLE "+PersonalSchema.TABLE_NAME+" ADD "+PersonalSchema.UPLOAD+" TEXT");
				// PUSH is added without a presence check.
				db.execSQL("ALTER TABLE "+PersonalSchema.TABLE_NAME+" ADD "+PersonalSchema.PUSH+" TEXT");
			}
			else if(oldVersion==4){
				// From version 4 only PUSH is added.
				db.execSQL("ALTER TABLE "+PersonalSchema.TABLE_NAME+" ADD "+PersonalSchema.PUSH+" TEXT");
			}
		}
		
	}
	
	/**
	 * Column names shared by the schema SQL and by callers building ContentValues and selections.
	 */
	public interface PersonalSchema {
		//table name
		String TABLE_NAME = "Personal";
		
		//column name
		String ID = "_id";
		String EMAIL = "email";
		String NAME = "name";
		String PASSWORD = "password";
		String BIRTHDAY = "birthday";
		String WEIGHT = "weight";
		String HEIGHT = "height";
		String SEX = "sex";
		String BT_ADR = "bt_adr";
		String TOKEN = "token";
		String EXPIRED = "expired";
		String NOTE="note";
		String LOCATION="location";
		String RECORD = "record";
		String PHONE="phone";
		String RESTHR="resthr";
		String UPLOAD="upload";
		String PUSH="push";
	}
	
		
}
