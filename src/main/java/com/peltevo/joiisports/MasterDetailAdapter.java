/*
 * Supplies the rows of a ranking list from a list of string maps, one map per row, read by the
 * keys "rank", "name" and "sum". getView inflates the row layout only when it has no view to
 * recycle, and stores the row's child views in a ViewTag kept as the view's tag, so later calls on
 * the same view skip the lookups. Each call then writes the rank and name text and turns the "sum"
 * count into five goal icons. getCount, getItem and getItemId all index straight into the same
 * list that getView reads.
 */
package com.peltevo.joiisports;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class MasterDetailAdapter extends BaseAdapter
{
	/**
	 * Holds the caller's list itself, not a copy, and is read on every call, so edits to that list
	 * show once the list view is told the data changed.
	 */
	private ArrayList<HashMap<String, String>> masterrankMap = null;
    private LayoutInflater masterrankInflater;
    private Context masterrankctx;
    
    public MasterDetailAdapter(Context masterrankctx, ArrayList<HashMap<String, String>> masterrankMap)
    {
    	masterrankInflater = LayoutInflater.from(masterrankctx);
    	this.masterrankctx = masterrankctx;
    	this.masterrankMap = masterrankMap;
    }
	
	
    @Override
    public int getCount() 
    {
    	return masterrankMap.size();
    }
    
    @Override
    public Object getItem(int position) 
    {
    	return masterrankMap.get(position);
    }
	
    @Override
    public long getItemId(int position) 
    {
    	// The position doubles as the id, so ids follow list order rather than row content: row 3
    	// has id 3 whatever map sits there.
    	return position;
    }
    
    @Override
    public View getView (int position, View convertView, ViewGroup parent) 
    {
    	ViewTag viewTag;
        
    	// A null convertView means there is no view to recycle. The tag set in this branch is what
    	// the else branch casts back, so every view this adapter returns carries a ViewTag.
    	if ( convertView == null ) 
        {
    	// We must create a View:
    		convertView = masterrankInflater.inflate ( R.layout.list_item_above_to_master, null);
        	// Here we build the view tag, assigning its members:
            viewTag = new ViewTag ( (TextView) convertView.findViewById ( R.id.textView_ranklist_count),
                    (TextView) convertView.findViewById(R.id.textView_ranklist_name),
                    (ImageView) convertView.findViewById ( R.id.imageView_ranklist_photo),
                    (ImageView) convertView.findViewById ( R.id.imageView_ranklist_goal_1),
                    (ImageView) convertView.findViewById ( R.id.imageView_ranklist_goal_2),
                    (ImageView) convertView.findViewById ( R.id.imageView_ranklist_goal_3),
                    (ImageView) convertView.findViewById ( R.id.imageView_ranklist_goal_4),
                    (ImageView) convertView.findViewById ( R.id.imageView_ranklist_goal_5)
                    );
        	// Caching it, so that next times we will recycle it, instead of "reinflating" it:
        	convertView.setTag(viewTag);
        }
        else  
        {
        	// Recycling a View:
        	viewTag = (ViewTag) convertView.getTag();
        }

        //set Rank
        viewTag.rank.setText (masterrankMap.get(position).get("rank"));
        //set Name
        viewTag.name.setText (masterrankMap.get(position).get("name"));
        // Selecting the name view lets a long name scroll, since a TextView runs a marquee only
        // while selected and only when its layout asks for one.
        viewTag.name.setSelected(true);
        viewTag.name.requestFocus();
        
        //set achievement icon
        String goalAchieveNum = masterrankMap.get(position).get("sum");
        // A "sum" of n, from "0" to "5", fills the first n icons with fame_12_icn1 and the rest
        // with fame_12_icn0, so "3" gives three filled and two empty. Any other string leaves all
        // five icons as they were; on a recycled view these are the icons of the row it showed
        // before. A map with no "sum" throws NullPointerException here.
        if (goalAchieveNum.equals("5")){
        	viewTag.goal1.setBackgroundResource(R.drawable.fame_12_icn1); viewTag.goal2.setBackgroundResource(R.drawable.fame_12_icn1);
        	viewTag.goal3.setBackgroundResource(R.drawable.fame_12_icn1); viewTag.goal4.setBackgroundResource(R.drawable.fame_12_icn1); viewTag.goal5.setBackgroundResource(R.drawable.fame_12_icn1);
        }
        else if (goalAchieveNum.equals("4")){
        	viewTag.goal1.setBackgroundResource(R.drawable.fame_12_icn1); viewTag.goal2.setBackgroundResource(R.drawable.fame_12_icn1);
        	viewTag.goal3.setBackgroundResource(R.drawable.fame_12_icn1); viewTag.goal4.setBackgroundResource(R.drawable.fame_12_icn1); viewTag.goal5.setBackgroundResource(R.drawable.fame_12_icn0);
        }
        else if (goalAchieveNum.equals("3")){
        	viewTag.goal1.setBackgroundResource(R.drawable.fame_12_icn1); viewTag.goal2.setBackgroundResource(R.drawable.fame_12_icn1);
        	viewTag.goal3.setBackgroundResource(R.drawable.fame_12_icn1); viewTag.goal4.setBackgroundResource(R.drawable.fame_12_icn0); viewTag.goal5.setBackgroundResource(R.drawable.fame_12_icn0);
        }
        else if (goalAchieveNum.equals("2")){
        	viewTag.goal1.setBackgroundResource(R.drawable.fame_12_icn1); viewTag.goal2.setBackgroundResource(R.drawable.fame_12_icn1);
        	viewTag.goal3.setBackgroundResource(R.drawable.fame_12_icn0); viewTag.goal4.setBackgroundResource(R.drawable.fame_12_icn0); viewTag.goal5.setBackgroundResource(R.drawable.fame_12_icn0);
        }
        else if (goalAchieveNum.equals("1")){
        	viewTag.goal1.setBackgroundResource(R.drawable.fame_12_icn1); viewTag.goal2.setBackgroundResource(R.drawable.fame_12_icn0);
        	viewTag.goal3.setBackgroundResource(R.drawable.fame_12_icn0); viewTag.goal4.setBackgroundResource(R.drawable.fame_12_icn0); viewTag.goal5.setBackgroundResource(R.drawable.fame_12_icn0);
        }
        else if (goalAchieveNum.equals("0")){
        	viewTag.goal1.setBackgroundResource(R.drawable.fame_12_icn0); viewTag.goal2.setBackgroundResource(R.drawable.fame_12_icn0);
        	viewTag.goal3.setBackgroundResource(R.drawable.fame_12_icn0); viewTag.goal4.setBackgroundResource(R.drawable.fame_12_icn0); viewTag.goal5.setBackgroundResource(R.drawable.fame_12_icn0);
        }

        return convertView;
    }

    /**
     * Holds the eight child views, found once at inflation, so that rebinding a recycled row needs
     * no findViewById calls.
     */
    class ViewTag 
    {
        public TextView rank;
        public TextView name;
        public ImageView photo;
        public ImageView goal1;
        public ImageView goal2;
        public ImageView goal3;
        public ImageView goal4;
        public ImageView goal5;
       
        ViewTag ( TextView rank, TextView name, ImageView photo, ImageView goal1,ImageView goal2,ImageView goal3,ImageView goal4, ImageView goal5 ) 
        {
        	this.rank = rank;
        	this.name = name;
        	this.photo = photo;
        	this.goal1 = goal1;
        	this.goal2 = goal2;
        	this.goal3 = goal3;
        	this.goal4 = goal4;
        	this.goal5 = goal5;
        }
    }
}
