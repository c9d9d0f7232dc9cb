/*
 * showItems rebuilds the screen from the database. It opens a readable connection and fills items
 * and the displayed strings in the same loop, so list position i always names items.get(i). It
 * then closes the cursor and the connection before it sets a new adapter. The click listeners
 * index into that same items list, and each change reloads it. Subclasses swap the rows through
 * query and newItems, and swap the editing controls through setupEditing, which onCreate calls
 * once the list exists.
 */
package welrario.uzbek.english;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Lists every saved translation. A tap opens it, a long press deletes it, and the button below
 * clears the whole history. The list is read again each time the screen comes back.
 */
public class HistoryActivity extends AppCompatActivity {

	TranslationDatabase database;
	ArrayList<FavoriteItem> items;
	ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		setSupportActionBar(findViewById(R.id.toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		database = new TranslationDatabase(this);
		list = findViewById(R.id.list);
		list.setOnItemClickListener((parent, view, position, id) -> {
			FavoriteItem item = items.get(position);
			Intent i = new Intent(this, TranslateActivity.class);
			i.putExtra("strLang1", item.strLang1);
			i.putExtra("strLang2", item.strLang2);
			i.putExtra("tagLang1", item.tagLang1);
			i.putExtra("tagLang2", item.tagLang2);
			i.putExtra("Fav", item.fav);
			startActivity(i);
		});
		setupEditing();
	}

	void setupEditing() {
		// Returning true consumes the long press, so the short-click listener does not also open
		// the row.
		list.setOnItemLongClickListener((parent, view, position, id) -> {
			database.openWritableDatabase();
			database.deleteById(items.get(position).id);
			database.close();
			Toast.makeText(this, R.string.deleted, Toast.LENGTH_SHORT).show();
			showItems();
			return true;
		});
		findViewById(R.id.btnClearAll).setOnClickListener(v -> {
			database.openWritableDatabase();
			database.clearTable();
			database.close();
			showItems();
		});
	}

	/**
	 * The rows this screen lists, read while the database is open.
	 */
	Cursor query() {
		return database.getAllTranslations();
	}

	ArrayList<FavoriteItem> newItems() {
		return AppState.historyItems = new ArrayList<>();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume shows changes made in a TranslateActivity that was opened from
		// a row.
		showItems();
	}

	void showItems() {
		database.openReadableDatabase();
		// newItems also publishes the fresh list to AppState before the loop fills it.
		items = newItems();
		ArrayList<String> rows = new ArrayList<>();
		Cursor cursor = query();
		while (cursor.moveToNext()) {
			FavoriteItem item = new FavoriteItem(cursor);
			items.add(item);
			rows.add(item.strLang1 + "\n" + item.strLang2);
		}
		cursor.close();
		database.close();
		list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}
}
