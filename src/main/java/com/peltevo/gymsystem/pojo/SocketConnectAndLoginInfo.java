/*
 * Bundles a bike id, classroom id, server id and server IP for one connection attempt, with plain
 * accessors. serverIp is kept as a string and is neither parsed nor checked, so any text is
 * accepted, and every field is null until set.
 */
package com.peltevo.gymsystem.pojo;

public class SocketConnectAndLoginInfo {
    private String  bikeId;
    private Integer classroomId;
    private Integer serverId;
    private String  serverIp;

    public String getBikeId() {
        return bikeId;
    }

    public Integer getClassroomId() {
        return classroomId;
    }

    public Integer getServerId() {
        return serverId;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setBikeId(String bikeId) {
        this.bikeId = bikeId;
    }

    public void setClassroomId(Integer classroomId) {
        this.classroomId = classroomId;
    }

    public void setServerId(Integer serverId) {
        this.serverId = serverId;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }
}
