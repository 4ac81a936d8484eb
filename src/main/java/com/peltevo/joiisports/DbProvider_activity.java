/*
 * Exposes the single Activity table of the ActivityDB SQLite database through a ContentProvider.
 * Every operation ignores the Uri when choosing rows. Each passes the caller's selection,
 * arguments and sort order straight to SQLite on that one table. The nested DatabaseHelper creates
 * the full current schema on first open and, on upgrade, adds the columns an older file lacks.
 * ActivitySchema names the table and columns for callers.
 */
package com.peltevo.joiisports;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class DbProvider_activity extends ContentProvider{
	/**
	 * Static and assigned in onCreate, so every method and provider instance shares one helper.
	 */
	static DatabaseHelper databaseHelper;
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		// Returns the number of deleted rows; a null selection deletes every row in the table.
		return db.delete(ActivitySchema.TABLE_NAME, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any Uri.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		// SQLiteDatabase.insert yields -1 on failure, which the check below turns into a null
		// result.
		Long rowId = db.insert(ActivitySchema.TABLE_NAME, null, values);
			
		// On success the new row id is appended to the caller's Uri, e.g. row 5 gives that Uri
		// with /5 added.
		return rowId > 0 ? ContentUris.withAppendedId(uri, rowId) : null;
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

		// Group-by and having are null, so the cursor is a plain filtered, sorted select over the
		// one table.
		qb.setTables(ActivitySchema.TABLE_NAME);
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
		// Returns the number of rows changed.
		return db.update(ActivitySchema.TABLE_NAME, values, selection, selectionArgs);
	}
	
	private static class DatabaseHelper extends SQLiteOpenHelper {
		/**
		 * A stored version lower than this makes SQLiteOpenHelper call onUpgrade, whose branches
		 * all bring the file to version 4.
		 */
		private static final int DATABASE_VERSION = 4;
		private static final String DATABASE_NAME = "ActivityDB";

		private DatabaseHelper(Context ctx) {
			super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Builds the version-4 layout in one statement, so a fresh install never runs
			// onUpgrade; every column is text except the autoincrement id and the two timestamp
			// columns.
			String sql_activity = 
				"CREATE TABLE " + ActivitySchema.TABLE_NAME 
				+"(" 
				+ ActivitySchema.ID + " INTEGER primary key autoincrement"
				+", " + ActivitySchema.ACCOUNT + " text"
				+"," + ActivitySchema.TYPE + " text"
				+"," + ActivitySchema.DATE + " timestamp"
				+"," + ActivitySchema.TIME+" text"
				+"," + ActivitySchema.DISTANCE+" text"
				+"," + ActivitySchema.SPEED + " text"
				+"," + ActivitySchema.CALORIE + " text"
				+"," + ActivitySchema.HRM + " text"
				+"," + ActivitySchema.MAX_HRM + " text"
				+"," + ActivitySchema.PHOTO + " text"
				+"," + ActivitySchema.NOTE + " text"
				+"," + ActivitySchema.UPLOAD + " text"
				+"," + ActivitySchema.FIRST + " text"
				+"," + ActivitySchema.SHARE + " text"
				+"," + ActivitySchema.END + " timestamp"
				+"," + ActivitySchema.EFFECTIVE_TIME + " text"
				+"," + ActivitySchema.LAT+" text"
				+"," + ActivitySchema.LNG+" text"
				
				
				+ ", " + ActivitySchema.EFC_HRM + " text"
				+ "," + ActivitySchema.ZONE_0 + " text"
				+ "," + ActivitySchema.ZONE_1 + " text"
				+ "," + ActivitySchema.ZONE_2 + " text"
				+ "," + ActivitySchema.ZONE_3 + " text"
				+ "," + ActivitySchema.REST_HR + " text"
				+ "," + ActivitySchema.WEIGHT + " text"
				+ "," + ActivitySchema.AGE + " text"
				+ "," + ActivitySchema.GENDER + " text"
				
				+ "," + ActivitySchema.ESTI_CALORIE + " text"
				+ "," + ActivitySchema.ESTI_EFFECT_TIME + " text"
				+ "," + ActivitySchema.BT_CONNECT + " text"
				+ "," + ActivitySchema.LOCATION + " text"
				+ "," + ActivitySchema.DOWNLOAD + " text"
				
				+ ");";
			db.execSQL(sql_activity);
			
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Each branch adds every column introduced after its starting version and jumps
			// straight to version 4, so the branches are exclusive rather than chained. For
			// example, oldVersion 2 adds the five columns ESTI_CALORIE through DOWNLOAD. Any other
			// oldVersion adds nothing.
			if(oldVersion==1){
				db.execSQL("ALTER TABLE "+ActivitySchema.TABLE_NAME+" ADD "+ActivitySchema.EFC_HRM+" TEXT");
				db.execSQL("ALTER TABLE "+ActivitySchema.TABLE_NAME+" ADD "+ActivitySchema.ZONE_0+" TEXT");
				db.execSQL("ALTER TABLE "+ActivitySchema.TABLE_NAME+" ADD "+ActivitySchema.ZONE_1+" TEXT");
				db.execSQL("ALTER TABLE "+ActivitySchema.TABLE_NAME+" ADD "+ActivitySchema.ZONE_2+" TEXT");
				db.execSQL("ALTER TABLE "+ActivitySchema.TABLE_NAME+" ADD "+ActivitySchema.ZONE_3+" TEXT");
				db.execSQL("ALTER TABLE "+ActivitySchema.TABLE_NAME+" ADD "+ActivitySchema.REST_HR+" TEXT");
				db.execSQL("ALTER TABLE "+ActivitySchema.TABLE_NAME+" ADD "+ActivitySchema.WEIGHT+" TEXT");
				db.execSQL("ALTER TABLE "+ActivitySchema.TABLE_NAME+" ADD "+ActivitySchema.AGE+" TEXT");
				db.execSQL("ALTER TABLE "+ActivitySchema.TABLE_NAME+" ADD "+ActivitySchema.GENDER+" TEXT");
				
				db.execSQL("ALTER TABLE "+ActivitySchema.TABLE_NAME+" ADD "+ActivitySchema.ESTI_CALORIE+" TEXT");
				db.execSQL("ALTER TABLE "+ActivitySchema.TABLE_NAME+" ADD "+ActivitySchema.ESTI_EFFECT_TIME+" TEXT");
				db.execSQL("ALTER TABLE "+ActivitySchema.TABLE_NAME+" ADD "+ActivitySchema.BT_CONNECT+" TEXT");
				db.execSQL("ALTER TABLE "+ActivitySchema.TABLE_NAME+" ADD "+ActivitySchema.LOCATION+" TEXT");
				db.execSQL("ALTER TABLE "+ActivitySchema.TABLE_NAME+" ADD "+ActivitySchema.DOWNLOAD+" TEXT");
			}
			else if(oldVersion==2){
				
				db.execSQL("ALTER TABLE "+ActivitySchema.TABLE_NAME+" ADD "+ActivitySchema.ESTI_CALORIE+" TEXT");
				db.execSQL("ALTER TABLE "+ActivitySchema.TABLE_NAME+" ADD "+ActivitySchema.ESTI_EFFECT_TIME+" TEXT");
				db.execSQL("ALTER TABLE "+ActivitySchema.TABLE_NAME+" ADD "+ActivitySchema.BT_CONNECT+" TEXT");
				db.execSQL("ALTER TABLE "+ActivitySchema.TABLE_NAME+" ADD "+ActivitySchema.LOCATION+" TEXT");
				db.execSQL("ALTER TABLE "+ActivitySchema.TABLE_NAME+" ADD "+ActivitySchema.DOWNLOAD+" TEXT");
			}
			else if(oldVersion==3){
				db.execSQL("ALTER TABLE "+ActivitySchema.TABLE_NAME+" ADD "+ActivitySchema.LOCATION+" TEXT");
				db.execSQL("ALTER TABLE "+ActivitySchema.TABLE_NAME+" ADD "+ActivitySchema.DOWNLOAD+" TEXT");
			}
		}
		
	}
	
	/**
	 * The strings here are the stored column names used by the schema SQL and by callers building
	 * ContentValues and selections. Changing one changes which column the SQL refers to, without
	 * migrating existing data.
	 */
	public interface ActivitySchema {
		//table name
		String TABLE_NAME = "Activity";
		
		//column name
		String ID = "_id";
		String ACCOUNT = "account";
		String TYPE = "type";
		String DATE = "date";
		String TIME = "time";
		String DISTANCE = "distance";
		String SPEED = "speed";
		String CALORIE = "calorie";
		String HRM = "hrm";
		String MAX_HRM = "max_hrm";
		String PHOTO = "photo";
		String NOTE = "note";
		String UPLOAD = "upload";
		String FIRST ="first";
		String SHARE ="share";
		String END = "end";
		String EFFECTIVE_TIME = "effective_time";
		String LAT = "latitute";
		String LNG = "longitude";
		
		
		String EFC_HRM= "effect_hrm";
		String ZONE_0= "zone_0";
		String ZONE_1= "zone_1";
		String ZONE_2= "zone_2";
		String ZONE_3= "zone_3";
		String REST_HR= "rest_hr";
		String WEIGHT = "weight";
		String AGE = "age";
		String GENDER = "gender";	
		String ESTI_CALORIE = "esti_calorie";
		String ESTI_EFFECT_TIME = "esti_effect_time";
		String BT_CONNECT = "bt_connect";
		String LOCATION = "location";
		String DOWNLOAD = "download";
	}
	
		
}
