/*
 * The rows of the masters' list (type 1: a user holding the master medal, with arrows to the
 * previous and next master and a button to the master's page) and of a medal's owners (type 2: a
 * user and the most weeks in a row they kept the medal's goal; tapping the row opens the user).
 * The list is the screen's own, so the screen appends a page and calls notifyDataSetChanged.
 * Written from its callers (JoiiSportsMasterActivity, MedalContinuousWeekUserListActivity).
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.pojo.userinfo.ClientGetHundredMedalOwnerListApi;
import com.peltevo.joiisports.pojo.userinfo.ClientMedalWinnerApi;
import com.peltevo.joiisports.pojo.userinfo.ClientSimpleUserInfoApi;

import java.util.ArrayList;

public class MasterListAdapter extends RecyclerView.Adapter<MasterListAdapter.RowHolder> {
    public interface OnItemSelectListener {
        /** earlier: the row's "previous" arrow (true) or its "next" arrow or the row itself (false). */
        void onItemSelect(View view, int position, boolean earlier);
    }

    public interface OnButtonClickListener {
        void onButtonClick(View view, Integer sid);
    }

    static final int TYPE_MASTERS = 1;

    private final Context context;
    private final ArrayList list;
    private final int itemWidth;
    private final int itemHeight;
    private final int type;
    private OnItemSelectListener itemSelectListener;
    private OnButtonClickListener buttonClickListener;

    /** itemWidth and itemHeight size each row when they are known (above 0). */
    public MasterListAdapter(Context context, ArrayList list, int itemWidth, int itemHeight, int type) {
        this.context = context;
        this.list = list;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.type = type;
    }

    public void setOnItemClickListener(OnItemSelectListener listener) {
        itemSelectListener = listener;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        buttonClickListener = listener;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(context).inflate(R.layout.item_master_list, parent, false);
        if (itemWidth > 0) row.getLayoutParams().width = itemWidth;
        if (itemHeight > 0) row.getLayoutParams().height = itemHeight;
        return new RowHolder(row);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        ClientSimpleUserInfoApi user = (ClientSimpleUserInfoApi) list.get(position);
        holder.name.setText(user.getUserAlias());
        boolean masters = type == TYPE_MASTERS;
        if (masters) {
            ClientMedalWinnerApi master = (ClientMedalWinnerApi) user;
            holder.info.setText(master.getMsg() == null ? "" : master.getMsg());
            holder.pageButton.setOnClickListener(v -> {
                if (buttonClickListener != null) buttonClickListener.onButtonClick(v, master.getSid());
            });
        } else {
            Integer weeks = ((ClientGetHundredMedalOwnerListApi) user).getMaxContinuousWeek();
            holder.info.setText(context.getString(R.string.master_weeks_in_a_row, weeks == null ? 0 : weeks));
        }
        int arrows = masters ? View.VISIBLE : View.GONE;
        holder.previous.setVisibility(arrows);
        holder.next.setVisibility(arrows);
        holder.pageButton.setVisibility(arrows);
        holder.previous.setOnClickListener(v -> select(v, holder.getBindingAdapterPosition(), true));
        holder.next.setOnClickListener(v -> select(v, holder.getBindingAdapterPosition(), false));
        holder.itemView.setOnClickListener(masters ? null : v -> select(v, holder.getBindingAdapterPosition(), false));
    }

    private void select(View view, int position, boolean earlier) {
        if (itemSelectListener != null && position != RecyclerView.NO_POSITION) {
            itemSelectListener.onItemSelect(view, position, earlier);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView info;
        final View previous;
        final View next;
        final View pageButton;

        RowHolder(View row) {
            super(row);
            name = row.findViewById(R.id.master_name);
            info = row.findViewById(R.id.master_info);
            previous = row.findViewById(R.id.master_previous);
            next = row.findViewById(R.id.master_next);
            pageButton = row.findViewById(R.id.master_page_button);
        }
    }
}
