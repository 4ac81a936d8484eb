/*
 * Robolectric test for TeamDetailInfoActivity opened from a team invite. open builds the invite
 * intent with the flag, the team uuid and invitation id 7, then takes the activity through setup.
 * The test stores one team under server_id team-1 and opens two pages: team-1, which must show its
 * stored name and leader, and team-2, which has no stored row.
 */
package com.peltevo.joiisports5.activity;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.widget.TextView;

import com.peltevo.joiisports.HostStart;
import com.peltevo.joiisports.resolver.TeamInfoResolver;
import com.peltevo.joiisports5.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** A team invite opens the team's page: the stored team by its uuid, or the bare uuid of a team not stored yet. */
@RunWith(RobolectricTestRunner.class)
public class TeamDetailInfoActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private TeamDetailInfoActivity open(String teamUuid) {
        Intent intent = new Intent(app, TeamDetailInfoActivity.class)
                .putExtra("INVITE_TEAM_REQUEST", true)
                .putExtra("KEY_TEAM_UUID", teamUuid)
                .putExtra("KEY_INVITATION_ID", 7L);
        // setup runs the activity through its start-up, so the team views are filled once this
        // returns.
        return Robolectric.buildActivity(TeamDetailInfoActivity.class, intent).setup().get();
    }

    @Test
    public void teamInviteShowsTheStoredTeam() throws Exception {
        // Runs before the insert through TeamInfoResolver.TEAM_URI.
        HostStart.run(app);
        ContentValues team = new ContentValues();
        team.put("name", "Morning Runners");
        // The page looks the team up by server_id, which is what KEY_TEAM_UUID carries.
        team.put("server_id", "team-1");
        team.put("leader_name", "Ann");
        team.put("member_count", "4");
        app.getContentResolver().insert(TeamInfoResolver.TEAM_URI, team);

        TeamDetailInfoActivity activity = open("team-1");
        assertEquals("Morning Runners", ((TextView) activity.findViewById(R.id.team_name)).getText().toString());
        assertEquals(app.getString(R.string.team_page_leader, "Ann"), ((TextView) activity.findViewById(R.id.team_leader)).getText().toString());

        // team-2 has no stored row, so its uuid is shown as the name.
        assertEquals("team-2", ((TextView) open("team-2").findViewById(R.id.team_name)).getText().toString());
    }
}
