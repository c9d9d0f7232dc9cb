package welrario.uzbek.english;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TranslationTest extends AppTest {

    @Test
    public void searchShowsTheTranslationAndSavesIt() throws Exception {
        MainActivity activity = launch();
        assertEquals("Salom mening do'st. Yaxshi tong!", translate(activity, "Hello my friend. Good morning!"));
        // Each saved row reads input|output|source|target|flag, and the flag is 0 after a plain
        // search but 1 once starred, as the favourite test below shows.
        assertEquals(Collections.singletonList("Hello my friend. Good morning!|Salom mening do'st. Yaxshi tong!|en|uz|0"), rows(false));
    }

    @Test
    public void aSingleWordShowsItsDictionaryTerms() throws Exception {
        MainActivity activity = launch();
        // Two senses: the first term, then every term of the second sense.
        assertEquals("kitob\n\nkitob\nband qilmoq\nbuyurtma qilmoq\n", translate(activity, "book"));
        // One sense: the first term alone.
        settings().edit().putString("lan1", "uz").putString("lan2", "en").apply();
        // Changing lan1 and lan2 on the running activity is enough, because the next search
        // already goes from uz to en without a relaunch.
        assertEquals("book\n\nbook", translate(activity, "kitob"));
    }

    @Test
    public void swapExchangesTheLanguagesAndTranslatesAgain() throws Exception {
        MainActivity activity = launch();
        activity.inputText.setText("kitob va suv");
        activity.swapButton.performClick();
        waitFor(() -> activity.outputText.length() > 0);
        assertEquals("book va water", activity.outputText.getText().toString());
        assertEquals("Uzbek", activity.language1Label.getText().toString());
        assertEquals("English", activity.language2Label.getText().toString());
        // A swap exchanges the speech languages as well, not only the text languages.
        assertEquals(Arrays.asList("uz", "en", "uz", "en"), Arrays.asList(settings().getString("lan1", ""),
                settings().getString("lan2", ""), settings().getString("speaklan1", ""), settings().getString("speaklan2", "")));

        activity.swapButton.performClick();
        // Waiting for the exact text rather than a non-empty field matters here, because the field
        // still holds the previous translation and a length check would pass at once.
        waitFor(() -> activity.outputText.getText().toString().equals("kitob va suv"));
        assertEquals("English", activity.language1Label.getText().toString());
    }

    @Test
    public void pasteTranslatesTheClipboard() throws Exception {
        MainActivity activity = launch();
        activity.pasteButton.performClick();
        assertEquals("PLease Copy Text First", ShadowToast.getTextOfLatestToast());

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "good friend"));
        activity.pasteButton.performClick();
        waitFor(() -> activity.outputText.length() > 0);
        assertEquals("good friend", activity.inputText.getText().toString());
        assertEquals("yaxshi do'st", activity.outputText.getText().toString());
    }

    @Test
    public void emptyInputAsksForText() {
        MainActivity activity = launch();
        activity.searchButton.performClick();
        assertEquals("Enter Text", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secondServiceAnswersWhenTheFirstFails() throws Exception {
        settings().edit().putString("google_url", "http://127.0.0.1:1/translate_a/t")
                .putString("mymemory_url", base + "/api/get").apply();
        MainActivity activity = launch();
        assertEquals("salom dunyo", translate(activity, "hello world"));
        assertEquals(Collections.singletonList("hello world|salom dunyo|en|uz|0"), rows(false));

        // A pair neither service knows: the first answers an error, the second an empty text.
        settings().edit().putString("google_url", base + "/translate_a/t").putString("lan2", "fr").apply();
        assertEquals("This language is not supported", translate(activity, "hello"));
    }

    @Test
    public void noConnectionGivesItsToast() throws Exception {
        settings().edit().putString("google_url", "http://127.0.0.1:1/translate_a/t")
                .putString("mymemory_url", "http://127.0.0.1:1/api/get").apply();
        MainActivity activity = launch();
        // With both services unreachable, the output stays empty and the connection toast appears.
        assertEquals("", translate(activity, "hello"));
        assertEquals("Check Internet Connection", ShadowToast.getTextOfLatestToast());

        // Clearing the earlier toast means the next assertion can only pass if this second search
        // raised a toast of its own.
        ShadowToast.reset();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Having no active network at all, rather than unreachable servers, must give the same
        // toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.searchButton.performClick();
        assertEquals("Check Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void starMarksTheShownPairAsFavourite() throws Exception {
        MainActivity activity = launch();
        translate(activity, "water");
        activity.favoriteButton.performClick();
        assertEquals("Add favorite successfully", ShadowToast.getTextOfLatestToast());
        // The favourite stores the whole shown output, dictionary part included, and its flag
        // becomes 1.
        assertEquals(Collections.singletonList("water|suv\n\nsuv|en|uz|1"), rows(true));
    }
}
