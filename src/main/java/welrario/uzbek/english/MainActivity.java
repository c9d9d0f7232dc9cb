/*
 * Runs the main translation screen. The user types, pastes or dictates text and taps search. A
 * background thread then posts the text to a Google translate endpoint and reports back through
 * googleHandler on the main thread. When that returns nothing or fails, googleHandler starts a
 * MyMemory request whose result arrives through myMemoryHandler, and either handler shows the text
 * and stores the pair through TranslationDatabase. Language codes, speech locales and labels live
 * in the MyApp_Settings preferences and are read anew at each request, so swapLanguages changes
 * the next request; around this the screen manages ads, text-to-speech, voice input, in-app
 * updates and review prompts, with AppState holding shared static state.
 */
package welrario.uzbek.english;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own listener for the navigation drawer, for the swap and search buttons through
 * onClick, and for the input field's text and editor events; every other button gets an anonymous
 * listener in initViews.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, OnClickListener, TextWatcher, OnEditorActionListener
{

    ImageButton swapButton;

    /**
     * Holds the loaded interstitial, or null when none has loaded or the last load failed;
     * handleInterstitialCounter either shows it or starts a new load.
     */
    InterstitialAd interstitialAd;
    /**
     * Created in initViews and added to bottomAdContainer; showExitDialog hides that container
     * while the exit dialog is open and its Cancel button shows it again.
     */
    private AdView bottomBannerAd;
    private AdView topBannerAd;

    FrameLayout bottomAdContainer;
    FrameLayout topAdContainer;

    /**
     * The MyApp_Settings preferences, assigned in initViews before anything reads them. Keys lan1
     * and lan2 hold the codes sent to both translation services, speaklan1 and speaklan2 the
     * locales for speech, and str1 and str2 the label texts; each read falls back to "1" when a
     * key is missing.
     */
    SharedPreferences settings;

    /**
     * Read for its NOT_RATE_APP value before any review request is made.
     */
    AppConfig appConfig;
    /**
     * Kept from onCreate so the rating fallback in startReviewFlow and the rate-app menu item can
     * pass it on.
     */
    Bundle savedState;

    /**
     * language1Label shows str2 and language2Label shows str1; both initViews and swapLanguages
     * keep this crossing.
     */
    TextView language1Label;
    TextView language2Label;
    /**
     * Reads of this field are trimmed before they reach a request or the database.
     */
    EditText inputText;
    TextView outputText;
    FloatingActionButton shareButton;
    FloatingActionButton speakInputButton;
    FloatingActionButton speakOutputButton;
    FloatingActionButton favoriteButton;
    FloatingActionButton searchButton;
    FloatingActionButton copyButton;

    FloatingActionButton pasteButton;
    FloatingActionButton micButton;
    FloatingActionButton removeButton;

    /**
     * Final with a constant initializer, so it can serve as a case label in onActivityResult; it
     * marks the voice recognition result.
     */
    private final int speechRequestCode = 100;

    /**
     * Rebuilt on each tap of the speak-input button by initInputSpeech; onPause, onStop and
     * onDestroy stop and shut it down.
     */
    private TextToSpeech inputSpeech;
    private TextToSpeech outputSpeech;
    private AppUpdateManager appUpdateManager;
    private Task<AppUpdateInfo> appUpdateTask;
    private InstallStateUpdatedListener installStateListener;
    /**
     * Set to FLEXIBLE in checkForAppUpdate and reused by resumeUpdateFlow, so both start the same
     * kind of update.
     */
    private int updateType;
    /**
     * Request code for the in-app update flow; onActivityResult turns its result code into a
     * success or failure toast.
     */
    private final int updateRequestCode = 999;

    /**
     * Made visible by requestGoogleTranslation and hidden by the handler message that ends the
     * request.
     */
    ProgressBar progressBar;

    /**
     * Each handler opens a writable database, inserts one pair and closes it, all on the main
     * thread.
     */
    TranslationDatabase database;

    /**
     * Receives the outcome of requestGoogleTranslation. It is bound to the looper of the thread
     * that constructs the activity, so handleMessage runs there and may touch views;
     * requireNonNull makes construction fail on a thread that has no looper.
     */
    private final Handler googleHandler = new Handler(Objects.requireNonNull(Looper.myLooper()))
    {

        @Override
        public void handleMessage(Message msg)
        {

            // Message 0 means the request finished and AppState.lastTranslation holds its result,
            // possibly empty; message 1 means an exception ended it.
            switch (msg.what)
            {

                case 0:
                    progressBar.setVisibility(View.GONE);
                    // An empty or null result skips the break, so execution falls into case 1 and
                    // asks MyMemory for the same trimmed input.
                    if (AppState.lastTranslation == null || TextUtils.isEmpty(AppState.lastTranslation))
                    {
                        // Nothing translated: fall through to the MyMemory request
                    } else
                    {
                        outputText.setText(AppState.lastTranslation);
                        database.openWritableDatabase();
                        // Stores the trimmed input, the trimmed translation and the current lan1
                        // and lan2 codes as one row.
                        database.insertTranslation(inputText.getText().toString().trim(),
                                AppState.lastTranslation.trim(), settings.getString("lan1", "1"),
                                settings.getString("lan2", "1"));
                        database.close();
                        break;
                    }

                // Reached by a failed Google request or by the empty-result fall-through. In the
                // failure case the progress bar is still visible until myMemoryHandler hides it.
                case 1:
                    requestMyMemoryTranslation(inputText.getText().toString().trim());
                    break;

            }

        }

    };

    /**
     * Receives the outcome of requestMyMemoryTranslation on the same looper as googleHandler; both
     * of its messages hide the progress bar, since this handler ends the chain.
     */
    private final Handler myMemoryHandler = new Handler(Objects.requireNonNull(Looper.myLooper()))
    {

        @Override
        public void handleMessage(Message msg)
        {

            switch (msg.what)
            {

                case 0:
                    progressBar.setVisibility(View.GONE);
                    // An empty or null result here has no further fallback, so the output shows
                    // the language_notsupport text instead.
                    if (AppState.lastTranslation == null || TextUtils.isEmpty(AppState.lastTranslation))
                    {
                        outputText.setText(getResources().getString(R.string.language_notsupport));
                    } else
                    {

                        outputText.setText(AppState.lastTranslation);
                        database.openWritableDatabase();
                        database.insertTranslation(inputText.getText().toString().trim(),
                                AppState.lastTranslation.trim(), settings.getString("lan1", "1"),
                                settings.getString("lan2", "1"));
                        database.close();
                    }
                    break;

                // Message 1 comes from any exception in the MyMemory thread, whether from the
                // network, the encoding or the JSON.
                case 1:
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "Check Internet Connection", Toast.LENGTH_SHORT).show();
                    break;

            }

        }

    };

    /**
     * Loads a banner ad into the ad view.
     */
    private void loadBottomBannerAd()
    {

        // Create a banner ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Get the adSize to be used to request an ad.
        AdSize adSize = getAdSize();
        // Set the adSize for the bannerAd.
        bottomBannerAd.setAdSize(adSize);
        // Request the banner ad.
        bottomBannerAd.loadAd(adRequest);

    }

    /**
     * Builds a GET URL from the mymemory_url setting, with q set to the URL-encoded text and
     * langpair set to lan1 and lan2 joined by a bar, and runs the call on a new thread. For text
     * "hi" with codes en and de the query is ?q=hi&langpair=en%7Cde.
     */
    private void requestMyMemoryTranslation(final String text)
    {

        new Thread(new Runnable()
        {

            @Override
            public void run()
            {

                try
                {

                    String url = new StringBuilder(settings.getString("mymemory_url", "http://mymemory.translated.net/api/get")).append("?").append("q=").append(URLEncoder.encode(text, "UTF-8")).append("&langpair=").append(URLEncoder.encode(settings.getString("lan1", "1") + "|" + settings.getString("lan2", "1"), "UTF-8")).toString();

                    HttpGet httpGet = new HttpGet(url);

                    // A new client is made for each request, and no timeouts are set on it here,
                    // unlike the Google request.
                    HttpClient client = new DefaultHttpClient();
                    HttpResponse response = client.execute(httpGet);
                    StatusLine statusLine = response.getStatusLine();

                    // Only a 200 status replaces AppState.lastTranslation. Any other status leaves
                    // the value the Google thread left and still sends message 0, so the handler
                    // decides by that value.
                    if (statusLine.getStatusCode() == HttpStatus.SC_OK)
                    {

                        JSONObject jsonObj = new JSONObject(EntityUtils.toString(response.getEntity()));
                        // Reads responseData.translatedText; a missing key throws a JSONException,
                        // which the catch turns into message 1.
                        AppState.lastTranslation = jsonObj.getJSONObject("responseData").getString("translatedText");

                    }

                    myMemoryHandler.sendMessage(myMemoryHandler.obtainMessage(0));

                }
                catch (Exception e)
                {
            myMemoryHandler.sendMessage(myMemoryHandler.obtainMessage(1));
            e.printStackTrace();
            return;
        }

            }

        }).start();

    }

    /**
     * Swaps the two values in each of the str, speaklan and lan preference pairs, animates the
     * labels, and translates the current input again in the new direction.
     */
    private void swapLanguages()
    {

        SharedPreferences.Editor editor = settings.edit();

        // The dimension serves only as a horizontal distance in pixels; label 1 moves right and
        // label 2 moves left by it over 150 ms.
        int width = getResources().getDimensionPixelSize(R.dimen.item_touch_helper_max_drag_scroll_per_frame);
        TranslateAnimation animate = new TranslateAnimation(0, width, 0, 0);
        animate.setDuration(150);
        animate.setFillAfter(true);
        language1Label.startAnimation(animate);

        TranslateAnimation animate1 = new TranslateAnimation(0, -width, 0, 0);
        animate1.setDuration(150);
        animate1.setFillAfter(true);
        language2Label.startAnimation(animate1);

        // Swaps str1 and str2 through their concatenation. With str1 "ab" and str2 "xyz" the total
        // is "abxyz", and firstLabel is its first 5 − 3 = 2 characters, "ab". str1 then becomes
        // the rest, "xyz", and str2 becomes "ab".
        String totalStrings = settings.getString("str1", "1") + settings.getString("str2", "1");
        String firstLabel = totalStrings.substring(0, totalStrings.length() - Objects.requireNonNull(settings.getString("str2", "1")).length());
        editor.putString("str1", totalStrings.substring(firstLabel.length()));
        editor.putString("str2", firstLabel);
        // apply updates the in-memory preferences at once, so the getString calls below already
        // see the swapped values while the disk write happens later.
        editor.apply();

        language1Label.setText(settings.getString("str2", "1"));
        language2Label.setText(settings.getString("str1", "1"));

        // These bring the labels back from the offset to their own places; starting a new
        // animation on a view replaces the one already set on it.
        TranslateAnimation animate2 = new TranslateAnimation(width, 0, 0, 0);
        animate2.setDuration(150);
        animate2.setFillAfter(true);
        language1Label.startAnimation(animate2);

        TranslateAnimation animate3 = new TranslateAnimation(-width, 0, 0, 0);
        animate3.setDuration(150);
        animate3.setFillAfter(true);
        language2Label.startAnimation(animate3);

        // The speech locales are swapped the same way, so speaklan1 stays paired with lan1 for
        // voice input and input speech.
        String totalSpeak = settings.getString("speaklan1", "1") + settings.getString("speaklan2", "1");
        String firstSpeakLang = totalSpeak.substring(0, totalSpeak.length() - Objects.requireNonNull(settings.getString("speaklan2", "1")).length());
        editor.putString("speaklan1", totalSpeak.substring(firstSpeakLang.length()));
        editor.putString("speaklan2", firstSpeakLang);
        editor.apply();

        // The lan pair is swapped before requestGoogleTranslation reads lan1 and lan2 on its own
        // thread, so the new direction is what gets sent.
        String total = settings.getString("lan1", "1") + settings.getString("lan2", "1");
        String firstLang = total.substring(0, total.length() - Objects.requireNonNull(settings.getString("lan2", "1")).length());
        editor.putString("lan1", total.substring(firstLang.length()));
        editor.putString("lan2", firstLang);
        editor.apply();

        // Length is checked before trimming, so input of only spaces still starts a request with
        // empty text.
        if (inputText.getText().toString().length() > 0)
        {
            if (isNetworkAvailable(MainActivity.this))
            {
                try
                {
                    requestGoogleTranslation(inputText.getText().toString().trim());
                }
                catch (Exception ignored)
                {

                }

            } else
            {
                Toast.makeText(getApplicationContext(), "Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        } else
        {
            Toast.makeText(getApplicationContext(), "Enter Text", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Populates a {@link NativeAdView} object with data from a given
     * {@link NativeAd}.
     *
     * @param nativeAd the object containing the ad's assets
     * @param adView   the view to be populated
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView)
    {
        // Registers each child of the ad layout with the ad view before any asset is filled in, so
        // the getters below return those children.
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) Objects.requireNonNull(adView.getHeadlineView())).setText(nativeAd.d());

        ((MediaView) Objects.requireNonNull(adView.getMediaView())).setMediaContent(Objects.requireNonNull(nativeAd.f()));

        // Missing optional assets are hidden.
        if (nativeAd.b() == null)
        {
            // A null value leaves the body INVISIBLE, still taking its space in the layout.
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.INVISIBLE);
        } else
        {
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.b());
        }

        // The call-to-action view is cast to Button, so the ad_unified layout has to supply a
        // Button under ad_call_to_action, or a ClassCastException follows.
        if (nativeAd.c() == null)
        {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.INVISIBLE);
        } else
        {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.c());
        }

        if (nativeAd.e() == null)
        {
            // The icon alone uses GONE, so its space collapses when the value is null.
            Objects.requireNonNull(adView.getIconView()).setVisibility(View.GONE);
        } else
        {
            ((ImageView) Objects.requireNonNull(adView.getIconView())).setImageDrawable(
                    nativeAd.e().a());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.g() == null)
        {
            Objects.requireNonNull(adView.getPriceView()).setVisibility(View.INVISIBLE);
        } else
        {
            Objects.requireNonNull(adView.getPriceView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.g());
        }

        if (nativeAd.i() == null)
        {
            Objects.requireNonNull(adView.getStoreView()).setVisibility(View.INVISIBLE);
        } else
        {
            Objects.requireNonNull(adView.getStoreView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.i());
        }

        // The star view is cast to RatingBar and receives the value as a float.
        if (nativeAd.h() == null)
        {
            Objects.requireNonNull(adView.getStarRatingView()).setVisibility(View.INVISIBLE);
        } else
        {
            ((RatingBar) Objects.requireNonNull(adView.getStarRatingView()))
                    .setRating(nativeAd.h().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.a() == null)
        {
            Objects.requireNonNull(adView.getAdvertiserView()).setVisibility(View.INVISIBLE);
        } else
        {
            ((TextView) Objects.requireNonNull(adView.getAdvertiserView())).setText(nativeAd.a());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Shown both from the install listener and from onResume once a download has finished. The
     * indefinite snackbar stays until dismissed or until INSTALL is tapped, which calls
     * completeUpdate.
     */
    private void showUpdateSnackbar()
    {

        try
        {

            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "An update has just been downloaded.\nRestart to update", Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("INSTALL", view ->
            {

                completeUpdate(view);

            });
            // A missing color resource throws NotFoundException here, and the catch below only
            // prints it.
            snackbar.setActionTextColor(getResources().getColor(R.color.white));
            snackbar.show();

        } catch (Resources.NotFoundException e)
        {

            e.printStackTrace();

        }

    }

    /**
     * The rotation plays on the swap button while swapLanguages runs its own label animations at
     * the same time.
     */
    private void animateSwap()
    {

        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
        swapButton.startAnimation(animation);
        swapLanguages();

    }

    /**
     * Loads an interstitial ad.
     */
    private void loadInterstitialAd()
    {

        // The callback only stores or clears the field and shows nothing;
        // handleInterstitialCounter decides when a loaded ad appears.
        InterstitialAd.load(this, getResources().getString(R.string.admob_inter), new AdRequest.Builder().build(), new InterstitialAdLoadCallback()
        {

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError)
            {
        // A null field makes the next counter reset start another load instead of showing an ad.
        interstitialAd = null;
    }

            @Override
            public void onAdLoaded(InterstitialAd ad)
            {

        interstitialAd = ad;

    }

        });

    }

    private void speakInput()
    {

        String textToSpeak = inputText.getText().toString();
        // QUEUE_FLUSH drops anything still queued on this engine; the constant passed last serves
        // only as the utterance id.
        inputSpeech.speak(textToSpeak, TextToSpeech.QUEUE_FLUSH, null, TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED);

    }

    /**
     * Loads a banner ad into the ad view.
     */
    private void loadTopBannerAd()
    {

        // Create a banner ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Get the adSize to be used to request an ad.
        AdSize adSize = getAdSize();
        // Set the adSize for the bannerAd.
        topBannerAd.setAdSize(adSize);
        // Request the banner ad.
        topBannerAd.loadAd(adRequest);

    }

    /**
     * Creates the update manager, registers onInstallStateChanged as its install listener and asks
     * for update info. When an update is available and flexible updates are allowed, the flow
     * starts with request code 999, whose result onActivityResult reports. The manager and
     * listener stay in fields so onResume and onDestroy reach the same ones.
     */
    private void checkForAppUpdate()
    {

        appUpdateManager = AppUpdateManagerFactory.create(MainActivity.this);
        appUpdateTask = appUpdateManager.getAppUpdateInfo();

        installStateListener = MainActivity.this::onInstallStateChanged;
        appUpdateManager.registerListener(installStateListener);

        updateType = AppUpdateType.FLEXIBLE;

        try
        {
            appUpdateTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>()
            {
                @Override
                public void onSuccess(AppUpdateInfo result)
                {
                    if (result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && result.isUpdateTypeAllowed(updateType))
                    {
                        try
                        {
                            // A SendIntentException is ignored, so in that case no update prompt
                            // appears.
                            appUpdateManager.startUpdateFlowForResult(result, updateType, MainActivity.this, updateRequestCode);
                        }
                        catch (IntentSender.SendIntentException ignored)
                        {

                        }

                    }

                }

            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Builds a non-cancelable exit dialog whose body receives a native ad once one loads. Because
     * the dialog can only close through its buttons, the banner container hidden here comes back
     * only through Cancel.
     */
    private void showExitDialog()
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("Are you sure you want to exit ?");
        final View messageView = getLayoutInflater().inflate(R.layout.dialog_old_layout, null);
        builder.setView(messageView);
        builder.setCancelable(false);

        // Hidden for as long as the dialog is open; only the Cancel button shows it again.
        bottomAdContainer.setVisibility(View.GONE);

        // Load ads into Native Ads
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(MainActivity.this, getResources().getString(R.string.admob_nativeid));
        adLoaderBuilder.forNativeAd(new NativeAd.OnNativeAdLoadedListener()
        {

            @Override
            public void onNativeAdLoaded(NativeAd nativeAd)
            {

                // The ad may arrive after the dialog is already shown; removeAllViews clears any
                // earlier content of the placeholder before the new ad view goes in.
                FrameLayout frameLayout = messageView.findViewById(R.id.fl_adplaceholder);
                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
                populateNativeAdView(nativeAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);

            }

        });

        AdLoader adLoader = adLoaderBuilder.build();
        AdRequest adRequest = new AdRequest.Builder().build();
        // The load runs asynchronously, so the dialog below is shown without waiting for it, and
        // if the load fails the placeholder keeps its layout content.
        adLoader.loadAd(adRequest);

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {

                bottomAdContainer.setVisibility(View.VISIBLE);
                dialog.cancel();

            }

        });

        builder.setPositiveButton("Exit", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

                // Exit cancels the dialog, sends the task to the back, finishes the activity and
                // then ends this app's own process.
                dialog.cancel();
                moveTaskToBack(true);
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);

            }

        });

