package com.veltaria.mbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;

// jobs 1 and 3: the launcher chooses the mode, the grid shows the mode's 16 services
public class StartTest extends AppTest {
	static String cell(HomeScreenActivity home, int i) {
		GridView gv = home.findViewById(R.id.gridView1);
		TextView cell = (TextView) gv.getAdapter().getView(i, null, gv);
		assertTrue(cell.getCompoundDrawables()[1] != null);
		return cell.getText().toString();
	}

	@Test
	public void smsAndGtalkOpenTheGridInTheirMode() throws Exception {
		HomeScreenActivity sms = home(1, null);
		assertEquals(16, ((GridView) sms.findViewById(R.id.gridView1)).getAdapter().getCount());
		assertEquals("Recharge", cell(sms, 0));
		assertEquals("Gateway Settings", cell(sms, 15));
		assertEquals("GTalk Setting", cell(home(3, null), 15));
	}

	@Test
	public void gprsOpensTheLoginFirst() throws Exception {
		Activity launcher = launcher();
		launcher.findViewById(R.id.btngprs).performClick();
		assertEquals(LoginActivity.class, next(launcher).getClass());
	}
}
