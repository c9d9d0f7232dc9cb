/*
 * Copies one row of the translation table into final fields, so a list can keep the values after
 * its cursor is closed.
 */
package welrario.uzbek.english;

import android.database.Cursor;

/**
 * One saved translation: a row of the translator table.
 */
public class FavoriteItem {
	public final int id;
	public final String strLang1;
	public final String strLang2;
	public final String tagLang1;
	public final String tagLang2;
	public final String fav;

	/**
	 * Reads the cursor's current row, and getColumnIndexOrThrow throws if a column is missing.
	 */
	public FavoriteItem(Cursor cursor) {
		id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
		strLang1 = cursor.getString(cursor.getColumnIndexOrThrow("strlang1"));
		strLang2 = cursor.getString(cursor.getColumnIndexOrThrow("strlang2"));
		tagLang1 = cursor.getString(cursor.getColumnIndexOrThrow("taglang1"));
		tagLang2 = cursor.getString(cursor.getColumnIndexOrThrow("taglang2"));
		fav = cursor.getString(cursor.getColumnIndexOrThrow("fav"));
	}
}
