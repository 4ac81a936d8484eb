/*
 * Declares the accessors every event object must expose: a numeric id and a uuid, name,
 * description, owner, URL, cover photo file name and version number, privacy level, and start,
 * end, creation and update times. Code can handle any event through this one type; JoiiEventApi
 * implements it. The interface places no rule on nulls or on the order of the start and end times.
 */
package com.peltevo.healthcenter.api.joiisport;

import com.peltevo.healthcenter.enums.api.PrivacyLevel;

import java.util.Date;

public interface IJoiiEvent {
    String getCoverPhotoFileName();

    Integer getCoverPhotoVersionNo();

    Date getCreatedTime();

    Date getEndTime();

    String getEventDescription();

    Integer getEventId();

    String getEventName();

    String getEventOwner();

    String getEventUrl();

    String getEventUuid();

    PrivacyLevel getPrivacyLevel();

    Date getStartTime();

    Date getUpdatedTime();

    void setCoverPhotoFileName(String coverPhotoFileName);

    void setCoverPhotoVersionNo(Integer coverPhotoVersionNo);

    void setCreatedTime(Date createdTime);

    void setEndTime(Date endTime);

    void setEventDescription(String eventDescription);

    void setEventId(Integer eventId);

    void setEventName(String eventName);

    void setEventOwner(String eventOwner);

    void setEventUrl(String eventUrl);

    void setEventUuid(String eventUuid);

    void setPrivacyLevel(PrivacyLevel privacyLevel);

    void setStartTime(Date startTime);

    void setUpdatedTime(Date updatedTime);
}
