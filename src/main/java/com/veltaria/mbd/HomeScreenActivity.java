/*
 * Home grid of a recharge client that sends short text commands to a gateway in one of three modes
 * read from the commode preference: 1 by SMS, 2 by HTTP GET, 3 as an XMPP chat message through
 * Smack. onResume picks the labels, icons, gateway number and pin for the current mode. A tapped
 * tile's position goes into selectedMenuIndex, getDialog checks the pin and opens an input dialog,
 * and its OK button builds the command in getCommandString; createConfirmDialog then shows it with
 * the pin masked before doRequest sends it. The input views, the spinner and the static AppUtils
 * fields are shared between these steps, so a dialog must be built before its command is read.
 * Network work runs on worker threads that post UI updates through mHandler, and chat replies
 * arrive through the listener that setConnection installs.
 */
package com.veltaria.mbd;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeScreenActivity extends Activity {
	private GridView gv;
	private TextView textusername;
	private LinearLayout linlaybottombalance,linlayformenuabt;
	private TextView textViewnews;
	/**
	 * Icons for the SMS-mode grid, one per label in defaultMenuItemsSMS at the same index; the
	 * three icon arrays differ only in the sixteenth entry, which matches each mode's last tile.
	 */
	static final Integer[] mThumbIds = { R.drawable.recharge, R.drawable.dth,
		R.drawable.specialrecharge, R.drawable.postpaid,
		R.drawable.rechargeinquiry, R.drawable.balanceinquiry,
		R.drawable.paymenttransfer, R.drawable.paymentrevart,
		R.drawable.lasttentransaction, R.drawable.reportdispute,
		R.drawable.compstatus, R.drawable.searchmobileno,
		R.drawable.createuser, R.drawable.crdlist, R.drawable.dblist,
		R.drawable.settinggatway };

	/**
	 * Icons for GPRS mode, aligned by position with defaultMenuItemsGPRS; the last one goes with
	 * Change Pin.
	 */
	static final Integer[] mThumbIds2 = { R.drawable.recharge,
		R.drawable.dth, R.drawable.specialrecharge, R.drawable.postpaid,
		R.drawable.rechargeinquiry, R.drawable.balanceinquiry,
		R.drawable.paymenttransfer, R.drawable.paymentrevart,
		R.drawable.lasttentransaction, R.drawable.reportdispute,
		R.drawable.compstatus, R.drawable.searchmobileno,
		R.drawable.createuser, R.drawable.crdlist, R.drawable.dblist,
		R.drawable.changepin };

	/**
	 * Icons for chat mode, aligned by position with defaultMenuItemsGTALK; the last one goes with
	 * GTalk Setting.
	 */
	static final Integer[] mThumbIds3 = { R.drawable.recharge,
		R.drawable.dth, R.drawable.specialrecharge, R.drawable.postpaid,
		R.drawable.rechargeinquiry, R.drawable.balanceinquiry,
		R.drawable.paymenttransfer, R.drawable.paymentrevart,
		R.drawable.lasttentransaction, R.drawable.reportdispute,
		R.drawable.compstatus, R.drawable.searchmobileno,
		R.drawable.createuser, R.drawable.crdlist, R.drawable.dblist,
		R.drawable.gtalk };
	/**
	 * Icon set chosen by onResume; being static, it keeps the last mode's set until the next
	 * resume assigns it again, and stays empty if no mode branch has run.
	 */
	static Integer[] mThumbIdsfinal = {};
	private Button btncmnhomeabt,btncmnmenuabt;
	/**
	 * A label's position is the selectedMenuIndex that getDialog switches on and that picks the
	 * keyword from smscommands, so reordering any of these arrays changes which dialog opens and
	 * which command a tile produces.
	 */
	static final String[] defaultMenuItemsSMS = { "Recharge", "DTH",
		"Special Recharge", "PostPaid", "Recharge Enquiry",
		"Balance Enquiry", 
		"Payment Transfer", 
		"Revert Payment", 
		"Last10 Transaction", 
		"Complaint", 
		"Complaint Status",
		"Search MobileNo.", 
		"Create User", 
		"Credit List", 
		"Debit List", 
		"Gateway Settings" };

	/**
	 * Same order as the SMS labels except the last, Change Pin, which getDialog sends to
	 * changePinDialog at index 15.
	 */
	static final String[] defaultMenuItemsGPRS = { "Recharge", "DTH",
		"Special Recharge", "PostPaid", "Recharge Enquiry",
		"Balance Enquiry", 
		"Payment Transfer", 
		"Revert Payment", 
		"Last10 Transaction", 
		"Complaint", 
		"Complaint Status",
		"Search MobileNo.", 
		"Create User", 
		"Credit List", 
		"Debit List", 
		"Change Pin" };

	/**
	 * The last label must read GTalk Setting (case aside), since the grid listener compares label
	 * text to open gtalkMethod.
	 */
	static final String[] defaultMenuItemsGTALK = { "Recharge", "DTH",
		"Special Recharge", "PostPaid", "Recharge Enquiry",
		"Balance Enquiry", 
		"Payment Transfer", 
		"Revert Payment", 
		"Last 10 Transaction", 
		"Complaint", 
		"Complaint Status",
		"Search MobileNo.", 
		"Create User", 
		"Credit List", 
		"Debit List", 
		"GTalk Setting" };
	/**
	 * Labels on the grid, set by onResume; getMyDialog and getMyDialog22 also index it for the
	 * dialog title, so it needs an entry at every index the switch in getDialog can reach.
	 */
	static String[] menuItems = {};

	/**
	 * Keyword sent first in each command, indexed by selectedMenuIndex in getCommandString; for
	 * example index 5 gives Bal followed by the pin, and index 15 gives chgpin followed by the old
	 * and new pin.
	 */
	static final String[] smscommands = { "Rr", "DTH", "STV", "PP", "TxId",
		"Bal", 
		"TFR", 
		"RET", 
		"Last5", 
		"com", 
		"comstatus", 
		"srcmob", "RegAc", "crlist", "dblist", "chgpin" };

	/**
	 * Spinner labels for mobile recharge. paytmProviderArray is read at the same index in
	 * getOperator, so both must keep the same length and order; mobileProviderArrayImages supplies
	 * the icon for each position.
	 */
	static final String[] mobileProviderArray={"Aircel", "Airtel", "BSNL", "Docomo", "Idea", "Loop", "MTNL", "MTS", "Reliance", "TataIndicom", "Uninor", "Videocon","Vodafone"};
	static final String[] paytmProviderArray={"AIRCEL", "AIRTEL", "BSNL", "Tata Docomo GSM", "IDEA", "LOOP Mobile", "MTNL", "MTS", "RELIANCE GSM", "TATAINDICOM", "UNINOR", "VIDEOCON ","VODAFONE"};
	static final Integer[] mobileProviderArrayImages=
	{R.drawable.aircel_rgh,R.drawable.airtel_rgh,R.drawable.bsnl_rgh,R.drawable.tatadocomo_rgh,R.drawable.idea_logo,R.drawable.loop_logo,R.drawable.mtnl_logo,R.drawable.mts_india,R.drawable.reliancegsm_rgh,R.drawable.tataindicom_logo,R.drawable.uninor,R.drawable.videocon_logo,R.drawable.vodafon_rgh};

	/**
	 * Special-recharge operators; paytmstvProviderArray below is the same list position for
	 * position, used when fetching tariff plans for any dialog type other than MB.
	 */
	static final String[] stvProviders={"BSNL",   "Docomo",  "Uninor", "Videocon"};
	static final String[] paytmstvProviderArray={"BSNL", "Tata Docomo GSM", "UNINOR", "VIDEOCON "};
	static final Integer[] stvProvidersImages=
	{ R.drawable.bsnl_rgh, R.drawable.tatadocomo_rgh, R.drawable.uninor, R.drawable.videocon_logo};

	/**
	 * DTH operators with icons by position; getDTHDialog never calls getOperator, so no lookup
	 * table parallels this one.
	 */
	static final String[] dthProviders={"AirtelDTH", "DishTV", "RelianceBigTv",  "SunDirect" ,"TataSky", "VideoconD2H"};
	static final Integer[] dthProvidersImages=
	{  R.drawable.airtel_dth, R.drawable.dishtv_dth, R.drawable.bigtv_dth, R.drawable.sun_dth, R.drawable.tatasky_dth, R.drawable.videocon_dth};

	/**
	 * Postpaid operators with icons by position; getPPDialog looks up the operator only to
	 * preselect the spinner, never for tariff plans.
	 */
	static final String[] ppProvider={"Airtel", "BSNL", "Docomo",  "Idea" ,"Loop", "Reliance", "TataIndicom", "Vodafone"};
	static final Integer[] ppProvidersImages=
	{ R.drawable.airtel_rgh,R.drawable.bsnl_rgh, R.drawable.tatadocomo_rgh, R.drawable.idea_logo, R.drawable.loop_logo, R.drawable.reliancegsm_rgh, R.drawable.tataindicom_logo, R.drawable.vodafon_rgh};

	/**
	 * Grid position of the last tapped tile, -1 before any tap; static and read later by
	 * getDialog, getMyDialog, getCommandString and doRequest, so a new tap changes what all of
	 * them act on.
	 */
	private static int selectedMenuIndex = -1;
	/**
	 * Replaced by getEditText1 and getEditText2 each time an input dialog is built, so
	 * getCommandString and reset always work on the fields of the most recent dialog.
	 */
	private EditText editText1, editText2;
	/**
	 * Replaced by getSpinner; its selection becomes the operator word in recharge commands and is
	 * moved by getOperator's lookup.
	 */
	private Spinner commonSpinner;
	private ImageView imgView, imgViewstv;
	private Dialog myDialog;
	/**
	 * Rebuilt by FetchFromContact each time the contact picker opens.
	 */
	private List<ContactBean> list = new ArrayList<ContactBean>();
	private List<String> nameList = new ArrayList<String>();
	ArrayAdapter<String> adapter;
	/**
	 * Scratch values of the contact picker: cnumber holds the picked row from its newline on,
	 * fetchednumber the digits written into editText1.
	 */
	String fetchednumber = "", cnumber = "";
	private Button btnmainbank;
	/**
	 * Static reference to the last created instance, used to build dialogs from handler and
	 * listener callbacks.
	 */
	static Context conthome;
	//added for gtalk
	private Handler mHandler = new Handler();
	/**
	 * mHandler is created with the activity, on the main thread, so everything posted through it
	 * runs on the UI thread. connection is volatile because worker threads write it through
	 * setConnection while the main thread reads it in doRequest.
	 */
	private volatile XMPPConnection connection;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Layout lookups must follow setContentView; the listeners set here only route taps, and
		// the menu itself is filled in onResume.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homegrid);
		// Set before any dialog can be built, since handler callbacks create their dialogs on
		// conthome.
		conthome = this;
		gv = (GridView) findViewById(R.id.gridView1);
		btncmnmenuabt=(Button)findViewById(R.id.btncmnmenuabt);
		btncmnhomeabt=(Button)findViewById(R.id.btncmnhomeabt);
		linlayformenuabt=(LinearLayout)findViewById(R.id.linlayformenuabt);
		
		textusername=(TextView)findViewById(R.id.textusername);
		btnmainbank=(Button)findViewById(R.id.btnmainbank);
		linlaybottombalance=(LinearLayout)findViewById(R.id.linlaybottombalance);
		textViewnews=(TextView)findViewById(R.id.textViewnews);
		// Shows the bankdetails layout in a dimmed, untitled, full-screen dialog with no listeners
		// attached.
		btnmainbank.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog viewDialog112 = new Dialog(HomeScreenActivity.this);
				viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);		
				// The platform requires requestWindowFeature before setContentView, so this order
				// must be kept in every dialog built here.
				viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater lin1112 = (LayoutInflater) HomeScreenActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
				View dialogView112 = lin1112.inflate(R.layout.bankdetails, null);
				viewDialog112.setContentView(dialogView112);
				viewDialog112.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				viewDialog112.show();
			}
		});

		gv.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Stored before routing so that getDialog, getMyDialog and getCommandString see
				// the tile that was tapped.
				selectedMenuIndex = position;
				String selectedMenu=menuItems[position];
				// The last tile is routed by its label, not its position: in SMS mode index 15
				// opens gateway settings, in chat mode it opens the chat login dialog, and only in
				// GPRS mode does index 15 reach getDialog and changePinDialog.
				if(selectedMenu.equalsIgnoreCase("Gateway Settings"))
				{
					// finish() comes before starting the next screen, so this one is not left on
					// the back stack; every screen change here follows the same pattern.
					finish();
					Intent gatewayIntent = new Intent(HomeScreenActivity.this, GatewaySettingsActivity.class);
					startActivity(gatewayIntent);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				}
				else if(selectedMenu.equalsIgnoreCase("GTalk Setting"))
				{
					gtalkMethod();
				}
				else
				{
					getDialog();
				}
			}
		});
		btncmnmenuabt.setOnClickListener(new OnClickListener() {
			private PopupWindow pwindo;
			@Override
			public void onClick(View v) {
				// Anchors the popup just under the menu bar layout; locateView shows how the
				// position is derived.
				Rect location =locateView(linlayformenuabt);
				LayoutInflater inflater = (LayoutInflater) HomeScreenActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
				View layout =inflater.inflate(R.layout.popupgcmmsg,(ViewGroup) HomeScreenActivity.this.findViewById(R.id.popup_elementgcm));
				pwindo=new PopupWindow(layout,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,true);
				// A PopupWindow needs a background drawable for setOutsideTouchable to dismiss it
				// on an outside tap; an empty BitmapDrawable supplies one without drawing
				// anything.
				pwindo.setBackgroundDrawable(new BitmapDrawable());  
				pwindo.setOutsideTouchable(true);
				pwindo.showAtLocation(layout, Gravity.TOP | Gravity.LEFT, location.left, location.bottom);
				final Button btnppsetting=(Button)layout.findViewById(R.id.btnppsetting);
				Button btnppaboutus=(Button)layout.findViewById(R.id.btnppaboutus);

				SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(HomeScreenActivity.this);
				// Re-read on every open because the mode may have been changed in settings since
				// onResume.
				AppUtils.COMM_MODE_SMS = sharedPrefs.getInt("commode", 1);

				// GPRS mode hides the settings entry; the click handler below checks the mode
				// again as well.
				if(AppUtils.COMM_MODE_SMS==2)
				{
					btnppsetting.setVisibility(View.GONE);
				}

				btnppsetting.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						pwindo.dismiss();
						if(AppUtils.COMM_MODE_SMS!=2)
						{
							finish();
							Intent inten = new Intent(HomeScreenActivity.this, SettingsActivity.class);
							startActivity(inten);
							overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
						}
					}
				});
				btnppaboutus.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						pwindo.dismiss();
						finish();
						Intent inten = new Intent(HomeScreenActivity.this, Aboutus.class);
						startActivity(inten);
						overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
					}
				});
			}
			// Turns the view's screen position into a Rect: left and top are the on-screen
			// coordinates, bottom is top plus height, and right is left minus a quarter of the
			// width. For a view at (40, 100), 200 wide and 60 high, this gives left 40, top 100,
			// right -10, bottom 160, and the popup is placed at (40, 160). Returns null when v is
			// null or the position lookup throws.
			private Rect locateView(View v) {
				int[] loc_int = new int[2];
				if (v == null) return null;
				Rect location=null;
				try {
					v.getLocationOnScreen(loc_int);
				} catch (NullPointerException npe) {
					return  location;
				}
				location = new Rect();
				location.left = loc_int[0];
				location.top = loc_int[1];
				location.right = location.left- ( v.getWidth()/4);
				location.bottom = location.top + v.getHeight();
				return location;
			}
		});
		// Goes back to MobileRechargeActivity with the reverse slide animations.
		btncmnhomeabt.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
				Intent inten = new Intent(HomeScreenActivity.this, MobileRechargeActivity.class);
				startActivity(inten);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}
		});
	}

	protected void onResume() {
		// Runs after onCreate and after returning from any other screen, so the menu, gateway
		// number and pin always follow the current preferences.
		super.onResume();
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Mode 1 is assumed when commode was never saved.
		AppUtils.COMM_MODE_SMS = sharedPrefs.getInt("commode", 1);

		// GPRS mode: the change-pin menu, the user name in the bottom bar, and the news ticker
		// fetched from the gateway.
		if (AppUtils.COMM_MODE_SMS == 2) 
		{
			textViewnews.setVisibility(View.VISIBLE);
			menuItems = defaultMenuItemsGPRS;
			mThumbIdsfinal = mThumbIds2;

			// Round-trips the labels through AppUtils.arrayToString and a comma split; a comma
			// inside a label would turn it into two entries and shift every later index against
			// smscommands and the getDialog switch.
			String tmpMenu = AppUtils.arrayToString(menuItems);
			menuItems = tmpMenu.split(",");

			linlaybottombalance.setVisibility(View.VISIBLE);
			String unnn = sharedPrefs.getString("un_name", "Unknown");
			textusername.setText(""+unnn);


			// A marquee scrolls only while the TextView is selected, single-line and ellipsized
			// with MARQUEE, so these settings are needed together.
			textViewnews.setSelected(true);
			textViewnews.setSingleLine(true); 
			textViewnews.setEllipsize(TextUtils.TruncateAt.MARQUEE); 
			textViewnews.setHorizontallyScrolling(true);
			textViewnews.setFocusableInTouchMode(true);



			updatenews();
		}
		else if (AppUtils.COMM_MODE_SMS == 1) 
		{
			// SMS mode: the gateway-settings menu, no ticker or balance bar, and the gateway
			// number resolved from preferences.
			linlaybottombalance.setVisibility(View.GONE);
			textViewnews.setVisibility(View.GONE);

			menuItems = defaultMenuItemsSMS;
			mThumbIdsfinal = mThumbIds;

			String tmpMenu = AppUtils.arrayToString(menuItems);
			menuItems = tmpMenu.split(",");
			//getting gateway numbers from shared preference
			SharedPreferences gtPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			// all_gatewaynumbers is a comma-separated list; an empty or missing value leaves
			// entries as a zero-length array.
			String val=gtPrefs.getString("all_gatewaynumbers", "");
			System.out.println("val gtwy nolist pref="+val);
			String[] entries = new String[]{};
			if(val!=null && !val.equals("")){
				entries=val.split(",");
			}
			// The saved gatewaynumber is used only when it appears in the saved list; otherwise,
			// and whenever the list is empty, the fixed default number is used. With a list A,B, a
			// saved B is used, while a saved C falls back to the default.
			if(entries.length<=0)
			{
				AppUtils.RECHARGE_REQUEST_MOBILENO="9000000001";
			}
			else
			{
				List<String> stringList = new ArrayList<String>(Arrays.asList(entries));
				String num=sharedPrefs.getString("gatewaynumber", "1112");
				if( stringList.contains(num))
				{
					AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPrefs.getString("gatewaynumber","9000000001");
				}
				else
				{
					AppUtils.RECHARGE_REQUEST_MOBILENO ="9000000001";
				}
			}
			// An empty pin makes pinChecking block every request tile until one is saved in
			// settings.
			AppUtils.RECHARGE_REQUEST_PIN = sharedPrefs.getString("pin", "");
		} 
		else if (AppUtils.COMM_MODE_SMS == 3) 
		{
			// Chat mode: the same bar and ticker as GPRS, but the user name is cleared.
			linlaybottombalance.setVisibility(View.VISIBLE);
			textusername.setText("");
			textViewnews.setVisibility(View.VISIBLE);

			menuItems = defaultMenuItemsGTALK;
			mThumbIdsfinal = mThumbIds3;

			String tmpMenu = AppUtils.arrayToString(menuItems);
			menuItems = tmpMenu.split(",");

			AppUtils.RECHARGE_REQUEST_PIN = sharedPrefs.getString("pin", "");

			//connect to server
			String usernm=sharedPrefs.getString("gtalkuser","");
			String passwo=sharedPrefs.getString("gtalkpass","");

			// Logs in automatically only when both credentials were saved and pass these length
			// tests (user over 10 characters, password over 2); otherwise they must first be saved
			// through GTalk Setting.
			if(usernm.length()>10 && passwo.length()>2)
			{
				String host="talk.google.com";
				String port="5222";
				String service="gmail.com";
				ConnectionConfiguration connConfig = new ConnectionConfiguration(host, Integer.parseInt(port), service);	
				// A local connection, separate from the field; it becomes the field only through
				// setConnection after a successful login.
				XMPPConnection connection = new XMPPConnection(connConfig);
				//connects and logs in off the main thread, and logs in only once connected
				new Thread() {
					public void run() {
						try 
						{
							connection.connect();
							Log.i("XMPPClient", "[SettingsDialog] Connected to " + connection.getHost());
						} 
						catch (XMPPException ex) 
						{
							Log.e("XMPPClient", "[SettingsDialog] Failed to connect to " + connection.getHost());
							Log.e("XMPPClient", ex.toString());
							// A failed connect still calls setConnection(null), which closes any
							// earlier connection held in the field; a failed login disconnects the
							// new connection before doing the same.
							setConnection(null);
							return;
						}
						try {
							connection.login(usernm, passwo);		
							Log.i("XMPPClient", "Logged in as " + connection.getUser());		
							// Set the status to available
							Presence presence = new Presence(Presence.Type.available);
							connection.sendPacket(presence);			
							// Called last, so the field only ever holds a connection that has
							// logged in and announced itself available.
							setConnection(connection);

						} catch (XMPPException ex) {
							Log.e("XMPPClient", "[SettingsDialog] Failed to log in as "
									+ usernm);
							Log.e("XMPPClient", ex.toString());
							connection.disconnect();
							setConnection(null);
						}
					}
				}.start();

			}
			textViewnews.setSelected(true);
			textViewnews.setSingleLine(true); 
			textViewnews.setEllipsize(TextUtils.TruncateAt.MARQUEE); 
			textViewnews.setHorizontallyScrolling(true);
			textViewnews.setFocusableInTouchMode(true);
			updatenews();

		}
		System.out.println("server no=" + AppUtils.RECHARGE_REQUEST_MOBILENO);
		// Rebuilt on each resume so a mode change takes effect; if commode holds a value other
		// than 1, 2 or 3, the arrays keep what the last mode set, or stay empty on a first start.
		MenuArrayAdapter maa = new MenuArrayAdapter(getApplicationContext(), menuItems, mThumbIdsfinal, "");
		gv.setAdapter(maa);
		maa.notifyDataSetChanged();

		// commit() writes synchronously, so the value is stored before onResume returns.
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putInt("activitystack", 3);
		editor.commit();
	}
	//fetches the news ticker text from the server, off the main thread
	private void updatenews() {
		new Thread() {
			public void run() {
				// response stays empty if the request throws, so the ticker then shows only
				// spaces.
				String response="";
				// Asks the gateway for news with the stored pin, in the same Mob/message/source
				// query format that doRequest uses.
				String message = "news " + AppUtils.RECHARGE_REQUEST_PIN;
				String URL = "https://topup-gateway.example/ReCharge/APIs.aspx?";
				String parameter = "Mob=<mobile_number>&message=<message>&source=ANDROID";
				// The message is URL-encoded; the mobile number goes in as is, and since
				// replaceAll treats $ and backslash specially in a replacement, a number made of
				// digits passes through unchanged.
				parameter = parameter.replaceAll("<message>",
						URLEncoder.encode(message));
				parameter = parameter.replaceAll("<mobile_number>",
						AppUtils.RECHARGE_REQUEST_MOBILENO);

				try {
					response = CustomHttpClient.executeHttpGet(URL + parameter);

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Copied into a local that is never reassigned, so the posted Runnable can capture
				// it.
				String res=response;
				System.out.println("res="+res);
				// The TextView is touched only from the main thread, through mHandler.
				mHandler.post(new Runnable() {
					public void run() {
						// The text appears twice, ten spaces apart, in the scrolling ticker.
						textViewnews.setText(res+"          "+res);
					}
				});
			}
		}.start();
	}
	//to enter  username,password,recepent
	protected void gtalkMethod() {

		final Dialog viewDialog112 = new Dialog(HomeScreenActivity.this);
		viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);		
		viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater lin1112 = (LayoutInflater) HomeScreenActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View dialogView112 = lin1112.inflate(R.layout.gtalk, null);
		viewDialog112.setContentView(dialogView112);
		// Not cancelable, so it closes only through Save after validation or through Cancel.
		viewDialog112.setCancelable(false);
		viewDialog112.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		viewDialog112.show();
		final EditText gtalkuserid=(EditText)dialogView112.findViewById(R.id.gtalkuserid);
		final EditText gtalkpassword=(EditText)dialogView112.findViewById(R.id.gtalkpassword);
		final EditText gtalkrecipientuserid=(EditText)dialogView112.findViewById(R.id.gtalkrecipientuserid);
		Button btngtalksave=(Button)dialogView112.findViewById(R.id.btngtalksave);
		Button btngtalkcancel=(Button)dialogView112.findViewById(R.id.btngtalkcancel);

		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

		// Fields are prefilled with the saved values, or with a default recipient when none was
		// saved.
		String usernm=sharedPrefs.getString("gtalkuser","");
		String passwo=sharedPrefs.getString("gtalkpass","");
		String recusnm=sharedPrefs.getString("gtalkrecipient","gateway.server@example.com");
		gtalkuserid.setText(usernm);
		gtalkpassword.setText(passwo);
		gtalkrecipientuserid.setText(recusnm);
		btngtalkcancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				viewDialog112.dismiss();
			}
		});
		btngtalksave.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				String host="talk.google.com";
				String port="5222";
				String service="gmail.com";

				// Inputs are trimmed before both validation and saving.
				String user = gtalkuserid.getText().toString().trim();
				String pass = gtalkpassword.getText().toString().trim();
				String recuser = gtalkrecipientuserid.getText().toString().trim();

				// Checks run in the order user, password, recipient; the first failure shows a
				// toast and returns without saving anything or connecting. Both ids must contain
				// the fixed mail domain the code tests for.
				if(user.length()>0 && user.contains("@gmail.com")){}
				else
				{
					Toast.makeText(HomeScreenActivity.this, "Please enter valid UserId.", Toast.LENGTH_LONG).show();
					return;
				}
				if(pass.length()>0){}
				else
				{
					Toast.makeText(HomeScreenActivity.this, "Please enter valid Password.", Toast.LENGTH_LONG).show();
					return;
				}
				if(recuser.length()>0 && recuser.contains("@gmail.com")){}
				else
				{
					Toast.makeText(HomeScreenActivity.this, "Please enter valid Recipient UserId.", Toast.LENGTH_LONG).show();
					return;
				}
				// Saved before connecting, so onResume can log in with them next time even if this
				// login fails.
				SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(HomeScreenActivity.this);
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putString("gtalkuser",user);
				editor.putString("gtalkpass", pass);
				editor.putString("gtalkrecipient", recuser);
				editor.commit();
				// Same connect-then-login sequence as in onResume, on its own thread.
				ConnectionConfiguration connConfig = new ConnectionConfiguration(host, Integer.parseInt(port), service);	
				XMPPConnection connection = new XMPPConnection(connConfig);
				//connects and logs in off the main thread, and logs in only once connected
				new Thread() {
					public void run() {
						try 
						{
							connection.connect();
							Log.i("XMPPClient", "[SettingsDialog] Connected to " + connection.getHost());
						} 
						catch (XMPPException ex) 
						{
							Log.e("XMPPClient", "[SettingsDialog] Failed to connect to " + connection.getHost());
							Log.e("XMPPClient", ex.toString());
							setConnection(null);
							return;
						}
						try {
							connection.login(user, pass);		
							Log.i("XMPPClient", "Logged in as " + connection.getUser());		
							// Set the status to available
							Presence presence = new Presence(Presence.Type.available);
							connection.sendPacket(presence);			
							setConnection(connection);

						} catch (XMPPException ex) {
							Log.e("XMPPClient", "[SettingsDialog] Failed to log in as "+ user);
							Log.e("XMPPClient", ex.toString());
							connection.disconnect();
							setConnection(null);
						}
					}
				}.start();
				// The dialog closes right away; the login result appears only in the log and
				// through setConnection.
				viewDialog112.dismiss();
			}
		});
	}

	//a new connection, or none, takes the place of the last one, which is closed
	public void setConnection(XMPPConnection connection) {
		if (this.connection != null && this.connection != connection)
			this.connection.disconnect();
		this.connection = connection;
		// A non-null connection gets a listener for chat-type messages; passing the current
		// connection again keeps it open and adds a second listener.
		if (connection != null) {
			// Add a packet listener to get messages sent to us

			PacketFilter filter = new MessageTypeFilter(Message.Type.chat);
			connection.addPacketListener(new PacketListener() {

				public void processPacket(Packet packet) {
					Message message = (Message) packet;
					// Messages without a body, such as typing notifications, are ignored.
					if (message.getBody() != null) {
						// The sender is reduced to its bare address, dropping any resource part
						// after the slash.
						final String fromName = StringUtils.parseBareAddress(message.getFrom());
						Log.i("XMPPClient", "Got text [" + message.getBody()+ "] from [" + fromName + "]");
						String messages = message.getBody();
						final String messages2 = messages;

						// The listener runs on the library's reader thread, so the dialog is built
						// on the main thread through mHandler, on conthome.
						mHandler.post(new Runnable() {

							public void run() {

								final Dialog dialog12 = new Dialog(conthome);
								dialog12.getWindow();
								dialog12.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog12.setContentView(R.layout.gtalkdialog);
								TextView texttitle = (TextView) dialog12.findViewById(R.id.textViewtitle1g);
								texttitle.setText(""+fromName);
								final CheckBox checkBox1g = (CheckBox) dialog12.findViewById(R.id.checkBox1g);
								TextView textmsg = (TextView) dialog12.findViewById(R.id.textViewmsg1g);
								textmsg.setText(""+messages2);
								// Not cancelable; OK is the only way out.
								dialog12.setCancelable(false);
								Button buttonOK = (Button) dialog12.findViewById(R.id.BTN_OK1g);
								buttonOK.setText("OK");
								buttonOK.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										// When the box is ticked, the message is written into the
										// device SMS inbox through the content provider, with the
										// sender's bare address as its address.
										if(checkBox1g.isChecked())
										{
											ContentValues my_values = new ContentValues();
											my_values.put("address", fromName);
											my_values.put("body", messages2);
											conthome.getContentResolver().insert(Uri.parse("content://sms/inbox"), my_values);
										}
										dialog12.dismiss();
									}
								});	
								dialog12.show();

							}
						});
					}
				}

			}, filter);
		}
	}


	protected void onDestroy() {
		super.onDestroy();
		// Closes the chat connection, whose listener would otherwise keep building dialogs on
		// conthome.
		setConnection(null);
	}

	public void onBackPressed() {

		// Uses the mode cached in AppUtils rather than re-reading preferences: GPRS mode returns
		// to LoginActivity, every other mode to MobileRechargeActivity.
		if(AppUtils.COMM_MODE_SMS==2){
			finish();
			Intent homeScreenIntent = new Intent(HomeScreenActivity.this,LoginActivity.class);
			startActivity(homeScreenIntent);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
		else
		{
			finish();
			Intent inten = new Intent(HomeScreenActivity.this, MobileRechargeActivity.class);
			startActivity(inten);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
	}

	private void getDialog() {

		System.out.println("selectedMenuIndex="+selectedMenuIndex+"\nAppUtils.COMM_MODE_SMS="+AppUtils.COMM_MODE_SMS);
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		AppUtils.COMM_MODE_SMS = sharedPrefs.getInt("commode", 1);
		// In SMS mode, indices 0 to 14 need a saved pin; pinChecking shows its own dialog and
		// returns true to stop here. GPRS mode skips this check, and in SMS mode index 15 never
		// reaches it because that tile is routed away by label.
		if (selectedMenuIndex <= 14 && AppUtils.COMM_MODE_SMS == 1
				&& pinChecking()) {
			return ;
		}

		// Chat mode needs both a pin and saved chat ids; the recipient is checked first and then
		// the sender, each needing more than 10 characters, and a failure shows an info dialog
		// naming the setting to change.
		if (AppUtils.COMM_MODE_SMS == 3 ) {
			if (selectedMenuIndex <= 14&& pinChecking()) {
				return ;
			}
			//cheking for gTalk servernumber
			String usernm=sharedPrefs.getString("gtalkuser","");
			String recusnm=sharedPrefs.getString("gtalkrecipient","gateway.server@example.com");
			System.out.println("rec="+recusnm);
			if(recusnm.length()<=10){
				getInfoDialog("Recipient UserId is not valid.\nPlease go to => GTalk Setting and Enter valid Recipient UserId.");
				return ;
			}
			else
			{

				if(usernm.length()<=10){
					getInfoDialog("Sender UserId is not valid.\nPlease go to => GTalk Setting and Enter valid Sender UserId.");
					return ;
				}
			}
		}

		// Indices 5, 8, 13 and 14 need no input and go straight to confirmation with a command of
		// keyword and pin; 6 and 7 share one dialog and differ only in the keyword
		// getCommandString takes from smscommands.
		switch (selectedMenuIndex) {
		case 0:
			getMobileDialog();
			break;
		case 1:
			getDTHDialog();
			break;
		case 2:
			getSTVDialog();
			break;
		case 3:
			getPPDialog();
			break;
		case 4:
			getRechargeEnquiryDialog();
			break;
		case 5:
			createConfirmDialog(getCommandString());
			break;
		case 6:
			getPaymentDialog();
			break;
		case 7:
			getPaymentDialog();
			break;
		case 8:
			createConfirmDialog(getCommandString());
			break;
		case 9:
			getComplaintDialog();
			break;
		case 10:
			getComplaintStatusDialog();
			break;
		case 11:
			getSearchMobileDialog();
			break;
		case 12:
			getCreateUserDialog();
			break;
		case 13:
			createConfirmDialog(getCommandString());
			break;
		case 14:
			createConfirmDialog(getCommandString());
			break;
		case 15:
			changePinDialog();
			break;
		default:
			break;
		}

	}

	private String getCommandString() {
		// Empty defaults cover views that were never built, so the concatenation below never sees
		// null.
		String spinnerSelection = "";
		String value1 = "";
		String value2 = "";
		// The spinner's selected item text becomes the operator word in recharge commands.
		if (commonSpinner != null)
			spinnerSelection = commonSpinner.getSelectedItem().toString();
		if (editText1 != null)
			value1 = editText1.getText().toString();
		if (editText2 != null)
			value2 = editText2.getText().toString();
		Log.d("command", maskPin(":spinnerSelection>" + spinnerSelection
				+ " : value1 >" + value1 + " :value2>" + value2));
		Log.i("getCommandString()", "Selected Menu :: " + selectedMenuIndex);
		String command = "";
		AppUtils.COMM_MODE_SMS = PreferenceManager.getDefaultSharedPreferences(this).getInt("commode", 1);

		// Each branch fixes the field order the gateway receives. Index 5 gives 'Bal P'; 4, 10 and
		// 11 give keyword, first field, pin; 6, 7 and 12 add the second field before the pin; 15
		// sends old and new pin with no stored pin; 9 puts the pin between the recharge id and the
		// remarks.
		if (selectedMenuIndex == 5 || selectedMenuIndex == 8 || selectedMenuIndex == 13 || selectedMenuIndex == 14) {
			command = smscommands[selectedMenuIndex] + " "
			+ AppUtils.RECHARGE_REQUEST_PIN;
		} 
		else if (selectedMenuIndex == 4 || selectedMenuIndex == 10 || selectedMenuIndex == 11)
		{
			command = smscommands[selectedMenuIndex] + " " + value1 + " "
			+ AppUtils.RECHARGE_REQUEST_PIN;
		} 
		else if (selectedMenuIndex == 7 || selectedMenuIndex == 6 || selectedMenuIndex == 12)
		{
			command = smscommands[selectedMenuIndex] + " " + value1 + " "
			+ value2 + " " + AppUtils.RECHARGE_REQUEST_PIN;
		} 
		else if (selectedMenuIndex == 15) 
		{
			command = smscommands[selectedMenuIndex] + " " + value1 + " "
			+ value2;
		} 
		else if (selectedMenuIndex == 9) 
		{
			command = smscommands[selectedMenuIndex] + " " + value1 + " "
			+ AppUtils.RECHARGE_REQUEST_PIN + " " + value2;
		} 
		else {
			// Indices 0 to 3, the recharge tiles: keyword, operator, number, amount, pin. For DTH
			// with operator X, number N and amount 100 under pin P, the result is 'DTH X N 100 P'.
			command = smscommands[selectedMenuIndex] + " " + spinnerSelection
			+ " " + value1 + " " + value2 + " "
			+ AppUtils.RECHARGE_REQUEST_PIN;
		}

		Log.i("command", ":" + maskPin(command));
		// Clears the input views after reading them, so calling this twice in a row gives empty
		// fields the second time.
		reset();
		return command;
	}

	// hides the request pin before text goes to the log
	private String maskPin(String text) {
		// Left unchanged when no pin is set, since replacing an empty target would insert the mask
		// between every character.
		if (text == null || AppUtils.RECHARGE_REQUEST_PIN == null || AppUtils.RECHARGE_REQUEST_PIN.length() == 0)
			return text;
		// Every occurrence of the pin's digits is masked, even inside other numbers: with pin 12,
		// 'Rr X 9 120 12' logs as 'Rr X 9 ****0 ****'.
		return text.replace(AppUtils.RECHARGE_REQUEST_PIN, "****");
	}

	/**
	 * Returns true, after showing a dialog, when the stored pin is null or empty; callers stop on
	 * true.
	 */
	private boolean pinChecking() {
		if (AppUtils.RECHARGE_REQUEST_PIN == null
				|| AppUtils.RECHARGE_REQUEST_PIN.equals("")) {
			getpincheckDialog("Please set Mobile Number and Pin in Settings.");
			return true;
		}
		return false;
	}

	private void reset() {
		// Puts the spinner back on its first item and empties both fields; the null checks cover
		// dialogs that built none of them.
		if (commonSpinner != null)
			commonSpinner.setSelection(0);
		if (editText1 != null)
			editText1.setText("");
		if (editText2 != null)
			editText2.setText("");
	}

	//shows the command with the pin masked and sends it on OK
	private void createConfirmDialog(final String message) {
		final Dialog dialog2 = new Dialog(this);
		dialog2.getWindow();
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.customdialog);
		TextView text = (TextView) dialog2.findViewById(R.id.textViewtitle1);
		text.setText("Confirm Details");
		String maskedPw = "";
		// One asterisk per pin character, so the masked text keeps the pin's length.
		for (int j = 0; j < AppUtils.RECHARGE_REQUEST_PIN.length(); j++) {
			maskedPw += "*";
		}
		final String strPw = maskedPw;
		// Only the pin after a space is masked in the displayed text: 'Bal 1234' shows as 'Bal
		// ****'. For a pin change the old pin equals the stored one, so 'chgpin 1234 5678' shows
		// as 'chgpin **** 5678'. The unmasked message is what gets sent.
		String msg = message.replace(" " + AppUtils.RECHARGE_REQUEST_PIN, " " + strPw);
		TextView textmsg = (TextView) dialog2.findViewById(R.id.textViewmsg1);
		textmsg.setText(msg);
		dialog2.setCancelable(false);
		final Button buttonOK = (Button) dialog2.findViewById(R.id.BTN_OK1);
		buttonOK.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// OK hides itself at once, so a second tap cannot send the same command again
				// while the dialog is closing.
				buttonOK.setVisibility(View.INVISIBLE);
				Runnable request = new Runnable() {
					public void run() {
						try
						{
							// Uses the unmasked message and the gateway number resolved in
							// onResume.
							doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO, message);
						} 
						catch (Exception e) 
						{
							// Any exception from doRequest, including an index error while parsing
							// a short reply, ends in a toast posted to the main thread.
							e.printStackTrace();
							mHandler.post(new Runnable() {
								public void run() {
									Toast.makeText(getApplicationContext(), "Error in sending request.", Toast.LENGTH_LONG).show();
								}
							});
						}
					}
				};
				//a GPRS request waits on the gateway, so it goes off the main thread
				if(AppUtils.COMM_MODE_SMS==2)
					new Thread(request).start();
				else
					request.run();
				// The dialog closes while a GPRS request may still be running; its reply arrives
				// later through mHandler.
				dialog2.dismiss();
			}
		});
		Button buttonCancel = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);
		buttonCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});
		dialog2.show();
	}


	private void getInfoDialog(String message) {
		final Dialog dialog2 = new Dialog(this);
		dialog2.getWindow();
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.customdialog);
		TextView text = (TextView) dialog2.findViewById(R.id.textViewtitle1);
		text.setText("Info");
		TextView textmsg = (TextView) dialog2.findViewById(R.id.textViewmsg1);
		textmsg.setText(message);
		// Scrolling lets long server replies fit in the dialog; both buttons only close it.
		textmsg.setMovementMethod(new ScrollingMovementMethod());
		dialog2.setCancelable(false);
		Button buttonOK = (Button) dialog2.findViewById(R.id.BTN_OK1);
		buttonOK.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});
		Button buttonCancel = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);
		buttonCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});
		dialog2.show();

	}
	private void getpincheckDialog(String message) {
		final Dialog dialog2 = new Dialog(this);
		dialog2.getWindow();
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.customdialog);
		TextView text = (TextView) dialog2.findViewById(R.id.textViewtitle1);
		text.setText("Pin Checking");
		TextView textmsg = (TextView) dialog2.findViewById(R.id.textViewmsg1);
		textmsg.setText(message);
		textmsg.setMovementMethod(new ScrollingMovementMethod());
		dialog2.setCancelable(false);
		Button buttonOK = (Button) dialog2.findViewById(R.id.BTN_OK1);
		buttonOK.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// OK opens SettingsActivity and finishes this screen, except in GPRS mode where it
				// only closes the dialog; Cancel leaves the tile unopened.
				if(AppUtils.COMM_MODE_SMS!=2)
				{
					finish();
					Intent inten = new Intent(HomeScreenActivity.this, SettingsActivity.class);
					startActivity(inten);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				}
				dialog2.dismiss();
			}
		});
		Button buttonCancel = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);
		buttonCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});
		dialog2.show();

	}
	
	// for mobile recharge
	private void getMobileDialog() {
		// Row order: number with contact-picker icon, operator spinner, amount, and outside SMS
		// mode a tariff row. Every input is stored in the shared editText1, editText2 and
		// commonSpinner that getCommandString reads.
		myDialog = getMyDialog();
		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText1.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0, 10) });
		imgView = getImgView();
		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1my);
		editText1.setHint("Mobile No");
		tableRow1.addView(editText1);
		tableRow1.addView(imgView);
		imgView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HomeScreenActivity.this.FetchFromContact();
			}
		});

		TableRow tableRow2 = (TableRow) myDialog.findViewById(R.id.tableRow2my);
		tableRow2.addView(getSpinner(mobileProviderArray, mobileProviderArrayImages));
		editText2 = getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText2.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0, 8) });
		TableRow tableRow3 = (TableRow) myDialog.findViewById(R.id.tableRow3my);
		editText2.setHint("Amount");
		tableRow3.addView(editText2);		
		
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		AppUtils.COMM_MODE_SMS = sharedPrefs.getInt("commode", 1);
		// Operator lookup and tariff plans are network calls, so they are wired only outside SMS
		// mode.
		if(AppUtils.COMM_MODE_SMS!=1)
		{
			editText1.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable s) {}
				public void beforeTextChanged(CharSequence s, int start, int count, int after){}
				public void onTextChanged(CharSequence s, int start, int before, int count) 
				{
					// Looks up the operator when a fifth character is typed at the end (start 4),
					// and when a whole 10-digit number arrives in one change, as when the contact
					// picker fills it. Typing 98765 key by key fires on the last key; deleting a
					// sixth character back to five gives start 5 and does not fire; typing a tenth
					// digit alone has count 1 and does not fire.
					if(s.length()==5)
					{
						if(start==4)
						{
							getOperator(s, "", "MB");
						}
					}
					else if(s.length()==10 && count==10)
					{
						getOperator(s, "", "MB");
					}
				}
			});

			TableRow tableRow5 = (TableRow) myDialog.findViewById(R.id.tableRow5my);
			tableRow5.addView(getTextView1("Check Tariff Plans"));
			// Tapping the tariff row asks for plans ('1') for the number now in the field and the
			// operator now selected.
			tableRow5.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String mob=editText1.getText().toString().trim();
					getOperator(mob, "1", "MB");
				}
			});
		}

		myDialog.show();
	}
	 
	//for special recharge
	private void getSTVDialog() {
		// Same as the mobile dialog but with special-recharge operators and a help icon in the
		// tariff row; lookups use type SB, which makes getOperator read paytmstvProviderArray for
		// plans.
		myDialog = getMyDialog();
		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText1.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0, 10) });
		imgView = getImgView();
		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1my);
		editText1.setHint("Mobile No");
		tableRow1.addView(editText1);
		tableRow1.addView(imgView);
		imgView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HomeScreenActivity.this.FetchFromContact();
			}
		});

		TableRow tableRow2 = (TableRow) myDialog.findViewById(R.id.tableRow2my);
		tableRow2.addView(getSpinner(stvProviders, stvProvidersImages));
		editText2 = getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText2.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0, 8) });
		TableRow tableRow3 = (TableRow) myDialog.findViewById(R.id.tableRow3my);
		editText2.setHint("Amount");
		tableRow3.addView(editText2);		
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		AppUtils.COMM_MODE_SMS = sharedPrefs.getInt("commode", 1);
		if(AppUtils.COMM_MODE_SMS!=1)
		{
			editText1.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable s) {}
				public void beforeTextChanged(CharSequence s, int start, int count, int after){}
				public void onTextChanged(CharSequence s, int start, int before, int count) 
				{
					if(s.length()==5)
					{
						if(start==4)
						{
							getOperator(s, "", "SB");
						}
					}
					else if(s.length()==10 && count==10)
					{
						getOperator(s, "", "SB");
					}
				}
			});
			imgViewstv = getImgViewstv();
			TableRow tableRow5 = (TableRow) myDialog.findViewById(R.id.tableRow5my);
			tableRow5.addView(getTextView1("Check Tariff Plans"));
			tableRow5.addView(imgViewstv);
			// The help icon shows the stvhelp layout in a separate dialog with no listeners.
			imgViewstv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Dialog viewDialog112 = new Dialog(HomeScreenActivity.this);
					viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);		
					viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
					LayoutInflater lin1112 = (LayoutInflater) HomeScreenActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
					View dialogView112 = lin1112.inflate(R.layout.stvhelp, null);
					viewDialog112.setContentView(dialogView112);
					viewDialog112.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					viewDialog112.show();
				}
			});	
			
			tableRow5.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String mob=editText1.getText().toString().trim();
					getOperator(mob, "1", "SB");
				}
			});
		}
		myDialog.show();
	}

	//for postpaid recharge
	private void getPPDialog() {
		myDialog = getMyDialog();
		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText1.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0, 10) });
		imgView = getImgView();
		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1my);
		editText1.setHint("Mobile No");
		tableRow1.addView(editText1);
		tableRow1.addView(imgView);
		imgView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HomeScreenActivity.this.FetchFromContact();
			}
		});
		
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		AppUtils.COMM_MODE_SMS = sharedPrefs.getInt("commode", 1);
		if(AppUtils.COMM_MODE_SMS!=1)
		{
			// getOperator's handler reads commonSpinner only when the reply arrives, by which time
			// this method has replaced it with the postpaid spinner. There is no tariff row here,
			// so postpaid lookups only preselect the operator.
			editText1.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable s) {}
				public void beforeTextChanged(CharSequence s, int start, int count, int after){}
				public void onTextChanged(CharSequence s, int start, int before, int count) 
				{
					if(s.length()==5)
					{
						if(start==4)
						{
							System.out.println("start=="+start+"\nbefore=="+before+"\ncount=="+count);
							getOperator(s, "", "PP");
						}
					}
					else if(s.length()==10 && count==10)
					{
						System.out.println("start=="+start+"\nbefore=="+before+"\ncount=="+count);
						getOperator(s, "", "PP");
					}
				}
			});
		}
		TableRow tableRow2 = (TableRow) myDialog.findViewById(R.id.tableRow2my);
		tableRow2.addView(getSpinner(ppProvider, ppProvidersImages));
		editText2 = getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText2.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0, 8) });
		TableRow tableRow3 = (TableRow) myDialog.findViewById(R.id.tableRow3my);
		editText2.setHint("Amount");
		tableRow3.addView(editText2);

		myDialog.show();
	}

	//for DTH recharge
	private void getDTHDialog() {
		// No operator lookup or tariff row here; the first field takes up to 12 characters so a
		// subscriber number fits.
		myDialog = getMyDialog();
		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText1.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0, 12) });
		imgView = getImgView();	
		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1my);
		editText1.setHint("Mobile/Sr. No");
		tableRow1.addView(editText1);
		tableRow1.addView(imgView);
		imgView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HomeScreenActivity.this.FetchFromContact();
			}
		});

		TableRow tableRow2 = (TableRow) myDialog.findViewById(R.id.tableRow2my);
		tableRow2.addView(getSpinner(dthProviders, dthProvidersImages));
		editText2 = getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText2.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0, 8) });
		TableRow tableRow3 = (TableRow) myDialog.findViewById(R.id.tableRow3my);
		editText2.setHint("Amount");
		tableRow3.addView(editText2);		

		myDialog.show();
	}

	//for find operator by mobile no to recharge
	protected void getOperator(final CharSequence mobno, final String plan, final String mbdc) {
		// The progress dialog stays up until the handler's case 2, which every run reaches.
		final ProgressDialog progressDialog = new ProgressDialog(HomeScreenActivity.this);
		progressDialog.setIcon(R.drawable.jvsbottomlogo);
		progressDialog.setTitle("Sending Request!!!");
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();

		// Field initializers of this anonymous Thread, including grpresp and the no-argument
		// Handler, run on the calling main thread when it is constructed, so the Handler is tied
		// to the main looper and handleMessage builds views on the UI thread.
		new Thread(){
			String mobn=mobno.toString();
			String urloperator="https://paytm.com/numberdetails?number=<mobno>&type=mobile".replaceAll("<mobno>", mobn);
			String response="",circle="";
			boolean tplans=false;
			String spineritem="";
			String[][] plan3darray =new String[0][5];
			List<String> plantypelist = new ArrayList<String>();
			@Override
			public void run() 
			{
				try{
					// what is set to 2 before any network work, so the handler's case 2 runs
					// whether the lookup succeeds or fails.
					grpresp.what = 2;
					URL url = new URL(urloperator);
					URLConnection tc = url.openConnection();
					BufferedReader in = new BufferedReader(	new InputStreamReader(tc.getInputStream()));
					String line;
					// Each line is parsed as a JSON object with operator, circle and plans; if
					// several lines arrive, the last one wins.
					while ((line = in.readLine()) != null) {
						JSONObject jo =new JSONObject(line);
						response=jo.getString("operator");
						circle=jo.getString("circle");
						tplans=jo.getBoolean("plans");
					}
					in.close();
					Bundle b=new Bundle();
					b.putString("text", response);
					grpresp.setData(b);

				}catch(MalformedURLException e){
					response="";
					circle="";
					tplans=false;
					Bundle b=new Bundle();
					b.putString("text", response);
					grpresp.setData(b);
					e.printStackTrace();
				}
				catch (IOException e) {
					response="";
					circle="";
					tplans=false;
					Bundle b=new Bundle();
					b.putString("text", response);
					grpresp.setData(b);
					e.printStackTrace();
				} catch (JSONException e) {
					response="";
					circle="";
					tplans=false;
					Bundle b=new Bundle();
					b.putString("text", response);
					grpresp.setData(b);
					e.printStackTrace();
				}
				System.out.println(response+"-"+circle+"-"+tplans);
				//the tariff plans, when asked for, are fetched here too, off the main thread
				if(plan.equalsIgnoreCase("1") && tplans && commonSpinner != null)
				{
					// The spinner position picks the name from the parallel array: MB uses
					// paytmProviderArray, anything else paytmstvProviderArray, so the second
					// mobile operator in the spinner maps to the second entry.
					if(mbdc.equalsIgnoreCase("MB"))
					{
						spineritem = paytmProviderArray[commonSpinner.getSelectedItemPosition()];
					}
					else
					{
						spineritem = paytmstvProviderArray[commonSpinner.getSelectedItemPosition()];
					}
					System.out.println("item selected3434==="+spineritem);
					// Operator and circle are URL-encoded before being put into the query.
					String urlplan="https://paytm.com/plans?operator=<opr>&circle=<cir>&type=mobile".replaceAll("<opr>", URLEncoder.encode(spineritem)).replaceAll("<cir>", URLEncoder.encode(circle));
					System.out.println("planurl===="+urlplan);
					try{
						URL url = new URL(urlplan);
						URLConnection tc = url.openConnection();
						BufferedReader in = new BufferedReader(	new InputStreamReader(tc.getInputStream()));
						String line;
						while ((line = in.readLine()) != null) {
							// Each line is a JSON array; every element fills one row of five
							// columns: type, talktime, validity, value, details. plantypelist
							// keeps each distinct type once, in first-seen order, and a later line
							// replaces the whole array.
							JSONArray ja=new JSONArray(line);
							plan3darray =new String[ja.length()][5];
							for(int i=0;i<ja.length();i++)
							{
								JSONObject jo=(JSONObject)ja.get(i);
								String type=jo.getString("type").trim();
								if(!plantypelist.contains(type))
								{
									plantypelist.add(type);
								}
								String talktime=jo.getString("talktime").trim();
								String validity=jo.getString("validity").trim();
								String value=jo.getString("value").trim();
								String details=jo.getString("details").trim();
								plan3darray[i][0]=type;
								plan3darray[i][1]=talktime;
								plan3darray[i][2]=validity;
								plan3darray[i][3]=value;
								plan3darray[i][4]=details;
							}
						}
						in.close();
					}catch(MalformedURLException e){
						plan3darray =new String[0][5];
						e.printStackTrace();
					}
					catch (IOException e) {
						plan3darray =new String[0][5];
						e.printStackTrace();
					} catch (JSONException e) {
						plan3darray =new String[0][5];
						e.printStackTrace();
					}
				}
				// Sent once, after both requests, so the handler reads the final values of the
				// thread's fields.
				grpmessageHandler2.sendMessage(grpresp);
			}
			android.os.Message grpresp = android.os.Message.obtain();
			private Handler grpmessageHandler2 = new Handler() {
				public void handleMessage(android.os.Message grpmsg2) {

					super.handleMessage(grpmsg2);
					switch (grpmsg2.what) {
					case 2:
						// Plan mode: no plans gives a toast; an empty spineritem, left when no
						// spinner existed, only closes the progress dialog; an empty array gives a
						// toast; otherwise the plan browser opens.
						if(plan.equalsIgnoreCase("1"))
						{
							if(tplans)
							{
								if(!spineritem.equalsIgnoreCase(""))
								{
									System.out.println("plantypelist==="+plantypelist);
									if(plan3darray.length>0)
									{
										final Dialog viewDialog112 = new Dialog(conthome);
										viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);		
										viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
										viewDialog112.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
										LayoutInflater lin1 = (LayoutInflater) conthome.getSystemService(LAYOUT_INFLATER_SERVICE);                                             
										View dialogView112 = lin1.inflate(R.layout.planlist, null);
										viewDialog112.setContentView(dialogView112);
										// Sized to 95% of the window's width and 93% of its
										// height: a 720 x 1280 window gives a 684 x 1190 dialog.
										viewDialog112.getWindow().setLayout((int)(HomeScreenActivity.this.getWindow().peekDecorView().getWidth() * 0.95), (int)(HomeScreenActivity.this.getWindow().peekDecorView().getHeight() * 0.93));
										viewDialog112.show();

										final ListView ListViewplan=(ListView)dialogView112.findViewById(R.id.ListViewplan);
										final TextView texttop=(TextView)dialogView112.findViewById(R.id.texttop);
										final TextView texttopup=(TextView)dialogView112.findViewById(R.id.texttopup);
										final TextView textspe=(TextView)dialogView112.findViewById(R.id.textspe);
										final TextView textspecial=(TextView)dialogView112.findViewById(R.id.textspecial);
										final TextView text2g=(TextView)dialogView112.findViewById(R.id.text2g);
										final TextView text3g=(TextView)dialogView112.findViewById(R.id.text3g);
										final TextView textmpp=(TextView)dialogView112.findViewById(R.id.textmpp);
										// A tab header is shown for each of seven known type
										// names; matching is exact and case-sensitive, so 'Top up'
										// and 'Top Up' get separate tabs, and rows of any other
										// type appear under no tab.
										for(int i=0;i<plantypelist.size();i++)
										{
											String typ=plantypelist.get(i);
											if(typ.equals("Top up"))
											{
												texttop.setVisibility(View.VISIBLE);
											}
											else if(typ.equals("Top Up"))
											{
												texttopup.setVisibility(View.VISIBLE);
											}
											else if(typ.equals("Special"))
											{
												textspe.setVisibility(View.VISIBLE);
											}
											else if(typ.equals("Special Recharge"))
											{
												textspecial.setVisibility(View.VISIBLE);
											}
											else if(typ.equals("2G Data"))
											{
												text2g.setVisibility(View.VISIBLE);
											}
											else if(typ.equals("3G Data"))
											{
												text3g.setVisibility(View.VISIBLE);
											}
											else if(typ.equals("Most Popular Plans"))
											{											
												textmpp.setVisibility(View.VISIBLE);
											}
										}
										// A first pass counts rows per type so the bucket arrays
										// can be sized exactly; the copy loops below use the same
										// equality tests, so each counter ends at its bucket's
										// length.
										List<String> top = new ArrayList<String>();
										List<String> topup = new ArrayList<String>();
										List<String> spe = new ArrayList<String>();
										List<String> special = new ArrayList<String>();
										List<String> g2 = new ArrayList<String>();
										List<String> g3 = new ArrayList<String>();
										List<String> mpplan = new ArrayList<String>();

										for(int i=0;i<plan3darray.length;i++)
										{
											String tp=plan3darray[i][0];
											if(tp.equals("Top up"))
											{
												top.add(tp);
											}
											else if(tp.equals("Top Up"))
											{
												topup.add(tp);
											}
											else if(tp.equals("Special"))
											{
												spe.add(tp);
											}
											else if(tp.equals("Special Recharge"))
											{
												special.add(tp);
											}
											else if(tp.equals("2G Data"))
											{
												g2.add(tp);
											}
											else if(tp.equals("3G Data"))
											{
												g3.add(tp);
											}
											else if(tp.equals("Most Popular Plans"))
											{
												mpplan.add(tp);
											}
										}
										final String[][] top3darray =new String[top.size()][5];
										final String[][] topup3darray =new String[topup.size()][5];
										final String[][] spe3darray =new String[spe.size()][5];
										final String[][] specialdarray =new String[special.size()][5];
										final String[][] g2darray =new String[g2.size()][5];
										final String[][] g3darray =new String[g3.size()][5];
										final String[][] mpplandarray =new String[mpplan.size()][5];

										int k0=0,k1=0,k2=0,k3=0,k4=0,k5=0,k6=0;
										for(int j=0;j<plan3darray.length;j++)
										{
											if(plan3darray[j][0].equals("Top up"))
											{
												top3darray[k0][0]=plan3darray[j][0];
												top3darray[k0][1]=plan3darray[j][1];
												top3darray[k0][2]=plan3darray[j][2];
												top3darray[k0][3]=plan3darray[j][3];
												top3darray[k0][4]=plan3darray[j][4];
												k0++;
											}
										}
										for(int j=0;j<plan3darray.length;j++)
										{
											if(plan3darray[j][0].equals("Top Up"))
											{
												topup3darray[k1][0]=plan3darray[j][0];
												topup3darray[k1][1]=plan3darray[j][1];
												topup3darray[k1][2]=plan3darray[j][2];
												topup3darray[k1][3]=plan3darray[j][3];
												topup3darray[k1][4]=plan3darray[j][4];
												k1++;
											}
										}
										for(int j=0;j<plan3darray.length;j++)
										{
											if(plan3darray[j][0].equals("Special"))
											{
												spe3darray[k2][0]=plan3darray[j][0];
												spe3darray[k2][1]=plan3darray[j][1];
												spe3darray[k2][2]=plan3darray[j][2];
												spe3darray[k2][3]=plan3darray[j][3];
												spe3darray[k2][4]=plan3darray[j][4];
												k2++;
											}
										}
										for(int j=0;j<plan3darray.length;j++)
										{
											if(plan3darray[j][0].equals("Special Recharge"))
											{
												specialdarray[k3][0]=plan3darray[j][0];
												specialdarray[k3][1]=plan3darray[j][1];
												specialdarray[k3][2]=plan3darray[j][2];
												specialdarray[k3][3]=plan3darray[j][3];
												specialdarray[k3][4]=plan3darray[j][4];
												k3++;
											}
										}
										for(int j=0;j<plan3darray.length;j++)
										{
											if(plan3darray[j][0].equals("2G Data"))
											{
												g2darray[k4][0]=plan3darray[j][0];
												g2darray[k4][1]=plan3darray[j][1];
												g2darray[k4][2]=plan3darray[j][2];
												g2darray[k4][3]=plan3darray[j][3];
												g2darray[k4][4]=plan3darray[j][4];
												k4++;
											}
										}
										for(int j=0;j<plan3darray.length;j++)
										{
											if(plan3darray[j][0].equals("3G Data"))
											{
												g3darray[k5][0]=plan3darray[j][0];
												g3darray[k5][1]=plan3darray[j][1];
												g3darray[k5][2]=plan3darray[j][2];
												g3darray[k5][3]=plan3darray[j][3];
												g3darray[k5][4]=plan3darray[j][4];
												k5++;
											}
										}
										for(int j=0;j<plan3darray.length;j++)
										{
											if(plan3darray[j][0].equals("Most Popular Plans"))
											{
												mpplandarray[k6][0]=plan3darray[j][0];
												mpplandarray[k6][1]=plan3darray[j][1];
												mpplandarray[k6][2]=plan3darray[j][2];
												mpplandarray[k6][3]=plan3darray[j][3];
												mpplandarray[k6][4]=plan3darray[j][4];
												k6++;
											}
										}
										// The first non-empty bucket in fixed order (Top up, Top
										// Up, Special, Special Recharge, 2G, 3G, Most Popular) is
										// highlighted and listed. If only Special and 3G Data rows
										// exist, Special is shown first.
										if(top3darray.length>0)
										{
											texttop.setBackgroundColor(Color.LTGRAY);
											// The amount field and this dialog go to the adapter,
											// so tapping a plan's value fills the amount and
											// closes the browser.
											PlanAdapter adapterplan=new PlanAdapter(conthome, top3darray, editText2, viewDialog112);
											ListViewplan.setAdapter(adapterplan);
											adapterplan.notifyDataSetChanged();
										}
										else if(topup3darray.length>0)
										{
											texttopup.setBackgroundColor(Color.LTGRAY);
											PlanAdapter adapterplan=new PlanAdapter(conthome, topup3darray, editText2, viewDialog112);
											ListViewplan.setAdapter(adapterplan);
											adapterplan.notifyDataSetChanged();
										}
										else if(spe3darray.length>0)
										{
											textspe.setBackgroundColor(Color.LTGRAY);
											PlanAdapter adapterplan=new PlanAdapter(conthome, spe3darray, editText2, viewDialog112);
											ListViewplan.setAdapter(adapterplan);
											adapterplan.notifyDataSetChanged();
										}
										else if(specialdarray.length>0)
										{
											textspecial.setBackgroundColor(Color.LTGRAY);
											PlanAdapter adapterplan=new PlanAdapter(conthome, specialdarray, editText2, viewDialog112);
											ListViewplan.setAdapter(adapterplan);
											adapterplan.notifyDataSetChanged();
										}
										else if(g2darray.length>0)
										{
											text2g.setBackgroundColor(Color.LTGRAY);
											PlanAdapter adapterplan=new PlanAdapter(conthome, g2darray, editText2, viewDialog112);
											ListViewplan.setAdapter(adapterplan);
											adapterplan.notifyDataSetChanged();
										}
										else if(g3darray.length>0)
										{
											text3g.setBackgroundColor(Color.LTGRAY);
											PlanAdapter adapterplan=new PlanAdapter(conthome, g3darray, editText2, viewDialog112);
											ListViewplan.setAdapter(adapterplan);
											adapterplan.notifyDataSetChanged();
										}
										else if(mpplandarray.length>0)
										{
											textmpp.setBackgroundColor(Color.LTGRAY);
											PlanAdapter adapterplan=new PlanAdapter(conthome, mpplandarray, editText2, viewDialog112);
											ListViewplan.setAdapter(adapterplan);
											adapterplan.notifyDataSetChanged();
										}
										// Each tab highlights itself, whitens the other six and
										// lists its own bucket through a new adapter.
										texttop.setOnClickListener(new View.OnClickListener() {
											public void onClick(View v) {
												texttop.setBackgroundColor(Color.LTGRAY);
												texttopup.setBackgroundColor(Color.WHITE);
												textspe.setBackgroundColor(Color.WHITE);
												textspecial.setBackgroundColor(Color.WHITE);
												text2g.setBackgroundColor(Color.WHITE);
												text3g.setBackgroundColor(Color.WHITE);
												textmpp.setBackgroundColor(Color.WHITE);
												PlanAdapter adapterplan=new PlanAdapter(conthome, top3darray, editText2, viewDialog112);
												ListViewplan.setAdapter(adapterplan);
												adapterplan.notifyDataSetChanged();
											}
										});
										texttopup.setOnClickListener(new View.OnClickListener() {
											public void onClick(View v) {
												texttop.setBackgroundColor(Color.WHITE);
												texttopup.setBackgroundColor(Color.LTGRAY);
												textspe.setBackgroundColor(Color.WHITE);
												textspecial.setBackgroundColor(Color.WHITE);
												text2g.setBackgroundColor(Color.WHITE);
												text3g.setBackgroundColor(Color.WHITE);
												textmpp.setBackgroundColor(Color.WHITE);
												PlanAdapter adapterplan=new PlanAdapter(conthome, topup3darray, editText2, viewDialog112);
												ListViewplan.setAdapter(adapterplan);
												adapterplan.notifyDataSetChanged();
											}
										});
										textspe.setOnClickListener(new View.OnClickListener() {
											public void onClick(View v) {
												texttop.setBackgroundColor(Color.WHITE);
												texttopup.setBackgroundColor(Color.WHITE);
												textspe.setBackgroundColor(Color.LTGRAY);
												textspecial.setBackgroundColor(Color.WHITE);
												text2g.setBackgroundColor(Color.WHITE);
												text3g.setBackgroundColor(Color.WHITE);
												textmpp.setBackgroundColor(Color.WHITE);
												PlanAdapter adapterplan=new PlanAdapter(conthome, spe3darray, editText2, viewDialog112);
												ListViewplan.setAdapter(adapterplan);
												adapterplan.notifyDataSetChanged();
											}
										});
										textspecial.setOnClickListener(new View.OnClickListener() {
											public void onClick(View v) {
												texttop.setBackgroundColor(Color.WHITE);
												texttopup.setBackgroundColor(Color.WHITE);
												textspe.setBackgroundColor(Color.WHITE);
												textspecial.setBackgroundColor(Color.LTGRAY);
												text2g.setBackgroundColor(Color.WHITE);
												text3g.setBackgroundColor(Color.WHITE);
												textmpp.setBackgroundColor(Color.WHITE);
												PlanAdapter adapterplan=new PlanAdapter(conthome, specialdarray, editText2, viewDialog112);
												ListViewplan.setAdapter(adapterplan);
												adapterplan.notifyDataSetChanged();
											}
										});
										text2g.setOnClickListener(new View.OnClickListener() {
											public void onClick(View v) {
												texttop.setBackgroundColor(Color.WHITE);
												texttopup.setBackgroundColor(Color.WHITE);
												textspe.setBackgroundColor(Color.WHITE);
												textspecial.setBackgroundColor(Color.WHITE);
												text2g.setBackgroundColor(Color.LTGRAY);
												text3g.setBackgroundColor(Color.WHITE);
												textmpp.setBackgroundColor(Color.WHITE);
												PlanAdapter adapterplan=new PlanAdapter(conthome, g2darray, editText2, viewDialog112);
												ListViewplan.setAdapter(adapterplan);
												adapterplan.notifyDataSetChanged();
											}
										});
										text3g.setOnClickListener(new View.OnClickListener() {
											public void onClick(View v) {
												texttop.setBackgroundColor(Color.WHITE);
												texttopup.setBackgroundColor(Color.WHITE);
												textspe.setBackgroundColor(Color.WHITE);
												textspecial.setBackgroundColor(Color.WHITE);
												text2g.setBackgroundColor(Color.WHITE);
												text3g.setBackgroundColor(Color.LTGRAY);
												textmpp.setBackgroundColor(Color.WHITE);
												PlanAdapter adapterplan=new PlanAdapter(conthome, g3darray, editText2, viewDialog112);
												ListViewplan.setAdapter(adapterplan);
												adapterplan.notifyDataSetChanged();
											}
										});
										textmpp.setOnClickListener(new View.OnClickListener() {
											public void onClick(View v) {
												texttop.setBackgroundColor(Color.WHITE);
												texttopup.setBackgroundColor(Color.WHITE);
												textspe.setBackgroundColor(Color.WHITE);
												textspecial.setBackgroundColor(Color.WHITE);
												text2g.setBackgroundColor(Color.WHITE);
												text3g.setBackgroundColor(Color.WHITE);
												textmpp.setBackgroundColor(Color.LTGRAY);
												PlanAdapter adapterplan=new PlanAdapter(conthome, mpplandarray, editText2, viewDialog112);
												ListViewplan.setAdapter(adapterplan);
												adapterplan.notifyDataSetChanged();
											}
										});
									}
									else
									{
										Toast.makeText(conthome, "Sorry!!!\nTariff Plans not available for this Operator.", Toast.LENGTH_LONG).show();
									}
								}
							}
							else
							{
								Toast.makeText(conthome, "Sorry!!!\nTariff Plans not available for this Operator.", Toast.LENGTH_LONG).show();
							}
						}
						else
						{
							// Lookup mode: replies of two characters or fewer are dropped without
							// any message.
							if (response.length()>2) 
							{
								// Spaces are removed from the operator, then each spinner label is
								// cut to its first word and matched when the operator contains it
								// (case-sensitive) or equals it ignoring case; the first match in
								// spinner order wins. A reply 'Foo Bar' becomes 'FooBar' and
								// selects a label 'Bar' or 'Foo Net'.
								String oper = response.replace(" ", "").trim();
								System.out.println("item by url==="+oper);
								int coun = 0;
								if (commonSpinner != null)
									coun = commonSpinner.getAdapter().getCount();
								System.out.println("coun==="+coun);
								int ff = 0;
								for (int i = 0; i<coun; i++) 
								{
									String spineritem = commonSpinner.getAdapter().getItem(i).toString().trim();
									if(spineritem.contains(" "))
									{
										spineritem=spineritem.substring(0, spineritem.indexOf(" ")).trim();
									}
									CharSequence csoper=spineritem;
									System.out.println("item===" + spineritem);
									if (oper.contains(csoper)||oper.equalsIgnoreCase(spineritem)) 
									{
										commonSpinner.setSelection(i);
										System.out.println("item selected===" + spineritem);
										break;
									}
									ff++;
								}
								// ff counts labels that did not match, so it equals coun only when
								// none matched; with no spinner both are 0 and the not-found toast
								// shows too.
								if(ff==coun)
								{
									Toast.makeText(conthome, "Sorry!!!\nWe can not find Operator. Please manualy select Operator from list.", Toast.LENGTH_LONG).show();
								}
							}
						}
						// Closed here for every reply, including those that show nothing else.
						progressDialog.dismiss();
						break;

					default:
						break;
					}
				}
			};
		}.start();


	}

	//for create new user
	private void getCreateUserDialog() {
		// Leads to a 'RegAc name mobile pin' command through getCommandString; the name field is
		// plain text with no length filter.
		myDialog = getMyDialog();
		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_TEXT);
		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1my);
		editText1.setHint("User Name");
		tableRow1.addView(editText1);
		editText2 = getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText2.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0, 10) });
		TableRow tableRow2 = (TableRow) myDialog.findViewById(R.id.tableRow2my);
		editText2.setHint("Mobile No");
		tableRow2.addView(editText2);
		myDialog.show();
	}

	//for payment transfer
	private void getPaymentDialog() {
		// Shared by Payment Transfer and Revert Payment; the command is TFR or RET followed by
		// mobile, amount and pin.
		myDialog = getMyDialog();
		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText1.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0, 10) });
		imgView = getImgView();
		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1my);
		editText1.setHint("Mobile No");
		tableRow1.addView(editText1);
		tableRow1.addView(imgView);
		imgView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HomeScreenActivity.this.FetchFromContact();
			}
		});

		editText2 = getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText2.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0, 8) });
		TableRow tableRow2 = (TableRow) myDialog.findViewById(R.id.tableRow2my);
		editText2.setHint("Amount");
		tableRow2.addView(editText2);

		myDialog.show();
	}

	//for recharge Transaction enquiry
	private void getRechargeEnquiryDialog() {
		// Leads to a 'TxId id pin' command.
		myDialog = getMyDialog();
		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1my);
		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText1.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0, 16) });
		editText1.setHint("Transaction Id");
		tableRow1.addView(editText1);
		myDialog.show();
	}

	//Complaint
	private void getComplaintDialog() {
		myDialog = getMyDialog();
		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1my);
		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText1.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0, 16) });
		editText1.setHint("Recharge Id");
		tableRow1.addView(editText1);

		editText2 = getEditText2();
		// setLines(3) overrides the single line set in getEditText2 for the remarks field; the
		// command becomes 'com id pin remarks'.
		editText2.setLines(3);
		TableRow tableRow2 = (TableRow) myDialog.findViewById(R.id.tableRow2my);
		editText2.setHint("Remarks");
		tableRow2.addView(editText2);
		myDialog.show();
	}

	//complain status
	private void getComplaintStatusDialog() {
		// Leads to a 'comstatus id pin' command.
		myDialog = getMyDialog();
		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1my);
		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText1.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0, 16) });
		editText1.setHint("Complaint Id");
		tableRow1.addView(editText1);
		myDialog.show();
	}

	//for search mobile number
	private void getSearchMobileDialog() {
		// Accepts up to 20 characters for the searched number; the command is 'srcmob number pin'.
		myDialog = getMyDialog();
		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1my);
		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText1.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0, 20) });
		imgView = getImgView();
		editText1.setHint("Mobile No");
		tableRow1.addView(editText1);
		tableRow1.addView(imgView);
		imgView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HomeScreenActivity.this.FetchFromContact();
			}
		});
		myDialog.show();
	}

	//for change pin
	private void changePinDialog() {
		// The OK handler in getMyDialog compares the old pin with the stored one before any
		// command is built.
		myDialog = getMyDialog();
		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1my);
		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText1.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0, 4) });
		editText1.setHint("Old Pin");
		tableRow1.addView(editText1);

		editText2 = getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText2.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0, 4) });
		editText2.setHint("New Pin");
		TableRow tableRow2 = (TableRow) myDialog.findViewById(R.id.tableRow2my);
		tableRow2.addView(editText2);

		myDialog.show();
	}

	public String FetchFromContact()
	{
		// Opens a full-screen, searchable list of phone numbers; the pick is written into
		// editText1 by the click listener, not returned.
		final Dialog viewDialog1123 = new Dialog(HomeScreenActivity.this);
		viewDialog1123.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);		
		viewDialog1123.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater lin1 = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);                                             
		View dialogView1123 = lin1.inflate(R.layout.contactsearch, null);
		viewDialog1123.setContentView(dialogView1123);
		viewDialog1123.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		viewDialog1123.show();

		final ListView listView = (ListView) dialogView1123.findViewById(R.id.ListView01);

		// Both lists are cleared so a second opening does not duplicate entries.
		list.clear();
		nameList.clear();

		// Queries phone-number rows, so a contact with two numbers appears twice; display_name and
		// data1 hold each row's name and number.
		Cursor localCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null, null, null, null);
		while (localCursor.moveToNext()) 
		{
			String name = localCursor.getString(localCursor.getColumnIndex("display_name"));
			String phoneNo = localCursor.getString(localCursor.getColumnIndex("data1"));
			ContactBean localContactBean = new ContactBean();
			localContactBean.setName(name);
			localContactBean.setPhoneNo(phoneNo);
			this.list.add(localContactBean);
			this.nameList.add(""+name+"\n"+phoneNo);
		}
		localCursor.close();
		if ((this.nameList != null) && (this.nameList.size() != 0)) {
			// Only nameList, the displayed text, is sorted; list keeps query order.
			Collections.sort(this.nameList);
		}
		this.adapter = new ArrayAdapter<String>(this, R.layout.contactrow, this.nameList);
		listView.setAdapter(this.adapter);
		listView.setTextFilterEnabled(true);

		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent,
					View v, int position, long id) 
			{
				// The row's text is 'name\nnumber'; everything from the first newline on is kept,
				// the digits are extracted, and only the last 10 remain: '+12 34567-89012' gives
				// 123456789012 and then 3456789012.
				HomeScreenActivity.this.cnumber = ((TextView)v).getText().toString();
				cnumber=cnumber.substring(cnumber.indexOf("\n"));
				fetchednumber = cnumber;
				fetchednumber=fetchednumber.trim();
				fetchednumber=SplRemoverInt(fetchednumber);
				viewDialog1123.dismiss();
				if (fetchednumber.length()  > 10)
				{
					fetchednumber = fetchednumber.substring(fetchednumber.length() - 10);
				}
				// Setting 10 digits in one change triggers the lookup watcher in the mobile,
				// special and postpaid dialogs outside SMS mode.
				editText1.setText(fetchednumber,TextView.BufferType.EDITABLE);
				fetchednumber="";
			}
		});
		EditText inputSearch = (EditText)dialogView1123.findViewById(R.id.EditText01);
		inputSearch.addTextChangedListener(new TextWatcher()
		{
			public void afterTextChanged(Editable s) {}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// ArrayAdapter's filter narrows the list as the user types.
				HomeScreenActivity.this.adapter.getFilter().filter(s);
			}
		});

		// Returns at once, before the user picks, so this is the value left by an earlier pick, or
		// empty.
		return cnumber;
	}
	// keeps only the digits
	public String SplRemoverInt(String paramString) {
		// For example '(0)12-34' gives '01234'; a null argument throws.
		return paramString.replaceAll("[^\\d]", "");
	}

	// My custom dialog
	private Dialog getMyDialog22() {
		Dialog dialog22 = new Dialog(this);
		dialog22.getWindow();
		dialog22.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog22.setContentView(R.layout.mydialog);
		dialog22.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Fixed to index 9, Complaint, so the title and the command built on OK use the complaint
		// keyword whatever tile led here; doRequest also reads this value when the complaint is
		// sent.
		selectedMenuIndex=9;
		TextView text = (TextView) dialog22.findViewById(R.id.textViewtitle);
		text.setText(menuItems[selectedMenuIndex]);

		dialog22.setCancelable(false);
		Button buttonOK = (Button) dialog22.findViewById(R.id.BTN_OK);
		// Unlike getMyDialog, OK has no old-pin check; both buttons close myDialog, which
		// getComplaintDialog22 sets to this dialog.
		buttonOK.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				createConfirmDialog(getCommandString());
				myDialog.dismiss();
			}
		});
		Button buttonCancel = (Button) dialog22.findViewById(R.id.BTN_CANCEL);
		buttonCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});

		return dialog22;
	}

	private void getTransactionInfoDialog(final List<TranslistBean> translst,final List<String> rchgid,final List<String> detaillist) {
		// Lists transactions; rchgid and detaillist are parallel to translst by position, so a tap
		// at position i shows detail i and offers a complaint for recharge id i.
		final Dialog dialog2 = new Dialog(conthome);
		dialog2.getWindow();
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.complistdialog);
		dialog2.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		TextView text = (TextView) dialog2.findViewById(R.id.textViewtitle123);
		text.setText("Info");
		ListView listmsg=(ListView)dialog2.findViewById(R.id.lvtransaction123);
		TansAdapter adapter=new TansAdapter(this, translst);
		listmsg.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listmsg.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				final String rechidValue = rchgid.get(arg2);
				final String transdetials = detaillist.get(arg2);
				final Dialog dialog1 = new Dialog(HomeScreenActivity.this);
				dialog1.getWindow();
				dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog1.setContentView(R.layout.customdialog);
				dialog1.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				TextView text = (TextView) dialog1.findViewById(R.id.textViewtitle1);
				text.setText("Detail Info");
				TextView textmsg = (TextView) dialog1.findViewById(R.id.textViewmsg1);
				textmsg.setText(""+transdetials);
				Button buttonOK = (Button) dialog1.findViewById(R.id.BTN_OK1);
				buttonOK.setText("Complaint");
				buttonOK.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// Closes both dialogs before opening the complaint dialog prefilled with
						// this row's recharge id.
						dialog1.dismiss();
						dialog2.dismiss();
						getComplaintDialog22(rechidValue);
					}
				});
				Button buttonCancel = (Button) dialog1.findViewById(R.id.BTN_CANCEL1);
				buttonCancel.setText("Cancel");
				buttonCancel.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						dialog1.dismiss();
					}
				});
				dialog1.show();
			}
		});


		dialog2.setCancelable(false);
		Button buttonOK = (Button) dialog2.findViewById(R.id.BTN_OK123);
		buttonOK.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});
		Button buttonCancel = (Button) dialog2.findViewById(R.id.BTN_CANCEL123);
		buttonCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});
		dialog2.show();
	}

	// for Complaint
	private void getComplaintDialog22(String recgid) {
		myDialog = getMyDialog22();
		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1my);
		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText1.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0, 16) });
		// Prefilled from the transaction list; the user can still edit it before OK.
		editText1.setText(recgid);
		editText1.setHint("Recharge Id");
		tableRow1.addView(editText1);

		editText2 = getEditText2();
		editText2.setLines(3);
		editText2.setHint("Remarks");
		TableRow tableRow2 = (TableRow) myDialog.findViewById(R.id.tableRow2my);
		tableRow2.addView(editText2);
		myDialog.show();
	}


	// My custom dialog
	private Dialog getMyDialog() {
		Dialog dialog = new Dialog(this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.mydialog);
		TextView text = (TextView) dialog.findViewById(R.id.textViewtitle);
		// The title comes from the current label, so selectedMenuIndex must be set before this is
		// called.
		text.setText(menuItems[selectedMenuIndex]);

		dialog.setCancelable(false);
		Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK);
		buttonOK.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// For Change Pin, the typed old pin must equal the stored pin (ignoring case); on
				// a mismatch a toast shows and the dialog stays open for another try.
				if(selectedMenuIndex == 15) 
				{
					String pinn = editText1.getText().toString().trim();
					if(!AppUtils.RECHARGE_REQUEST_PIN.equalsIgnoreCase(pinn))
					{
						Toast.makeText(HomeScreenActivity.this, "Old Pin wrong.", Toast.LENGTH_LONG).show();
						return;
					}
					else
					{
						createConfirmDialog(getCommandString());
					}

				}
				else
				{
					// The command is built, and the fields reset, before this dialog closes.
					createConfirmDialog(getCommandString());
				}
				myDialog.dismiss();
			}
		});
		Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL);
		buttonCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Every caller stores the returned dialog in myDialog before showing it, and that
				// is the dialog these buttons close.
				myDialog.dismiss();
			}
		});
		return dialog;
	}

	private TextView getTextView1(String paramString) {
		TextView localTextView = new TextView(this);
		localTextView.setText(paramString);
		localTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
		localTextView.setTextColor(Color.BLACK);
		localTextView.setGravity(Gravity.CENTER);
		localTextView.setBackgroundResource(R.drawable.gradient_tariff);
		return localTextView;
	}
	private EditText getEditText1() {
		// Assigns the field as well as returning it, so the newest field is the one
		// getCommandString reads.
		editText1 = new EditText(this);
		editText1.setMaxLines(1);
		editText1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
		return editText1;
	}
	private EditText getEditText2() {
		editText2 = new EditText(this);
		editText2.setMaxLines(1);
		editText2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
		return editText2;
	}
	private ImageView getImgView() {
		imgView = new ImageView(this);
		imgView.setImageResource(R.drawable.phbook);
		return imgView;
	}
	private ImageView getImgViewstv() {
		imgViewstv = new ImageView(this);
		imgViewstv.setImageResource(R.drawable.stvhelp);
		return imgViewstv;
	}
	private Spinner getSpinner(String[] values,Integer[] arrayimages) {
		// Replaces commonSpinner; values and arrayimages are passed to CustomAdapter as parallel
		// arrays, label and icon by position.
		commonSpinner = new Spinner(this);
		commonSpinner .setPrompt("Select Provider");

		CustomAdapter adapter = new CustomAdapter(this, R.layout.spinner, values,arrayimages);
		commonSpinner .setAdapter(adapter);

		return commonSpinner;
	}
	public static String[] removeElements(String[] input, String deleteMe) {
		// Keeps every element not equal to deleteMe, in order: {A, B, A} without A gives {B}. Null
		// elements are kept; a null deleteMe throws.
		List<String> result = new LinkedList<String>();
		for(String item : input)
			if(!deleteMe.equals(item))
				result.add(item);
		return result.toArray(new String[0]);
	}

	private void doRequest(String mobileNumber, String message) throws Exception 
	{
		Log.i("doRequest", "Message Format :: " + maskPin(message));
		Log.i("doRequest", "mobile number :: " + mobileNumber);
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		AppUtils.COMM_MODE_SMS = sharedPrefs.getInt("commode", 1);

		// SMS mode prefixes the command with 'MBD ' and texts it to the gateway number: 'Bal 1234'
		// goes out as 'MBD Bal 1234'.
		if (AppUtils.COMM_MODE_SMS == 1) 
		{
			Log.i("doRequest", "Mode :: SMS");
			sendSMS(mobileNumber, "MBD " + message);
		} 
		else if (AppUtils.COMM_MODE_SMS == 2) 
		{
			Log.i("doRequest", "Mode :: GPRS");
			//the service asked for, should another be tapped while the gateway answers
			int menuIndex = selectedMenuIndex;
			String URL = "https://topup-gateway.example/ReCharge/APIs.aspx?";
			String parameter = "Mob=<mobile_number>&message=<message>&source=ANDROID";
			// Same query format as updatenews.
			parameter = parameter.replaceAll("<message>",URLEncoder.encode(message));
			parameter = parameter.replaceAll("<mobile_number>",mobileNumber);
			Log.i("doRequest", "PARAMETER :: " + maskPin(parameter));
			Log.i("HTTP", mobileNumber);
			Log.i("HTTP", maskPin(URL + parameter));

			//on a worker thread: what the answer shows is posted to the main thread
			String res = CustomHttpClient.executeHttpGet(URL + parameter);

			// && binds tighter than ||, but this branch already has mode 2, so the test reduces to
			// index 8 or 11.
			if (menuIndex == 8||menuIndex == 11 && AppUtils.COMM_MODE_SMS == 2) 
			{
				List<TranslistBean> translist=new ArrayList<TranslistBean>();
				List<String> detaillist=new ArrayList<String>();
				List<String> rechidlist=new ArrayList<String>();
				if (res != null && res.indexOf("<br>")>= 0) 
				{
					// Records are split on <br>; the loop stops one short of the end, so the last
					// piece is never parsed: 'r1<br>r2<br>tail' yields r1 and r2.
					String[] trnxArr = res.split("<br>");
					translist.clear();
					for (int i=0;i<trnxArr.length-1;i++)
					{
						trnxArr[i]= trnxArr[i].replaceAll("<br>", "");
						// Commas are dropped before splitting on *. Fields: 0 'label:status'
						// (status taken after the colon, upper-cased), 1 transaction id, 2 mobile,
						// 3 operator, 4 opening balance, 5 amount, 6 closing balance, 7
						// commission, 8 date-time; a record needs all nine, or the index error
						// ends the request in the error toast.
						trnxArr[i]= trnxArr[i].replaceAll(",", "");
						StringBuilder sb=new StringBuilder();
						sb.append("( "+(i+1)+" )\n");
						String[] txnItemsArr = trnxArr[i].split("\\*");
						if(txnItemsArr.length > 0)
						{
							TranslistBean trbn= new TranslistBean();
							String st=txnItemsArr[0].substring(txnItemsArr[0].indexOf(":")+1, txnItemsArr[0].length()).toString().toUpperCase().trim();
							// List row: 'STATUS - amount - mobile', with the date-time on the
							// second line.
							trbn.setRr1(st+" - "+txnItemsArr[5].trim()+" - "+txnItemsArr[2].trim());
							trbn.setRr2(txnItemsArr[8].trim());
							sb.append("Status : "+st);
							sb.append("\nTxn ID : "+txnItemsArr[1].trim());
							sb.append("\nMobile : "+txnItemsArr[2].trim());
							sb.append("\nOperator : "+txnItemsArr[3].trim().toUpperCase());
							sb.append("\nOpening Bal : "+txnItemsArr[4].trim());
							sb.append("\nAmount : "+txnItemsArr[5].trim());
							sb.append("\nClosing Bal : "+txnItemsArr[6].trim());
							sb.append("\nCommission : "+txnItemsArr[7].trim());
							sb.append("\nDate-Time:"+txnItemsArr[8].trim());
							// rechidlist, translist and detaillist grow together, keeping the
							// positions the list dialog relies on.
							rechidlist.add(txnItemsArr[1]);
							translist.add(trbn);
							detaillist.add(sb.toString());
						}
					}

				}
				// Posted because this runs on the worker thread; with no <br> in the reply the
				// dialog opens with an empty list.
				mHandler.post(new Runnable() {
					public void run() {
						getTransactionInfoDialog(translist,rechidlist,detaillist);
					}
				});
			}
			else if((menuIndex == 13||menuIndex == 14) && AppUtils.COMM_MODE_SMS == 2)
			{
				List<TranslistBean> translist22=new ArrayList<TranslistBean>();
				List<String> detaillist22=new ArrayList<String>();
				if (res != null && res.indexOf("<br>")>= 0) 
				{
					String[] trnxArr = res.split("<br>");
					translist22.clear();
					for (int i1=0;i1<trnxArr.length-1;i1++)
					{
						StringBuilder sb=new StringBuilder();
						sb.append("( "+(i1+1)+" )\n");
						//amount*current amount*txn type*user name*payment type*date-time*remark
						String[] txnItemsArr = trnxArr[i1].split("\\*");
						// A seven-field record fills every line; a shorter one still needs at
						// least six fields and gets an empty remark.
						if(txnItemsArr.length==7)
						{
							TranslistBean trbn= new TranslistBean();
							trbn.setRr1(txnItemsArr[0].trim()+" - "+txnItemsArr[1].trim()+" - "+txnItemsArr[2].trim());
							trbn.setRr2(txnItemsArr[5].trim());
							sb.append("Amount : "+txnItemsArr[0].trim());
							sb.append("\nCurrent Amt : "+txnItemsArr[1].trim());
							sb.append("\nTxn Type : "+txnItemsArr[2].trim());
							sb.append("\nUserName : "+txnItemsArr[3].trim());
							sb.append("\nPaymentType : "+txnItemsArr[4].trim());
							sb.append("\nDate-Time:"+txnItemsArr[5].trim());
							sb.append("\nRemark : "+txnItemsArr[6].trim());
							translist22.add(trbn);
							detaillist22.add(sb.toString());
						}
						else if(txnItemsArr.length > 0)
						{
							TranslistBean trbn= new TranslistBean();
							trbn.setRr1(txnItemsArr[0].trim()+" - "+txnItemsArr[1].trim()+" - "+txnItemsArr[2].trim());
							trbn.setRr2(txnItemsArr[5].trim());
							sb.append("Amount : "+txnItemsArr[0].trim());
							sb.append("\nCurrent Amt : "+txnItemsArr[1].trim());
							sb.append("\nTxn Type : "+txnItemsArr[2].trim());
							sb.append("\nUserName : "+txnItemsArr[3].trim());
							sb.append("\nPaymentType : "+txnItemsArr[4].trim());
							sb.append("\nDate-Time:"+txnItemsArr[5].trim());
							sb.append("\nRemark : ");
							translist22.add(trbn);
							detaillist22.add(sb.toString());	
						}
					}
				}
				mHandler.post(new Runnable() {
					public void run() {
						getCrdDbtInfoDialog(translist22,detaillist22);
					}
				});
			}
			else if(menuIndex == 15 && AppUtils.COMM_MODE_SMS == 2)
			{
				// On success the new pin is the last four characters of the message, found by
				// reversing, taking four and reversing back: 'chgpin 1234 5678' gives 5678. It is
				// saved and used at once, and no dialog is shown on success.
				if (res != null && res.contains("change successfully")) 
				{
					String p=message.trim();
					String rev=new StringBuffer(p).reverse().toString().trim();
					String fir=rev.substring(0,4).trim();
					String sec=new StringBuffer(fir).reverse().toString().trim();
					SharedPreferences sharedPrefss = PreferenceManager.getDefaultSharedPreferences(this);
					SharedPreferences.Editor editor = sharedPrefss.edit();
					editor.putString("pin", sec);
					editor.commit();
					AppUtils.RECHARGE_REQUEST_PIN = sec;
				}
				else
				{
					mHandler.post(new Runnable() {
						public void run() {
							getInfoDialog(res);
						}
					});
				}
			}
			else
			{
				// All other GPRS replies are shown as raw text in the info dialog.
				mHandler.post(new Runnable() {
					public void run() {
						getInfoDialog(res);
					}
				});
			}

		}
		else if (AppUtils.COMM_MODE_SMS == 3) 
		{
			// Chat mode runs on the main thread, since createConfirmDialog runs it inline, and
			// sends through the connection field set by setConnection.
			SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(this);
			String recusnm=sharedPrefs1.getString("gtalkrecipient","gateway.server@example.com");

			//send msg to server on click ok
			if (recusnm.length() > 11) 
			{
				// The recipient must be longer than 11 characters for the message to be sent.
				Log.i("XMPPClient", "Sending text [" + maskPin(message) + "] to [" + recusnm + "]");
				Message msg = new Message(recusnm, Message.Type.chat);
				msg.setBody(message);
				connection.sendPacket(msg);
				// Reports only that the message was handed to the connection; the reply arrives
				// later through the listener added in setConnection.
				getInfoDialog("Request successfully sent to Gtalk Server.\nYou will get Response in short time.");
			} 
			else 
			{
				getInfoDialog("Please enter valid Recipient UserId.");
			}

		}
	}

	private void sendSMS(String mobileNumber, String message) 
	{
		Log.i("SMS", "mobileNumber>" + mobileNumber + " : message>" + maskPin(message));
		SmsManager sms = SmsManager.getDefault();
		// No sent or delivery intents are passed, so the outcome of sending is not reported back
		// here.
		sms.sendTextMessage(mobileNumber, null, message, null, null);
	}

	private void getCrdDbtInfoDialog(List<TranslistBean> translst, final List<String> detaillist) {
		// Like getTransactionInfoDialog but without recharge ids; the detail dialog's buttons only
		// close it.
		final Dialog dialog2 = new Dialog(conthome);
		dialog2.getWindow();
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.crdrlistdialog);
		dialog2.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		TextView text = (TextView) dialog2.findViewById(R.id.textViewtitle111);
		text.setText("Info");
		ListView listmsg=(ListView)dialog2.findViewById(R.id.lvtransaction111);
		TansAdapter adapter=new TansAdapter(this, translst);
		listmsg.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listmsg.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) 
			{
				final String transdetials = detaillist.get(arg2);
				final Dialog dialog1 = new Dialog(HomeScreenActivity.this);
				dialog1.getWindow();
				dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog1.setContentView(R.layout.customdialog);
				dialog1.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				TextView text = (TextView) dialog1.findViewById(R.id.textViewtitle1);
				text.setText("Detail Info");
				TextView textmsg = (TextView) dialog1.findViewById(R.id.textViewmsg1);
				textmsg.setText(""+transdetials);
				Button buttonOK = (Button) dialog1.findViewById(R.id.BTN_OK1);
				buttonOK.setText("OK");
				buttonOK.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						dialog1.dismiss();
					}
				});
				Button buttonCancel = (Button) dialog1.findViewById(R.id.BTN_CANCEL1);
				buttonCancel.setText("Cancel");
				buttonCancel.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						dialog1.dismiss();
					}
				});
				dialog1.show();
			}
		});
		dialog2.setCancelable(false);
		Button buttonOK = (Button) dialog2.findViewById(R.id.BTN_OK111);
		buttonOK.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});
		Button buttonCancel = (Button) dialog2.findViewById(R.id.BTN_CANCEL111);
		buttonCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});
		dialog2.show();
	}

	/**
	 * Lists one plan per row from a five-column array; column 0, the type, is not shown because
	 * each adapter holds a single type.
	 */
	public class PlanAdapter extends BaseAdapter{ 
		private Context activity; 
		private String[][] plan3darray; 
		private LayoutInflater inflater = null; 
		private EditText editText222;
		private Dialog viewDialog11200;
		/**
		 * editText is the amount field the tapped value is copied into; viewDialog is the plan
		 * browser closed afterwards.
		 */
		public PlanAdapter(Context a,String[][] ac,EditText editText,Dialog viewDialog) { 
			activity = a; 
			plan3darray=ac; 
			inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			editText222=editText;
			viewDialog11200=viewDialog;
		}
		public int getCount() { 
			return plan3darray.length; 
		} 

		/**
		 * Returns the position itself, not the row.
		 */
		public Object getItem(int position) { 
			return position; 
		} 
		public long getItemId(int position) { 
			return position; 
		} 
		public View getView(final int position, View convertView, ViewGroup parent) { 
			View vi = convertView; 
			final DataHolder holder;

			// Rows are inflated once and their views kept in a DataHolder tag, which recycled rows
			// reuse.
			if (convertView == null) 
			{ 
				vi = inflater.inflate(R.layout.planlistrow, null); 
				holder = new DataHolder(); 
				holder.ttalktime = (TextView) vi.findViewById(R.id.ttalktime);
				holder.tvalidity = (TextView) vi.findViewById(R.id.tvalidity);
				holder.tvalue = (TextView) vi.findViewById(R.id.tvalue);
				holder.tdiscription = (TextView) vi.findViewById(R.id.tdiscription);
				vi.setTag(holder); 
			} 
			else 
			{ 
				holder = (DataHolder) vi.getTag(); 
			} 

			holder.ttalktime.setText(""+plan3darray[position][1]);
			holder.tvalidity.setText(""+plan3darray[position][2]);
			holder.tvalue.setText(""+plan3darray[position][3]);
			holder.tdiscription.setText(""+plan3darray[position][4]);

			// The listener is set on every bind, so a recycled row copies the value of its current
			// position, not the one it first showed.
			holder.tvalue.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					editText222.setText(""+plan3darray[position][3]);
					viewDialog11200.dismiss();
				}
			});
			return vi; 
		} 

		public class DataHolder { 
			TextView ttalktime,tvalidity,tvalue,tdiscription; 
		} 
	}

	/**
	 * Two-line rows from TranslistBean: getRr1 on top, getRr2 below.
	 */
	public class TansAdapter extends BaseAdapter{ 
		private Context context; 
		private LayoutInflater inflater;
		private List<TranslistBean> translst11;
		/**
		 * One holder field serves all rows; each getView reassigns it before use.
		 */
		private ViewHolder holder;
		public TansAdapter(Context context2,
				List<TranslistBean> translst) {
			context = context2; 
			translst11 = translst; 
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		}
		public int getCount() {	
			return translst11.size();
		}
		public Object getItem(int position) {return position;}
		public long getItemId(int position) {return position;}
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			if(convertView==null)
			{
				convertView=inflater.inflate(R.layout.translist, parent, false);
				holder= new ViewHolder();

				holder.row00=(TextView) convertView.findViewById(R.id.txtrow1);
				holder.row11=(TextView) convertView.findViewById(R.id.txtrow2);
				convertView.setTag(holder);
			}
			else 
			{
				holder = (ViewHolder)convertView.getTag();
			}
			TranslistBean tsb=translst11.get(position);
			holder.row00.setText(""+tsb.getRr1());
			holder.row11.setText(""+tsb.getRr2());
			return convertView;
		}
		public class ViewHolder {
			public TextView row00;
			public TextView row11;
		}
	}

}
