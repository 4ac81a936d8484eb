/*
 * Plain holder that links an event id and a game id to a domain name and description, with
 * matching getters and setters.
 */
package com.peltevo.joiisports.pojo;

public class EventDomainInfo {

    /**
     * The ids are boxed, so unset ones read as null, and unboxing them into int or long throws a
     * NullPointerException.
     */
    private Integer eventId;
    private String domainName;
    private String domainDesc;
    private Long gameId;

    public String getDomainDesc() {
        return domainDesc;
    }

    public String getDomainName() {
        return domainName;
    }

    public Integer getEventId() {
        return eventId;
    }

    public Long getGameId() {
        return gameId;
    }

    public void setDomainDesc(String domainDesc) {
        this.domainDesc = domainDesc;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public void setEventId(Integer eventId) {
        this.eventId = eventId;
    }

    public void setGameId(Long gameId) {
        this.gameId = gameId;
    }

}
