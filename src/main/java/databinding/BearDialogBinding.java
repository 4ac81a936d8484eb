/*
 * View binding of bear_dialog, the exercise-habit bear and its bubble that JoiiBearDialog drives,
 * written by hand as no view-binding compiler runs here: the layout is a plain
 * one, so it inflates and binds without the data-binding mapper.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.peltevo.joiisports.R;

/**
 * Caches the bear dialog's views: the bubble with its lucky-draw title and image, the points row
 * with coin and count, the conversation text with its close button, and the bear image. inflate
 * builds the tree and hands it to bind, which casts the root and runs each lookup once.
 */
public class BearDialogBinding implements ViewBinding {
    private final LinearLayout root;
    public final LinearLayout conversationContainer;
    public final LinearLayout conversationBubble;
    public final TextView luckDrawTitle;
    public final ImageView luckDrawImage;
    public final LinearLayout pointLayout;
    public final ImageView coinImage;
    public final TextView pointText;
    public final LinearLayout conversationLayout;
    public final TextView conversationText;
    public final Button closeButton;
    public final LinearLayout bearLayout;
    public final ImageView bearImage;

    private BearDialogBinding(LinearLayout root) {
        this.root = root;
        conversationContainer = root.findViewById(R.id.conversationContainer);
        conversationBubble = root.findViewById(R.id.conversationBubble);
        luckDrawTitle = root.findViewById(R.id.luckDrawTitle);
        luckDrawImage = root.findViewById(R.id.luckDrawImage);
        pointLayout = root.findViewById(R.id.pointLayout);
        coinImage = root.findViewById(R.id.coinImage);
        pointText = root.findViewById(R.id.pointText);
        conversationLayout = root.findViewById(R.id.conversationLayout);
        conversationText = root.findViewById(R.id.conversationText);
        closeButton = root.findViewById(R.id.closeButton);
        bearLayout = root.findViewById(R.id.bearLayout);
        bearImage = root.findViewById(R.id.bearImage);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static BearDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching, so the parent only supplies layout
        // params; with attachToParent false the parent may be null.
        View root = inflater.inflate(R.layout.bear_dialog, parent, false);
        if (attachToParent) {
            // Adding by hand here needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        // Both paths end in bind, so a freshly inflated view and one from an include are bound the
        // same way.
        return bind(root);
    }

    /**
     * Expects the layout's root view, not a child: anything other than a LinearLayout throws
     * ClassCastException, and ids absent from its subtree leave the matching fields null.
     */
    public static BearDialogBinding bind(View view) {
        return new BearDialogBinding((LinearLayout) view);
    }
}
