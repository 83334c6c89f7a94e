/*
 * Recharge tests. By SMS, a stub contacts provider feeds the contact picker and the sent SMS is
 * checked. In GPRS, typing a number triggers an operator look-up that sets the spinner, and the
 * plan list fills the amount field. The helpers lookUp, selected and plans wrap those steps and
 * wait for the background work to finish.
 */
package com.veltaria.mbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

// mobile recharge, by SMS with the contact picker, and in GPRS with the operator look-up and tariff plans
public class RechargeTest extends AppTest {
	// the device's contacts
	public static class Contacts extends ContentProvider {
		public boolean onCreate() {
			return true;
		}
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			// Rows are given unsorted: Zed comes first, yet the picker's first row yields Asha's
			// number.
			MatrixCursor c = new MatrixCursor(new String[] { "display_name", "data1" });
			c.addRow(new Object[] { "Zed", "+91 98111-00009" });
			c.addRow(new Object[] { "Asha", "+91 98765-43210" });
			return c;
		}
		public String getType(Uri uri) {
			return null;
		}
		public Uri insert(Uri uri, ContentValues v) {
			return null;
		}
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void smsRechargeWithAPickedContact() throws Exception {
		// Registers the stub under the contacts authority so that the picker's queries reach it.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		HomeScreenActivity home = home(1, PIN);
		tap(home, 0);
		Dialog d = dialog();
		((TableRow) d.findViewById(R.id.tableRow1my)).getChildAt(1).performClick();
		ListView contacts = (ListView) dialog().findViewById(R.id.ListView01);
		tapRow(contacts, 0);
		EditText number = (EditText) fields(d).get(0);
		// Picking "+91 98765-43210" fills the number field with "9876543210".
		assertEquals("9876543210", number.getText().toString());
		((Spinner) ((TableRow) d.findViewById(R.id.tableRow2my)).getChildAt(0)).setSelection(1);
		// Showing the recharge dialog again makes it the latest dialog once more, so request()
		// finds it.
		d.show();
		assertEquals("Rr Airtel 9876543210 100 ****", request("9876543210", "100"));
		SmsManager sms = SmsManager.getDefault();
		// The sent SMS is MBD, then the request, then the real pin 1234 where the confirm text
		// shows ****.
		assertEquals("MBD Rr Airtel 9876543210 100 1234", shadowOf(sms).getLastSentTextMessageParams().getText());
	}

	static Dialog lookUp(HomeScreenActivity home, String number) {
		tap(home, 0);
		Dialog d = dialog();
		((EditText) fields(d).get(0)).setText(number);
		// The wait ends once the latest dialog is no longer showing, which means the look-up has
		// finished.
		await(() -> !dialog().isShowing());
		return d;
	}

	static String selected(Dialog d) {
		return ((Spinner) ((TableRow) d.findViewById(R.id.tableRow2my)).getChildAt(0)).getSelectedItem().toString();
	}

	static Dialog plans(Dialog d) {
		d.findViewById(R.id.tableRow5my).performClick();
		// Ends on the plan list dialog, or on a toast when the operator has no plans.
		await(() -> dialog().findViewById(R.id.ListViewplan) != null || ShadowToast.shownToastCount() > 0);
		return dialog();
	}

	@Test
	public void typedNumberSelectsItsOperatorWhosePlansFillTheAmount() throws Exception {
		HomeScreenActivity home = home(2, PIN);
		Dialog d = lookUp(home, "9811100005");
		assertEquals("Airtel", selected(d));
		Dialog plans = plans(d);
		assertEquals(android.view.View.VISIBLE, plans.findViewById(R.id.texttop).getVisibility());
		ListView lv = (ListView) plans.findViewById(R.id.ListViewplan);
		// The stub offers this operator exactly one plan.
		assertEquals(1, lv.getCount());
		// Tapping a plan's value copies it into the amount field and closes the plan list.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.tvalue).performClick();
		assertEquals("100", ((EditText) fields(d).get(1)).getText().toString());
		assertFalse(plans.isShowing());

		d = lookUp(home, "9820100000");
		assertEquals("Docomo", selected(d));
		lv = (ListView) plans(d).findViewById(R.id.ListViewplan);
		// A different operator lists different plans; Docomo's first plan has the value 55.
		assertEquals("55", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tvalue)).getText().toString());
	}

	@Test
	public void unknownOperatorAndOperatorWithoutPlansToast() throws Exception {
		HomeScreenActivity home = home(2, PIN);
		// A number with no known operator gives a toast and leaves the operator choice to the
		// user.
		lookUp(home, "7000100000");
		assertEquals("Sorry!!!\nWe can not find Operator. Please manualy select Operator from list.", ShadowToast.getTextOfLatestToast());
		Dialog d = lookUp(home, "9876500000");
		assertEquals("Vodafone", selected(d));
		// Resetting clears earlier toasts, so the wait in plans() ends only on the toast about
		// missing plans.
		ShadowToast.reset();
		plans(d);
		assertEquals("Sorry!!!\nTariff Plans not available for this Operator.", ShadowToast.getTextOfLatestToast());
	}
}
