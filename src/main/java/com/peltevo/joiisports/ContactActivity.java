/*
 * Lets the user pick a phone contact and returns that contact's number to the calling activity.
 * onCreate binds the list and starts getPhoneBookData. That method counts all contacts on the UI
 * thread to size a progress dialog, then walks them on a worker thread, looking up each contact's
 * phone rows. The worker fills contactsArrayList and posts progress and completion messages to
 * handler. The handler moves the bar and, on completion, binds the list to an adapter. A tap
 * returns the chosen number under the extra key "phone" with RESULT_OK and finishes.
 */
package com.peltevo.joiisports;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactActivity extends Activity{
	/**
	 * Rows for the list, each map holding NAME and NUMBER; filled by the worker thread and bound
	 * to the adapter only after the completion message.
	 */
	private ArrayList<HashMap<String, String>> contactsArrayList = new ArrayList<HashMap<String, String>>();
	/**
	 * contacts_name is the cursor over all contacts, opened in getPhoneBookData and closed by the
	 * worker; contacts_number is reopened and closed once per contact.
	 */
	private Cursor contacts_name, contacts_number;
	private String tag = "ContactActivity";
	private ListView listView; 
    private ProgressDialog progressDialog = null;
	/**
	 * Number of contacts visited so far, including ones later skipped for having no number; sent
	 * as the progress value.
	 */
	private int count = 0;
    private static String NAME="name", NUMBER="number";
    private HashMap contactsMap;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	setContentView(R.layout.layout_contact);
    	find_view();
        getPhoneBookData();
        listView.setOnItemClickListener(listView_OCL);
    }
    private void find_view(){
		listView = (ListView) findViewById(R.id.listview_contact);    	
    }
    private AdapterView.OnItemClickListener listView_OCL = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes contactsArrayList directly, which lines up because the adapter is
			// built from that same list.
			String name = contactsArrayList.get(position).get(NAME);
			String number = contactsArrayList.get(position).get(NUMBER);
			Log.d(tag,name+","+number);
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("phone", number);
			intent.putExtras(bundle);
			ContactActivity.this.setResult(RESULT_OK, intent);
			finish();
		}
    };
    private void getPhoneBookData(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(R.string.please_wait);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        
       	contacts_name = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
       	int myContactAmount;
       	// The total contact count becomes the bar's maximum, so with 40 contacts the last progress
       	// message sets the bar to 40/40.
       	myContactAmount = contacts_name.getCount();
       	progressDialog.setMax(myContactAmount);
        
		new Thread(){
        	public void run() {
        		count = 0;
        		while (contacts_name.moveToNext()) { 
        			count++;
        			contactsMap = new HashMap();
        			String phoneNumber = "";
        			//==begin to find phone number==
    				long id = contacts_name.getLong(contacts_name.getColumnIndex(ContactsContract.Contacts._ID));
    				contacts_number = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
    						null,
    						ContactsContract.CommonDataKinds.Phone.CONTACT_ID+"="+Long.toString(id),
    						null,
    						null);
        		  	// Reads every phone row but keeps only the last, so a contact with three
        		  	// numbers yields the third; with none, phoneNumber stays empty.
        		  	while(contacts_number.moveToNext()){
        		  		phoneNumber = contacts_number.getString(contacts_number.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        		  	}//end while of contacts_number.moveToNext()
        		  	contacts_number.close(); 
        		  	//==end to find phone number==
        			String name = contacts_name.getString(contacts_name.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        			contactsMap.put(NAME, name);
        			contactsMap.put(NUMBER, phoneNumber);
        			// Contacts without a phone number are left out of the list but still advance
        			// count.
        			if(!phoneNumber.equals(""))//deny blank row.
        				contactsArrayList.add(contactsMap);
        			//-----------begin to send progress message --------------
        			Message msg = new Message();
        			// arg1 selects the handler branch: 1 sets progress to arg2, 2 builds the list.
        			msg.arg1 = 1; //msgArg1: update progress bar
        			msg.arg2 = count; 
        			handler.sendMessage(msg);
        			//-----------end to send progress message --------------
        		}//end while of contacts_name.moveToNext()
        		//---------begin to close the progress dialog---------
        		progressDialog.dismiss();
        		//---------end to close the progress dialog---------
    			contacts_name.close();
    			
    			//-----------begin to send progress message --------------
    			Message msg = new Message();
    			// Sent only after the loop, so the adapter receives the complete list.
    			msg.arg1 = 2; //msgArg1: update phone book
    			handler.sendMessage(msg);
    			//-----------end to send progress message --------------
        	}//end run()
        }.start();//end new Thread(){
    }//end function    
    
    private Handler handler = new Handler(){
    	public void handleMessage(Message msg){
    		switch(msg.arg1){
    			case 1: //---------update progress bar---------
    				progressDialog.setProgress(msg.arg2);
    				break;
    			case 2: //---------update phone book---------
    				SimpleAdapter simpleAdapter = new SimpleAdapter(ContactActivity.this,
    						contactsArrayList,
    						android.R.layout.simple_list_item_2,
							new String[]{NAME, NUMBER},
							new int[]{android.R.id.text1, 
									  android.R.id.text2});
    				listView.setAdapter(simpleAdapter);
    				break;
    		}//end switch(msg.arg1)
    	}
    };
}
