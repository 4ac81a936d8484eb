/*
 * Binding of the LeadTek screen's status dialog, collection_body_info (a plain layout that
 * DataBinderMapperImpl doesn't map), written by hand: its title, message and action button.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.peltevo.joiisports.R;

public class CollectionBodyInfoBinding implements ViewBinding {
    private final View root;
    public final TextView titleText;
    public final TextView messageText;
    public final Button actionButton;
    // the Tanita screen's popup (collection_body_info_dialog) names its button cancelButton
    public final Button cancelButton;

    private CollectionBodyInfoBinding(View root) {
        this.root = root;
        titleText = root.findViewById(R.id.titleText);
        messageText = root.findViewById(R.id.messageText);
        actionButton = root.findViewById(R.id.actionButton);
        cancelButton = root.findViewById(R.id.cancelButton);
    }

    public static CollectionBodyInfoBinding bind(View view) {
        return new CollectionBodyInfoBinding(view);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
