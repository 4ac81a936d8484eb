/*
 * Carries an access token together with GPS and heart-rate content strings for one exercise, keyed
 * by two push-record ids. It is a plain mutable bean whose accessors read and write fields with no
 * checks, so any field may be null.
 */
package com.peltevo.healthcenter.api;

public class UserExerciseDetailViewApiForOAuthClient {

    private String accessToken;

    private String gpsContent;

    private String hrContent;

    /**
     * Marked transient, so serializers that honor the modifier leave this id out while the
     * exercise-level push-record id below is still written.
     */
    private transient Long oauthUserExerciseDetailPushRecordId;

    private Long oauthUserExercisePushRecordId;

    public String getAccessToken() {
        return accessToken;
    }

    public String getGpsContent() {
        return gpsContent;
    }

    public String getHrContent() {
        return hrContent;
    }

    public Long getOauthUserExerciseDetailPushRecordId() {
        return oauthUserExerciseDetailPushRecordId;
    }

    public Long getOauthUserExercisePushRecordId() {
        return oauthUserExercisePushRecordId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setGpsContent(String gpsContent) {
        this.gpsContent = gpsContent;
    }

    public void setHrContent(String hrContent) {
        this.hrContent = hrContent;
    }

    public void setOauthUserExerciseDetailPushRecordId(Long oauthUserExerciseDetailPushRecordId) {
        this.oauthUserExerciseDetailPushRecordId = oauthUserExerciseDetailPushRecordId;
    }

    public void setOauthUserExercisePushRecordId(Long oauthUserExercisePushRecordId) {
        this.oauthUserExercisePushRecordId = oauthUserExercisePushRecordId;
    }
}
