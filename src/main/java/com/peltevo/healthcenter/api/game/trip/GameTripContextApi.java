/*
 * A mutable data holder describing one trip-style exercise game: its identity, display and status
 * fields, start and end coordinates, time window, limits, goals, reward settings, pin state, and
 * two nested lists of route points and links. No method computes, converts or validates anything;
 * every getter returns the stored field and every setter overwrites it, so any rule tying fields
 * together must be kept by the code that fills the object. Nested lists are held by reference, and
 * the Point and CGameTripContextLinkApi classes are plain holders in the same style.
 */
package com.peltevo.healthcenter.api.game.trip;

import com.peltevo.healthcenter.enums.GameTripContextLinkUsageApi;
import com.peltevo.healthcenter.enums.GameTripPointTypeApi;
import com.peltevo.healthcenter.enums.api.ExerciseGameType;
import com.peltevo.healthcenter.enums.api.TeamEvalCycle;
import com.peltevo.healthcenter.enums.api.TeamScoreItem;
import com.peltevo.healthcenter.enums.game.DetermineBy;
import com.peltevo.healthcenter.enums.game.GameDisplayType;

import java.util.List;

/**
 * Created with the implicit no-arg constructor, so every field starts at its Java default: null
 * for object fields, 0 for the long fields and false for the two booleans.
 */
public class GameTripContextApi {

    private Long gameTripContextId;

    private Long relatedGameId;

    private String eventUuid;

    /**
     * Boxed Float, so an unset average speed reads as null rather than 0, and callers that unbox
     * it must check for null first.
     */
    private Float avgSpeed;
    private ExerciseGameType gameType;

    private GameDisplayType gameDisplayType;

    private String gameName;

    private String groupStatus; //组队状态
    private String personalStatus; //个人状态

    private String coverPhotoFileName; //活动封面图片文件名

    /**
     * The getter is isGroupNotification() and the setter is setGroupNotification(), so bean tools
     * see a property named groupNotification rather than isGroupNotification.
     */
    private boolean isGroupNotification = false; // 是否通知团内成员

    /**
     * Like limitDuration and limitSpeed, this is a boxed Float with no range check, so null, zero
     * and negative values are all stored as given.
     */
    private Float limitDistance;

    private TeamEvalCycle rewardEvalCycle; // 奖励考核周期
    private Float limitDuration;

    private Float limitSpeed;

    /**
     * Boxed Boolean, so it has three states: true, false and null when never set. Code that tests
     * it directly with if will throw on null.
     */
    private Boolean hasReward; //是否有奖励

    private Float missDistance;

    /**
     * Boxed Integer and null until set, unlike rewardMedalId below. That field is a primitive long
     * and reads 0 when unset, so "no reward medal" and medal id 0 look the same.
     */
    private Integer medalId; // 成就勋章

    private long rewardMedalId;
    /**
     * All latitude and longitude values are kept as text. Nothing here parses them or checks their
     * range, so a malformed coordinate passes through unchanged.
     */
    private String endLatitude;//结束纬度

    private String endLongitude;//结束经度

    private String startPointDsc;//起点说明

    private String endPointDsc;//结束点说明

    /**
     * Primitive long, so an unset end time reads 0. Nothing checks that endTime comes after
     * startTime.
     */
    private long endTime;//结束时间的时间戳

    private long startTime;//开始时间的时间戳

    private String startLatitude; //起点纬度

    private String startLongitude;//起点经度

    private String teamUuid;
    private String endPointName;
    private String startPointName;

    /**
     * Package-private rather than private, so classes in this package can read or replace the list
     * without the accessors. It stays null until setPoints is called.
     */
    List<Point> points;
    private Integer maxIdleRate;

    private String gameWinDesc;

    /**
     * Read together with goalItemId/goalValue and secondGoalItemId/secondGoalValue. The goal
     * values are boxed Integers, so a missing secondary goal reads as null.
     */
    private DetermineBy determineBy;//决定排名的得分条件
    private String exerciseRestrict;
    private TeamScoreItem goalItemId;//主目标项目

    private Integer goalValue;//主目标值

    private TeamScoreItem secondGoalItemId;//次要目标项目

    private Integer secondGoalValue;//次要目标值

    /**
     * Package-private like points, and null until setLinks is called. An empty list and an unset
     * list are therefore different states.
     */
    List<CGameTripContextLinkApi> links;
    /**
     * Defaults to false. pinnedTime is a separate free-form String, and no code here keeps it in
     * step with this flag.
     */
    private boolean isPinned = false;
    private String pinnedTime;

    public Float getAvgSpeed() {
        return avgSpeed;
    }

    public String getCoverPhotoFileName() {
        return coverPhotoFileName;
    }

    public DetermineBy getDetermineBy() {
        return determineBy;
    }

    public String getEndLatitude() {
        return endLatitude;
    }

