/*
 * Binding of the Tanita QR screen, tanita_body_composition, written by hand: the content root, the
 * QR image and its code, and the request button.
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
 * Gives the QR screen's root, QR image, code text and request button to its caller, with each
 * child found once after inflation.
 */
public class TanitaBodyCompositionBinding implements ViewBinding {
    private final LinearLayout root;
    public final LinearLayout contentRoot;
    public final ImageView qrImage;
    public final TextView qrCodeText;
    public final Button requestButton;

    private TanitaBodyCompositionBinding(LinearLayout root) {
        this.root = root;
        // contentRoot is not a separate view: it is the same LinearLayout as root.
        contentRoot = root;
        qrImage = root.findViewById(R.id.qr_image);
        qrCodeText = root.findViewById(R.id.qr_code_text);
        requestButton = root.findViewById(R.id.request_button);
    }

    public static TanitaBodyCompositionBinding inflate(LayoutInflater inflater) {
        // Inflates unattached with no parent. The cast throws ClassCastException unless the
        // layout's root is a LinearLayout.
        return new TanitaBodyCompositionBinding((LinearLayout) inflater.inflate(R.layout.tanita_body_composition, null, false));
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
