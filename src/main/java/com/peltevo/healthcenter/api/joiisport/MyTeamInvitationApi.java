/*
 * Adds to the team view fields inherited from JoiiTeamSimpleViewApi the id of one team invitation
 * and the alias of the user who sent it, both nullable and stored as given.
 */
package com.peltevo.healthcenter.api.joiisport;

public class MyTeamInvitationApi extends JoiiTeamSimpleViewApi
{
    private String inviterUserAlias;

    private Long joiiTeamInvitationId;

    public String getInviterUserAlias()
    {
        return inviterUserAlias;
    }

    public Long getJoiiTeamInvitationId()
    {
        return joiiTeamInvitationId;
    }

    public void setInviterUserAlias(String inviterUserAlias)
    {
        this.inviterUserAlias = inviterUserAlias;
    }

    public void setJoiiTeamInvitationId(Long joiiTeamInvitationId)
    {
        this.joiiTeamInvitationId = joiiTeamInvitationId;
    }

}
