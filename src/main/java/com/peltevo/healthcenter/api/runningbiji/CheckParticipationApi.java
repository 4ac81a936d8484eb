/*
 * Carries the ids that place one user in one game and group, plus a distance;
 * CheckParticipationListApi holds a list of these.
 */
package com.peltevo.healthcenter.api.runningbiji;

/**
 * All ids are kept as strings, so leading zeros or non-numeric ids pass through unchanged.
 */
public class CheckParticipationApi {
    // 跑比计比赛id
    private String  bijiId;
    // 分组id
    private String groupId;
    // 比赛id
    private String gameId;
    // 用户uuid
    private String userUuid;
    // 半马或者全马距离
    private Float marathonDistance;

    public String getBijiId() {
        return bijiId;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * Returns a boxed Float, so it is null when no distance has been set, and this class fixes no
     * unit for it.
     */
    public Float getMarathonDistance() {
        return marathonDistance;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setBijiId(String bijiId) {
        this.bijiId = bijiId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setMarathonDistance(Float marathonDistance) {
        this.marathonDistance = marathonDistance;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }
}
