/*
 * Exercises the screens reached from MainActivity's drawer and from list rows. Each helper catches
 * the intent the app started, checks its target class and builds that activity from the same
 * intent, since Robolectric starts no activity by itself. Tests fill the translation table through
 * real translations or direct inserts, then read it back with rows and compare it with what the
 * lists show. Favourite state is followed across History, Favourites and TranslateActivity,
 * including the reloads on resume.
 */
package welrario.uzbek.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends AppTest {

    /** Picks the drawer item and starts the screen it asks for. */
    static <T extends Activity> ActivityController<T> open(MainActivity main, int item, Class<T> screen) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // performIdentifierAction runs the drawer's selection handler, which records the started
        // intent on the shadow.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup creates, starts and resumes the screen with the captured intent.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    static String shown(ListView list, int position) {
        // Rows use simple_list_item_1, whose view is a TextView, and a null convertView makes the
        // adapter inflate a fresh one.
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    static <T extends Activity> T openRow(HistoryActivity screen, int position, Class<T> expected) {
        // A null view and id 0 are enough, because the click listener uses only the position.
        screen.list.performItemClick(null, position, 0);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    @Test
    public void historyListsEveryTranslationAndFavouritesTheStarredOne() throws Exception {
        MainActivity main = launch();
        translate(main, "hello world");
        translate(main, "good friend");
        // The star marks the last translation, good friend, which is the row Favourites should
        // list.
        main.favoriteButton.performClick();

        HistoryActivity history = open(main, R.id.nav_hist, HistoryActivity.class).get();
        // Position 0 holds the earlier translation.
        assertEquals(2, history.list.getCount());
        assertEquals("hello world\nsalom dunyo", shown(history.list, 0));
        // showItems published its list through newItems, so AppState sees the same two rows.
        assertEquals(2, AppState.historyItems.size());

        ActivityController<Favoritectivity> favorites = open(main, R.id.nav_fav, Favoritectivity.class);
        assertEquals(1, favorites.get().list.getCount());
        assertEquals("good friend\nyaxshi do'st", shown(favorites.get().list, 0));
        // The setupEditing override in Favoritectivity hides clear-all.
        assertEquals(View.GONE, favorites.get().findViewById(R.id.btnClearAll).getVisibility());

        // Opened from Favourites, the star removes the mark, and the list follows on return.
        TranslateActivity saved = openRow(favorites.get(), 0, TranslateActivity.class);
        // The row's fav value arrives as the Fav extra, which is 1 for a starred row.
        assertEquals("1", saved.getIntent().getStringExtra("Fav"));
        saved.favoriteButton.performClick();
        assertEquals("Remove favorite successfully", ShadowToast.getTextOfLatestToast());
        // Pausing and then resuming runs onResume, which reloads the list from the database.
        favorites.pause().resume();
        assertEquals(0, favorites.get().list.getCount());

        // Opened from History, a row not starred gets the mark.
        openRow(history, 0, TranslateActivity.class).favoriteButton.performClick();
        assertEquals("Add favorite successfully", ShadowToast.getTextOfLatestToast());
        // Only hello world is left starred, which shows that good friend lost its mark.
        assertEquals(Collections.singletonList("hello world|salom dunyo|en|uz|1"), rows(true));
    }

    @Test
    public void savedTranslationShowsThePairAndItsActionsWork() {
        Intent intent = new Intent().putExtra("strLang1", "hello").putExtra("strLang2", "salom")
                .putExtra("tagLang1", "en").putExtra("tagLang2", "uz").putExtra("Fav", "0");
        // Fav 0 opens the pair as not starred.
        ActivityController<TranslateActivity> controller = Robolectric.buildActivity(TranslateActivity.class, intent).setup();
        TranslateActivity screen = controller.get();
        assertEquals("hello", screen.inputText.getText().toString());
        assertEquals("salom", screen.outputText.getText().toString());
        assertEquals("English", screen.sourceLangLabel.getText().toString());
        Locale uzbek = new Locale("uz");
        // The Uzbek label is computed from the JVM's locale data rather than fixed, since the
        // display name depends on that data.
        assertEquals(uzbek.getDisplayLanguage(uzbek), screen.targetLangLabel.getText().toString());

        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        screen.copyInputButton.performClick();
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        screen.copyOutputButton.performClick();
        assertEquals("salom", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        screen.shareButton.performClick();
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("salom", send.getStringExtra(Intent.EXTRA_TEXT));

        // Only Uzbek is made available, so the English input speaks nothing and shows the
        // unsupported toast.
        ShadowTextToSpeech.addLanguageAvailability(uzbek);
        assertEquals("salom", speak(screen.speakOutputButton));
        assertEquals(null, speak(screen.speakInputButton));
        assertEquals("This Language is not supported", ShadowToast.getTextOfLatestToast());

        // Rotation rebuilds the screen from the pair it was opened with.
        Configuration landscape = new Configuration(screen.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        assertEquals("salom", screen.outputText.getText().toString());

        // The home item is the toolbar's up arrow.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void historyDeletesOneRowAndClearsAll() {
        TranslationDatabase database = new TranslationDatabase(RuntimeEnvironment.getApplication());
        database.openWritableDatabase();
        // All three rows are unstarred, so each one reads back with fav 0.
        database.insertTranslation("hello", "salom", "en", "uz");
        database.insertTranslation("water", "suv", "en", "uz");
        database.insertTranslation("book", "kitob", "en", "uz");
        database.close();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();

        // Long-pressing position 1 deletes water, the middle row.
        history.list.getOnItemLongClickListener().onItemLongClick(history.list, null, 1, 0);
        assertEquals(Arrays.asList("hello|salom|en|uz|0", "book|kitob|en|uz|0"), rows(false));
        // The list was reloaded, so book has moved up to position 1.
        assertEquals("book\nkitob", shown(history.list, 1));

        history.findViewById(R.id.btnClearAll).performClick();
        assertEquals(Collections.emptyList(), rows(false));
        assertEquals(0, history.list.getCount());
        // A freshly built History screen also finds the table empty.
        assertEquals(0, Robolectric.buildActivity(HistoryActivity.class).setup().get().list.getCount());
    }

    @Test
    public void settingsStoreTheFontSizeThatTheMainScreenUses() {
        MainActivity main = launch();
        SettingsActivity settings = open(main, R.id.nav_settings, SettingsActivity.class).get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.settings_container);
        // This is the fragment's preference list; position 0 is its first preference, which opens
        // a choice dialog.
        ListView list = fragment.getView().findViewById(android.R.id.list);
        list.performItemClick(null, 0, 0);
        idle();
        // Choosing the fourth entry stores 32 under the font-size key in the default preferences.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(3);
        idle();
        assertEquals("32", PreferenceManager.getDefaultSharedPreferences(settings)
                .getString(settings.getString(R.string.sp_key_fontsize), ""));

        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
        MainActivity again = launch();
        // 32 sp converted with the display metrics is the pixel size both text fields should use
        // on the next launch, and the 0.01 tolerance absorbs float rounding.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32, again.getResources().getDisplayMetrics());
        assertEquals(px, again.inputText.getTextSize(), 0.01);
        assertEquals(px, again.outputText.getTextSize(), 0.01);
    }

    @Test
    public void privacyPolicyShowsItsText() {
        PrivacyPolicyActivity policy = open(launch(), R.id.nav_privacy_policy, PrivacyPolicyActivity.class).get();
        assertEquals("Privacy policy", policy.getSupportActionBar().getTitle());
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches a case-insensitive substring of each view's text.
        policy.getWindow().getDecorView().findViewsWithText(found, "sent to online translation services", View.FIND_VIEWS_WITH_TEXT);
        // isShown also checks that every ancestor is visible, and get(0) throws if nothing
        // matched.
        assertTrue(found.get(0).isShown());

        shadowOf(policy).clickMenuItem(android.R.id.home);
        // The up arrow finishes the policy screen.
        assertTrue(policy.isFinishing());
    }
}
