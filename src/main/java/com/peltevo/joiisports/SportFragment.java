/*
 * Runs the sport start screen: a two-row list showing the chosen sport type and the saved
 * Bluetooth device with its link state, a heart-rate text and a start button. onActivityCreated
 * binds the views, reads the settings preferences and the saved device from a content provider,
 * then wires the listeners. From onStart to onStop a broadcast receiver takes GATT connect,
 * disconnect and data actions and rewrites the device row and heart rate. Each data broadcast
 * restarts a five-second reconnectCount timer. The shared Public_function.bleStatus value 2 is
 * what every branch here treats as connected, and the adapter reads it together with typeIndex
 * whenever it draws a row.
 */
package com.peltevo.joiisports;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.peltevo.serverapi.response.PeltevoResponseHelper;

import java.util.HashMap;
import java.util.Map;

public class SportFragment extends Fragment {
    private String tag = "SportFragment";
    
	private SharedPreferences setting_pref;
	/**
	 * Every settings read and write in this class goes through the private preferences file named
	 * here, and the SHARED_MSG_* strings are its keys.
	 */
	private String SETTING_PREF = "SETTING_PREF";
	private String SHARED_MSG_ID = "SHARED_MSG_ID";
	private String SHARED_MSG_TOKEN = "SHARED_MSG_TOKEN";
	private String SHARED_MSG_S001 = "SHARED_MSG_S001";
    private String SHARED_MSG_SPORT_TIMER = "SHARED_MSG_SPORT_TIMER";
	private String SHARED_MSG_BLTMAC = "SHARED_MSG_BLTMAC";
	private String SHARED_MSG_PASSWORD = "SHARED_MSG_PASSWORD";
	private String SHARED_MSG_TYPE = "SHARED_MSG_TYPE";
	private String SHARED_MSG_BLE_REMIND="SHARED_MSG_BLE_REMIND";
	
	/**
	 * Indexes both typeIcon_source and note_list and defaults to 0 when unset, so it must stay
	 * below 7, the icon count, and below the length of sport_type_array.
	 */
	private int typeIndex = 0;
	
    private Uri uri_blt;
    /**
     * bleDeviceSaved sets this to true when the device table has a row, and the connected
     * broadcast rewrites the device row only while it is true.
     */
    private boolean isBleDevice;
    private Cursor c_bleDevice;
    
    private Public_parameter parameter = new Public_parameter();
    private PeltevoResponseHelper responseHelper = new PeltevoResponseHelper();

    private Button start_bt;
    private TextView hr_tv;
    private ListView main_list;
    private ImageButton list_ibt, fb_ibt;

    /**
     * content_list holds the two row texts. The adapter keeps this very array, so writing an entry
     * and calling notifyDataSetChanged updates the list without a new adapter.
     */
    private String[] content_list;
    private String[] note_list;
	/**
	 * Order must match the sport-type indices stored under SHARED_MSG_TYPE, because row 0 picks
	 * its icon by typeIndex.
	 */
	private Integer[] typeIcon_source = {R.drawable.main_run_icn,R.drawable.main_bike_icn,R.drawable.main_walk_icn,
								R.drawable.main_hike_icn, R.drawable.main_oxygen_icn, R.drawable.main_indoor_icn,
								R.drawable.main_stairs_icn};
	
    private String id_pref, token_pref;
    
    private String deviceName, deviceAdd, deviceSN ,bltMAC_pref;
    
    /**
     * Stays null until the first data broadcast creates the heart-rate watchdog timer.
     */
    private reconnectCount serviceCount;
    
    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
        log("onAattach");
		// The cast throws ClassCastException if the fragment is attached to any activity other
		// than MainActivity.
		MainActivity mainActivity = (MainActivity) activity;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(tag, "onCreate");
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(tag, "onCreateView");
        return inflater.inflate(R.layout.fragment_sport, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        log("onActivityCreate");
        super.onActivityCreated(savedInstanceState);
		// Sets the host intent's data to the device-table URI and reads it back. This must run
		// before load_default_values, because bleDeviceSaved queries uri_blt.
		getActivity().getIntent().setData(Uri.parse(parameter.uri_db_blt));
		uri_blt = getActivity().getIntent().getData();
		
        // find_view must come first since load_default_values writes hr_tv. Both must finish
        // before the adapter is built, since they create content_list and note_list.
        find_view();
        load_default_values();

        main_list.setAdapter(new dataListAdapter(getActivity(),android.R.layout.simple_list_item_1, content_list,note_list));
        main_list.setOnItemClickListener(main_list_OICL);
        list_ibt.setOnClickListener(list_ibt_OCL);
        // The touch listener returns false, so the click listener below still receives the tap.
        start_bt.setOnTouchListener(start_btn_OTL);
        start_bt.setOnClickListener(start_btn_OCL);
	}
    
