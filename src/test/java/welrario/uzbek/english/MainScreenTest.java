/*
 * Drives MainActivity through the helpers in AppTest and checks each feature by its visible
 * effect: stored language defaults, clipboard contents, started intents, spoken text, toasts,
 * dialogs and ad views. The services the screen calls are observed through Robolectric shadows.
 * The rate and update flows are triggered by preset preferences or by direct result calls.
 */
package welrario.uzbek.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTest {

    @Test
    public void firstRunStoresDefaultsAndShowsTheScreen() {
        // The first launch stores the English to Uzbek pair for both text and speech, and the
        // labels show the language names.
        MainActivity activity = launch();
        assertEquals("en", settings().getString("lan1", ""));
        assertEquals("uz", settings().getString("lan2", ""));
        assertEquals("en", settings().getString("speaklan1", ""));
        assertEquals("uz", settings().getString("speaklan2", ""));
        assertEquals("English", activity.language1Label.getText().toString());
        assertEquals("Uzbek", activity.language2Label.getText().toString());
        assertEquals(6, ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().size());

        // A later start keeps what the user swapped.
        settings().edit().putString("lan1", "uz").apply();
        launch();
        assertEquals("uz", settings().getString("lan1", ""));
    }

    @Test
    public void clearEmptiesInputAndOutput() {
        MainActivity activity = launch();
        activity.inputText.setText("hello");
        activity.outputText.setText("salom");
        activity.removeButton.performClick();
        assertEquals("", activity.inputText.getText().toString());
        assertEquals("", activity.outputText.getText().toString());
    }

    @Test
    public void copyPutsTheTranslationOnTheClipboard() {
        MainActivity activity = launch();
        // The output starts empty, so the first tap must produce the no-text toast.
        activity.copyButton.performClick();
        assertEquals("No text to be copied", ShadowToast.getTextOfLatestToast());

        activity.outputText.setText("salom");
        activity.copyButton.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("salom", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to Clipboard!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheTranslation() {
        MainActivity activity = launch();
        activity.outputText.setText("salom");
        activity.shareButton.performClick();
        // The share button starts a chooser, so the ACTION_SEND intent is read from the chooser's
        // EXTRA_INTENT extra.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("salom", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void speakReadsInputAndOutputInTheirLanguages() {
        MainActivity activity = launch();
        activity.inputText.setText("hello");
        activity.outputText.setText("salom");
        // Only English is made available, so only the input side can speak.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en"));
        assertEquals("hello", speak(activity.speakInputButton));
        TextToSpeech firstInputEngine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // This second tap creates a new engine, and the end of the test checks that the first one
        // was shut down.
        assertEquals("hello", speak(activity.speakInputButton));

        // Uzbek has no voice here: a toast says so and nothing is spoken.
        assertNull(speak(activity.speakOutputButton));
        assertEquals("This Language is not supported", ShadowToast.getTextOfLatestToast());
        TextToSpeech firstOutputEngine = ShadowTextToSpeech.getLastTextToSpeechInstance();

        ShadowTextToSpeech.addLanguageAvailability(new Locale("uz"));
        // With Uzbek added the output speaks, through an engine created after the failed one.
        assertEquals("salom", speak(activity.speakOutputButton));

        // A second tap shuts down the engine that the first tap started.
        assertTrue(shadowOf(firstInputEngine).isShutdown());
        assertTrue(shadowOf(firstOutputEngine).isShutdown());
    }

    @Test
    public void voiceInputFillsTheInput() {
        MainActivity activity = launch();
        activity.micButton.performClick();
        Intent recognize = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognize.getAction());
        // The recognizer is asked for the lan1 language, which is en by default.
        assertEquals("en", recognize.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("good morning", "good mourning")));
        // Several candidates come back, and only the first one fills the input.
        shadowOf(activity).receiveResult(recognize, Activity.RESULT_OK, result);
        assertEquals("good morning", activity.inputText.getText().toString());

        // A result without EXTRA_RESULTS counts as no speech.
        shadowOf(activity).receiveResult(recognize, Activity.RESULT_OK, new Intent());
        assertEquals("PLease Speak Again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesTheDrawerThenAsksBeforeExit() {
        MainActivity activity = launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation, so the test starts from a settled open
        // state.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        // One second of looper time lets the closing animation run its course.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // the frame that ends the slide
        idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back press only closes the drawer, and no exit dialog appears.
        assertNull(ShadowDialog.getLatestDialog());

        activity.onBackPressed();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog embeds an ad view in its placeholder, and the bottom banner hides while the
        // dialog shows.
        FrameLayout placeholder = dialog.findViewById(R.id.fl_adplaceholder);
        assertEquals("Advertisement", ((TextView) placeholder.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals(View.GONE, activity.bottomAdContainer.getVisibility());

        // The negative button dismisses the dialog without finishing the activity and brings the
        // bottom banner back.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.bottomAdContainer.getVisibility());

        activity.onBackPressed();
        idle();
        AlertDialog exitDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // System.exit asks the security manager for the permission exitVM plus the status, so
        // throwing here turns the exit into a catchable exception instead of stopping the test
        // JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
                if (permission.getName().startsWith("exitVM")) {
                    throw new SecurityException(permission.getName());
                }
            }
        });
        try {
            exitDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            fail("the app did not exit");
        } catch (SecurityException exited) {
            // exitVM.0 confirms that the app exits with status 0.
            assertEquals("exitVM.0", exited.getMessage());
        } finally {
            // Removing the manager in finally lets later code exit normally.
            System.setSecurityManager(null);
        }
        // Before exiting, the app also finishes the activity and kills its own process.
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void drawerSharesAndRatesTheApp() {
        MainActivity activity = launch();
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        navigation.getMenu().performIdentifierAction(R.id.nav_share_app, 0);
        // Sharing the app also goes through a chooser, and the text links to the app's store page
        // by package id.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=welrario.uzbek.english"));

        navigation.getMenu().performIdentifierAction(R.id.nav_rate_app, 0);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=welrario.uzbek.english", rate.getDataString());
    }

    @Test
    public void ratePromptFallsBackToTheRateHelperEveryThirdLaunch() {
        // The rating helper keeps its launch count and first-launch time in the apprater
        // preferences.
        android.content.SharedPreferences rater = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE);
        MainActivity first = launch();
        idle();
        assertNull(shadowOf(first).getNextStartedActivity());

        // With a stored count of 2, the next launch, treated as the third, opens the store page.
        rater.edit().putLong("launch_count", 2).apply();
        MainActivity third = launch();
        idle();
        assertEquals("market://details?id=welrario.uzbek.english", shadowOf(third).getNextStartedActivity().getDataString());

        // Two days after the first launch, any launch asks; NOT_RATE_APP stops it.
        rater.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 3L * 24 * 60 * 60 * 1000).apply();
        // 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, which puts the first launch three days back,
        // past the two-day mark.
        MainActivity later = launch();
        idle();
        assertNotNull(shadowOf(later).getNextStartedActivity());
        // AppConfig reads this flag from the AppConfig preferences; once it is set, the same
        // three-day-old state opens nothing.
        RuntimeEnvironment.getApplication().getSharedPreferences("AppConfig", Context.MODE_PRIVATE).edit().putString("NOT_RATE_APP", "TRUE").apply();
        MainActivity optedOut = launch();
        idle();
        assertNull(shadowOf(optedOut).getNextStartedActivity());
    }

    @Test
    public void updateCheckRunsAndItsResultIsReported() {
        MainActivity activity = launch();
        idle();
        // Request code 999 carries the update flow's result, and the test feeds both outcomes in
        // directly.
        activity.onActivityResult(999, Activity.RESULT_CANCELED, null);
        assertEquals("Update flow failed! Try Again", ShadowToast.getTextOfLatestToast());
        activity.onActivityResult(999, Activity.RESULT_OK, null);
        assertEquals("Update Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannersLoadAndEveryEighthActionShowsAnInterstitial() {
        MainActivity activity = launch();
        // Each banner container holds its AdView as its first child.
        assertEquals("Ad", ((AdView) activity.topAdContainer.getChildAt(0)).getText().toString());
        assertEquals("Ad", ((AdView) activity.bottomAdContainer.getChildAt(0)).getText().toString());

        // The launch moved the counter from 1 to 2; five taps reach 7, loading the interstitial at 6.
        for (int i = 0; i < 5; i++) {
            activity.removeButton.performClick();
        }
        assertEquals(7, AppState.adCounter);
        // Idling delivers the interstitial load that was posted to the main looper, so
        // interstitialAd is set before the check.
        idle();
        assertNotNull(activity.interstitialAd);
        // After 7 the counter wraps to 0 instead of reaching 8, which restarts the cycle.
        activity.removeButton.performClick();
        assertEquals(0, AppState.adCounter);
    }
}
