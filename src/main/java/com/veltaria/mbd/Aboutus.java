/*
 * Shows the about screen from its layout; Back finishes it and starts the home screen anew with
 * the backward slide animation.
 */
package com.veltaria.mbd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

//the app's name and version
public class Aboutus extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);
	}

	/**
	 * Back never returns to whatever screen was below; it always leads to the home screen.
	 */
	public void onBackPressed() {
		finish();
		Intent inten = new Intent(Aboutus.this, HomeScreenActivity.class);
		startActivity(inten);
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	}
}
