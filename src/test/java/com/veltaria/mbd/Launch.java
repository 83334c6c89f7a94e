/*
 * Prints the launcher's title and then the text of every TextView in layout order, to show the
 * first screen without a device.
 */
package com.veltaria.mbd;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

// the README's start: brings up the app's launcher under Robolectric and prints what it shows
public class Launch extends AppTest {
	@Test
	public void start() {
		Activity launcher = launcher();
		System.out.println("== " + launcher.getTitle() + " ==");
		// views walks the whole window depth-first, so labels and buttons are printed as they are
		// nested.
		for (View v : views(launcher.getWindow().getDecorView(), TextView.class, new java.util.ArrayList<View>()))
			System.out.println("[" + ((TextView) v).getText() + "]");
	}
}
