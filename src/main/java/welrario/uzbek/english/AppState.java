/*
 * Keeps app-wide values in static fields that other classes read and write directly;
 * TranslateActivity uses fontSize as sp text size and steps adCounter to pace interstitial ads.
 */
package welrario.uzbek.english;

import android.app.Application;

import java.util.ArrayList;

/**
 * This class holds variables globally
 */

public class AppState extends Application {
	public static String lastTranslation = "";
	public static ArrayList<FavoriteItem> favoriteItems;
	public static ArrayList<FavoriteItem> historyItems;
	public static String defaultLang1 = "en";
	public static String defaultLang2 = "uz";
	public static String lang1 = "en";
	public static String lang2 = "uz";
	public static int fontSize;
	public static int adCounter=1;
}
