/*
 * The rows of a device scan list (part modules-ble): each found device's name and address.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.peltevo.joiisports.pojo.BleDeviceInfo;

import java.util.List;

public class DeviceListAdapter extends ArrayAdapter<BleDeviceInfo> {

    /** listType is the kind of device listed (1: heart-rate devices); every kind shows the same row. */
    public DeviceListAdapter(Context context, List<BleDeviceInfo> devices, int listType) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, devices);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        BleDeviceInfo device = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(device.getDeviceName());
        ((TextView) row.findViewById(android.R.id.text2)).setText(device.getDeviceAddress());
        return row;
    }
}
