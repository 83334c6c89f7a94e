/*
 * GPRS tests against the stub gateway. Each test logs in, taps a home grid cell, and checks the
 * confirm text, in which the pin shows as ****. It then checks the gateway's answer or the list
 * dialog it opens. The grid positions are fixed: 0 recharge, 1 DTH, 2 special, 3 postpaid, 4
 * enquiry, 5 balance, 6 transfer, 7 revert, 8 last ten, 9 complaint, 10 complaint status, 11
 * search, 12 create user, 13 credits, 14 debits, 15 change pin.
 */
package com.veltaria.mbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

// in GPRS: each request's dialog, the confirm dialog, and the gateway's answer
public class GprsTest extends AppTest {
	/**
	 * Fails with the whole text as the message when the regex is not found; otherwise returns the
	 * first group of the first match.
	 */
	static String find(String regex, String in) {
		Matcher m = Pattern.compile(regex).matcher(in);
		assertTrue(in, m.find());
		return m.group(1);
	}

	/**
	 * Cell 5 has no input dialog, so request() goes straight to the confirm dialog; the amount is
	 * parsed from "balance is Rs. N".
	 */
	static double balance(HomeScreenActivity home) {
		tap(home, 5);
		request();
		return Double.parseDouble(find("balance is Rs. ([\\d.]+)", answer()));
	}

	static ListView list(int id) {
		return (ListView) dialog().findViewById(id);
	}