    public String getEndLongitude() {
        return endLongitude;
    }

    public String getEndPointDsc() {
        return endPointDsc;
    }

    public String getEndPointName() {
        return endPointName;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getEventUuid() {
        return eventUuid;
    }

    public String getExerciseRestrict() {
        return exerciseRestrict;
    }

    public GameDisplayType getGameDisplayType() {
        return gameDisplayType;
    }

    public String getGameName() {
        return gameName;
    }

    public Long getGameTripContextId() {
        return gameTripContextId;
    }

    public ExerciseGameType getGameType() {
        return gameType;
    }

    public String getGameWinDesc() {
        return gameWinDesc;
    }

    public TeamScoreItem getGoalItemId() {
        return goalItemId;
    }

    public Integer getGoalValue() {
        return goalValue;
    }

    public String getGroupStatus() {
        return groupStatus;
    }

    public Boolean getHasReward() {
        return hasReward;
    }

    public Float getLimitDistance() {
        return limitDistance;
    }

    public Float getLimitDuration() {
        return limitDuration;
    }

    public Float getLimitSpeed() {
        return limitSpeed;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through the result change this
     * object's links.
     */
    public List<CGameTripContextLinkApi> getLinks() {
        return links;
    }

    public Integer getMaxIdleRate() {
        return maxIdleRate;
    }

    public Integer getMedalId() {
        return medalId;
    }

    public Float getMissDistance() {
        return missDistance;
    }

    public String getPersonalStatus() {
        return personalStatus;
    }

    public String getPinnedTime() {
        return pinnedTime;
    }

    /**
     * Returns the same list instance held in the field, so adding or removing points through the
     * result also changes this object.
     */
    public List<Point> getPoints() {
        return points;
    }

    public Long getRelatedGameId() {
        return relatedGameId;
    }

    public TeamEvalCycle getRewardEvalCycle() {
        return rewardEvalCycle;
    }

    public long getRewardMedalId() {
        return rewardMedalId;
    }

    public TeamScoreItem getSecondGoalItemId() {
        return secondGoalItemId;
    }

    public Integer getSecondGoalValue() {
        return secondGoalValue;
    }

    public String getStartLatitude() {
        return startLatitude;
    }

    public String getStartLongitude() {
        return startLongitude;
    }

    public String getStartPointDsc() {
        return startPointDsc;
    }

    public String getStartPointName() {
        return startPointName;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTeamUuid() {
        return teamUuid;
    }

    public boolean isGroupNotification() {
        return isGroupNotification;
    }

    /**
     * The setter is setPinned(boolean), so bean tools see this property as pinned.
     */
    public boolean isPinned() {
        return isPinned;
    }

    public void setAvgSpeed(Float avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public void setCoverPhotoFileName(String coverPhotoFileName) {
        this.coverPhotoFileName = coverPhotoFileName;
    }

    public void setDetermineBy(DetermineBy determineBy) {
        this.determineBy = determineBy;
    }

    public void setEndLatitude(String endLatitude) {
        this.endLatitude = endLatitude;
    }

    public void setEndLongitude(String endLongitude) {
        this.endLongitude = endLongitude;
    }

    public void setEndPointDsc(String endPointDsc) {
        this.endPointDsc = endPointDsc;
    }

    public void setEndPointName(String endPointName) {
        this.endPointName = endPointName;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEventUuid(String eventUuid) {
        this.eventUuid = eventUuid;
    }

    public void setExerciseRestrict(String exerciseRestrict) {
        this.exerciseRestrict = exerciseRestrict;
    }

    public void setGameDisplayType(GameDisplayType gameDisplayType) {
        this.gameDisplayType = gameDisplayType;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGameTripContextId(Long gameTripContextId) {
        this.gameTripContextId = gameTripContextId;
    }

    public void setGameType(ExerciseGameType gameType) {
        this.gameType = gameType;
    }

    public void setGameWinDesc(String gameWinDesc) {
        this.gameWinDesc = gameWinDesc;
    }

    public void setGoalItemId(TeamScoreItem goalItemId) {
        this.goalItemId = goalItemId;
    }

    public void setGoalValue(Integer goalValue) {
        this.goalValue = goalValue;
    }

    public void setGroupNotification(boolean groupNotification) {
        isGroupNotification = groupNotification;
    }

    public void setGroupStatus(String groupStatus) {
        this.groupStatus = groupStatus;
    }

    public void setHasReward(Boolean hasReward) {
        this.hasReward = hasReward;
    }

    public void setLimitDistance(Float limitDistance) {
        this.limitDistance = limitDistance;
    }

    public void setLimitDuration(Float limitDuration) {
        this.limitDuration = limitDuration;
    }

    public void setLimitSpeed(Float limitSpeed) {
        this.limitSpeed = limitSpeed;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show up
     * here too. Null is accepted and stored.
     */
    public void setLinks(List<CGameTripContextLinkApi> links) {
        this.links = links;
    }

    public void setMaxIdleRate(Integer maxIdleRate) {
        this.maxIdleRate = maxIdleRate;
    }

    public void setMedalId(Integer medalId) {
        this.medalId = medalId;
    }

    public void setMissDistance(Float missDistance) {
        this.missDistance = missDistance;
    }

    public void setPersonalStatus(String personalStatus) {
        this.personalStatus = personalStatus;
    }

    public void setPinned(boolean pinned) {
        isPinned = pinned;
    }

    public void setPinnedTime(String pinnedTime) {
        this.pinnedTime = pinnedTime;
    }

    /**
     * Keeps the given list by reference with no null check and no copy.
     */
    public void setPoints(List<Point> points) {
        this.points = points;
    }

    public void setRelatedGameId(Long relatedGameId) {
        this.relatedGameId = relatedGameId;
    }

    public void setRewardEvalCycle(TeamEvalCycle rewardEvalCycle) {
        this.rewardEvalCycle = rewardEvalCycle;
    }

    /**
     * Takes a primitive long, so this field can never hold null; callers holding a null Long would
     * hit an unboxing exception before reaching this setter.
     */
    public void setRewardMedalId(long rewardMedalId) {
        this.rewardMedalId = rewardMedalId;
    }

    public void setSecondGoalItemId(TeamScoreItem secondGoalItemId) {
        this.secondGoalItemId = secondGoalItemId;
    }

    public void setSecondGoalValue(Integer secondGoalValue) {
        this.secondGoalValue = secondGoalValue;
    }

    public void setStartLatitude(String startLatitude) {
        this.startLatitude = startLatitude;
    }

    public void setStartLongitude(String startLongitude) {
        this.startLongitude = startLongitude;
    }

    public void setStartPointDsc(String startPointDsc) {
        this.startPointDsc = startPointDsc;
    }

    public void setStartPointName(String startPointName) {
        this.startPointName = startPointName;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTeamUuid(String teamUuid) {
        this.teamUuid = teamUuid;
    }

    /**
     * One route point with its coordinates, a type enum plus a separate typeName string, a display
     * name, a description and a pass flag. Nothing here keeps type and typeName in agreement.
     */
    public static class Point {
        private String description;
        private boolean pass;
        private String pointName;
        private GameTripPointTypeApi type;
        private String typeName;

        public String getDescription() {
            return description;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getPointName() {
            return pointName;
        }

        public GameTripPointTypeApi getType() {
            return type;
        }

        public String getTypeName() {
            return typeName;
        }

        public boolean isPass() {
            return pass;
        }

        /**
         * Package-private and declared after the getters. The constructor sets both, and
         * setLongitude and setLatitude can change them later.
         */
        String longitude;
        String latitude;

        public void setDescription(String description) {
            this.description = description;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setPass(boolean pass) {
            this.pass = pass;
        }

        public void setPointName(String pointName) {
            this.pointName = pointName;
        }

        public void setType(GameTripPointTypeApi type) {
            this.type = type;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        /**
         * Prints the coordinates first, then type, names, pass and description. String fields
         * appear in single quotes, and null fields print as null.
         */
        @Override
        public String toString() {
            return "Point{" +
                    "longitude='" + longitude + '\'' +
                    ", latitude='" + latitude + '\'' +
                    ", type=" + type +
                    ", typeName='" + typeName + '\'' +
                    ", pointName='" + pointName + '\'' +
                    ", pass=" + pass +
                    ", description='" + description + '\'' +
                    '}';
        }

        /**
         * The only constructor declared, so Java adds no no-arg constructor, and every Point must
         * be built with a longitude and latitude, in that order. Passing them swapped stores them
         * swapped, because both are plain Strings.
         */
        public Point(String longitude, String latitude) {
            this.longitude = longitude;
            this.latitude = latitude;
        }

    }

    /**
     * A link entry with a numeric id, the link text and a usage enum. The id is a primitive long,
     * so an unset id reads 0.
     */
    public static class CGameTripContextLinkApi {

        private long id;

        private String link;

        private GameTripContextLinkUsageApi usage;

        public long getId() {
            return id;
        }

        public String getLink() {
            return link;
        }

        public GameTripContextLinkUsageApi getUsage() {
            return usage;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setUsage(GameTripContextLinkUsageApi usage) {
            this.usage = usage;
        }

        /**
         * Prints id, link (quoted) and usage. Because the outer class has no toString of its own,
         * this text shows up only when a link is printed directly.
         */
        @Override
        public String toString() {
            return "CGameTripContextLinkApi{" +
                    "id=" + id +
                    ", link='" + link + '\'' +
                    ", usage=" + usage +
                    '}';
        }
    }

}
