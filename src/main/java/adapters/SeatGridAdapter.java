/*
 * The bike seats of a gym classroom as a grid of square cells: a blank cell is
 * no seat, a seat someone else took is grey, the user's own seat is green and a free one light.
 * Tapping a free or own seat tells the listener which seat it is and which one was chosen before.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltevo.gymsystem.pojo.CyclingSeatInfo;

import java.util.List;

public class SeatGridAdapter extends RecyclerView.Adapter<SeatGridAdapter.SeatHolder> {

    public interface OnSeatClickListener {
        /** oldSelectedPos is the seat chosen before, or -1. */
        void onItemClick(View view, int pos, String cyclingId, int oldSelectedPos);
    }

    private final Context context;
    private final List<CyclingSeatInfo> seats;
    private final int cellSize;
    private OnSeatClickListener listener;

    public SeatGridAdapter(Context context, List<CyclingSeatInfo> seats, int cellSize) {
        this.context = context;
        this.seats = seats;
        this.cellSize = cellSize;
    }

    public void setOnItemClickListener(OnSeatClickListener listener) {
        this.listener = listener;
    }

    static class SeatHolder extends RecyclerView.ViewHolder {
        final TextView cell;

        SeatHolder(TextView cell) {
            super(cell);
            this.cell = cell;
        }
    }

    @Override
    public SeatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView cell = new TextView(context);
        cell.setLayoutParams(new ViewGroup.LayoutParams(cellSize, cellSize));
        cell.setGravity(Gravity.CENTER);
        return new SeatHolder(cell);
    }

    @Override
    public void onBindViewHolder(SeatHolder holder, int position) {
        CyclingSeatInfo seat = seats.get(position);
        boolean isSeat = seat.getCyclingId() != null && !seat.getCyclingId().isEmpty();
        holder.cell.setText(isSeat ? seat.getCyclingNameInPicker() : "");
        holder.cell.setTextColor(seat.isSelectedFromServer() ? Color.WHITE : Color.BLACK);
        holder.cell.setBackgroundColor(!isSeat ? Color.TRANSPARENT
                : seat.isSelectedBySelf() ? Color.rgb(67, 160, 71)
                : seat.isSelectedFromServer() ? Color.GRAY : Color.rgb(227, 242, 253));
        holder.cell.setOnClickListener(!isSeat || seat.isSelectedFromServer() ? null : view -> {
            if (listener != null) {
                listener.onItemClick(view, position, seat.getCyclingId(), selectedPosition());
            }
        });
    }

    private int selectedPosition() {
        for (int i = 0; i < seats.size(); i++) {
            if (seats.get(i).isSelectedBySelf()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return seats.size();
    }
}
