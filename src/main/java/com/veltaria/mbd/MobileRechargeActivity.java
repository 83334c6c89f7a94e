/*
 * Starting screen offering three ways to send requests. SMS and GTalk save commode 1 or 3 to
 * default shared preferences and open the home screen directly. GPRS opens the login screen
 * instead, which saves commode 2 after the user signs in. Every path finishes this screen before
 * starting the next one.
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

//the launcher: chooses how requests go, by SMS, GPRS or GTalk
public class MobileRechargeActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobilerecharge);
		Button btnsms = (Button) findViewById(R.id.btnsms);
		Button btngprs = (Button) findViewById(R.id.btngprs);
		Button btngtalk = (Button) findViewById(R.id.btngtalk);
		btnsms.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openHome(1);
			}
		});
		btngtalk.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openHome(3);
			}
		});
		btngprs.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// GPRS needs a mobile number and pin first, so the mode is written by the login
				// screen, not here.
				finish();
				Intent inten = new Intent(MobileRechargeActivity.this, LoginActivity.class);
				startActivity(inten);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			}
		});
	}

	/**
	 * Writes the mode for SMS (1) or GTalk (3) and moves on to home.
	 */
	private void openHome(int mode) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putInt("commode", mode);
		// commit is synchronous, so the mode is stored before the home screen is started.
		editor.commit();
		finish();
		Intent inten = new Intent(MobileRechargeActivity.this, HomeScreenActivity.class);
		startActivity(inten);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}
}
