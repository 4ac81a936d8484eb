/*
 * One friend row of the team invite list (MultiItemAdapter): the friend's name and city, and an
 * invite button while the friend is neither invited nor a member of the team. A tap on the row
 * opens the friend's page; the button asks to invite.
 */
package frienditem;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.pojo.userinfo.ClientFriendInfo4TeamInvitationApi;
import com.peltevo.joiisports5.adapter.MultiItemAdapter;

import java.util.Map;

public class FriendBriefItem implements MultiItemAdapter.Item {
    public interface FriendItemClickListener {
        void onItemClick(ClientFriendInfo4TeamInvitationApi item);

        void onInviteClick(ClientFriendInfo4TeamInvitationApi item);
    }

    private ClientFriendInfo4TeamInvitationApi friendInfo;
    private Map<Long, String> cityHash;
    private FriendItemClickListener listener;
    private View view;

    /** Sets the friend; a row already shown is filled again. */
    public void setFriendInfo(ClientFriendInfo4TeamInvitationApi friendInfo) {
        this.friendInfo = friendInfo;
        if (view != null) {
            bind(view);
        }
    }

    public ClientFriendInfo4TeamInvitationApi getFriendInfo() {
        return friendInfo;
    }

    public void setCityHash(Map<Long, String> cityHash) {
        this.cityHash = cityHash;
    }

    public void setOnFriendBriefInTeamInviteViewClickListener(FriendItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View createView(Context context) {
        LinearLayout row = new LinearLayout(context);
        TextView name = new TextView(context);
        name.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button invite = new Button(context);
        invite.setText(R.string.team_invite);
        row.addView(name);
        row.addView(invite);
        return row;
    }

    @Override
    public void bind(View row) {
        view = row;
        TextView name = (TextView) ((LinearLayout) row).getChildAt(0);
        Button invite = (Button) ((LinearLayout) row).getChildAt(1);
        Integer cityId = friendInfo.getResidenceCityId();
        String city = cityId == null || cityHash == null ? null : cityHash.get(cityId.longValue());
        name.setText(city == null ? friendInfo.getUserAlias() : friendInfo.getUserAlias() + " · " + city);
        boolean invitable = !Boolean.TRUE.equals(friendInfo.getIsInvited()) && !Boolean.TRUE.equals(friendInfo.getIsTeamMember());
        invite.setVisibility(invitable ? View.VISIBLE : View.GONE);
        row.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(friendInfo);
        });
        invite.setOnClickListener(v -> {
            if (listener != null) listener.onInviteClick(friendInfo);
        });
    }
}
