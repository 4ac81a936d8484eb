/*
 * Lists the getter and setter pairs for a short view of a team. These cover its uuid, name and
 * type, the leader's name and uuid, the cover photo, privacy, activity status, score item and goal
 * value, evaluation cycle, total weeks, Long start and end times, and a time zone string. The
 * interface fixes only names and types. Implementers decide what unit the Long times use and how
 * the time zone applies to them.
 */
package com.peltevo.healthcenter.api.joiisport;

import com.peltevo.healthcenter.enums.api.ActivityStatus;
import com.peltevo.healthcenter.enums.api.PrivacyLevel;
import com.peltevo.healthcenter.enums.api.TeamEvalCycle;
import com.peltevo.healthcenter.enums.api.TeamScoreItem;
import com.peltevo.healthcenter.enums.api.TeamType;

public interface IJoiiTeamSimpleView {
    ActivityStatus getActivityStatus();

    String getCoverPhotoFileName();

    Long getEndTimeLong();

    TeamEvalCycle getEvalCycle();

    Integer getGoalValue();

    String getLeaderName();

    String getLeaderUserUuid();

    PrivacyLevel getPrivacyLevel();

    /**
     * Despite the Id in its name, this returns the TeamScoreItem enum value itself, not a number.
     */
    TeamScoreItem getScoreItemId();

    Long getStartTimeLong();

    String getTeamName();

    TeamType getTeamType();

    String getTeamUuid();

    String getTimeZone();

    Integer getTtlWeeks();

    void setActivityStatus(ActivityStatus activityStatus);

    void setCoverPhotoFileName(String coverPhotoFileName);

    void setEndTimeLong(Long endTimeLong);

    void setEvalCycle(TeamEvalCycle evalCycle);

    void setGoalValue(Integer goalValue);

    void setLeaderName(String leaderName);

    void setLeaderUserUuid(String leaderUserUuid);

    void setPrivacyLevel(PrivacyLevel privacyLevel);

    void setScoreItemId(TeamScoreItem scoreItemId);

    void setStartTimeLong(Long startTimeLong);

    void setTeamName(String teamName);

    void setTeamType(TeamType teamType);

    void setTeamUuid(String teamUuid);

    void setTimeZone(String timeZone);

    void setTtlWeeks(Integer ttlWeeks);
}
