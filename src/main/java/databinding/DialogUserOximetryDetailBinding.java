/*
 * Binding of UserOximetryDetailDialog's layout, dialog_user_oximetry_detail (a plain layout that
 * DataBinderMapperImpl doesn't map), written by hand: its title, chart container and close button.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.peltevo.joiisports.R;

public class DialogUserOximetryDetailBinding implements ViewBinding {
    private final View root;
    public final TextView titleText;
    public final LinearLayout chartLayout;
    public final Button closeButton;

    private DialogUserOximetryDetailBinding(View root) {
        this.root = root;
        titleText = root.findViewById(R.id.title_text);
        chartLayout = root.findViewById(R.id.chart_layout);
        closeButton = root.findViewById(R.id.close_button);
    }

    public static DialogUserOximetryDetailBinding bind(View view) {
        return new DialogUserOximetryDetailBinding(view);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
