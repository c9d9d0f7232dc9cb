/*
 * Sets the policy layout and an action bar whose up arrow just finishes the screen.
 */
package welrario.uzbek.english;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the privacy policy text below the toolbar.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_policy);
		setSupportActionBar(findViewById(R.id.toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onSupportNavigateUp() {
		// Returning true tells the framework that the up navigation was handled.
		finish();
		return true;
	}
}
