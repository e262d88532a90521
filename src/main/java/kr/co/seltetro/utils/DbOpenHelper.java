/*
 * Caches image bytes by URL in one SQLite table, with a HashMap in front of it. Callers get the
 * single process-wide instance from GetInstance and must call open() before any read or write.
 * open() builds the SQLiteOpenHelper and assigns the static mDB that every query uses. InsertData
 * and UpdateData write both the table and the map. SelectData checks the map first, falls back to
 * a bound query, and stores any row it finds in the map. Any schema version change drops and
 * recreates the table, so stored images are lost.
 */
package kr.co.seltetro.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class DbOpenHelper
{	
	private static String LOG_TAG = "DbOpenHelper";
	private static final String DATABASE_NAME = "profileimage.db";
	private static final int DATABASE_VERSION = 2;
	/**
	 * Static and assigned only by open(). InsertData, SelectData, UpdateData and close all
	 * dereference it, so calling any of them before open() throws a NullPointerException.
	 */
	public static SQLiteDatabase mDB;
	private DatabaseHelper mDBHelper;
	private Context mCtx = null;
	
	// in-memory cache of rows keyed by url
	private Map<String, Content> mContentMap;

	/**
	 * Holds one table row. The image array is stored in the map by reference, not copied.
	 */
	public class Content
	{
		public String URL;
		public byte[] image;
		public int imgsize;
		public int imgtype;
		public int time;
	}
	
	private static DbOpenHelper mHelper = null;
	
	/**
	 * The instance is created lazily, and the Context from the first call is kept. Contexts passed
	 * to later calls are ignored.
	 */
	public static DbOpenHelper GetInstance(Context context)
	{
		if(mHelper ==null) {
			mHelper = new DbOpenHelper(context);
		}
		return mHelper;
	}
	
	private DbOpenHelper(Context context)
	{
		this.mCtx = context;
		this.mContentMap = new HashMap<String, Content>();
	}

	public final class DataBases
	{
		public final class CreateDB implements BaseColumns
		{
			public static final String _TABLENAME = "ImageTb";
			public static final String URL = "url";
			public static final String IMAGE = "image";
			public static final String IMAGESIZE = "imagesize";
			public static final String IMGTYPE = "imgtype";
			public static final String TIME = "time";
			/**
			 * url is the primary key, so inserting an existing url fails in SQLite (insert returns
			 * -1). Changing an existing row needs UpdateData.
			 */
			public static final String _CREATE =
		            "create table "+_TABLENAME+"("
		            +URL+" text primary key ,"
		            +IMAGE+" blob , "
		            +IMAGESIZE+" integer not null ,"
		            +IMGTYPE+" integer not null ,"
		            +TIME+" integer not null );";
		}
	}

	private class DatabaseHelper extends SQLiteOpenHelper
	{
		public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
		{
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			Log.d(LOG_TAG, "DatabaseHelper onCreate ");
			db.execSQL(DataBases.CreateDB._CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			// Every version change takes this path, so all cached rows are discarded rather than
			// migrated.
			db.execSQL("DROP TABLE IF EXISTS " + DataBases.CreateDB._TABLENAME);
			onCreate(db);
		}
	}

	public DbOpenHelper open() throws SQLException
	{
		mDBHelper = new DatabaseHelper(mCtx, DATABASE_NAME, null, DATABASE_VERSION);
		// Opening the database for the first time creates the file and runs onCreate or onUpgrade.
		// It throws if the database cannot be opened.
		mDB = mDBHelper.getWritableDatabase();
		return this;
	}

	public long InsertData(String URL, byte[] image, int imgsize, int imgtype, int time)
	{
		ContentValues values = new ContentValues();
		values.put(DataBases.CreateDB.URL, URL);
		values.put(DataBases.CreateDB.IMAGE, image);
		values.put(DataBases.CreateDB.IMAGESIZE, imgsize);
		values.put(DataBases.CreateDB.IMGTYPE, imgtype);
		values.put(DataBases.CreateDB.TIME, time);

		// result is the new row id, or -1 when SQLite rejects the row, such as a duplicate url. It
		// is returned unchanged after the map entry below is written.
		long result = mDB.insert(DataBases.CreateDB._TABLENAME, null, values);
        Content con = new Content();
        con.URL = URL;
        con.image = image;
        con.imgsize = imgsize;
        con.imgtype = imgtype;
        con.time = time;
        
        this.mContentMap.put(URL, con);
        
		return result;
	}

	public Content SelectData(String URL)
	{
		Content con= null;
		// A map hit returns the cached object without touching the database. A lookup that finds
		// no row is not cached, so repeated misses for the same URL query each time.
		if(this.mContentMap.containsKey(URL)) {
			Log.d(LOG_TAG, "is Map existence result = " + URL);
			con = this.mContentMap.get(URL);
		} else {
			String sql = "select "+DataBases.CreateDB.URL+","+DataBases.CreateDB.IMAGE+","+DataBases.CreateDB.IMAGESIZE+","+DataBases.CreateDB.IMGTYPE+","+DataBases.CreateDB.TIME
					+" from "+DataBases.CreateDB._TABLENAME+" where "+DataBases.CreateDB.URL+" = ?;";
			 
			// The URL is bound as the ? argument, so its text is never parsed as SQL.
			Cursor cursor = mDB.rawQuery(sql, new String[] { String.valueOf(URL) });
			 
			if(cursor.getCount() > 0)
			{
				if (cursor.moveToFirst()) {
					con = new Content();
					con.URL = cursor.getString(0);
					// The indices follow the select list order: 0 url, 1 image, 2 imagesize, 3
					// imgtype, 4 time.
					con.imgsize = cursor.getInt(2);
					con.imgtype = cursor.getInt(3);
					con.time = cursor.getInt(4);
					con.image = cursor.getBlob(1);
					this.mContentMap.put(URL, con);
				} 
			}  
			else
			{
				Log.d(LOG_TAG, "DbOpenHelper SelectData fail");
			}
			cursor.close();
		}	
		
		return con;		
	}
	
	public boolean UpdateData(String URL, byte[] image, int imgsize, int imgtype, int time)
	{ 
		ContentValues args = new ContentValues();
		args.put(DataBases.CreateDB.IMAGESIZE, imgsize);
		args.put(DataBases.CreateDB.IMAGE, image);
		args.put(DataBases.CreateDB.TIME, time);
		args.put(DataBases.CreateDB.IMGTYPE, imgtype);
		
		Content con = new Content();
        con.URL = URL;
        con.image = image;
        con.imgsize = imgsize;
        con.imgtype = imgtype;
        con.time = time;
        
        // The map is overwritten before the database update runs. A later SelectData therefore
        // returns these values even if no row matched.
        this.mContentMap.put(URL, con);
        
		// update never inserts, so a url with no row yields 0 changed rows and false.
		return mDB.update(DataBases.CreateDB._TABLENAME, args, DataBases.CreateDB.URL+ "= ?", new String[] { String.valueOf(URL) }) > 0;
	}

	public void close() 
	{
		// Only the shared database is closed and the map is kept. Map hits still work, but misses
		// and writes need another open().
		mDB.close();
	}
}
