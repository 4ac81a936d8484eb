/*
 * Links a user id to a team UUID string; the constructor requires both, and setters can replace
 * either later.
 */
package com.peltevo.healthcenter.dto;

public class TeamUserDto {
    private Long userId;

    private String teamUuid;

    /**
     * Either argument may be null; nothing is checked.
     */
    public TeamUserDto(Long userId, String teamUuid) {
        this.userId = userId;
        this.teamUuid = teamUuid;
    }

    public String getTeamUuid() {
        return teamUuid;
    }

    public Long getUserId() {
        return userId;
    }

    public void setTeamUuid(String teamUuid) {
        this.teamUuid = teamUuid;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
