// Stand-in for AXEmojiView (com.aghajari.emojiview, not served): a grid page of the stickers a
// provider gives for one type, each shown as its text; a tap or hold goes to the listener.
package com.aghajari.emojiview.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.aghajari.emojiview.listener.OnStickerActions;
import com.aghajari.emojiview.sticker.Sticker;
import com.aghajari.emojiview.sticker.StickerProvider;

import java.util.List;

public class AXStickerView extends FrameLayout {
    private final List<Sticker<?>> stickers;
    private OnStickerActions listener;

    public AXStickerView(Context context, String type, StickerProvider provider) {
        super(context);
        stickers = provider.getStickers(type);
        GridView grid = new GridView(context);
        grid.setNumColumns(GridView.AUTO_FIT);
        grid.setColumnWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics()));
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return stickers.size();
            }

            @Override
            public Object getItem(int position) {
                return stickers.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                // Each sticker is shown as its text here, while the library's sticker view draws
                // sticker images through the provider's loader.
                cell.setText(stickers.get(position).getText());
                return cell;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                // The third argument is always false in this stub, which keeps no recent stickers.
                listener.onClick(view, stickers.get(position), false);
            }
        });
        grid.setOnItemLongClickListener((parent, view, position, id) ->
                listener != null && listener.onLongClick(view, stickers.get(position), false));
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnStickerActionsListener(OnStickerActions listener) {
        this.listener = listener;
    }
}
