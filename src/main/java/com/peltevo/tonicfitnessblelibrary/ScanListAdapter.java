/*
 * Feeds a list of scanned BLE devices to an AdapterView, with one row per BleDeviceInfo showing
 * its name, address and RSSI. Rows are recycled, and each keeps its three TextViews in a
 * ViewHolder stored as the row's tag, so lookups happen only once per inflated row. updateData
 * replaces the backing list but does not notify observers, so the caller must call
 * notifyDataSetChanged for the list to refresh.
 */
package com.peltevo.tonicfitnessblelibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltevo.tonicfitnessblelibrary.pojo.BleDeviceInfo;

import java.util.ArrayList;

public class ScanListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list is held by reference, not copied, so changes made to it outside show up on
     * the next getView or getCount.
     */
    private ArrayList<BleDeviceInfo> deviceInfoList;

    public ScanListAdapter(Context deviceContext, ArrayList<BleDeviceInfo> fitnessDeviceInfoList)
    {
        context = deviceContext;
        deviceInfoList = fitnessDeviceInfoList;
    }

    @Override
    public int getCount() {
        return deviceInfoList.size();
    }

    @Override
    public Object getItem(int i) {
        return deviceInfoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the ID, so IDs are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;

        // A null view means there is no recycled row, so a new one is inflated and its holder is
        // attached as the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.scan_device_item, null);

            holder = new ViewHolder();
            holder.deviceNameText = view.findViewById(R.id.textView_scanDeviceItem_name);
            holder.deviceAddressText = view.findViewById(R.id.textView_scanDeviceItem_address);
            holder.deviceRssiText = view.findViewById(R.id.textView_scanDeviceItem_rssi);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.deviceNameText.setText(deviceInfoList.get(i).getDeviceName());
        holder.deviceAddressText.setText(deviceInfoList.get(i).getDeviceAddress());
        // RSSI is turned into a String because setText with an int would treat it as a resource
        // ID.
        holder.deviceRssiText.setText(String.valueOf(deviceInfoList.get(i).getDeviceRssi()));

        return view;
    }

    public void updateData(ArrayList<BleDeviceInfo> fitnessDeviceInfoList)
    {
        deviceInfoList = fitnessDeviceInfoList;
    }

    class ViewHolder
    {
        public TextView deviceNameText;
        public TextView deviceAddressText;
        public TextView deviceRssiText;
    }
}
