/*
 * Shows a picker for Bluetooth LE devices: remembered devices come from a content-provider table,
 * and new ones come from a timed LE scan. onCreate wires the views and the adapter, then
 * loadDefaultSetting fills the remembered list and display_setting restores the button state from
 * the static Public_function.bleStatus (0 idle, 1 connecting, 2 connected). Tapping a row stops
 * any scan and hands the device to a BluetoothConnector, with a 25-second timeout. changeState
 * takes the connection state codes, and state 2 ends the activity with RESULT_OK and the chosen
 * name and address. The flags scannedFlag, connectingFlag and connectedFlag decide what the scan
 * button and the row taps do.
 */
package com.peltevo.joiisports;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class BleActivity extends Activity implements BluetoothAdapter.LeScanCallback

{
    private static final String TAG = "BleList";    
    private static final String HEART_RATE_ACTION = "apk.android.joiisport.broadcast.HEART_RATE";  

    public static String EXTRA_DEVICE_ADDRESS = "device_address";
    public static String EXTRA_DEVICE_NAME = "device_name";

    /**
     * Supplies uri_db_blt, the content URI of the remembered-device table used for every query,
     * update and delete here.
     */
    private Public_parameter params = new Public_parameter();    
    private Cursor btCursor;
    private Uri btUri;

    private Handler mHandler;  
    /**
     * Static, so changeState can dismiss the dialog opened by the latest connectDevice call; state
     * 2 expects it to be non-null.
     */
    private static ProgressDialog connectDialog;
    /**
     * True from startLeScan until the scan is stopped; onDestroy, the row taps and the close
     * button read it to stop a running scan.
     */
    boolean scannedFlag=false;
    boolean connectingFlag=false;
    boolean connectedFlag=false;
    CountDownTimer scanCountDownTimer;    
    
    
    BluetoothAdapter bluetoothAdapter;
    BluetoothManager bluetoothManager;
    BluetoothConnector bluetoothConnector;    

    private ArrayAdapter<String> mPairedDevicesArrayAdapter;
    private ArrayAdapter<String> mNewDevicesArrayAdapter;
    /**
     * Devices already listed in the current scan; it is replaced at each scan start and must exist
     * before onLeScan runs.
     */
    private ArrayList<BluetoothDevice> mLeDevices;
    /**
     * Screen size in density-independent pixels, computed in loadDefaultSetting.
     */
    private int screenWidth,screenHeight;
    private Display display;
    
    private ListView pairedListView,newDevicesListView;
    private Button scanButton,closeButton;        
    private TextView pairedTextView,newTextView;
    private String tempString;    
    String checkedPedometerID;
    public final static byte[] PEDOMETER_GET_PRODUCT_TYPE = new byte[]{(byte) 0x6E, 0x01, 0x02, 0x01, (byte) 0x8f};
    public final static byte[] PEDOMETER_GET_ID = new byte[]{(byte) 0x6E, 0x01, 0x04, 0x01, (byte) 0x8f};
    public final static byte[] PEDOMETER_GET_EXERCISE = new byte[]{(byte) 0x6E, 0x01, 0x06, 0x01, (byte) 0x8f};
    public final static byte PEDOMETER_GET_TYPE_EXERCISE= 6;
    public final static byte PEDOMETER_RETURN_TYPE_CMD_STATE= 1;
    public final static byte PEDOMETER_RETURN_TYPE_ID = 4;
    public final static byte PEDOMETER_RETURN_TYPE_EXERCISE = 5;
    public final static byte PEDOMETER_RETURN_TYPE_ASLEEP_STATE = 19;
    public final static byte PEDOMETER_RETURN_TYPE_ASLEEP_DATA = 20;
    int checkedDeviceType=0;
    long lastConnectTime=0; 
    /**
     * Name and address of the device picked last; changeState(2) and the close button return them
     * as result extras.
     */
    private String mName="",mAddress="";
        
    
    // onLifeCycle	
	@Override
	protected void onResume() {
		super.onResume();

	}
	@Override
	protected void onPause() {
		super.onPause();

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a scan still running at teardown, so the adapter does not keep calling onLeScan on
		// a finished activity.
		if (scannedFlag) {
        	bluetoothAdapter.stopLeScan(this);
        	scannedFlag=false;
        }

	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        // Setup the window
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        // Window features must be requested before setContentView, or it throws.
        setContentView(R.layout.device_list);
        
        // URI
    	getIntent().setData(Uri.parse(params.uri_db_blt));
    	// The URI is stored on the launching intent, then read back as btUri for all provider
    	// calls.
    	btUri = getIntent().getData();       
       
        // Defined Handle
    	mHandler = new Handler();
            
        // UI setting
        find_views();
          
        // The adapter must be set before loadDefaultSetting, which calls isEnabled on it.
        bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();

        // display setting
        loadDefaultSetting();
        // Runs after loadDefaultSetting, so the list adapters and listeners already exist when the
        // restored state is applied.
        display_setting();
        
        //onClickListener
        scanButton.setOnClickListener(scanButtonOCL);
        closeButton.setOnClickListener(closeButtonOCL);       
    }
	
    private void find_views() 
    {
        pairedListView = (ListView) findViewById(R.id.paired_devices);
        newDevicesListView = (ListView) findViewById(R.id.new_devices);
        scanButton = (Button) findViewById(R.id.button_scan);
        closeButton = (Button) findViewById(R.id.button_close);        
        pairedTextView = (TextView) findViewById(R.id.title_paired_devices);
        newTextView = (TextView) findViewById(R.id.title_new_devices);    	
	}
    
    private void display_setting()
    {
    	newDevicesListView.setVisibility(View.GONE);	
    	// A new connector is made each time the activity is created; connectDevice and connectRun
    	// use this one.
    	bluetoothConnector = new BluetoothConnector(this);    	
    	
    	// Restores the UI from the last code passed to changeState, since the connection state
    	// outlives this activity.
    	switch (Public_function.bleStatus)
    	{
    		case 0:
    			connectedFlag=false;
    			connectingFlag=false;		        
		        scanButton.setText(R.string.button_scan);
		        bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		  	    bluetoothAdapter = bluetoothManager.getAdapter();		        
    			break;
    		case 1:
    			connectingFlag=true;
    			break;
    		case 2:
    	        // While connected, the scan button acts as a disconnect button, using the stored
    	        // name and address.
    	        mHandler.removeCallbacks(connectRun);
    	        connectedFlag=true;
		        scanButton.setText(R.string.title_disconnect);
		        mName=Public_function.bleName;
		        mAddress=Public_function.bleAddress;
				break;
    		default:
    			break;    			
    	}
    }
    
    private void loadDefaultSetting()
    {
    	// Check if BLE is supported, and finish if not
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            // finish() does not return, so the rest of this method still runs before the activity
            // closes.
            finish();
        }else if (!bluetoothAdapter.isEnabled()) {
            // If BLE is not enabled, launch intent to ask user to enable BLE    	
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Request code 2 is matched in onActivityResult, where a refusal closes the activity.
            startActivityForResult(enableIntent, 2);
        }    
              
    	tempString = getResources().getText(R.string.title_connected_to).toString();                              
    	// Starts as cancelled; changeState(2) or the close button replace it when a device is
    	// connected.
    	setResult(Activity.RESULT_CANCELED);

        DisplayMetrics dm = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int widthPixels = dm.widthPixels;

        int heightPixels = dm.heightPixels;

        float density = dm.density;

        // Converts pixels to dp. For example, 1080 px at density 3.0 gives 360.
        screenWidth = (int) (widthPixels / density);

        screenHeight = (int) (heightPixels / density);        
        
        // Initialize array adapters. One for already paired devices and
        // one for newly discovered devices
	    mPairedDevicesArrayAdapter = new ArrayAdapter<String>(this, R.layout.device_name);
	    mNewDevicesArrayAdapter = new ArrayAdapter<String>(this, R.layout.device_name);

        mPairedDevicesArrayAdapter.clear();
        
        // Query from Database
        queryBtData();        

        // Find and set up the ListView for paired devices
        pairedListView.setAdapter(mPairedDevicesArrayAdapter);
        pairedListView.setOnItemClickListener(mDeviceClickListener);

        // Find and set up the ListView for newly discovered devices
        newDevicesListView.setAdapter(mNewDevicesArrayAdapter);
        newDevicesListView.setOnItemClickListener(mNewDeviceClickListener);    

        pairedListView.setOnItemLongClickListener(new  OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view,
                    final int position, long id) { 
					String info = pairedListView.getItemAtPosition(position).toString();
					// Each row is "name\naddress" and the MAC address has 17 characters. For
					// "Band\nAA:BB:CC:DD:EE:FF" (22 characters), the address starts at index 5 and
					// the name is index 0 to 4; text shorter than 18 characters makes substring
					// throw.
					String address = info.substring(info.length() - 17);
					String name = info.substring(0, info.length() - 18);	

					// A long press opens the rename and delete dialog for that stored device.
					normalInputDialog(name,address);	                
                return true;
            }
    });           
    
    }
	private void autoScan() 
    {
    	// Toggles the scan: a first press starts a 20-second scan, and a second press stops it
    	// early.
    	if(!scannedFlag)            	
	    {
	    	newTextView.setVisibility(View.VISIBLE);
	    	newDevicesListView.setVisibility(View.VISIBLE);
	    	mNewDevicesArrayAdapter.clear();
	    	
	    	// A fresh list, so devices seen in an earlier scan can be listed again.
	    	mLeDevices = new ArrayList<BluetoothDevice>(); 
	    	
	    	scanButton.setText(R.string.button_stop);
	    	setTitle(R.string.scanning);	                
	        scanLeDevice(true);
	    	    	
	    	// Only shows a countdown on the button (20, 19, …); the scan itself is stopped by
	    	// scanStopRun after the same 20 seconds.
	    	scanCountDownTimer=new CountDownTimer(20000, 1000) {
	         public void onTick(long millisUntilFinished) {
	        	 scanButton.setText(String.valueOf(millisUntilFinished/1000)+"s");
	         }
	         public void onFinish() {
	    		scanButton.setText(R.string.button_scan);
	         }
	      }.start();		               		    		
    	}	                   	
	    else
	    {
	    	// scannedFlag is true only after the start branch above has run, so the timer exists
	    	// here.
	    	scanCountDownTimer.cancel();	    		    	
    		setTitle(R.string.select_device);
    		scanButton.setText(R.string.button_scan);
	        scanLeDevice(false);
	    }  
    }
	
    /**
     * Posted for 20 seconds after a scan starts; it ends the scan and resets the title and button
     * if nothing stopped it first.
     */
    private final Runnable scanStopRun = new Runnable() {
        @Override
        public void run() {
	        Log.d( TAG, "postDelayed stopLeScan" );

            scannedFlag = false;
            bluetoothAdapter.stopLeScan( BleActivity.this);
            setProgressBarIndeterminateVisibility(false);
            setTitle(R.string.select_device);
            scanButton.setText(R.string.button_scan);                    
        }
    };

    private void scanLeDevice(final boolean enable) {
    	if (enable) {
    		Log.d( TAG, "scanLeDevice: enable" );
            // Stops scanning after a pre-defined scan period.
            mHandler.postDelayed(scanStopRun, 20000);
            
            Log.d( TAG, "scanLeDevice: start" );
            scannedFlag = true;
            bluetoothAdapter.startLeScan( BleActivity.this);
        } else {
    		Log.d( TAG, "scanLeDevice: disable" );    		
            // Removes the pending automatic stop so it cannot fire after a manual stop or a later
            // restart.
            mHandler.removeCallbacks(scanStopRun);
            scannedFlag = false;
            setProgressBarIndeterminateVisibility(false);
            setTitle(R.string.select_device);
            scanButton.setText(R.string.button_scan);             
            bluetoothAdapter.stopLeScan( BleActivity.this);
        }
    }
        
    private void queryBtData()
    {             
        // Loads every stored device. Columns 1 and 2 of the projection become the name and address
        // lines that the click handlers parse back.
        btCursor = getContentResolver().query(btUri, Public_function.Bt_all, null, null, null);
    	// An empty table leaves the list empty; moveToFirst is only called when a row exists.
    	if(btCursor.getCount() != 0){
        	btCursor.moveToFirst();
    	for(int i=0;i<btCursor.getCount();i++){
        	mPairedDevicesArrayAdapter.add(btCursor.getString(1) + "\n" + btCursor.getString(2));        	
    		btCursor.moveToNext();      	    		
    	}
    	}    
    	// The cursor is closed right after copying, so the list holds only strings.
    	btCursor.close();
    }
    
    private void normalInputDialog(final String name,final String address)
    {
    	View inputDialogEntry = LayoutInflater.from(this).inflate(R.layout.normal_input_dialog_entry, null);
    	        	
    	// EditText
        final EditText input_et = (EditText) inputDialogEntry.findViewById(R.id.editText_normal_dialog_input);
        input_et.requestFocus();        
        input_et.setText(name);
        
        new AlertDialog.Builder(this)
        .setTitle(R.string.change_name)
        .setView(inputDialogEntry)
        .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int whichButton) {
        		// An empty name is ignored and the dialog simply closes without a change.
        		if (input_et.getText().toString().length() != 0) {
        			ContentValues values_bt = new ContentValues();
        			values_bt.put("name", input_et.getText().toString());
        			// Rows are matched by address, so every stored row with that address is
        			// renamed or deleted.
        			getContentResolver().update(btUri, values_bt,"address = ?", new String[]{address});
        			// The list is cleared and reloaded so it shows the updated table.
        			mPairedDevicesArrayAdapter.clear();
        			queryBtData();   
        		}
            }
        })
        .setNegativeButton(R.string.delete, new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int whichButton) {
		    	getContentResolver().delete(btUri, "address = ?", new String[]{address});
		    	mPairedDevicesArrayAdapter.clear();
		    	queryBtData();
        	}
        })
        .show();
    }

    // The on-click listener for the paired devices ListView
    private OnItemClickListener mDeviceClickListener = new OnItemClickListener() {
        public void onItemClick(AdapterView<?> av, View v, int arg2, long arg3) 
        {    
            // Stop scanning before connecting
  	        if(scannedFlag){                        
		        // Scanning is stopped first, so the scan and the connection attempt do not run at
		        // the same time.
		        scanCountDownTimer.cancel();
	    		scanButton.setText(R.string.button_scan);
  	        	scanLeDevice(false);  	                    	         
	        }
            // Get the device MAC address, which is the last 17 chars in the View
            String info = ((TextView) v).getText().toString();
            String address = info.substring(info.length() - 17);
            String name = info.substring(0, info.length() - 18);
	        Log.d( TAG,name + "," + address );

	        // getRemoteDevice throws IllegalArgumentException if the parsed text is not a valid
	        // MAC address.
	        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);

        	// save the info
            mName = name;
            mAddress = address;

	        // A tap during a connection or after one only updates the stored name and address; no
	        // second connect is started.
	        if(!connectedFlag && !connectingFlag){
	    		connectDevice(true,device,name);      
	        }
        }
    };

    /**
     * Dismisses the dialog after the delay, even if it was already dismissed.
     */
    public void timerDelayRemoveDialog(long time, final Dialog d){
    	new Handler().postDelayed(new Runnable() {
    		public void run() {
    			d.dismiss();
    		}
    	}, time);
    }
    
    /**
     * Same flow as mDeviceClickListener, for rows from the current scan.
     */
    private OnItemClickListener mNewDeviceClickListener = new OnItemClickListener() {
        public void onItemClick(AdapterView<?> av, View v, int arg2, long arg3) {

            if(scannedFlag){
            	         
		        scanCountDownTimer.cancel();
	    		scanButton.setText(R.string.button_scan);
            	scanLeDevice(false); 	         
	        }

            // Get the device MAC address, which is the last 17 chars in the View
            String info = ((TextView) v).getText().toString();
            // Rows added by onLeScan use the same "name\naddress" layout, so the same 17-character
            // split applies.
            String address = info.substring(info.length() - 17);
            String name = info.substring(0, info.length() - 18);
	        Log.d( TAG,name + "," + address );

	        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);

        	// save the info
            mName = name;
            mAddress = address;

	        if(!connectedFlag && !connectingFlag){
	    		connectDevice(true,device,name);      
	        }
        }
    };
   
    /**
     * Connection timeout: posted for 25 seconds by connectDevice and removed by changeState(2). If
     * it runs, the attempt is dropped, the flags reset and a centred toast reports the failure.
     */
    Runnable connectRun =new Runnable() {

		public void run() {
	        Log.d( TAG, "postDelayed stopConnect");
	        bluetoothConnector.disconnect();
	
	        setProgressBarIndeterminateVisibility(false);
	        connectedFlag=false;
	        connectingFlag=false;
	        setTitle(R.string.select_device);
	        scanButton.setText(R.string.button_scan);
	        LayoutInflater inflater = getLayoutInflater();
	        View layout = inflater.inflate(R.layout.toast_layout,
	                                       (ViewGroup) findViewById(R.id.toast_layout_root));
	
	        TextView text = (TextView) layout.findViewById(R.id.text_toast);
	        text.setText(R.string.unable_to_connect_device);
	
	        Toast toast = new Toast(getApplicationContext());
	        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
	        toast.setDuration(Toast.LENGTH_LONG);
	        toast.setView(layout);
	        toast.show();
		}    	
    };
    
    /**
     * With true, it shows a progress dialog, arms the 25-second timeout and starts the connector;
     * with false, it disconnects and resets the flags and UI right away.
     */
    private void connectDevice(boolean autoReconnect,BluetoothDevice device,String name) {
    	if(autoReconnect){
            Log.d( TAG, "connectDevice: enable" );
            String tempTitle = getString(R.string.title_connecting);
            // Show a progressbar and block interaction
            connectDialog=ProgressDialog.show(this, tempTitle, "");

            // Both the dialog dismissal and connectRun use 25000 ms, so the dialog closes when the
            // attempt times out.
            timerDelayRemoveDialog(25000, connectDialog);
            // set timer for auto disconnect if no response
            mHandler.postDelayed(connectRun, 25000);

            Log.d( TAG, "connectDevice: start" );
            setTitle(R.string.title_connecting);

	        // Passes the device's current bond state along with the fixed flags to the connector.
	        bluetoothConnector.connectBleDevice(device,name,false,true,true,device.getBondState());                                
        } else {
    		Log.d( TAG, "connectDevice: disable" );    		
        	bluetoothConnector.disconnect();
            connectedFlag=false;
            connectingFlag=false;
            setTitle(R.string.select_device); 
            scanButton.setText(R.string.button_scan); 
        }    	

    }         
    
    @Override
    public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) 
    {
    	Log.d( TAG, "BluetoothDevice:" + device.getName() + "," + device + " RSSI=" + String.valueOf(rssi) );	        

        // onLeScan is not guaranteed to run on the UI thread, so list changes are posted to it.
        runOnUiThread(new Runnable() {
        	
			@Override
			public void run() {
					// Only list devices that are neither already shown nor stored in the database
					if (!mLeDevices.contains(device)) {
			    		// One provider query for each newly seen device; devices already stored
			    		// are left out of the new list.
			    		btCursor = getContentResolver().query(btUri, Public_function.Bt_all,"address=?", new String[]{device.getAddress()}, null);			    		
			    		if(btCursor.getCount() == 0){
							mLeDevices.add(device);
	                		mNewDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());   
	                		mNewDevicesArrayAdapter.notifyDataSetChanged();
			    		}
	    		    	btCursor.close();
					}
			}
        });
    }

    public void showMessageDialog(final int titleId,final String message) {        
        // Posts to the main looper so it can be called from any thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
        	public void run() {
		        AlertDialog.Builder builder2 = new AlertDialog.Builder(getApplicationContext());
		        builder2.setTitle(getText(titleId));
		        builder2.setMessage(message);
		        builder2.setCancelable(true);
		        builder2.setPositiveButton("bluetooth_ok", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		            }
		        });
		        AlertDialog msgDlg2 = builder2.create();
		        // Shown as a system-alert window because the builder uses the application context
		        // rather than this activity.
		        msgDlg2.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		        msgDlg2.show();
        	}
        });
    }
    
    // Cancel the given dialog on the main thread (if not null).
    public void dismissDialog(final DialogInterface theDialog) {
        if (theDialog != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
            	public void run() {
            	  theDialog.cancel();
            	}
            });
        }
    }
    
	/**
	 * Records the state in the static bleStatus so a later instance of this activity can restore
	 * it in display_setting.
	 */
	public void changeState(int state) {
		Log.d( TAG, "changeState:" + String.valueOf(state));
		switch (state) {
			case 0:
				Public_function.bleStatus=0;
				connectedFlag=false;
				connectingFlag=false;
		        scanButton.setText(R.string.button_scan);
				break;			
			case 1:
				Public_function.bleStatus=1;				
				connectingFlag=true;				
				break;
			case 2:	
				Public_function.bleStatus=2;	
		        // Cancels the pending connection timeout, since the connection succeeded.
		        mHandler.removeCallbacks(connectRun);
		        connectedFlag=true;
		        connectingFlag=false;
		        scanButton.setText(R.string.title_disconnect);
		        Public_function.bleName =mName;
			    Public_function.bleAddress =mAddress;
				// Uses the dialog opened by connectDevice; state 2 needs an earlier
				// connectDevice(true, …) call.
				connectDialog.dismiss();
				
	            Bundle bundle = new Bundle();
	            Intent intent = new Intent();
	            
	            bundle.putString("select_bt_name", mName);
	        	bundle.putString("select_bt_adr", mAddress);				 	
			 	intent.putExtras(bundle);
			 	setResult(Activity.RESULT_OK,intent);
				// The caller gets the connected name and address under select_bt_name and
				// select_bt_adr.
				finish();				
		              
				break;
			default:
				break;			
		}
	}

	public void broadcastInfo(final int heartRate) {
		try {
			Log.d( TAG, "HR=" + String.valueOf(heartRate));
		} catch (Exception e) {
			System.out.println(e);
		}
	}	
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		Log.d( TAG, "Ble onActivityResult " + requestCode + "," + resultCode);
		
		switch (requestCode) {
		case 2:
			// Any result other than OK for the enable request closes the picker as cancelled.
			if(resultCode != RESULT_OK)
			{
	            setResult(Activity.RESULT_CANCELED);
	            finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{    
		if ((keyCode == KeyEvent.KEYCODE_MENU) ) { 
    			return true;
    	}
		// Menu and Back are consumed, so the close button is the only way to leave with a result.
		if ((keyCode == KeyEvent.KEYCODE_BACK) ) { 
    			return true;
    	}
		return false;
	}

	private Button.OnClickListener scanButtonOCL = new Button.OnClickListener() {
	  public void onClick(View v) {
	 	 Log.d(TAG, "scanButtonOCL");
	 	 // While idle, the button toggles scanning; while connecting or connected, it disconnects
	 	 // the device stored in mAddress.
	 	 if(!connectedFlag && !connectingFlag){
			 autoScan();
		 }else{
         	Log.d( TAG,mName + "," + mAddress );		    	
		    BluetoothDevice device = bluetoothAdapter.getRemoteDevice(mAddress);
	        connectDevice(false,device,mName); 			 
		 }
	  }
	};

	private Button.OnClickListener closeButtonOCL = new Button.OnClickListener() {
	  public void onClick(View v) {
          // Stops a running scan directly; the pending scanStopRun still fires later and resets
          // the flag and UI again.
          if(scannedFlag){
           	 scannedFlag = false;
           	 bluetoothAdapter.stopLeScan( BleActivity.this);
          }  	                

	     Bundle bundle = new Bundle();
	     Intent intent = new Intent();
	     // Returns OK with the device only when connected; otherwise it returns CANCELED with
	     // empty name and address.
	     if(connectedFlag)
	     {	     	 
		    bundle.putString("select_bt_name", mName);
		 	bundle.putString("select_bt_adr", mAddress);
		 	intent.putExtras(bundle);
		 	setResult(Activity.RESULT_OK,intent);
	     }else{
		    bundle.putString("select_bt_name", "");
		 	bundle.putString("select_bt_adr", "");
		 	intent.putExtras(bundle);
		 	setResult(Activity.RESULT_CANCELED,intent);		     		       		    	 
	     }
	 		 	
		 finish();			  
	  }
	};
}
