/*
 * Carries APIResponse state plus a list of ClientFriendInfo4TeamInvitationApi entries and a
 * separate count, each set independently after construction.
 */
package com.peltevo.joiisports.pojo.apiresponse;

import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.joiisports.pojo.userinfo.ClientFriendInfo4TeamInvitationApi;

import java.util.List;

public class GetFriendListInTeamResp extends APIResponse {
	/**
	 * Kept apart from friends and never derived from it, so it matches friends.size() only if the
	 * caller sets both that way.
	 */
	private int count;
	private List<ClientFriendInfo4TeamInvitationApi> friends;

	public GetFriendListInTeamResp(APIResponse oAPIResp) {
		super(oAPIResp);
	}

	public int getCount() {
		return count;
	}

	public List<ClientFriendInfo4TeamInvitationApi> getFriends() {
		return friends;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setFriends(List<ClientFriendInfo4TeamInvitationApi> friends) {
		this.friends = friends;
	}
}
