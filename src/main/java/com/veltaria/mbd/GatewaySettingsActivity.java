/*
 * Manages a comma-joined list of gateway numbers in default shared preferences under
 * all_gatewaynumbers, and the selected number under gatewaynumber. onCreate loads the list into a
 * ListView and shows the number in use. Saving a typed number adds it if it is new and selects it;
 * tapping a row selects that number. Both paths go through useNumber, which writes the whole list
 * and the selection together, so a new number is stored only when it is chosen.
 */
package com.veltaria.mbd;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//keeps the gateway numbers that SMS requests may go to, and the one in use
public class GatewaySettingsActivity extends Activity {
	private SharedPreferences sharedPrefs;
	/**
	 * The ListView's adapter shares this list, so changing the list and then notifying the adapter
	 * updates the rows.
	 */
	private List<String> numbers = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private TextView textgatewayinuse;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gatewaysettings);
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		textgatewayinuse = (TextView) findViewById(R.id.textgatewayinuse);
		final EditText editgateway = (EditText) findViewById(R.id.editgateway);
		Button btngatewaysave = (Button) findViewById(R.id.btngatewaysave);
		ListView listgateway = (ListView) findViewById(R.id.listgateway);

		String val = sharedPrefs.getString("all_gatewaynumbers", "");
		// An empty value is skipped because "".split(",") yields one empty element, which would
		// show up as a blank row.
		if(!val.equals(""))
		{
			numbers.addAll(Arrays.asList(val.split(",")));
		}
		// ArrayAdapter keeps a reference to the given list instead of copying it, which is why the
		// add in the save handler is enough.
		adapter = new ArrayAdapter<String>(this, R.layout.contactrow, numbers);
		listgateway.setAdapter(adapter);
		textgatewayinuse.setText(sharedPrefs.getString("gatewaynumber", ""));

		btngatewaysave.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String num = editgateway.getText().toString().trim();
				// The input is trimmed first, so whitespace-only input is refused with the toast
				// and nothing is saved.
				if(num.length()==0)
				{
					Toast.makeText(GatewaySettingsActivity.this, "Please enter valid Gateway Number.", Toast.LENGTH_LONG).show();
					return;
				}
				// A number that is already listed is not added again but is still selected, so
				// saving it only changes the number in use.
				if(!numbers.contains(num))
				{
					numbers.add(num);
					adapter.notifyDataSetChanged();
				}
				editgateway.setText("");
				useNumber(num);
			}
		});
		listgateway.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The row position indexes numbers directly, because the adapter shows that list
				// in the same order.
				useNumber(numbers.get(position));
			}
		});
	}

	private void useNumber(String num) {
		SharedPreferences.Editor editor = sharedPrefs.edit();
		// Stored comma-joined, e.g. [111, 222] becomes "111,222", which is the form the split in
		// onCreate reads back.
		editor.putString("all_gatewaynumbers", AppUtils.arrayToString(numbers.toArray(new String[0])));
		editor.putString("gatewaynumber", num);
		// commit writes synchronously, so both keys are saved before the label is updated.
		editor.commit();
		textgatewayinuse.setText(num);
	}

	/**
	 * Back always finishes this screen and starts the home screen instead of returning to the
	 * screen below.
	 */
	public void onBackPressed() {
		finish();
		Intent inten = new Intent(GatewaySettingsActivity.this, HomeScreenActivity.class);
		startActivity(inten);
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	}
}
