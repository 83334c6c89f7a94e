/*
 * Robolectric tests drive the launcher, login and home grid through clicks, then check what each
 * screen shows, which activity starts next and what SMS the app sends. Helpers from AppTest open a
 * home screen in a mode (1, 2 or 3, named sms, gprs and gtalk by the tests here), with or without
 * a pin. The static helpers here read grid cells, the last SMS sent, the popup menu and the text
 * of a dialog. Several tests chain screens: each next(...) call takes the activity that the one
 * before it started, so the order of the clicks matters.
 */
package com.veltaria.mbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;
import org.robolectric.shadows.ShadowToast;

// the screens, from the launcher
public class ScreensTest extends AppTest {
	/**
	 * Builds the view for grid position i through the adapter itself, with no recycled view. It
	 * fails if the cell has no top drawable (index 1 of the left, top, right and bottom compound
	 * drawables), and otherwise gives back the cell's label.
	 */
	static String cell(HomeScreenActivity home, int i) {
		GridView gv = home.findViewById(R.id.gridView1);
		TextView cell = (TextView) gv.getAdapter().getView(i, null, gv);
		assertNotNull(cell.getCompoundDrawables()[1]);
		return cell.getText().toString();
	}

	/**
	 * Gives the params of the most recent text message recorded by Robolectric's SmsManager
	 * shadow, so each test reads it right after the tap that should have sent one.
	 */
	static TextSmsParams sentSms() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	@Test
	public void smsAndGtalkOpenTheGridInTheirMode() throws Exception {
		HomeScreenActivity sms = home(1, null);
		// Mode 1 shows 16 cells; cell 15 is checked in each mode because its label differs:
		// Gateway Settings in mode 1, GTalk Setting in mode 3 and Change Pin in mode 2.
		assertEquals(16, ((GridView) sms.findViewById(R.id.gridView1)).getAdapter().getCount());
		assertEquals("Recharge", cell(sms, 0));
		assertEquals("Gateway Settings", cell(sms, 15));
		assertEquals("GTalk Setting", cell(home(3, null), 15));
	}

	@Test
	public void gprsLogsInToTheGridWithNameAndNews() throws Exception {
		HomeScreenActivity home = home(2, PIN);
		assertEquals("Change Pin", cell(home, 15));
		assertEquals(MOBILE, ((TextView) home.findViewById(R.id.textusername)).getText().toString());
		TextView news = home.findViewById(R.id.textViewnews);
		// The news line fills in later, so the test waits for any text before checking how it
		// starts.
		await(() -> news.getText().length() > 0);
		assertTrue(news.getText().toString().startsWith("Welcome to MBD Recharge."));
	}

