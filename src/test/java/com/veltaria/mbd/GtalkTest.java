/*
 * Tests for GTalk mode, where cell 15 of the home grid is the GTalk Setting. Saving a setting
 * makes the home screen log in on another thread, so the tests wait on its private connection
 * field. After the login, a request returns an immediate notice, and the gateway's reply arrives
 * later as a chat dialog.
 */
package com.veltaria.mbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;

import org.jivesoftware.smack.XMPPConnection;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

// the GTalk Setting, and requests that go and come back as chat messages
public class GtalkTest extends AppTest {
	/**
	 * Save checks the three fields in order and stores them only when all three pass.
	 */
	static void setting(HomeScreenActivity home, String user, String pass, String recipient) {
		tap(home, 15);
		Dialog d = dialog();
		((EditText) d.findViewById(R.id.gtalkuserid)).setText(user);
		((EditText) d.findViewById(R.id.gtalkpassword)).setText(pass);
		((EditText) d.findViewById(R.id.gtalkrecipientuserid)).setText(recipient);
		click(d, R.id.btngtalksave);
	}

	// the chat connection that requests go by, once logged in
	static XMPPConnection chat(HomeScreenActivity home) {
		try {
			// Read by reflection; await polls this until it is non-null, which means the login has
			// finished.
			java.lang.reflect.Field f = HomeScreenActivity.class.getDeclaredField("connection");
			f.setAccessible(true);
			return (XMPPConnection) f.get(home);
		}
		catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void requestByChatComesBackAsTheGatewaysMessage() throws Exception {
		HomeScreenActivity home = home(3, PIN);
		setting(home, "retailer.one@gmail.com", "secret1", "topup.gateway@gmail.com");
		await(() -> chat(home) != null);
		tap(home, 5);
		request();
		// The immediate answer only confirms the request went out; the gateway's reply comes later
		// as a separate dialog.
		assertEquals("Request successfully sent to Gtalk Server.\nYou will get Response in short time.", answer());
		await(() -> dialog().findViewById(R.id.textViewmsg1g) != null);
		Dialog chat = dialog();
		assertEquals("topup.gateway@gmail.com", text(chat, R.id.textViewtitle1g));
		String reply = text(chat, R.id.textViewmsg1g);
		assertTrue(reply, reply.startsWith("Dear Retailer One, your balance is Rs. "));
		((CheckBox) chat.findViewById(R.id.checkBox1g)).setChecked(true);
		click(chat, R.id.BTN_OK1g);
		ContentValues saved = shadowOf(home.getContentResolver()).getInsertStatements().get(0).getContentValues();
		assertEquals(reply, saved.getAsString("body"));
	}

	@Test
	public void resumingAgainClosesTheLastConnection() throws Exception {
		HomeScreenActivity home = home(3, PIN);
		setting(home, "retailer.one@gmail.com", "secret1", "topup.gateway@gmail.com");
		await(() -> chat(home) != null);
		XMPPConnection first = chat(home);
		// Pausing and resuming makes a new connection; the old one must end up disconnected and
		// the new one authenticated.
		controller.pause().resume();
		await(() -> chat(home) != first);
		assertTrue(chat(home).isAuthenticated());
		assertFalse(first.isConnected());
	}

	@Test
	public void settingRefusesBadInputAndSavesNothing() throws Exception {
		HomeScreenActivity home = home(3, PIN);
		// Each bad field gets its own toast; the example.com addresses are refused, and after all
		// three attempts gtalkuser is still unset.
		setting(home, "retailer.one@example.com", "secret1", "topup.gateway@gmail.com");
		assertEquals("Please enter valid UserId.", ShadowToast.getTextOfLatestToast());
		setting(home, "retailer.one@gmail.com", "", "topup.gateway@gmail.com");
		assertEquals("Please enter valid Password.", ShadowToast.getTextOfLatestToast());
		setting(home, "retailer.one@gmail.com", "secret1", "gateway@example.com");
		assertEquals("Please enter valid Recipient UserId.", ShadowToast.getTextOfLatestToast());
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(home).getString("gtalkuser", ""));
	}

	@Test
	public void requestNeedsPinAndValidAddresses() throws Exception {
		// A null pin leaves no pin saved, so the request stops at once with a hint to use
		// Settings.
		HomeScreenActivity home = home(3, null);
		tap(home, 5);
		assertEquals("Please set Mobile Number and Pin in Settings.", answer());
		home = home(3, PIN);
		tap(home, 5);
		// With a pin but no setting saved, the sender check fails first.
		assertEquals("Sender UserId is not valid.\nPlease go to => GTalk Setting and Enter valid Sender UserId.", answer());
		// A recipient such as "gw@gmail" is refused, but the sender is checked first and no sender
		// is saved here.
		PreferenceManager.getDefaultSharedPreferences(home).edit().putString("gtalkrecipient", "gw@gmail").commit();
		tap(home, 5);
		assertEquals("Recipient UserId is not valid.\nPlease go to => GTalk Setting and Enter valid Recipient UserId.", answer());
	}
}
