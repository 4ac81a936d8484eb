/*
 * One gym (a JoiiCycling server) in the getSystemInfo list: its id, company and classroom names,
 * and the public and private addresses its STOMP web socket listens on.
 */
package com.peltevo.healthcenter.api.cycling;

public class SystemInfoApi {
    private Integer joiiServerId;
    private String companyName;
    private String classroomName;
    private String publicIp;
    private String privateIp;

    public Integer getJoiiServerId() {
        return joiiServerId;
    }

    public void setJoiiServerId(Integer joiiServerId) {
        this.joiiServerId = joiiServerId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getClassroomName() {
        return classroomName;
    }

    public String getPublicIp() {
        return publicIp;
    }

    public void setPublicIp(String publicIp) {
        this.publicIp = publicIp;
    }

    public String getPrivateIp() {
        return privateIp;
    }

    public void setPrivateIp(String privateIp) {
        this.privateIp = privateIp;
    }
}
