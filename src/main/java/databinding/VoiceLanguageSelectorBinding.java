/*
 * Binding of VoiceLanguageSelectorActivity's layout voice_language_selector, written by hand (it is
 * a plain layout, which the data-binding generator does not cover): the title bar's views and the
 * language list.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.peltevo.joiisports.R;

public class VoiceLanguageSelectorBinding implements ViewBinding {
    private final View root;
    public final Toolbar toolbar;
    public final ListView languageList;

    /** The title bar the layout includes. */
    public static class Toolbar {
        public final TextView title;
        public final ImageView backButton;

        Toolbar(View bar) {
            title = bar.findViewById(R.id.title);
            backButton = bar.findViewById(R.id.back_button);
        }
    }

    protected VoiceLanguageSelectorBinding(View root) {
        this.root = root;
        toolbar = new Toolbar(root.findViewById(R.id.toolbar));
        languageList = root.findViewById(R.id.language_list);
    }

    public static VoiceLanguageSelectorBinding inflate(LayoutInflater inflater) {
        return new VoiceLanguageSelectorBinding(inflater.inflate(R.layout.voice_language_selector, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
