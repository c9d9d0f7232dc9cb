/*
 * Wraps one SQLite table of translation pairs, each with two language tags and a text favorite
 * flag that the shown callers set to "0" or "1". openReadableDatabase or openWritableDatabase must
 * run before any other method, because all of them use the database field those set. The pair
 * (strlang1, strlang2) is unique, so inserting an existing pair replaces that row and resets its
 * flag to "0".
 */
package welrario.uzbek.english;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * This class provides helper methods to use database
 */

public class TranslationDatabase {
	private SQLiteDatabase database;
	private DatabaseHelper dbHelper;
	private final Context context;

	public TranslationDatabase(Context ctx) {
		this.context = ctx;
	}

	/**
	 * Creates the table at version 2; onUpgrade does nothing, so an existing table keeps whatever
	 * schema it has.
	 */
	public class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context, String name,
							  SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Creation de la table
			db.execSQL("create table translator (_id integer primary key autoincrement, "
					+ "strlang1 text not null , strlang2 text not null , taglang1 text not null, taglang2 text not null, fav text not null," +
					"UNIQUE ( strlang1, strlang2));");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
		}

	}

	void clearTable() {
		database.delete("translator", null, null);
	}

	public void updateFavorite(String strLang1,String strLang2,String taglang1,String taglang2,String fav){
		// All four columns must match; strLang2 still names the strlang2 column because SQLite
		// column names ignore case. Zero matches changes nothing and raises no error.
		String sql = "update translator set fav = ? where strlang1 = ? and strLang2 = ? and taglang1 = ? and taglang2 = ?";
		String[] bindArgs = {fav,strLang1, strLang2, taglang1, taglang2};
		database.execSQL(sql, bindArgs);
	}
	public Cursor getFavorites(String fav) {
		String[] bindArgs = {fav};
		String select = "select * from translator where fav = ? ";
		return database.rawQuery(select, bindArgs);
	}
	public Cursor getAllTranslations() {
		return database.rawQuery("select * from translator", null);
	}

	public void close() {
		dbHelper.close();
	}

	public void deleteById(int id) {
		// The int id is joined into the where clause, so only its digits reach the SQL.
		database.delete("translator", "_id" + "=" + id, null);
	}

	/**
	 * create a Translation.
	 */
	public long insertTranslation(String strLang1, String strLang2,String taglang1,String taglang2) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("strlang1", strLang1);
		initialValues.put("strlang2", strLang2);
		initialValues.put("taglang1", taglang1);
		initialValues.put("taglang2", taglang2);
		initialValues.put("fav", "0");

		// Replace deletes the conflicting row and inserts a new one, which gets a new _id; the
		// result is that row id, or -1 on error.
		return database.insertWithOnConflict("translator", null, initialValues,SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * open the db.
	 */
	public void openReadableDatabase() {
		// Each open makes a new helper and closes the one from the open before it.
		if (dbHelper != null)
			dbHelper.close();
		dbHelper = new DatabaseHelper(context,"MY_DATABASE", null,2);
		database = dbHelper.getReadableDatabase();
	}

	/**
	 * open the db.
	 */
	public void openWritableDatabase() {
		if (dbHelper != null)
			dbHelper.close();
		dbHelper = new DatabaseHelper(context, "MY_DATABASE", null,2);
		database = dbHelper.getWritableDatabase();
	}
}
