package welrario.uzbek.english;

import android.database.Cursor;
import android.view.View;

import java.util.ArrayList;

/**
 * Lists the translations marked favourite; a tap opens one. Rows are not deleted here.
 */
public class Favoritectivity extends HistoryActivity {

	@Override
	void setupEditing() {
		findViewById(R.id.btnClearAll).setVisibility(View.GONE);
	}

	@Override
	Cursor query() {
		return database.getFavorites("1");
	}

	@Override
	ArrayList<FavoriteItem> newItems() {
		return AppState.favoriteItems = new ArrayList<>();
	}
}
