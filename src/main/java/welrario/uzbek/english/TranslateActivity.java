/*
 * Shows one translation pair handed over in the launching intent's extras, with buttons to copy
 * either side, share the output, speak either side and flip the pair's favorite flag in the local
 * table. setupViews does all wiring and must run after setContentView; it runs from onCreate and
 * again on orientation changes. Every button tap, and each run of setupViews, advances the shared
 * AppState.adCounter through maybeShowInterstitial, which loads and later shows an interstitial.
 * Two screen-wide banners sit above and below the content, and the speech engines are rebuilt per
 * tap and shut down in onPause, onStop and onDestroy.
 */
package welrario.uzbek.english;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Locale;

public class TranslateActivity extends AppCompatActivity {
    /**
     * Both banners are new AdView objects built in every setupViews run and added to their
     * containers before loading.
     */
    private AdView bannerAd;
    private AdView topBannerAd;
    /**
     * One speech engine per side; each is replaced on every speak tap.
     */
    private TextToSpeech inputSpeech;
    private TextToSpeech outputSpeech;
    /**
     * Holds a loaded interstitial until maybeShowInterstitial shows it; null while none is ready
     * or after one has been shown.
     */
    InterstitialAd interstitialAd;
    FloatingActionButton speakInputButton;
    FloatingActionButton copyInputButton;
    FloatingActionButton favoriteButton;
    FloatingActionButton shareButton;
    FloatingActionButton copyOutputButton;
    FloatingActionButton speakOutputButton;
    ProgressBar progressBar;
    TextView inputText;
    TextView outputText;
    TextView sourceLangLabel;
    TextView targetLangLabel;
    TranslationDatabase database;
    String sourceLangTag;
    String targetLangTag;
    /**
     * Filled from the intent extras in setupViews; favorite equal to "1", ignoring case, makes the
     * favorite button clear the flag instead of setting it.
     */
    String initialInput ;
    String initialOutput ;
    String favorite ;

