/*
 * The rows of VoiceLanguageSelectorActivity: each language code shown in its own language, with a
 * check mark on the row whose position the shared map holds (the screen marks a row by putting its
 * position there and calling notifyDataSetChanged).
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltevo.joiisports.R;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LanguageAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> languageCodes;
    private final Map<Integer, Integer> selectedPositions;

    public LanguageAdapter(Context context, List<String> languageCodes, Map<Integer, Integer> selectedPositions) {
        this.context = context;
        this.languageCodes = languageCodes;
        this.selectedPositions = selectedPositions;
    }

    @Override
    public int getCount() {
        return languageCodes.size();
    }

    @Override
    public Object getItem(int position) {
        return languageCodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_voice_language, parent, false);
        Locale locale = new Locale(languageCodes.get(position));
        ((TextView) row.findViewById(R.id.language_name)).setText(locale.getDisplayLanguage(locale));
        ((ImageView) row.findViewById(R.id.language_check)).setVisibility(
                selectedPositions.containsKey(position) ? View.VISIBLE : View.INVISIBLE);
        return row;
    }
}
