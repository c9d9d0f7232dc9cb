package welrario.uzbek.english;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the app's configuration flags, such as NOT_RATE_APP, from its own preferences file.
 * A flag that was never set reads as "".
 */
public class AppConfig {
	private final SharedPreferences prefs;

	public AppConfig(Context context) {
		prefs = context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE);
	}

	public String getValue(String key) {
		return prefs.getString(key, "");
	}
}