    /**
     * Looks the views up through the activity, which works because the fragment's inflated layout
     * is already in the activity hierarchy by onActivityCreated.
     */
    private void find_view() {
    	start_bt = (Button) getActivity().findViewById(R.id.imageButton_start);
        list_ibt = (ImageButton) getActivity().findViewById(R.id.imageButton_start_list);
        main_list = (ListView) getActivity().findViewById(R.id.listView_fragment_sport);
        hr_tv = (TextView) getActivity().findViewById(R.id.textView_fragment_sport_hr2);
    }
    /**
     * Missing keys fall back to "" and type 0. Row 1 starts as the not-connected text. If a device
     * is saved, it becomes "<device>\n<unconnect>" and never shows connected at this point.
     */
    private void load_default_values() {
    	setting_pref = getActivity().getSharedPreferences(SETTING_PREF, Context.MODE_PRIVATE);
    	id_pref = setting_pref.getString(SHARED_MSG_ID, "");
        token_pref = setting_pref.getString(SHARED_MSG_TOKEN, "");
        bltMAC_pref = setting_pref.getString(SHARED_MSG_BLTMAC, ""); 
        typeIndex = setting_pref.getInt(SHARED_MSG_TYPE, 0);
        
        hr_tv.setText("--");
        
        content_list = new String[2];
        note_list = getResources().getStringArray(R.array.sport_type_array);
        
        content_list[0] = getActivity().getResources().getString(R.string.sport_type);
        content_list[1] = getActivity().getResources().getString(R.string.bluetooth_not_connect);
        
        String temp = bleDeviceSaved();
        
        if(temp!=null){
        	content_list[1] = temp+"\n"+getActivity().getResources().getString(R.string.unconnect);
        }
    }
    /**
     * Reads only the first row of the device table, taking columns 1, 2 and 3 as name, address and
     * serial. It returns "name - serial", or "name - address" when the serial is null, and null
     * for an empty table. Example: name "Band" with serial "123" gives "Band - 123". It also fills
     * the device fields that the receiver and the start button reuse, and it closes the cursor
     * before returning.
     */
    private String bleDeviceSaved(){
    	String temp=null;
    	c_bleDevice = getActivity().getContentResolver().query(uri_blt, Public_function.Bt_all, null, null, null);
        if (c_bleDevice.getCount() != 0) {
        	isBleDevice=true;
            c_bleDevice.moveToFirst();
            deviceName = c_bleDevice.getString(1);
            deviceAdd = c_bleDevice.getString(2);
            deviceSN = c_bleDevice.getString(3);
            if (deviceSN != null) {
            	temp = deviceName + " - " + deviceSN;
            } else {
            	temp = deviceName + " - " + deviceAdd;
            }
        }
        c_bleDevice.close();
        return temp;
    }
    /**
     * The receiver sees only broadcasts carrying one of these three action strings.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.peltevo.joiisports.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.peltevo.joiisports.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.peltevo.joiisports.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }
    
    /**
     * Row 0 opens SportsTypeActivity under request code 7 and row 1 opens BleActivity under code
     * 17. onActivityResult handles both codes.
     */
    public AdapterView.OnItemClickListener main_list_OICL = new AdapterView.OnItemClickListener() {
    	
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			switch(position){
				case 0:
					Intent intent = new Intent(getActivity(), SportsTypeActivity.class);
					startActivityForResult(intent, 7);
					break;
				case 1:
					Intent intentBLE = new Intent(getActivity(), BleActivity.class);
                    startActivityForResult(intentBLE, 17);
					break;
			}
		}
    	
    };
    
    /**
     * Reads the ID and token from preferences at click time, not from the fields, then hands them
     * to Setting as extras under request code 3.
     */
    private View.OnClickListener list_ibt_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
        	setting_pref = getActivity().getSharedPreferences(SETTING_PREF, Context.MODE_PRIVATE);
        	id_pref = setting_pref.getString(SHARED_MSG_ID, "");
        	token_pref = setting_pref.getString(SHARED_MSG_TOKEN, "");
        	Public_function.setFlurryWithID("Setting", id_pref);
            Intent intent = new Intent(getActivity(), Setting.class);
            intent.putExtra("ID", id_pref);
            intent.putExtra("TOKEN", token_pref);
            startActivityForResult(intent, 3);
        }
    };
    
    /**
     * Swaps the button background on press and release only. It returns false so the event is not
     * consumed.
     */
    private View.OnTouchListener start_btn_OTL = new View.OnTouchListener(){

		@Override
		public boolean onTouch(View arg0, MotionEvent motionEvent) {
			if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
				start_bt.setBackground(getResources().getDrawable(R.drawable.main_start_btn01));
			} 
			if(motionEvent.getAction()==MotionEvent.ACTION_UP){
				start_bt.setBackground(getResources().getDrawable(R.drawable.main_start_btn00));
			}
			return false;
		}
    	
    };
    /**
     * Logs an analytics event, then checks the device table. With any saved device it starts at
     * once. Otherwise, while the reminder flag is true (its default), a dialog offers to turn the
     * reminder off and start, or to go pair through BleActivity under code 17. When the flag is
     * false it starts directly.
     */
    private View.OnClickListener start_btn_OCL = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
        	Map<String, String> params = new HashMap<String, String>();  
        	params.put("exercise type", String.valueOf(typeIndex));
        	params.put("ble name", deviceName );
        	// "ble connected" is "true" only when bleStatus equals 2. Any other value, including 0
        	// after onDestroy, reports "false".
        	if(Public_function.bleStatus==2){
        		params.put("ble connected", "true" );
        	}else{
        		params.put("ble connected", "false" );
        	}
        	Public_function.setFlurryWithOther("Start Exercise", id_pref, params);
        	
			// check bluetooth device
        	c_bleDevice = getActivity().getContentResolver().query(uri_blt, Public_function.Bt_all, null, null, null);
            if (c_bleDevice.getCount() != 0) {
                c_bleDevice.close();
                startExercise();
            } else {
            	c_bleDevice.close();
            	setting_pref = getActivity().getSharedPreferences(SETTING_PREF, Context.MODE_PRIVATE);
            	boolean isRemin = setting_pref.getBoolean(SHARED_MSG_BLE_REMIND, true);
            	if(isRemin){
	        		new AlertDialog.Builder(getActivity()).setTitle(R.string.pair_remind_title)
	        		.setMessage(R.string.pair_remind_message)
	        		.setPositiveButton(	R.string.turn_off_remind,
	        							new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
										int which) {
						// After this, later taps with no saved device skip the dialog and start
						// immediately.
						setting_pref.edit().putBoolean(SHARED_MSG_BLE_REMIND, false).commit();
						startExercise();
					}
	        			})
					.setNegativeButton(	R.string.go,
										new DialogInterface.OnClickListener() {
						 @Override
	                     public void onClick(DialogInterface dialog, int which) 
	        			{
	                         Intent intentBLE = new Intent(getActivity(), BleActivity.class);
	                         startActivityForResult(intentBLE, 17);
	                     }})
	                 .show();
            	}else{
	            	    startExercise();
            	}
                
            }
        }
    };
    /**
     * Uses setting_pref, which load_default_values has already set. commit() stores the timer flag
     * synchronously before SportActivity starts. SportActivity gets the sport type as TYPE under
     * request code 5, which onActivityResult has no case for.
     */
    private void startExercise(){
    	
        setting_pref.edit().putInt(SHARED_MSG_SPORT_TIMER, 1).commit();
        Intent intent = new Intent(getActivity(), SportActivity.class);
        intent.putExtra("TYPE", typeIndex);
        startActivityForResult(intent, 5);	
    }
    
	@Override
	public void onStart() {
		super.onStart();
        log("onStart");
        // This flag keeps registration paired with the unregister in onStop, so repeated
        // start/stop cycles never register twice.
        if(!isBtRegistered){
        	isBtRegistered = true;
        	getActivity().registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        }
        FlurryAgent.setReportLocation(false);
        FlurryAgent.onStartSession(getActivity(), "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	public void onResume() {
		super.onResume();
        log("onResume");
        
        // Rebuilds row 1 on every resume. Status 2 shows connected. Anything else shows unconnect
        // and dashes for heart rate, and no saved device shows the not-connected text. The
        // connected case leaves hr_tv unchanged.
        String temp = bleDeviceSaved();
        content_list[1] = getActivity().getResources().getString(R.string.bluetooth_not_connect);
        
        if(temp!=null){
        	if(Public_function.bleStatus == 2){
        		content_list[1] = temp+"\n"+getActivity().getResources().getString(R.string.connected);
        	}else{
        		hr_tv.setText("- -");
        		content_list[1] = temp+"\n"+getActivity().getResources().getString(R.string.unconnect);
        	}
        }else{
        	hr_tv.setText("- -");
        }
        
        ((dataListAdapter) (main_list.getAdapter())).notifyDataSetChanged();
	}

	@Override
	public void onPause() {
		super.onPause();
        log("onPause");
	}
	
	@Override
	public void onStop() {
		super.onStop();
        log("onStop");
        // Cancels any pending watchdog so its onFinish does not reset status and heart rate while
        // the fragment is stopped.
        if(serviceCount!=null){
        	serviceCount.cancel();
        }
        if(isBtRegistered){
        	isBtRegistered = false;
			getActivity().unregisterReceiver(mGattUpdateReceiver);
        }
        FlurryAgent.onEndSession(getActivity());
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
        log("onDestroyView");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        
        log("onDestroy");
        // Destroying the fragment closes the shared BLE service on MainActivity and resets the
        // shared status to 0.
        MainActivity.mBluetoothLeService.close();
        Public_function.bleStatus = 0;
	}
	
	
	 @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        Log.d(tag, "SportFragment onActivityResult "+requestCode+","+resultCode);
	        // Code 2 only logs, 17 rescans the saved device, 3 is the settings result, 6 is login
	        // and 7 is the sport-type choice.
	        switch (requestCode) {

	            case 2:
	                if (resultCode == Activity.RESULT_OK) {
	                    Log.d(tag, "SportFragment REQUEST_ENABLE_BT RESULT_OK");
	                }
	                break;
	            case 17:
	            	// Cleared before the rescan so that, if the device was removed in BleActivity,
	            	// the connected broadcast stops rewriting row 1. bleDeviceSaved sets it again
	            	// only when a row still exists.
	            	isBleDevice=false;
	            	String temp = bleDeviceSaved();
	            	 content_list[1] = getActivity().getResources().getString(R.string.bluetooth_not_connect);
	                 if(temp!=null){
	                 	if(Public_function.bleStatus == 2){
	                 		content_list[1] = temp+"\n"+getActivity().getResources().getString(R.string.connected);
	                 		// Unlike onResume, this branch also shows the last heart rate when the
	                 		// link is up.
	                 		hr_tv.setText(String.valueOf(Public_function.bt_heart_rate));
	                 	}else{
	                 		hr_tv.setText("- -");
	                 		content_list[1] = temp+"\n"+getActivity().getResources().getString(R.string.unconnect);
	                 	}
	                 }else{
	                 	hr_tv.setText("- -");
	                 }
	                 
	                 ((dataListAdapter) (main_list.getAdapter())).notifyDataSetChanged();
	                break;

	            // RESULT_OK from settings leads to login under code 6. The custom result code 2
	            // finishes the host activity.
	            case 3:
	                if (resultCode == Activity.RESULT_OK) {
	                    Intent intent = new Intent(getActivity(), LoginActivity.class);
	                    startActivityForResult(intent, 6);
	                } else if (resultCode == 2) {
	                    getActivity().finish();
	                }
	                break;
	                
	            case 6:
	                // Backing out of login closes the host activity.
	                if (resultCode == Activity.RESULT_CANCELED) {
	                    getActivity().finish();
	                }
	                break;
	                
	            // Re-reads the stored type so the redraw shows the new icon and name in row 0.
	            case 7:
	            	setting_pref = getActivity().getSharedPreferences(SETTING_PREF, Context.MODE_PRIVATE);
	            	typeIndex = setting_pref.getInt(SHARED_MSG_TYPE, 0);
	            	((dataListAdapter) (main_list.getAdapter())).notifyDataSetChanged();
	            	break;
			}
	    }
	 
    /**
     * Acts as a data watchdog. onTick does nothing, and only expiry matters. Built with 5000 and
     * 1000 ms: if no data broadcast restarts it within 5 seconds, status drops to 1, heart rate to
     * 0, and "0" is shown.
     */
    class reconnectCount extends CountDownTimer {
        
        public reconnectCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
        	Public_function.bleStatus = 1;
        	Public_function.bt_heart_rate = 0;
        	hr_tv.setText("0");
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
	
    }
    private boolean isBtRegistered = false;
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Connected rewrites row 1 only when a saved device was found and leaves bleStatus
            // unchanged. Only data broadcasts set it to 2.
            if ("com.peltevo.joiisports.ACTION_GATT_CONNECTED".equals(action)) {
            	Log.d(tag, "ACTION_GATT_CONNECTED");
            	if(isBleDevice){
            		if (deviceSN != null) {
            			content_list[1] = deviceName + " - " + deviceSN+"\n"+getActivity().getResources().getString(R.string.connected);
	                } else {
	                	content_list[1] = deviceName + " - " + deviceAdd+"\n"+getActivity().getResources().getString(R.string.connected);
	                }
	            	((dataListAdapter) (main_list.getAdapter())).notifyDataSetChanged();
            	}
            } else if ("com.peltevo.joiisports.ACTION_GATT_DISCONNECTED".equals(action)) {
            	Log.d(tag, "ACTION_GATT_DISCONNECTED");
                // A disconnect stops the watchdog, so onFinish will not later overwrite the dashes
                // with "0".
                if(serviceCount!=null){
                	serviceCount.cancel();
                }
                hr_tv.setText("- -");
                if (deviceSN != null) {
        			content_list[1] = deviceName + " - " + deviceSN+"\n"+getActivity().getResources().getString(R.string.unconnect);
                } else {
                	content_list[1] = deviceName + " - " + deviceAdd+"\n"+getActivity().getResources().getString(R.string.unconnect);
                }
                ((dataListAdapter) (main_list.getAdapter())).notifyDataSetChanged();
            } else if ("com.peltevo.joiisports.ACTION_DATA_AVAILABLE".equals(action)) {
            	// The extra is only logged. The shown heart rate comes from the shared
            	// Public_function.bt_heart_rate value.
            	Log.d(tag, "ACTION_DATA_AVAILABLE:"+intent.getStringExtra("com.peltevo.joiisports.EXTRA_DATA"));
            	Public_function.bleStatus = 2;
				// Both branches start a fresh 5-second timer. Cancelling the old one first keeps
				// at most one watchdog running.
				if(serviceCount!=null){
					serviceCount.cancel();
					serviceCount = new reconnectCount(5000, 1000);
					serviceCount.start();
	            }else{
	            	serviceCount = new reconnectCount(5000, 1000);
	            	serviceCount.start();
	            }
				hr_tv.setText(String.valueOf(Public_function.bt_heart_rate));
            } 
        }
    };
    
    
    
    /**
     * Its count comes from the two-entry content_list. Row 0 replaces its text with
     * note_list[typeIndex] and the sport icon. Row 1 shows content_list[1] with a Bluetooth icon
     * chosen by bleStatus. Both rows leave note_text blank.
     */
    public class dataListAdapter extends ArrayAdapter<String> {
    	String[] content_list;
    	String[] note_list;
    	public dataListAdapter(Context context, int textViewResourceId,
				String[] object, String[] note) {
			super(context, textViewResourceId, object);
			content_list = object;
    		note_list = note;
		}
    	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			
			// Inflates and tags a holder only for new rows. Recycled rows reuse the holder stored
			// in the view tag.
			if(convertView == null){
				
				convertView = getActivity().getLayoutInflater().inflate(R.layout.list_main_item, null);
				viewHolder = new ViewHolder();
	        	viewHolder.content_text = (TextView) convertView.findViewById(R.id.textView_main_content);
				viewHolder.note_text = (TextView) convertView.findViewById(R.id.textView_main_note);
				viewHolder.icon = (ImageView) convertView.findViewById(R.id.imageView_main_icon);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// Row 0 overwrites this text a few lines below, so only row 1 keeps the content_list
			// value.
			viewHolder.content_text.setText(content_list[position]);
			viewHolder.icon.setVisibility(View.VISIBLE);
            
			if(position==0){
				viewHolder.icon.setImageResource(typeIcon_source[typeIndex]);
				viewHolder.content_text.setText(note_list[typeIndex]);
				viewHolder.note_text.setText("");
			}else{
				if(Public_function.bleStatus == 2){
					viewHolder.icon.setImageResource(R.drawable.main_bt_icn1);
				}else{
					viewHolder.icon.setImageResource(R.drawable.main_bt_icn0);
				}
				viewHolder.note_text.setText("");
			}
			
			return convertView;
		}
    }
    
    /**
     * Caches the three child views in each row's tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
		TextView content_text;
		TextView note_text;
		ImageView icon;
	}
    
    public void log(String s) {
    	Log.d(tag, s);
    }
}
