/*
 * Adds the settings fragment once and lets the up arrow finish the screen.
 */
package welrario.uzbek.english;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows SettingsFragment below the toolbar.
 */
public class SettingsActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		setSupportActionBar(findViewById(R.id.toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// After a recreation the fragment manager restores the fragment itself, so adding one only
		// on first creation avoids replacing the restored fragment.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().replace(R.id.settings_container, new SettingsFragment()).commit();
		}
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}
}
