/*
 * View binding of activity_wow_go, the WowGo company page, written by hand as no
 * view-binding compiler runs here.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.peltevo.joiisports.R;

/**
 * Looks up the company page's title bar, company name, QR image with its code text, and sync
 * button once, so the activity can fill and wire them through these fields.
 */
public class ActivityWowGoBinding implements ViewBinding {
    private final LinearLayout root;
    public final View titleBar;
    public final TextView tvCompanyName;
    public final ImageView ivQrCode;
    public final TextView tvQrCode;
    public final Button btnSync;

    private ActivityWowGoBinding(LinearLayout root) {
        this.root = root;
        titleBar = root.findViewById(R.id.title_bar);
        tvCompanyName = root.findViewById(R.id.tv_company_name);
        ivQrCode = root.findViewById(R.id.iv_qr_code);
        tvQrCode = root.findViewById(R.id.tv_qr_code);
        btnSync = root.findViewById(R.id.btn_sync);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityWowGoBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and unattached, leaving the caller to install getRoot() as its
        // content. The cast throws ClassCastException unless the layout's root is a LinearLayout.
        return new ActivityWowGoBinding((LinearLayout) inflater.inflate(R.layout.activity_wow_go, null, false));
    }
}
