/*
 * Answers a participation check with a join flag and a list of CheckParticipationApi entries.
 */
package com.peltevo.healthcenter.api.runningbiji;

import java.util.List;

public class CheckParticipationListApi {

    private Boolean join;

    /**
     * Package-private, unlike join, but reached through getList and setList.
     */
    List<CheckParticipationApi> list;

    public Boolean getJoin() {
        return join;
    }

    public List<CheckParticipationApi> getList() {
        return list;
    }

    public void setJoin(Boolean join) {
        this.join = join;
    }

    public void setList(List<CheckParticipationApi> list) {
        this.list = list;
    }

}