	@Test
	public void loginRefusesAnEmptyField() throws Exception {
		Activity launcher = launcher();
		launcher.findViewById(R.id.btngprs).performClick();
		Activity login = next(launcher);
		((EditText) login.findViewById(R.id.editmobile)).setText(MOBILE);
		// Only the mobile is set, so the pin is empty and the click must give a toast and start no
		// activity.
		login.findViewById(R.id.btnlogin).performClick();
		assertEquals("Please enter Mobile No and Pin.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	static PopupWindow menu(HomeScreenActivity home) {
		home.findViewById(R.id.btncmnmenuabt).performClick();
		// The menu is a PopupWindow, not an activity, so it is taken from the application shadow's
		// latest popup after the menu button is clicked.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void menuHomeAndBackLeadByMode() throws Exception {
		HomeScreenActivity sms = home(1, null);
		// The settings entry is visible in mode 1 and gone in mode 2; home and back lead to
		// MobileRechargeActivity in modes 1 and 3, but to LoginActivity in mode 2.
		assertEquals(View.VISIBLE, menu(sms).getContentView().findViewById(R.id.btnppsetting).getVisibility());
		sms.findViewById(R.id.btncmnhomeabt).performClick();
		assertEquals(MobileRechargeActivity.class, next(sms).getClass());
		HomeScreenActivity gprs = home(2, PIN);
		assertEquals(View.GONE, menu(gprs).getContentView().findViewById(R.id.btnppsetting).getVisibility());
		gprs.onBackPressed();
		assertEquals(LoginActivity.class, next(gprs).getClass());
		HomeScreenActivity gtalk = home(3, null);
		gtalk.onBackPressed();
		assertEquals(MobileRechargeActivity.class, next(gtalk).getClass());
	}

	@Test
	public void pinCheckLeadsToSettingsWhosePinTheNextRequestCarries() throws Exception {
		HomeScreenActivity home = home(1, null);
		// With no pin set, tapping cell 5 first shows a dialog that sends the user to settings;
		// saving an empty pin there is refused with a toast.
		tap(home, 5);
		Dialog check = dialog();
		assertEquals("Please set Mobile Number and Pin in Settings.", text(check, R.id.textViewmsg1));
		click(check, R.id.BTN_OK1);
		Activity settings = next(home);
		settings.findViewById(R.id.btnsave).performClick();
		assertEquals("Please enter valid Pin.", ShadowToast.getTextOfLatestToast());
		((EditText) settings.findViewById(R.id.editpin)).setText("4321");
		settings.findViewById(R.id.btnsave).performClick();
		home = (HomeScreenActivity) next(settings);
		tap(home, 5);
		// The request as shown masks the pin, but the SMS carries it: "Bal ****" on screen, "MBD
		// Bal 4321" sent.
		assertEquals("Bal ****", request());
		assertEquals("MBD Bal 4321", sentSms().getText());
	}

	@Test
	public void smsGoesToTheGatewayNumberInUse() throws Exception {
		HomeScreenActivity home = home(1, PIN);
		tap(home, 5);
		request();
		// With no gateway chosen, the SMS goes to 9000000001.
		assertEquals("9000000001", sentSms().getDestinationAddress());
		tap(home, 15);
		Activity gateway = next(home);
		((EditText) gateway.findViewById(R.id.editgateway)).setText("9822200001");
		gateway.findViewById(R.id.btngatewaysave).performClick();
		((EditText) gateway.findViewById(R.id.editgateway)).setText("9822200002");
		gateway.findViewById(R.id.btngatewaysave).performClick();
		// Two numbers are saved and row 0 is picked; the next request then goes to 9822200001, not
		// to 9822200002, the one saved last.
		tapRow((ListView) gateway.findViewById(R.id.listgateway), 0);
		gateway.onBackPressed();
		home = (HomeScreenActivity) next(gateway);
		tap(home, 5);
		request();
		assertEquals("9822200001", sentSms().getDestinationAddress());
		// a number in use that is not in the saved list falls back
		PreferenceManager.getDefaultSharedPreferences(home).edit().putString("gatewaynumber", "9822200009").commit();
		home = home(1, PIN);
		tap(home, 5);
		request();
		assertEquals("9000000001", sentSms().getDestinationAddress());
	}

	// all the text that a dialog shows
	static String shown(Dialog d) {
		// Joins the text of every TextView under the dialog's decor view, one per line, in the
		// order views() collects them, so a check needs no view id.
		StringBuilder sb = new StringBuilder();
		for (View v : views(d.getWindow().getDecorView(), TextView.class, new java.util.ArrayList<View>()))
			sb.append(((TextView) v).getText()).append("\n");
		return sb.toString();
	}

	@Test
	public void aboutUsAndBankDetails() throws Exception {
		HomeScreenActivity home = home(1, null);
		home.findViewById(R.id.btnmainbank).performClick();
		assertTrue(shown(dialog()).contains("Account No: "));
		menu(home).getContentView().findViewById(R.id.btnppaboutus).performClick();
		Activity about = next(home);
		assertEquals(Aboutus.class, about.getClass());
		about.onBackPressed();
		assertEquals(HomeScreenActivity.class, next(about).getClass());
	}

	@Test
	public void removeElementsLeavesJustTheOthers() {
		// The result drops the given element and keeps the rest in their order.
		assertEquals(java.util.Arrays.asList("a", "c"), java.util.Arrays.asList(HomeScreenActivity.removeElements(new String[] { "a", "b", "c" }, "b")));
	}
}
