/*
 * Collects the mobile number and pin for GPRS mode, prefilled from default shared preferences
 * under un_name and pin. A valid login copies both into AppUtils' static fields for later
 * requests, saves them with commode 2, and opens the home screen. Back returns to the mode
 * launcher, not to home.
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

//GPRS login: the mobile number and pin that go with each request to the gateway
public class LoginActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		final EditText editmobile = (EditText) findViewById(R.id.editmobile);
		final EditText editpin = (EditText) findViewById(R.id.editpin);
		Button btnlogin = (Button) findViewById(R.id.btnlogin);
		final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Prefilling lets a returning user log in with a single tap on Login.
		editmobile.setText(sharedPrefs.getString("un_name", ""));
		editpin.setText(sharedPrefs.getString("pin", ""));
		btnlogin.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String mob = editmobile.getText().toString().trim();
				String pin = editpin.getText().toString().trim();
				// Both values are trimmed first, so whitespace-only input counts as empty and
				// nothing is stored.
				if(mob.length()==0 || pin.length()==0)
				{
					Toast.makeText(LoginActivity.this, "Please enter Mobile No and Pin.", Toast.LENGTH_LONG).show();
					return;
				}
				// Static fields live only as long as the process, so the saved preferences are
				// what refill this form next time.
				AppUtils.RECHARGE_REQUEST_MOBILENO = mob;
				AppUtils.RECHARGE_REQUEST_PIN = pin;
				SharedPreferences.Editor editor = sharedPrefs.edit();
				// 2 is the GPRS value; the launcher itself writes 1 for SMS and 3 for GTalk.
				// commit is synchronous, so the mode is stored before home starts.
				editor.putInt("commode", 2);
				editor.putString("pin", pin);
				editor.putString("un_name", mob);
				editor.commit();
				// Finishing first keeps the login screen off the back stack behind home.
				finish();
				Intent inten = new Intent(LoginActivity.this, HomeScreenActivity.class);
				startActivity(inten);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			}
		});
	}

	/**
	 * Back leads to the launcher, so the user can choose a different mode.
	 */
	public void onBackPressed() {
		finish();
		Intent inten = new Intent(LoginActivity.this, MobileRechargeActivity.class);
		startActivity(inten);
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	}
}
