/*
 * Binding of the Tanita scale screen, activity_tanita, written by hand: the title bar, the
 * profile list with the pair button (content view) and the send-settings view shown once a scale
 * is connected (empty view).
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.peltevo.joiisports.R;

public class ActivityTanitaBinding implements ViewBinding {
    private final LinearLayout root;
    public final View titleBar;
    public final View contentView;
    public final View emptyView;
    public final RecyclerView recyclerView;
    public final Button pairButton;
    public final Button sendSettingsButton;

    private ActivityTanitaBinding(LinearLayout root) {
        this.root = root;
        titleBar = root.findViewById(R.id.title_bar);
        contentView = root.findViewById(R.id.content_view);
        emptyView = root.findViewById(R.id.empty_view);
        recyclerView = root.findViewById(R.id.recycler_view);
        pairButton = root.findViewById(R.id.pair_button);
        sendSettingsButton = root.findViewById(R.id.send_settings_button);
    }

    public static ActivityTanitaBinding inflate(LayoutInflater inflater) {
        return new ActivityTanitaBinding((LinearLayout) inflater.inflate(R.layout.activity_tanita, null, false));
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
