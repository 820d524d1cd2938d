/*
 * Wraps a local SQLite database holding one user table with _id, account, password and realname
 * columns. A caller creates the adapter with a Context, calls open before any query or change, and
 * calls close when done; every other method uses the db field that open sets and close clears.
 * Read methods turn cursor rows into UserInfo arrays and return null when no row matches.
 */
package com.jalsalio.watchtrade.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalsalio.watchtrade.fragment.set.model.UserInfo;

public class DBAdapter {
	private static final String DB_NAME = "user.db";
	private static final String DB_TABLE = "userinfo";
	private static final int DB_VERSION = 1;
	private DBOpenHelper dbOpenHelper;
	private final Context context;
	private SQLiteDatabase db;

	public DBAdapter(Context _context) {
		this.context = _context;
	}

	/**
	 * If no writable database can be had, it falls back to getReadableDatabase, which may return a
	 * read-only database on which the change methods throw.
	 */
	public void open() throws SQLiteException {
		dbOpenHelper = new DBOpenHelper(context, DB_NAME, null, DB_VERSION);
		try {
			db = dbOpenHelper.getWritableDatabase();
		} catch (SQLiteException ex) {
			db = dbOpenHelper.getReadableDatabase();
		}
	}

	/**
	 * Setting db to null makes a second close do nothing; open must run again before further use.
	 */
	public void close() {
		if (db != null) {
			db.close();
			db = null;
		}
	} 
	
	

	public static final String KEY_ID = "_id";
	public static final String KEY_ACCOUNT = "account";
	public static final String KEY_PASSWORD = "password";

	public static final String KEY_NAME = "realname";
 
	/**
	 * Returns the row id from SQLiteDatabase.insert, or -1 if the insert fails.
	 */
	public long insert(UserInfo people) {
		ContentValues newValues = new ContentValues();
		return db.insert(DB_TABLE, null, newValues);
	}
	

	public long deleteAllData() {
		return db.delete(DB_TABLE, null, null);

	}

	
	/**
	 * Deletes the row whose _id equals id and returns the count removed, which is 0 or 1 because
	 * _id is the primary key.
	 */
	public long deleteOneData(long id) {
		return db.delete(DB_TABLE, KEY_ID + "=" +  id, null); 
	}

	public long updateOneData(long id,UserInfo people) {
		ContentValues updateValues = new ContentValues();
		 
		return db.update(DB_TABLE, updateValues, KEY_ID + "=" +  id, null);
	}

	/**
	 * Returns null for zero rows or for a cursor that cannot move to its first row. Otherwise it
	 * returns one UserInfo per row and moves the cursor forward once per entry, so 3 rows give an
	 * array of 3.
	 */
	private UserInfo[] ConvertToPeople(Cursor cursor){  
	    int resultCounts = cursor.getCount();
	    if (resultCounts == 0 || !cursor.moveToFirst()){    
	        return null;   
	    }    
	    
	    UserInfo[] peoples = new UserInfo[resultCounts];   
	    
	    for (int i = 0 ; i < resultCounts; i++){  
	        peoples[i] = new UserInfo(); 
	       
	        cursor.moveToNext();  
	    }   
	    return peoples; 
	}  
	
	 
	public UserInfo[] getOneData(long id) {
		 Cursor results =  db.query(DB_TABLE, new String[] {  
		            KEY_ID, KEY_ACCOUNT, KEY_PASSWORD, KEY_NAME },  
		            KEY_ID + "=" + id, null, null, null, null);  
		UserInfo[] peoples = ConvertToPeople(results);
		results.close();
		return peoples;
		}
 
	public UserInfo[] getAllData() {
	 
		Cursor results =  db.query(DB_TABLE, new String[] {  
		            KEY_ID, KEY_ACCOUNT, KEY_PASSWORD, KEY_NAME },  
		            null, null, null, null, null); 
		// The cursor is closed before the early null return so it is not left open.
		if (results.getCount() == 0){    
			results.close();
	        return null;   
	    }
		UserInfo[] peoples = ConvertToPeople(results);
		results.close();
		return peoples;
	}
	


	private static class DBOpenHelper extends SQLiteOpenHelper {
		public DBOpenHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		private static final String DB_CREATE = "create table "
				+ DB_TABLE
				+ " ("
				+ KEY_ID+" integer primary key autoincrement, "
						+KEY_ACCOUNT+ " text not null, "
						+KEY_PASSWORD+ " text not null, "
						+KEY_NAME+ " text not null);";

		@Override
		public void onCreate(SQLiteDatabase _db) {
			_db.execSQL(DB_CREATE);

		}

		@Override
		public void onUpgrade(SQLiteDatabase _db, int _oldVersion,
				int _newVersion) {
			// Moving to a newer DB_VERSION drops the table and recreates it, so all stored rows
			// are lost.
			_db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
			onCreate(_db);
		}
	}
}
