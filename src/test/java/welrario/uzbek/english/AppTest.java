/*
 * Shared fixture for the app's Robolectric tests. It starts a local HTTP server once per test
 * class, and launch writes that server's address into the app's settings before it starts
 * MainActivity. Helpers read the translation table back as text, drive the main looper until
 * background work answers, trigger speech and wait for translations. Static AppState fields are
 * reset before each test so that counts start from known values.
 */
package welrario.uzbek.english;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import translation.TranslationServer;

/**
 * Starts the translation stand-in once per class and launches MainActivity pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static HttpServer server;
    static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which the next line reads back.
        server = TranslationServer.start(0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void resetState() {
        // Static fields keep their values from one test to the next, so these two are set back to
        // known values; the interstitial test counts its taps from adCounter 1.
        AppState.adCounter = 1;
        AppState.lastTranslation = "";
    }

    static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyApp_Settings", Context.MODE_PRIVATE);
    }

    static MainActivity launch() {
        // Both service URLs point at the local server and are written only when absent, so a
        // launch never overwrites settings that an earlier launch or test step stored.
        if (!settings().contains("google_url")) {
            settings().edit().putString("google_url", base + "/translate_a/t").putString("mymemory_url", base + "/api/get").apply();
        }
        // A MAIN intent with the LAUNCHER category matches a launcher start, and setup drives the
        // activity through create, start and resume.
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    /** The table's rows as "strlang1|strlang2|taglang1|taglang2|fav", from all rows or the favourites. */
    static List<String> rows(boolean favorites) {
        TranslationDatabase database = new TranslationDatabase(RuntimeEnvironment.getApplication());
        database.openReadableDatabase();
        Cursor cursor = favorites ? database.getFavorites("1") : database.getAllTranslations();
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            FavoriteItem item = new FavoriteItem(cursor);
            rows.add(String.join("|", item.strLang1, item.strLang2, item.tagLang1, item.tagLang2, item.fav));
        }
        cursor.close();
        database.close();
        return rows;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as the app's request threads answer. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The loop runs at most 500 rounds of 20 ms, about ten seconds; sleeping lets the request
        // threads work, and idle runs what they posted to the main thread.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Taps a speak button, lets the speech engine start, and returns what it said. */
    static String speak(View button) {
        button.performClick();
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The shadow engine does not call the init listener on its own, so the helper reports
        // success to let speaking start.
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return engine.getLastSpokenText();
    }

    /** Types the text, taps search and waits for a translation or a toast. */
    static String translate(MainActivity activity, String text) throws InterruptedException {
        String before = activity.outputText.getText().toString();
        // Clearing old toasts keeps an earlier message from ending the wait.
        ShadowToast.reset();
        activity.inputText.setText(text);
        activity.searchButton.performClick();
        waitFor(() -> !activity.outputText.getText().toString().equals(before)
                || ShadowToast.getLatestToast() != null);
        // If a toast ended the wait, the returned text is the unchanged earlier output.
        return activity.outputText.getText().toString();
    }
}