	static String row(ListView lv, int i) {
		return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.txtrow1)).getText().toString();
	}

	@Test
	public void rechargeLowersTheBalanceAndEnquiryFindsIt() throws Exception {
		HomeScreenActivity home = home(2, PIN);
		double before = balance(home);
		tap(home, 0);
		assertEquals("Rr Airtel 9811100005 100 ****", request("9811100005", "100"));
		// The transaction id from the answer is kept so the enquiry below can look it up.
		String tx = find("Recharge Success. TxId:(\\d+) Airtel 9811100005 Amount:100.00", answer());
		// A recharge of 100 must lower the balance by exactly 98, within 0.001.
		assertEquals(before - 98, balance(home), 0.001);
		tap(home, 4);
		request(tx);
		assertTrue(answer().startsWith("TxId:" + tx + " Status:Success Rr Airtel 9811100005"));
	}

	@Test
	public void dthSpecialAndPostpaidRecharges() throws Exception {
		HomeScreenActivity home = home(2, PIN);
		tap(home, 1);
		assertEquals("DTH AirtelDTH 765432109876 200 ****", request("765432109876", "200"));
		assertTrue(answer().contains(" AirtelDTH 765432109876 Amount:200.00"));
		tap(home, 2);
		Dialog stv = dialog();
		((android.widget.TableRow) stv.findViewById(R.id.tableRow5my)).getChildAt(1).performClick();
		assertTrue(ScreensTest.shown(dialog()).startsWith("Special Recharge\nA special recharge (STV)"));
		stv.show();
		assertEquals("STV Docomo 9820100000 77 ****", request("9820100000", "77"));
		assertTrue(answer().contains(" Docomo 9820100000 Amount:77.00"));
		ShadowToast.reset();
		tap(home, 3);
		// Vodafone, the last of the list, is found with no toast
		assertEquals("PP Vodafone 9876500000 300 ****", request("9876500000", "300"));
		// Looking up the operator must not warn even when the match is the last entry of the list.
		assertEquals(0, ShadowToast.shownToastCount());
		assertTrue(answer().contains(" Vodafone 9876500000 Amount:300.00"));
	}

	@Test
	public void gatewayRefusalsShowInTheInfoDialog() throws Exception {
		// The pin 9999 is not the account's pin, so the gateway refuses the request and the
		// refusal is shown as the answer.
		HomeScreenActivity home = home(2, "9999");
		tap(home, 5);
		request();
		assertEquals("Invalid Pin.", answer());
		// home() starts again from the launcher, so a new login with the right pin replaces the
		// wrong one.
		home = home(2, PIN);
		tap(home, 1);
		// An amount far above the balance is refused by the gateway with the insufficient-balance
		// text.
		request("765432109876", "99999999");
		assertTrue(answer().startsWith("Insufficient Balance."));
	}

	@Test
	public void transferRevertAndTheirCreditAndDebitLists() throws Exception {
		HomeScreenActivity home = home(2, PIN);
		tap(home, 6);
		assertEquals("TFR 9811100002 50 ****", request("9811100002", "50"));
		assertTrue(answer().startsWith("Rs. 50.00 transferred to Retailer Two (9811100002)."));
		tap(home, 7);
		assertEquals("RET 9811100002 20 ****", request("9811100002", "20"));
		assertTrue(answer().startsWith("Rs. 20.00 reverted from Retailer Two (9811100002)."));
		// Cells 14 and 13 open the debit and credit lists, both shown in lvtransaction111.
		tap(home, 14);
		request();
		ListView debits = list(R.id.lvtransaction111);
		// The newest row is last, so the transfer of 50 just made appears there as a debit.
		assertTrue(row(debits, debits.getCount() - 1).matches("50.00 - [\\d.]+ - Debit"));
		tap(home, 13);
		request();
		ListView credits = list(R.id.lvtransaction111);
		tapRow(credits, credits.getCount() - 1);
		// A tapped row's details begin with its 1-based number in brackets; tapping the last of
		// three rows, for example, shows "( 3 )".
		assertTrue(answer().startsWith("( " + credits.getCount() + " )\nAmount : 20.00\n"));
		assertTrue(answer().contains("\nUserName : Retailer Two\nPaymentType : RET\n"));
	}

	@Test
	public void lastTenThenAComplaintOnOneAndItsStatus() throws Exception {
		HomeScreenActivity home = home(2, PIN);
		tap(home, 1);
		request("555666777", "10");
		String tx = find("TxId:(\\d+)", answer());
		tap(home, 8);
		request();
		ListView last = list(R.id.lvtransaction123);
		// Last ten lists the newest first, so row 0 is the 10.00 recharge just made.
		assertTrue(row(last, 0).matches("SUCCESS - 10.00 - 555666777"));
		tapRow(last, 0);
		assertTrue(answer().contains("\nTxn ID : " + tx + "\n"));
		// OK on a transaction's details opens a complaint dialog for it, which request() then
		// fills with the id and the remark.
		click(dialog(), R.id.BTN_OK1);
		assertEquals("com " + tx + " **** late", request(tx, "late"));
		String complaint = find("Complaint Id:(\\d+)", answer());
		tap(home, 10);
		assertEquals("comstatus " + complaint + " ****", request(complaint));
		assertEquals("Complaint Id:" + complaint + " TxId:" + tx + " Status:Pending Remarks:late", answer());
	}

	@Test
	public void complaintAndSearchByMobile() throws Exception {
		HomeScreenActivity home = home(2, PIN);
		tap(home, 1);
		request("444555666", "10");
		tap(home, 1);
		request("444555666", "20");
		tap(home, 9);
		// A complaint on an id with no recharge is still sent, and the gateway answers that the
		// recharge was not found.
		assertEquals("com 1 **** wrong", request("1", "wrong"));
		assertEquals("Recharge 1 not found.", answer());
		tap(home, 11);
		assertEquals("srcmob 444555666 ****", request("444555666"));
		ListView found = list(R.id.lvtransaction123);
		// Both recharges to the number are found, with the newest (20.00) first.
		assertEquals(2, found.getCount());
		assertTrue(row(found, 0).endsWith("20.00 - 444555666"));
	}

	@Test
	public void createUser() throws Exception {
		HomeScreenActivity home = home(2, PIN);
		tap(home, 12);
		assertEquals("RegAc Shop 9811100077 ****", request("Shop", "9811100077"));
		// The gateway answers with the new user's mobile and a four-digit pin.
		assertTrue(answer().matches("User Shop created. Mobile:9811100077 Pin:\\d{4}"));
	}

	@Test
	public void changePinKeepsTheNewPinAndRefusesAWrongOldOne() throws Exception {
		// Logs in as a second stub account that has its own pin.
		HomeScreenActivity home = home(2, "9811100002", "4321");
		tap(home, 15);
		Dialog d = dialog();
		((EditText) fields(d).get(0)).setText("1111");
		click(d, R.id.BTN_OK);
		assertEquals("Old Pin wrong.", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog() == d);
		// The confirm text masks the old pin but shows the new one.
		assertEquals("chgpin **** 8765", request("4321", "8765"));
		assertEquals("8765", PreferenceManager.getDefaultSharedPreferences(home).getString("pin", ""));
		// the next request carries the new pin
		tap(home, 5);
		request();
		assertTrue(answer().startsWith("Dear Retailer Two, your balance is"));
		// the login screen offers the kept pin
		home.onBackPressed();
		Activity login = next(home);
		login.findViewById(R.id.btnlogin).performClick();
		home = (HomeScreenActivity) next(login);
		tap(home, 5);
		request();
		assertTrue(answer().startsWith("Dear Retailer Two, your balance is"));
	}
}
