/*
 * Edits the pin kept in default shared preferences under pin, the same key that LoginActivity
 * fills and saves. Saving trims the pin, refuses an empty one, commits it, and then leaves through
 * onBackPressed. Save and Back therefore both end on the home screen with the backward slide.
 */
package com.veltaria.mbd;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

//sets the pin that SMS and GTalk requests carry
public class SettingsActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		final EditText editpin = (EditText) findViewById(R.id.editpin);
		Button btnsave = (Button) findViewById(R.id.btnsave);
		final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Prefilled with the saved pin, or left empty when no pin has been saved yet.
		editpin.setText(sharedPrefs.getString("pin", ""));
		btnsave.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String pin = editpin.getText().toString().trim();
				if(pin.length()==0)
				{
					Toast.makeText(SettingsActivity.this, "Please enter valid Pin.", Toast.LENGTH_LONG).show();
					return;
				}
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putString("pin", pin);
				editor.commit();
				// Reusing onBackPressed finishes this screen and starts home, so anything later
				// added to Back also runs after a save.
				onBackPressed();
			}
		});
	}

	public void onBackPressed() {
		finish();
		Intent inten = new Intent(SettingsActivity.this, HomeScreenActivity.class);
		startActivity(inten);
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	}
}
