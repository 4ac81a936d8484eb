/*
 * One user row of a user list (the likers of a record or post): the user, the city names the row
 * reads the residence city from, and the listener of the row's taps. The row's button shows while
 * the user's userFriendRequestId is set.
 */
package friendbrief;

import com.peltevo.joiisports.pojo.userinfo.ClientFriendRequestInfoApi;

import java.util.Map;

public class FriendBriefView {
    public interface FriendBriefClickListener {
        void onInviteClick(ClientFriendRequestInfoApi requestInfo);

        void onProfileClick(ClientFriendRequestInfoApi visitUserInfo);

        void onRemoveClick(ClientFriendRequestInfoApi removeUserInfo);
    }

    private ClientFriendRequestInfoApi friendInfo;
    private Map<Long, String> cityHash;
    private FriendBriefClickListener listener;

    public void setFriendInfo(ClientFriendRequestInfoApi friendInfo) {
        this.friendInfo = friendInfo;
    }

    public ClientFriendRequestInfoApi getFriendInfo() {
        return friendInfo;
    }

    public void setCityHash(Map<Long, String> cityHash) {
        this.cityHash = cityHash;
    }

    /** The user's residence city's name; empty when the city is unknown. */
    public String getCityName() {
        Integer cityId = friendInfo.getResidenceCityId();
        String name = cityId == null || cityHash == null ? null : cityHash.get(cityId.longValue());
        return name == null ? "" : name;
    }

    public void setOnFriendBriefViewClickListener(FriendBriefClickListener listener) {
        this.listener = listener;
    }

    public FriendBriefClickListener getOnFriendBriefViewClickListener() {
        return listener;
    }
}
