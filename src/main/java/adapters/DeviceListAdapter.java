/*
 * The rows of a device scan list: each found device's name and address.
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

    /**
     * listType is the kind of device listed (1: heart-rate devices and bikes); 2
     * (JoiiFit's class bikes) shows each bike's seat number and last heart rate.
     */
    @SuppressWarnings("unchecked")
    public DeviceListAdapter(Context context, List<? extends BleDeviceInfo> devices, int listType) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, (List<BleDeviceInfo>) devices);
        this.listType = listType;
    }

    private final int listType;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        BleDeviceInfo device = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(device.getDeviceName());
        ((TextView) row.findViewById(android.R.id.text2)).setText(device.getDeviceAddress());
        // a class bike's row is its seat number (kept as its address) and heart rate
        if (listType == 2 && device instanceof com.peltevo.joiisports.pojo.BleDeviceInfoWithNoHeartRateHandle) {
            com.peltevo.joiisports.pojo.BleDeviceInfoWithNoHeartRateHandle bike = (com.peltevo.joiisports.pojo.BleDeviceInfoWithNoHeartRateHandle) device;
            ((TextView) row.findViewById(android.R.id.text1)).setText(device.getDeviceAddress());
            ((TextView) row.findViewById(android.R.id.text2)).setText(String.valueOf(bike.getLastHeartRateValue()));
        }
        return row;
    }
}
