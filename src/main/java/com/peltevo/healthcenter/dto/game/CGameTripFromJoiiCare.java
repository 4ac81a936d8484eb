/*
 * Mutable holder for one game-trip record: a numeric id and related game id, team and event UUID
 * strings, and group and personal status strings. Every field starts null and is read and written
 * only through the plain getters and setters, with no checks or defaults.
 */
package com.peltevo.healthcenter.dto.game;

public class CGameTripFromJoiiCare {

    private Long id;

    /**
     * Boxed Long, so an unset related game stays null rather than 0.
     */
    private Long relatedGameId;

    private String teamUuid;

    private String groupStatus;

    private String personalStatus;

    private String eventUuid;

    public String getEventUuid() {
        return eventUuid;
    }

    public String getGroupStatus() {
        return groupStatus;
    }

    public Long getId() {
        return id;
    }

    public String getPersonalStatus() {
        return personalStatus;
    }

    public Long getRelatedGameId() {
        return relatedGameId;
    }

    public String getTeamUuid() {
        return teamUuid;
    }

    public void setEventUuid(String eventUuid) {
        this.eventUuid = eventUuid;
    }

    public void setGroupStatus(String groupStatus) {
        this.groupStatus = groupStatus;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPersonalStatus(String personalStatus) {
        this.personalStatus = personalStatus;
    }

    public void setRelatedGameId(Long relatedGameId) {
        this.relatedGameId = relatedGameId;
    }

    public void setTeamUuid(String teamUuid) {
        this.teamUuid = teamUuid;
    }

}