    /**
     * Needs the activity_translate layout already set, since every view is looked up by id;
     * running it again builds a new database wrapper, new ads and listeners, and resets both texts
     * to the intent's values.
     */
    private void setupViews() {
        setSupportActionBar(findViewById(R.id.toolbar));


        // The up arrow enabled here is handled in onOptionsItemSelected.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        database = new TranslationDatabase(TranslateActivity.this);
        Intent intent = getIntent(); // Receive the variables from the calling intent
        initialInput = intent.getStringExtra("strLang1");
        initialOutput = intent.getStringExtra("strLang2");
        sourceLangTag = intent.getStringExtra("tagLang1");
        targetLangTag = intent.getStringExtra("tagLang2");
        sourceLangLabel = findViewById(R.id.tvlang1);
        targetLangLabel = findViewById(R.id.tvlang2);
        favorite = intent.getStringExtra("Fav");

        FrameLayout adContainerView = findViewById(R.id.top_ad_view_container);
        // Create a new ad view.
        topBannerAd = new AdView(this);
         topBannerAd.setAdUnitId(getResources().getString(R.string.admob_topbanner));
        adContainerView.addView(topBannerAd);
        loadTopBannerAd();

        speakInputButton = findViewById(R.id.btnToSpeach1);
        copyOutputButton = findViewById(R.id.btnCopy);
        shareButton = findViewById(R.id.btnShare);
        favoriteButton = findViewById(R.id.btnAddToFavorites);
        speakOutputButton = findViewById(R.id.btnToSpeach2);
        copyInputButton = findViewById(R.id.topbtnCopy);

        inputText = findViewById(R.id.etInput);
        // Both texts use the shared AppState.fontSize in sp units.
        inputText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppState.fontSize);
        inputText.setText(initialInput);
        outputText = findViewById(R.id.tvOutput);
        outputText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppState.fontSize);
        outputText.setText(initialOutput);

        progressBar = findViewById(R.id.progressBar1);
        favoriteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Each tap opens a fresh writable connection; TranslationDatabase closes its
                // previous helper first.
                database.openWritableDatabase();

                // An empty output does nothing. The row is matched by both trimmed texts plus both
                // tags, so no row changes when none matches.
                if(outputText.getText().toString().length()>0){
                    // The direction depends only on the intent's flag, not the row's current
                    // value: "1" writes "0", any other value writes "1".
                    if(favorite.equalsIgnoreCase("1")){
                        database.updateFavorite(inputText.getText().toString().trim(),outputText.getText().toString().trim(),sourceLangTag,targetLangTag, "0");
                        Toast.makeText(TranslateActivity.this, "Remove favorite successfully", Toast.LENGTH_SHORT).show();
                    }else{
                        database.updateFavorite(inputText.getText().toString().trim(),outputText.getText().toString().trim(),sourceLangTag,targetLangTag, "1");
                        Toast.makeText(TranslateActivity.this, "Add favorite successfully", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });


        // Each language is named in its own language, so a tag of "en" gives "English"; other tags
        // show whatever name the platform's locale data has.
        Locale sourceLocale = new Locale(sourceLangTag);
        String sourceLanguageName = sourceLocale.getDisplayLanguage(sourceLocale);

        sourceLangLabel.setText(sourceLanguageName);

        Locale targetLocale = new Locale(targetLangTag);
        String targetLanguageName = targetLocale.getDisplayLanguage(targetLocale);

        targetLangLabel.setText(targetLanguageName);

        // Only on API 21 and below do the buttons get explicit background tints: white for the
        // four output-side buttons and indigoTint for the two input-side ones; newer versions keep
        // the layout's colours.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            ColorStateList whiteTint = ColorStateList.valueOf(Color.parseColor("#ffffff"));
            shareButton.setSupportBackgroundTintList(whiteTint);
            copyOutputButton.setSupportBackgroundTintList(whiteTint);
            favoriteButton.setSupportBackgroundTintList(whiteTint);
            speakOutputButton.setSupportBackgroundTintList(whiteTint);

            ColorStateList indigoTint = ColorStateList.valueOf(Color.parseColor("#283593"));
            speakInputButton.setSupportBackgroundTintList(indigoTint);
            copyInputButton.setSupportBackgroundTintList(indigoTint);

        }


        copyInputButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Copies the untrimmed text; an empty input only shows a message, and either way
                // the tap counts as one ad step.
                if (!inputText.getText().toString().isEmpty()) {

                    ClipboardManager clipboard = (ClipboardManager)
                            getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("key", inputText.getText().toString());
                    clipboard.setPrimaryClip(clip);

                    Toast.makeText(getApplicationContext(), "Copied to Clipboard!", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(getApplicationContext(), "No text to be copied", Toast.LENGTH_SHORT).show();
                maybeShowInterstitial();
            }
        });

        copyOutputButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!outputText.getText().toString().isEmpty()) {

                    ClipboardManager clipboard = (ClipboardManager)
                            getSystemService(Context.CLIPBOARD_SERVICE);
                    // Same as the input copy but for the output; the new clip replaces whatever
                    // the clipboard held.
                    ClipData clip = ClipData.newPlainText("key", outputText.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getApplicationContext(), "Copied to Clipboard!", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(getApplicationContext(), "No text to be copied", Toast.LENGTH_SHORT).show();
                maybeShowInterstitial();
            }
        });


        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The output is sent even when empty, and the chooser is titled with the app name.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT,
                        "Share translated text");
                intent.putExtra(Intent.EXTRA_TEXT, outputText.getText().toString());
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.app_name)));
                maybeShowInterstitial();
                }

        });

        speakOutputButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Speaking starts later, once the new engine initialises, so the ad step below
                // runs first.
                startOutputSpeech();
                maybeShowInterstitial();
            }
        });

        speakInputButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                startInputSpeech();
                maybeShowInterstitial();
            }
        });
        // The final maybeShowInterstitial call makes each setup, including one after rotation,
        // count as one ad step.
        FrameLayout adContainer = findViewById(R.id.ad_view_container);
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getResources().getString(R.string.admob_banner));
        adContainer.addView(bannerAd);
        loadBannerAd();
        maybeShowInterstitial();

    }

    /**
     * The size is set before loadAd and recomputed from the current screen width on each call.
     */
    private void loadBannerAd() {
        AdRequest adRequest =
                new AdRequest.Builder().build();

        AdSize adSize = getAdSize();
        bannerAd.setAdSize(adSize);

        bannerAd.loadAd(adRequest);
    }

    /**
     * Converts screen width from pixels to dp by dividing by density and truncating: 1080 px at
     * density 2.625 gives 411 dp, which is then passed to AdSize.a.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.a(this, adWidth);
    }

    /**
     * Loads asynchronously; the callback stores the ad, or clears the field on failure so the next
     * show step starts another load.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest =
                new AdRequest.Builder().build();

        InterstitialAd.load(TranslateActivity.this, getResources().getString(R.string.admob_inter), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }
        });
    }

    // Loads an interstitial on the 7th call and shows it on the 8th, then starts over
    private void maybeShowInterstitial() {
        // AppState.adCounter is static, so the count carries across activity instances. From its
        // start value 1, the sixth call sees 6, starts a load and moves to 7; the seventh call
        // shows and resets to 0, so later cycles take eight calls. Values other than 6 and 7 just
        // step up by one.
        if(AppState.adCounter == 6){
            AppState.adCounter++;
            loadInterstitialAd();
        }
        else if(AppState.adCounter != 7 ){
            AppState.adCounter++;
        }else {
            AppState.adCounter = 0;
            // If the load started at step 6 has not finished by step 8, nothing is shown this
            // cycle. A shown ad is used up, so the field is cleared.
            if (interstitialAd != null) {
                interstitialAd.show(TranslateActivity.this);
                interstitialAd = null;
            } else {
                // An ad loaded here stays in the field and is shown at the next step 7, unless the
                // load started at step 6 replaces it first.
                loadInterstitialAd();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the up arrow enabled in setupViews; the event is still passed on to super.
        if (item.getItemId() == android.R.id.home)
            this.finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // For portrait or landscape the screen is rebuilt: the layout is set again and setupViews
        // rewires it, which reloads both banners, takes one ad step and puts the intent's texts
        // back into both views.
        if ((newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
                || (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)) {

            setContentView(R.layout.activity_translate);

            setupViews();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupViews, which looks up every view by id.
        setContentView(R.layout.activity_translate);

        setupViews();
    }

    protected void startInputSpeech() {

        // A new engine is created on every tap and the previous one is shut down. Speaking waits
        // for onInit. When initialisation fails, nothing is spoken and no message appears.
        if (inputSpeech != null) {
            inputSpeech.shutdown();
        }
        inputSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {

            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // Any result other than missing data or not supported, such as LANG_AVAILABLE,
                    // goes on to speak.
                    int loc = inputSpeech.setLanguage(new Locale(sourceLangTag));
                    if (loc == TextToSpeech.LANG_MISSING_DATA || loc == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Toast.makeText(getApplicationContext(), "This Language is not supported", Toast.LENGTH_SHORT).show();
                    } else {
                        speakInputText();
                    }

                }
            }
        });
    }

    protected void startOutputSpeech() {

        if (outputSpeech != null) {
            outputSpeech.shutdown();
        }
        // Mirrors startInputSpeech for the output side, using targetLangTag: the old engine is
        // shut down and the new one speaks once initialised.
        outputSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {

            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    int loc = outputSpeech.setLanguage(new Locale(targetLangTag));
                    if (loc == TextToSpeech.LANG_MISSING_DATA || loc == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Toast.makeText(getApplicationContext(), "This Language is not supported", Toast.LENGTH_SHORT).show();
                    } else {
                        speakOutputText();
                    }

                }
            }
        });
    }

    private void speakInputText() {
        // The text is read when the engine is ready, not at the tap. QUEUE_FLUSH drops anything
        // still queued on this engine; the last argument is only the utterance id.
        String text = inputText.getText().toString();
        inputSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED);
    }

    protected void speakOutputText() {
        String text = outputText.getText().toString();
        outputSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED);
    }

    @Override
    protected void onPause() {
        // Both engines are stopped and shut down; the fields keep the old objects until the next
        // speak tap replaces them.
        if (inputSpeech != null) {
            inputSpeech.stop();
            inputSpeech.shutdown();

        }
        if (outputSpeech != null) {
            outputSpeech.stop();
            outputSpeech.shutdown();
        }

        super.onPause();
    }

    @Override
    protected void onStop() {
        // The same release runs again here, after onPause has already done it in the usual
        // pause-then-stop order.
        if (inputSpeech != null) {
            inputSpeech.stop();
            inputSpeech.shutdown();

        }
        if (outputSpeech != null) {
            outputSpeech.stop();
            outputSpeech.shutdown();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (inputSpeech != null) {
            inputSpeech.stop();
            inputSpeech.shutdown();

        }
        if (outputSpeech != null) {
            outputSpeech.stop();
            outputSpeech.shutdown();
        }
        super.onDestroy();
        // Only a request for collection; the runtime may ignore it.
        Runtime.getRuntime().gc();
    }

    private void loadTopBannerAd() {
        AdRequest adRequest =
                new AdRequest.Builder().build();

        // Uses the same getAdSize as the bottom banner, so both are as wide as the screen in dp.
        AdSize adSize = getAdSize();
        topBannerAd.setAdSize(adSize);

        topBannerAd.loadAd(adRequest);
    }

}
