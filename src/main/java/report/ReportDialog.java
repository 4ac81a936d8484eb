/*
 * The report dialog of a record, message or reply: the reader picks a reason (a ReportType, by its
 * index in ReportType.values()), may add text, and the screen that opened it submits the report.
 */
package report;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.peltevo.healthcenter.enums.ReportSource;
import com.peltevo.healthcenter.enums.ReportType;

public class ReportDialog {
    public interface OnReportSubmitListener {
        void submitReportFromDialog(long id, ReportSource source, int type, String reason);
    }

    private OnReportSubmitListener listener;
    private ReportSource source;
    private Long id;
    private int selectedType = 0;

    public void init(OnReportSubmitListener listener, ReportSource source, Long id) {
        this.listener = listener;
        this.source = source;
        this.id = id;
    }

    public void show(Activity activity) {
        ReportType[] types = ReportType.values();
        String[] names = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            names[i] = types[i].name();
        }
        final EditText reasonText = new EditText(activity);
        new AlertDialog.Builder(activity)
                .setSingleChoiceItems(names, selectedType, (dialog, which) -> selectedType = which)
                .setView(reasonText)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null && id != null) {
                        listener.submitReportFromDialog(id, source, selectedType, reasonText.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
