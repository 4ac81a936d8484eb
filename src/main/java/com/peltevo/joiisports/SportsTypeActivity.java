/*
 * Lets the user choose one of seven sport types from a list and saves the choice. onCreate reads
 * the stored type index from SETTING_PREF, builds a parallel array of "1"/"0" marks, and hands
 * both arrays to dataListAdapter, which draws each row with its name, its icon and a mark on the
 * stored type. Tapping a row writes that row's position as the new type and closes the screen,
 * while the back button closes it without saving.
 */
package com.peltevo.joiisports;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

public class SportsTypeActivity extends Activity {
	
	private String SETTING_PREF = "SETTING_PREF";	
	private String SHARED_MSG_TYPE = "SHARED_MSG_TYPE";
	private SharedPreferences setting_pref;
	private ListView type_list;
	private ImageButton back_ibtn;
	
	private String[] content_list;
	private String[] check_list;
	
	private int type_pref;
	/**
	 * Indexed by list position in getView, so its order must match R.array.sport_type_array and it
	 * needs at least as many entries as that array has.
	 */
	private Integer[] icon_source = {R.drawable.main_run_icn,
									 R.drawable.main_bike_icn,
									 R.drawable.main_walk_icn,
									 R.drawable.main_hike_icn,
									 R.drawable.main_oxygen_icn,
									 R.drawable.main_indoor_icn,
									 R.drawable.main_stairs_icn};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sports_type_layout);
		
		findViews();
		// Must run before the adapter is built, since it fills content_list and check_list.
		loadDefaultValues();
		
		type_list.setAdapter(new dataListAdapter(this,
									 android.R.layout.simple_list_item_1,
									 content_list,
									 check_list));
		type_list.setOnItemClickListener(type_list_OICL);
		back_ibtn.setOnClickListener(back_ibtn_OCL);
	}
	
	
	private void findViews()
	{
		type_list = (ListView)findViewById(R.id.listView_type);
		back_ibtn = (ImageButton)findViewById(R.id.imageButton_type_back);
	}
	
	private void loadDefaultValues()
	{
		// Mode 0 is MODE_PRIVATE, and ServerApiRestHrService opens a preference file of the same
		// name.
		setting_pref = getSharedPreferences(SETTING_PREF,0);
		type_pref = setting_pref.getInt(SHARED_MSG_TYPE, 0);
		content_list = getResources().getStringArray(R.array.sport_type_array);
		// "1" marks the currently selected sport type
		check_list = new String[7];
		// Seven slots, matching icon_source; a stored type outside 0 to 6 leaves every mark at
		// "0", so no row is checked.
		for(int i=0;i<7;i++)
		{
			if(i==type_pref) check_list[i]="1";
			else check_list[i]="0";			
		}
	}
	
	private View.OnClickListener back_ibtn_OCL = new View.OnClickListener()
	{
		@Override
		public void onClick(View v){
			finish();
		}
	};
	
	public AdapterView.OnItemClickListener type_list_OICL = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			setting_pref = getSharedPreferences(SETTING_PREF,0);
			// commit writes synchronously, so the new position is stored before finish returns the
			// user to the previous screen.
			setting_pref.edit().putInt(SHARED_MSG_TYPE, position).commit();
			finish();
		}
	};
	
	public class dataListAdapter extends ArrayAdapter<String>{  
	    	    	
		String[] content_list;
		String[] check_list;
		
        public dataListAdapter(Context context, int textViewResourceId,  
        		String[] array1, String[] array2 ) { 
        	
            super(context, textViewResourceId, array1);
            content_list = array1;
            check_list = array2;
        }  
  
        @Override  
        public View getView(int position, View convertView, ViewGroup parent) {  
            View rowview = getLayoutInflater().inflate(R.layout.list_type_item, parent, false);  
            
            TextView content_text = (TextView) rowview.findViewById(R.id.textView_list_type_content);
            content_text.setText(content_list[position]); 
            
            TextView check_text = (TextView) rowview.findViewById(R.id.textView_list_type_mark);
            
            if(check_list[position].equals("1")){
            	check_text.setVisibility(View.VISIBLE);
            }else{
            	check_text.setVisibility(View.GONE);
            }
            
            ImageView icon = (ImageView) rowview.findViewById(R.id.imageView_list_type_icon);            
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(icon_source[position]);
            
            return rowview;  
        }  
    }
}
