/*
 * The device lists of BleConnectSpinningBikeActivity (mode 1: scanned bikes, name, address and
 * signal) and JoiiFitActivity (mode 2: the class's bikes, seat number and last heart rate). The
 * screens change the list they handed in and call notifyDataSetChanged.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.pojo.BleDeviceInfo;
import com.peltevo.joiisports.pojo.BleDeviceInfoWithNoHeartRateHandle;

import java.util.List;

public class DeviceListAdapter extends BaseAdapter {
    public static final int MODE_SCAN = 1;
    public static final int MODE_CLASS = 2;

    private final Context context;
    private final List<? extends BleDeviceInfo> devices;
    private final int mode;

    public DeviceListAdapter(Context context, List<? extends BleDeviceInfo> devices, int mode) {
        this.context = context;
        this.devices = devices;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_device_list, parent, false);
        }
        BleDeviceInfo device = devices.get(position);
        TextView name = convertView.findViewById(R.id.item_device_name);
        TextView detail = convertView.findViewById(R.id.item_device_detail);
        if (mode == MODE_CLASS && device instanceof BleDeviceInfoWithNoHeartRateHandle) {
            BleDeviceInfoWithNoHeartRateHandle bike = (BleDeviceInfoWithNoHeartRateHandle) device;
            name.setText(device.getDeviceAddress());
            detail.setText(BleDeviceInfoWithNoHeartRateHandle.isHeartRateValid(device.getDeviceRssi())
                    ? String.valueOf(bike.getLastHeartRateValue()) : "--");
        } else {
            name.setText(device.getDeviceName());
            detail.setText(device.getDeviceAddress() + "  " + device.getDeviceRssi());
        }
        return convertView;
    }
}