// Create the AlertDialog
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Shows the progress bar on the calling thread, then posts the text to the google_url setting
     * on a new thread with 10 second connect and read timeouts. The first line of the response is
     * parsed as a JSON object and the result is written to AppState.lastTranslation; googleHandler
     * then gets message 0, or message 1 on any exception.
     */
    private void requestGoogleTranslation(final String text)
    {

        progressBar.setVisibility(View.VISIBLE);

        new Thread(new Runnable()
        {

            @Override
            public void run()
            {

                // Cleared first so that a response yielding nothing leaves an empty result, which
                // googleHandler answers by asking MyMemory.
                AppState.lastTranslation = "";
                try
                {

                    DefaultHttpClient httpclient = new DefaultHttpClient();
                    HttpParams params = httpclient.getParams();

                    HttpConnectionParams.setConnectionTimeout(params, 10000);
                    HttpConnectionParams.setSoTimeout(params, 10000);

                    httpclient.getParams().setParameter("http.protocol.content-charset", "UTF-8");
                    HttpProtocolParams.setUserAgent(httpclient.getParams(), "AndroidTranslate/2.5.3 2.5.3 (gzip)");

                    // Everything goes in the query string and the POST has no body; only the text
                    // is URL-encoded, while lan1 and lan2 go in as stored.
                    HttpPost httppost = new HttpPost(settings.getString("google_url", "https://translate.google.com/translate_a/t") + "?client=at&sc=1&v=2.0&" + "sl=" + settings.getString("lan1", "1") + "&tl=" + settings.getString("lan2", "1") + "&ie=UTF-8&oe=UTF-8&text=" + URLEncoder.encode(text.trim(), "UTF-8"));
                    HttpResponse response = httpclient.execute(httppost);
                    // Only the first line is read, so a JSON object spread over several lines
                    // fails to parse and sends message 1.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), StandardCharsets.UTF_8), 8);
                    String line = reader.readLine();

                    JSONObject jsonObj = new JSONObject(line);

                    try
                    {

                        String first = "";
                        String second = "";

                        // The loop runs once per key in the object, but the index only selects a
                        // step, and steps 0 and 1 are the only ones that do anything. Step 1
                        // therefore runs only when the object has at least two keys.
                        for (int i = 0; i < jsonObj.length(); i++)
                        {

                            switch (i)
                            {

                                case 0:
                                    try
                                    {

                                        // Joins the trans text of every sentence: sentences
                                        // [{trans:"Good "},{trans:"day"}] give "Good day". If the
                                        // object also has dict, the first term of its first entry
                                        // follows after a blank line.
                                        JSONArray sentences = jsonObj.getJSONArray("sentences");
                                        StringBuilder builder = new StringBuilder();
                                        for (int currentSentence = 0; currentSentence < sentences.length(); currentSentence++)
                                            builder.append(sentences.getJSONObject(currentSentence).getString("trans"));

                                        first = builder.toString();
                                        if (jsonObj.has("dict"))
                                        {
                                            JSONArray dict = jsonObj.getJSONArray("dict");
                                            second = dict.getJSONObject(0).getJSONArray("terms").getString(0);
                                            AppState.lastTranslation = first + "\n\n" + second;

                                        } else
                                        {

                                            AppState.lastTranslation = first;

                                        }

                                    }
                                    catch (Exception e)
                                    {

                                        JSONArray sentences = jsonObj.getJSONArray("sentences");
                                        StringBuilder builder = new StringBuilder();
                                        for (int currentSentence = 0; currentSentence < sentences.length() - 1; currentSentence++)
                                            builder.append(sentences.getJSONObject(currentSentence).getString("trans"));
                                        first = builder.toString();

                                        if (jsonObj.has("dict"))
                                        {
                                            JSONArray dict = jsonObj.getJSONArray("dict");
                                            second = dict.getJSONObject(0).getJSONArray("terms").getString(0);
                                            AppState.lastTranslation = first + "\n\n" + second;

                                        } else
                                        {

                                            AppState.lastTranslation = first;

                                        }

                                    }

                                    break;

                                // Appends every term of the second dict entry, each followed by a
                                // newline, after the first block: first, a blank line, second, a
                                // newline, then the terms. Any error, such as a missing dict or a
                                // dict with one entry, is ignored and the result from step 0
                                // stands.
                                case 1:
                                    try
                                    {

                                        JSONArray dict = jsonObj.getJSONArray("dict");
                                        JSONObject secondItem = dict.getJSONObject(1);
                                        JSONArray terms = secondItem.getJSONArray("terms");
                                        StringBuilder builder = new StringBuilder();
                                        for (int currentSentence = 0; currentSentence < terms.length(); currentSentence++)
                                        {
                                            builder.append(terms.getString(currentSentence));
                                            builder.append("\n");
                                        }
                                        String third = builder.toString();

                                        AppState.lastTranslation = first + "\n\n" + second + "\n" + third;

                                    }
                                    catch (Exception ignored)
                                    {

                                    }

                                    break;

                            }

                        }

                        // Sent even when the parse produced an empty string; googleHandler passes
                        // that case on to MyMemory.
                        googleHandler.sendMessage(googleHandler.obtainMessage(0));

                    }
                    catch (Exception e)
                    {
                googleHandler.sendMessage(googleHandler.obtainMessage(1));
                e.printStackTrace();
                return;
            }

                }
                catch (Exception e)
                {
            // Network errors, timeouts and a first line that is not a JSON object end up here.
            googleHandler.sendMessage(googleHandler.obtainMessage(1));
            e.printStackTrace();
            return;
        }

            }

        }).start();

    }

    /**
     * Seeds the language, speech and label preferences from AppState and the lang1 and lang2
     * strings only while the separate firstRun preferences file still reports true, then sets that
     * flag to false. It must run after settings is assigned, which initViews ensures.
     */
    private void initFirstRunPreferences()
    {

        Context context = getApplicationContext();
        SharedPreferences firstRunPrefs = context.getSharedPreferences("firstRun", MODE_PRIVATE);
        SharedPreferences.Editor editor = firstRunPrefs.edit();
        if (firstRunPrefs.getBoolean("firstRun", true))
        {

            SharedPreferences.Editor settingsEditor = settings.edit();

            settingsEditor.putString("lan1", AppState.defaultLang1);
            settingsEditor.putString("lan2", AppState.defaultLang2);
            settingsEditor.putString("speaklan1", AppState.lang1);
            settingsEditor.putString("speaklan2", AppState.lang2);
            settingsEditor.putString("str1", getResources().getString(R.string.lang1));
            settingsEditor.putString("str2", getResources().getString(R.string.lang2));
            settingsEditor.apply();

            editor.putBoolean("firstRun", false);
            editor.apply();

        }

    }

    /**
     * Gets the ad size.
     * @return An object holding ad size.
     */
    private AdSize getAdSize()
    {

        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        // Converts the screen width from pixels to density-independent units. For example, 1080
        // pixels at density 2.75 give 392.7, which is truncated to 392 and passed with this
        // activity to AdSize.a.
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.a(this, adWidth);

    }

    /**
     * Counts user actions in the static AppState.adCounter and shows an interstitial on every
     * eighth call. Starting from 0, six calls raise it to 6, and the seventh raises it to 7 and
     * starts a load. The eighth resets it to 0 and shows the ad if the load has finished, or
     * starts another load if it has not.
     */
    private void handleInterstitialCounter()
    {

        if (AppState.adCounter == 7)
        {

            AppState.adCounter = 0;
            if (interstitialAd != null)
            {
                interstitialAd.show(MainActivity.this);
            } else
            {
                loadInterstitialAd();
            }

        } else
        {
            if (AppState.adCounter == 6)
            {
                AppState.adCounter++;
                loadInterstitialAd();
            } else
                AppState.adCounter++;

        }

    }

    /**
     * Wires the whole screen. It runs from onCreate and again from onConfigurationChanged, so each
     * run creates new ad views, a new update manager and listener, advances the interstitial
     * counter and counts another launch for the rating prompt. Order matters here: settings comes
     * before initFirstRunPreferences, appConfig before showRateAppPromptIfDue, and every
     * findViewById after the content view is set.
     */
    private void initViews()
    {

        appConfig = new AppConfig(getApplicationContext());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        settings = getSharedPreferences("MyApp_Settings", MODE_PRIVATE);
        initFirstRunPreferences();
        database = new TranslationDatabase(this);

        Context context = getApplicationContext();

        topAdContainer = findViewById(R.id.top_ad_view_container);
        topBannerAd = new AdView(this);
        topBannerAd.setAdUnitId(getResources().getString(R.string.admob_topbanner));
        topAdContainer.addView(topBannerAd);
        // The top banner is loaded early, before the other views are found; the bottom one is set
        // up at the very end.
        loadTopBannerAd();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Font size is read from the default preferences under the sp_key_fontsize key, as a
        // string defaulting to "20"; a value that fails to parse keeps whatever AppState.fontSize
        // already held.
        String prefFontSize = prefs.getString(getString(R.string.sp_key_fontsize), "20");
        try
        {

            AppState.fontSize = Integer.parseInt(prefFontSize);

        }
        catch (NumberFormatException e)
        {

            e.printStackTrace();

        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Counts the screen setup itself as one action toward the next interstitial.
        handleInterstitialCounter();

        // The update and rating checks each sit in their own try, so a failure in either leaves
        // the rest of the screen to be set up.
        try
        {
            checkForAppUpdate();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            showRateAppPromptIfDue(MainActivity.this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        language1Label = findViewById(R.id.tvlang1);
        language2Label = findViewById(R.id.tvlang2);

        swapButton = findViewById(R.id.btnSwap);
        pasteButton = findViewById(R.id.btnPaste);
        removeButton = findViewById(R.id.btnRemove);

        searchButton = findViewById(R.id.btnSearch);
        micButton = findViewById(R.id.btnMicrohpone);

        speakInputButton = findViewById(R.id.btnToSpeach1);
        copyButton = findViewById(R.id.btnCopy);
        shareButton = findViewById(R.id.btnShare);
        favoriteButton = findViewById(R.id.btnAddToFavorites);
        speakOutputButton = findViewById(R.id.btnToSpeach2);

        inputText = findViewById(R.id.etInput);
        outputText = findViewById(R.id.tvOutput);

        inputText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppState.fontSize);
        outputText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppState.fontSize);

        progressBar = findViewById(R.id.progressBar1);

        swapButton.setOnClickListener(this);

        searchButton.setOnClickListener(this);

        favoriteButton.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                // Nothing is saved when the output is empty, and the interstitial counter moves
                // only after a save.
                database.openWritableDatabase();
                if (outputText.getText().toString().length() > 0)
                {
                    database.updateFavorite(
                            (inputText.getText().toString().trim()),
                            outputText.getText().toString().trim(),
                            settings.getString("lan1", "1"),
                            settings.getString("lan2", "1"),
                            "1"
                    );
                    Toast.makeText(MainActivity.this, "Add favorite successfully", Toast.LENGTH_SHORT).show();
                    handleInterstitialCounter();
                }

            }

        });

        inputText.addTextChangedListener(this);
        inputText.setOnEditorActionListener(this);

        // The first label shows str2 and the second str1, the same crossing that swapLanguages
        // keeps.
        language1Label.setText(settings.getString("str2", "1"));
        language2Label.setText(settings.getString("str1", "1"));
        // On Lollipop and older the button tints are set in code: white for the four output-side
        // buttons and #283593 for the four input-side ones.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP)
        {
            shareButton.setSupportBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));
            copyButton.setSupportBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));
            favoriteButton.setSupportBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));
            speakOutputButton.setSupportBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));

            speakInputButton.setSupportBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#283593")));
            micButton.setSupportBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#283593")));
            pasteButton.setSupportBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#283593")));
            removeButton.setSupportBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#283593")));
        }
        copyButton.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                // An empty output only produces a toast, yet the counter below moves in either
                // case.
                if (!(outputText.getText().toString().isEmpty()))
                {

                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // "key" is only the clip's label; the output text is its content.
                    ClipData clip = ClipData.newPlainText("key", outputText.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.text_copied), Toast.LENGTH_SHORT).show();

                } else
                {
                    Toast.makeText(getApplicationContext(), "No text to be copied", Toast.LENGTH_SHORT).show();
                }

                handleInterstitialCounter();

            }

        });

        shareButton.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Shares the output text as plain text through a chooser titled with the app name,
                // even when the output is empty.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                        "Share translated text");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, outputText.getText()
                        .toString());
                startActivity(Intent.createChooser(sharingIntent,
                        getResources().getString(R.string.app_name)));
                handleInterstitialCounter();
            }

        });

        speakOutputButton.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                // Each tap builds a new speech engine, and the text is spoken from its init
                // callback once the engine is ready.
                initOutputSpeech();
                handleInterstitialCounter();

            }

        });

        pasteButton.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                try
                {

                    // A missing clip or an item without text throws here, and the catch below
                    // turns that into the copy-first toast without moving the counter.
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clipData = clipboard.getPrimaryClip();
                    ClipData.Item item = clipData.getItemAt(0);
                    // Unlike voice input, a paste starts a translation straight away when the
                    // pasted text is not empty.
                    inputText.setText(item.getText().toString());
                    if (inputText.getText().toString().length() > 0)
                    {
                        if (isNetworkAvailable(MainActivity.this))
                        {
                            try
                            {
                                requestGoogleTranslation(inputText.getText().toString().trim());
                            }
                            catch (Exception e)
                            {

                                e.printStackTrace();

                            }

                        } else
                        {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.check_internet_connnection), Toast.LENGTH_SHORT).show();
                        }

                    } else
                    {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.enter_text), Toast.LENGTH_SHORT).show();
                    }
                    handleInterstitialCounter();
                }
                catch (Exception e)
                {

                    Toast.makeText(getApplicationContext(), "PLease Copy Text First", Toast.LENGTH_SHORT).show();

                }

            }

        });

        removeButton.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                // Clears both fields only; the preferences and stored rows stay untouched.
                inputText.setText("");
                outputText.setText("");
                handleInterstitialCounter();

            }

        });

        speakInputButton.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                initInputSpeech();
                handleInterstitialCounter();

            }

        });

        micButton.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                // The input is cleared before recognition starts, so a cancelled recognition
                // leaves it empty.
                inputText.setText("");
                startVoiceInput();
                handleInterstitialCounter();
            }

        });

        // Bottom banner ad
        bottomAdContainer = findViewById(R.id.ad_view_container);
        // Created last in initViews; showExitDialog and its Cancel button toggle the visibility of
        // its container.
        bottomBannerAd = new AdView(this);
        bottomBannerAd.setAdUnitId(getResources().getString(R.string.admob_banner));
        bottomAdContainer.addView(bottomBannerAd);
        loadBottomBannerAd();

    }

    /**
     * Launches the review flow with the obtained ReviewInfo when the request succeeded. Otherwise
     * it passes this activity and savedState to c.b.a.a.c_2.b, the same call the rate-app menu
     * item makes.
     */
    private void startReviewFlow(ReviewManager reviewManager, Task<ReviewInfo> reviewInfoTask)
    {

        if (reviewInfoTask.isSuccessful())
        {

            ReviewInfo reviewInfo = reviewInfoTask.getResult();
            Task<Void> flow = reviewManager.launchReviewFlow(MainActivity.this, reviewInfo);
            flow.addOnCompleteListener(task ->
            {

                // Nothing to do once the review flow has finished.
            });

        } else
        {

            c.b.a.a.c_2.b(MainActivity.this, savedState);

        }

    }

    /**
     * Restarts the flow only for an update already in progress that this app started, using the
     * stored updateType and request code 999; onResume calls it with fresh update info.
     */
    private void resumeUpdateFlow(AppUpdateInfo info)
    {

        if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS)
        {

            // If an in-app update is already running, resume the update.
            try
            {
                appUpdateManager.startUpdateFlowForResult(info, updateType, MainActivity.this, updateRequestCode);
            }
            catch (IntentSender.SendIntentException e)
            {
                e.printStackTrace();
            }

        }

    }

    /**
     * Checked on each resume, so a download that finished while the app was in the background
     * still brings up the install snackbar.
     */
    private void handleUpdateDownloaded(AppUpdateInfo appUpdateInfo)
    {

        if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED)
        {

            showUpdateSnackbar();

        }

    }

    /**
     * The view argument comes from the snackbar action and is not used; the null check covers a
     * manager that checkForAppUpdate never created.
     */
    private void completeUpdate(View view)
    {

        if (appUpdateManager != null)
        {

            appUpdateManager.completeUpdate();

        }

    }

    /**
     * Called by the update manager for each install state change; only the DOWNLOADED state leads
     * to the snackbar.
     */
    private void onInstallStateChanged(InstallState state)
    {

        if (state.installStatus() == InstallStatus.DOWNLOADED)
        {

            showUpdateSnackbar();

        }

    }

    /**
     * Showing google speech input dialog
     */
    protected void startVoiceInput()
    {

        // Uses the free-form model and the speaklan1 locale, which swapLanguages keeps on the same
        // side as lan1.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, settings.getString("speaklan1", "1"));
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));

        try
        {

            // The result comes back to onActivityResult under speechRequestCode; a device without
            // a recognizer throws ActivityNotFoundException, which becomes a toast.
            startActivityForResult(intent, speechRequestCode);

        }
        catch (ActivityNotFoundException e)
        {

            Toast.makeText(getApplicationContext(), getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Called from initOutputSpeech's init callback only after the engine reports success and the
     * speaklan2 locale is not rejected.
     */
    protected void speakOutput()
    {

        String textToSpeak = outputText.getText().toString();

        outputSpeech.speak(textToSpeak, TextToSpeech.QUEUE_FLUSH, null, TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED);

    }

    /**
     * Asks the review manager for a review request and hands the finished task, successful or not,
     * to startReviewFlow.
     */
    public void requestReview()
    {
        // Create the request to launch the in-app review flow.
        ReviewManager reviewManager = ReviewManagerFactory.create(this);
        // Request which initializes the review flow.
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task ->
        {

            startReviewFlow(reviewManager, task);

        });

    }

    /**
     * Empty, as are beforeTextChanged and onTextChanged, so typing never starts a translation;
     * only search, paste and swap do.
     */
    @Override
    public void afterTextChanged(Editable s)
    {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    /**
     * Opens the chosen screen, shares a store link or hands off to the rating call. For any item
     * it closes the drawer and returns true, which marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {

        int id = item.getItemId();
        Intent i;
        if (id == R.id.nav_hist)
        {

            i = new Intent(MainActivity.this, HistoryActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP reuses an instance of the target already in this task by
            // finishing the activities above it.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);

        } else if (id == R.id.nav_fav)
        {

            i = new Intent(MainActivity.this, Favoritectivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);

        } else if (id == R.id.nav_settings)
        {

            i = new Intent(MainActivity.this, SettingsActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);

        } else if (id == R.id.nav_privacy_policy)
        {

            i = new Intent(MainActivity.this, PrivacyPolicyActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);

        }  else if (id == R.id.nav_share_app)
        {

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // The shared text holds the app name and a Play Store link built from this package
            // name.
            sendIntent.putExtra(Intent.EXTRA_TEXT,
                    "-"
                            + getApplicationContext().getResources()
                            .getString(R.string.app_name)
                            + "\n" +
                            "(https://play.google.com/store/apps/details?id=" + getPackageName()
                            + "\n)");
            sendIntent.setType("text/plain");
            i = Intent.createChooser(
                    sendIntent,
                    getApplicationContext().getResources().getString(
                            R.string.app_name));
            startActivity(i);

        } else if (id == R.id.nav_rate_app)
        {

            // Passes the activity and the state saved in onCreate, as startReviewFlow does when a
            // review request fails.
            c.b.a.a.c_2.b(MainActivity.this, savedState);

        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;

    }

    /**
     * Counts launches in the apprater preferences and records the first launch time once. Every
     * third launch asks for a review, and other launches also ask once two days (172,800,000 ms)
     * have passed since the first launch. In both cases a NOT_RATE_APP value of TRUE in appConfig
     * blocks the request, and dontshowagain set to true skips the counting as well.
     */
    public void showRateAppPromptIfDue(MainActivity mainActivity)
    {
        SharedPreferences prefs = mainActivity.getSharedPreferences("apprater", MODE_PRIVATE);

        if (prefs.getBoolean("dontshowagain", false))
        {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Zero means no first launch has been stored yet, so the current time is recorded once and
        // kept from then on.
        long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        if (date_firstLaunch == 0)
        {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Launches 3, 6, 9 and so on always qualify; once two days have passed, the launches in
        // between qualify too, so from then on every launch requests a review.
        if (launch_count % 3 == 0)
        {
            if (!appConfig.getValue("NOT_RATE_APP").equals("TRUE"))
            {
                try
                {
                    requestReview();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        } else if (System.currentTimeMillis() >= date_firstLaunch + (2 * 24 * 60 * 60 * 1000)
                && !appConfig.getValue("NOT_RATE_APP").equals("TRUE"))
        {
            try
            {
                requestReview();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // apply runs after any review request; requestReview's exceptions are caught above, so the
        // updated count is still saved.
        editor.apply();

    }

    /**
     * Shuts down any previous input engine and creates a new one; its language is set in onInit
     * from speaklan1, and the input text is spoken only when that locale is not rejected.
     */
    protected void initInputSpeech()
    {

        if (inputSpeech != null)
        {
            inputSpeech.shutdown();
        }

        inputSpeech = new TextToSpeech(MainActivity.this, new TextToSpeech.OnInitListener()
        {

            @Override
            public void onInit(int status)
            {

                if (status == TextToSpeech.SUCCESS)
                {

                    // speaklan1 serves as the Locale's language. LANG_MISSING_DATA and
                    // LANG_NOT_SUPPORTED lead to a toast, and any other result speaks.
                    int result = inputSpeech.setLanguage(new Locale(Objects.requireNonNull(settings.getString("speaklan1", "1"))));

                    if ((result == TextToSpeech.LANG_MISSING_DATA)
                            || (result == TextToSpeech.LANG_NOT_SUPPORTED))
                    {
                        Toast.makeText(getApplicationContext(), "This Language is not supported", Toast.LENGTH_SHORT).show();
                    } else
                    {
                        speakInput();
                    }

                }

            }

        });

    }

    /**
     * Mirrors initInputSpeech for the output side, using speaklan2 and then speakOutput.
     */
    protected void initOutputSpeech()
    {

        if (outputSpeech != null)
        {
            outputSpeech.shutdown();
        }

        outputSpeech = new TextToSpeech(MainActivity.this, new TextToSpeech.OnInitListener()
        {

            @Override
            public void onInit(int status)
            {

                if (status == TextToSpeech.SUCCESS)
                {

                    int result = outputSpeech.setLanguage(new Locale(Objects.requireNonNull(settings.getString("speaklan2", "1"))));
                    if ((result == TextToSpeech.LANG_MISSING_DATA)
                            || (result == TextToSpeech.LANG_NOT_SUPPORTED))
                    {
                        Toast.makeText(getApplicationContext(), "This Language is not supported", Toast.LENGTH_SHORT).show();
                    } else
                    {
                        speakOutput();
                    }

                }

            }

        });

    }

    /**
     * Dispatches on request code: voice results fill the input with the first recognized entry,
     * and the update flow result becomes a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {

        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode)
        {

            case speechRequestCode:
            {

                if (resultCode == RESULT_OK && intent != null)
                {

                    // A successful result with no list asks the user to speak again; recognized
                    // text is only placed in the input and not translated.
                    ArrayList<String> text = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (text != null)
                    {
                        inputText.setText(text.get(0));
                    } else
                    {
                        Toast.makeText(MainActivity.this, "PLease Speak Again", Toast.LENGTH_SHORT).show();
                    }

                }

                break;

            }

            case updateRequestCode:
            {

                // Any code other than RESULT_OK, including a user cancel, is reported as a
                // failure.
                String message = resultCode != RESULT_OK ? "Update flow failed! Try Again" : "Update Successfully";
                Toast.makeText(MainActivity.this, message, Toast.LENGTH_LONG).show();
                break;

            }

            default:
                break;

        }

    }

    /**
     * Back first closes an open drawer, and only with the drawer closed does it open the exit
     * dialog.
     */
    @Override
    public void onBackPressed()
    {

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START))
        {
            drawer.closeDrawer(GravityCompat.START);
        } else
        {
            showExitDialog();
        }

    }

    /**
     * Handles only the swap and search buttons registered with this activity; any other id passes
     * through the switch with no effect.
     */
    @Override
    public void onClick(View v)
    {

        switch (v.getId())
        {

            case R.id.btnSwap:
                animateSwap();
                break;

            case R.id.btnSearch:
                // Requires non-empty input and an active connection; the request runs on its own
                // thread, so the catch here covers only its setup.
                if (inputText.getText().toString().length() > 0)
                {
                    if (isNetworkAvailable(MainActivity.this))
                    {

                        try
                        {
                            requestGoogleTranslation(inputText.getText().toString().trim());
                        }
                        catch (Exception e)
                        {

                        }

                    } else
                    {
                        Toast.makeText(getApplicationContext(), "Check Internet Connection", Toast.LENGTH_SHORT).show();
                    }

                } else
                {
                    Toast.makeText(getApplicationContext(), "Enter Text", Toast.LENGTH_SHORT).show();
                }

                break;

        }

    }

    /**
     * Landscape falls through into portrait: both reload the layout and rerun initViews, then fall
     * into the UNDEFINED case's return. Any other orientation value skips the switch.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig)
    {

        super.onConfigurationChanged(newConfig);

        switch (newConfig.orientation)
        {

            case Configuration.ORIENTATION_LANDSCAPE:

            case Configuration.ORIENTATION_PORTRAIT:
                setContentView(R.layout.activity_main);
                initViews();

            case Configuration.ORIENTATION_UNDEFINED:
                return;

        }

    }

    /**
     * Sets the layout before initViews, since initViews looks up every view in it; an exception
     * from initViews is printed and leaves the screen partly set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        savedState = savedInstanceState;

        // initializing all views
        try
        {
            initViews();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Releases both speech engines and unregisters the install listener before the superclass
     * call, then requests a garbage collection.
     */
    @Override
    public void onDestroy()
    {

        if (inputSpeech != null)
        {
            inputSpeech.stop();
            inputSpeech.shutdown();
        }

        if (outputSpeech != null)
        {
            outputSpeech.stop();
            outputSpeech.shutdown();
        }

        if (appUpdateManager != null)
        {
            appUpdateManager.unregisterListener(installStateListener);
        }

        super.onDestroy();

        // Request garbage collection
        Runtime.getRuntime().gc();

    }

    /**
     * Returning false lets the input field carry out its default handling for the editor action.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {

        return false;

    }

    /**
     * Stops and shuts down both speech engines whenever the screen is paused; the next speak tap
     * builds a new engine.
     */
    @Override
    protected void onPause()
    {

        if (inputSpeech != null)
        {
            inputSpeech.stop();
            inputSpeech.shutdown();
        }

        if (outputSpeech != null)
        {
            outputSpeech.stop();
            outputSpeech.shutdown();
        }
        super.onPause();

    }

    /**
     * Checks update state with two separate queries: one resumes an update this app already
     * started, the other shows the install snackbar if a download is waiting. If appUpdateManager
     * was never created, the resulting exception is caught and printed.
     */
    @Override
    protected void onResume()
    {

        // Checks that the update is not stalled during 'onResume()'.
        try
        {
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo ->
            {

                resumeUpdateFlow(appUpdateInfo);

            });

            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo ->
            {

                handleUpdateDownloaded(appUpdateInfo);

            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        super.onResume();

    }

    /**
     * Same speech cleanup as onPause, run when the screen is no longer visible.
     */
    @Override
    protected void onStop()
    {

        if (inputSpeech != null)
        {
            inputSpeech.stop();
            inputSpeech.shutdown();
        }

        if (outputSpeech != null)
        {
            outputSpeech.stop();
            outputSpeech.shutdown();
        }
        super.onStop();

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    /**
     * Returns true only when there is an active network and it reports itself connected; whether
     * the translation hosts can be reached is not checked.
     */
    public boolean isNetworkAvailable(final Context context)
    {

        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();

    }

}
