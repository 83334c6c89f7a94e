/*
 * Base for the Robolectric tests. Helpers start the launcher, choose a mode and log in, tap cells
 * of the home grid, and drive the dialogs those cells open. Each next activity is found from the
 * intent the previous one started and then built, and its controller is kept in a static field.
 * Requests in GPRS and GTalk finish on other threads, so await keeps idling the main looper until
 * a condition holds. A proxy selector makes any connection opened from the test thread fail, as it
 * would on a device.
 */
package com.veltaria.mbd;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

// drives the app as a user would, from its launcher
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	// the account of stubs/accounts.csv that the tests log in as
	static final String MOBILE = "9811100001", PIN = "1234";

	// as on a device, a connection from the main thread is refused
	@Before
	public void refuseNetworkOnMainThread() {
		// Captured once for each test; select compares against it, so connections made from
		// background threads still go through.
		final Thread main = Thread.currentThread();
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				// HttpURLConnection asks the default ProxySelector for a route before it connects,
				// so a GET on the test thread throws here.
				if (Thread.currentThread() == main)
					throw new NetworkOnMainThreadException();
				return Collections.singletonList(Proxy.NO_PROXY);
			}
			public void connectFailed(URI uri, SocketAddress sa, IOException e) {
			}
		});
	}

	// the last activity brought up, to pause and resume it
	static ActivityController<Activity> controller;

	// the activity that the given one started, brought up
	@SuppressWarnings("unchecked")
	static Activity next(Activity from) throws Exception {
		// getNextStartedActivity consumes the intent, so each started activity is followed only
		// once; null means the click started nothing.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
		// setup runs create, start, resume and the visible step, so the returned screen has its
		// listeners attached; the controller is kept for a later pause and resume.
		controller = Robolectric.buildActivity(type, intent).setup();
		return controller.get();
	}

	static Activity launcher() {
		return Robolectric.buildActivity(MobileRechargeActivity.class).setup().get();
	}

	// the home grid in a mode, by the launcher (and the login screen in GPRS)
	static HomeScreenActivity home(int mode, String pin) throws Exception {
		return home(mode, MOBILE, pin);
	}

	static HomeScreenActivity home(int mode, String mobile, String pin) throws Exception {
		Activity launcher = launcher();
		// A null pin leaves preferences untouched, which lets a test start with no pin saved at
		// all.
		if (pin != null)
			PreferenceManager.getDefaultSharedPreferences(launcher).edit().putString("pin", pin).commit();
		// Modes map to the launcher's buttons: 1 is SMS, 2 is GPRS, and any other value is GTalk.
		launcher.findViewById(mode == 1 ? R.id.btnsms : mode == 2 ? R.id.btngprs : R.id.btngtalk).performClick();
		Activity a = next(launcher);
		// Only GPRS passes through the login screen, where the Login click leads on to home.
		if (mode == 2) {
			((EditText) a.findViewById(R.id.editmobile)).setText(mobile);
			((EditText) a.findViewById(R.id.editpin)).setText(pin);
			a.findViewById(R.id.btnlogin).performClick();
			a = next(a);
		}
		return (HomeScreenActivity) a;
	}

	static void tap(HomeScreenActivity home, int position) {
		GridView gv = home.findViewById(R.id.gridView1);
		// performItemClick needs a view, so the cell is built here; the id passed equals the
		// position, as getItemId returns.
		gv.performItemClick(gv.getAdapter().getView(position, null, gv), position, position);
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	static void click(Dialog d, int id) {
		d.findViewById(id).performClick();
	}

	/**
	 * Depth-first, so found holds the matches in layout order, each parent before its children.
	 */
	static List<View> views(View v, Class<?> type, List<View> found) {
		if (type.isInstance(v))
			found.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				views(((ViewGroup) v).getChildAt(i), type, found);
		return found;
	}

	// the request dialog's fields, in order
	static List<View> fields(Dialog d) {
		// The order of this list is the order in which request fills in its values.
		return views(d.getWindow().getDecorView(), EditText.class, new ArrayList<View>());
	}

	// fills the request dialog (where the service has one) and OK, then OK on the confirm dialog; returns the confirm dialog's text
	static String request(String... values) {
		Dialog d = dialog();
		// Some services open the confirm dialog directly with no input dialog; then BTN_OK is
		// absent and the values are ignored.
		if (d.findViewById(R.id.BTN_OK) != null) {
			for (int i = 0; i < values.length; i++)
				((EditText) fields(d).get(i)).setText(values[i]);
			// a number typed in GPRS looks up its operator first
			await(() -> dialog() == d || !dialog().isShowing());
			click(d, R.id.BTN_OK);
		}
		Dialog confirm = dialog();
		// The pin is read before OK, so a changed-pin request can be detected below by comparing
		// against it.
		String shown = text(confirm, R.id.textViewmsg1), pin = AppUtils.RECHARGE_REQUEST_PIN;
		click(confirm, R.id.BTN_OK1);
		// in GPRS the gateway's answer (or, for a changed pin, the new pin) comes from another thread
		if (AppUtils.COMM_MODE_SMS == 2)
			await(() -> dialog() != confirm || !AppUtils.RECHARGE_REQUEST_PIN.equals(pin));
		return shown;
	}

	// runs the main looper until the condition holds, for requests answered on other threads
	static void await(java.util.function.BooleanSupplier done) {
		// At most 200 rounds of 50 ms, about ten seconds; when time runs out it returns without
		// failing, and the next assertion reports the problem.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(50);
			}
			catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			// Idling runs whatever the other threads posted to the main looper, such as showing a
			// dialog.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	// the text of the dialog that shows the answer
	static String answer() {
		return text(dialog(), R.id.textViewmsg1);
	}

	static void tapRow(ListView lv, int position) {
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
	}
}
