/*
 * Plain data holder for one game trip: a context id, game name, start and end times, event and
 * team UUIDs, one link and a cover photo file name. Each field has a getter and setter with no
 * checks, and instances are stored through GameTripDao and converted to and from
 * GameTripContextApi by the view model.
 */
package com.peltevo.joiisports5.data.GameTrip.model;

import androidx.annotation.Keep;

@Keep
public class GameTrip {
    /**
     * Boxed Long, so it can be null, unlike the primitive times below, which default to 0.
     */
    private Long gameTripContextId;
    private String gameName;
    private long startTime;
    private long endTime;
    private String eventUuid;
    private String teamUuid;
    private String link;
    private String coverPhotoFileName;

    public String getCoverPhotoFileName() {
        return coverPhotoFileName;
    }

    public void setCoverPhotoFileName(String coverPhotoFileName) {
        this.coverPhotoFileName = coverPhotoFileName;
    }


    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getEventUuid() {
        return eventUuid;
    }

    public void setEventUuid(String eventUuid) {
        this.eventUuid = eventUuid;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public Long getGameTripContextId() {
        return gameTripContextId;
    }

    public void setGameTripContextId(Long gameTripContextId) {
        this.gameTripContextId = gameTripContextId;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getTeamUuid() {
        return teamUuid;
    }

    public void setTeamUuid(String teamUuid) {
        this.teamUuid = teamUuid;
    }
}
