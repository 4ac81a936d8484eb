/*
 * Carries base APIResponse state, an int count and a list of ClientSimpleUserInfoApi friends, all
 * filled in by setters after construction.
 */
package com.peltevo.joiisports.pojo.apiresponse;

import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.joiisports.pojo.userinfo.ClientSimpleUserInfoApi;

import java.util.List;

public class GetFriendListResp extends APIResponse{
	/**
	 * Set separately from friends; it defaults to 0 and is not recomputed when setFriends is
	 * called.
	 */
	private int count;
	private List<ClientSimpleUserInfoApi> friends;

	public GetFriendListResp(APIResponse oAPIResp) {
		super(oAPIResp);
	}

	public int getCount() {
		return count;
	}

	public List<ClientSimpleUserInfoApi> getFriends() {
		return friends;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setFriends(List<ClientSimpleUserInfoApi> friends) {
		this.friends = friends;
	}
}
