/*
 * The rows of StepDetailActivity's list: each step record's time span ("08:00 - 08:15") and steps.
 * Health Connect records show their source app too.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltevo.healthcenter.api.user.StepInfo.StepDetail;
import com.peltevo.joiisports.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StepDetailAdapter extends BaseAdapter {
    private final Context context;
    private final List<StepDetail> stepDetails;
    /**
     * When true, each row appends the record's source name after its time span.
     */
    private final boolean healthConnectSource;

    public StepDetailAdapter(Context context, List<StepDetail> stepDetails, boolean healthConnectSource) {
        this.context = context;
        this.stepDetails = stepDetails;
        this.healthConnectSource = healthConnectSource;
    }

    @Override
    public int getCount() {
        return stepDetails.size();
    }

    @Override
    public Object getItem(int position) {
        return stepDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_step_detail, parent, false);
        StepDetail detail = stepDetails.get(position);
        // A new formatter on each bind, using the device's default locale and time zone.
        SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // The start is in epoch milliseconds and the duration in seconds; a start at 08:00 with a
        // duration of 900 ends 900000 ms later and shows "08:00 - 08:15".
        long start = detail.getStartTimestamp();
        // Multiplying by 1000L carries out the arithmetic in long.
        long end = start + detail.getDuration() * 1000L;
        String span = time.format(new Date(start)) + " - " + time.format(new Date(end));
        // The source name is shown only when the flag is set and the record has a non-null name,
        // separated from the span by two spaces; otherwise the row shows the span alone.
        if (healthConnectSource && detail.getSourceName() != null) {
            span += "  " + detail.getSourceName();
        }
        ((TextView) row.findViewById(R.id.step_detail_time)).setText(span);
        ((TextView) row.findViewById(R.id.step_detail_steps)).setText(String.valueOf(detail.getStep()));
        // The row's step count is shown as its plain decimal string.
        return row;
    }
}
