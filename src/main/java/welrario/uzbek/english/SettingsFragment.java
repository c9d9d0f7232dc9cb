/*
 * Shows the preference screen inflated from the settings XML resource, with its values kept and
 * edited by the framework's preference machinery.
 */
package welrario.uzbek.english;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.preference.PreferenceFragment;

public class SettingsFragment extends PreferenceFragment {

	@SuppressWarnings("deprecation")
	@SuppressLint("CommitPrefEdits")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.settings);
	}

}
