/*
 * The page of one team, opened for the team in the KEY_TEAM_UUID extra: from a team invitation
 * (INVITE_TEAM_REQUEST, with KEY_INVITATION_ID) by MainWithDynamicTabActivity, and after a check-in
 * (CHECK_IN_REQUEST) by CheckInActivity. It shows the team as the team lists stored it (the Team
 * table: name, leader, members), or the uuid of a team not stored yet, and closes with RESULT_OK
 * from its back button. Its invite button opens TeamInviteMemberActivity for the team (teamUuid,
 * teamName).
 */
package com.peltevo.joiisports5.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.TextView;

import com.peltevo.joiisports.resolver.TeamInfoResolver;
import com.peltevo.joiisports5.R;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class TeamDetailInfoActivity extends Hilt_TeamDetailInfoActivity {
    private String teamUuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_detail_info);
        teamUuid = getIntent().getStringExtra("KEY_TEAM_UUID");
        String teamName = teamUuid;
        String leaderName = null;
        String memberCount = null;
        try (Cursor team = getContentResolver().query(TeamInfoResolver.TEAM_URI, null, "server_id=?",
                new String[]{String.valueOf(teamUuid)}, null)) {
            if (team != null && team.moveToFirst()) {
                teamName = team.getString(team.getColumnIndexOrThrow("name"));
                leaderName = team.getString(team.getColumnIndexOrThrow("leader_name"));
                memberCount = team.getString(team.getColumnIndexOrThrow("member_count"));
            }
        }
        ((TextView) findViewById(R.id.team_name)).setText(teamName);
        if (leaderName != null) {
            ((TextView) findViewById(R.id.team_leader)).setText(getString(R.string.team_page_leader, leaderName));
        }
        if (memberCount != null) {
            ((TextView) findViewById(R.id.team_members)).setText(getString(R.string.team_page_members, memberCount));
        }
        String shownTeamName = teamName;
        findViewById(R.id.team_invite_button).setOnClickListener(v -> startActivity(new Intent(this, TeamInviteMemberActivity.class)
                .putExtra("teamUuid", teamUuid).putExtra("teamName", shownTeamName)));
        findViewById(R.id.back_button).setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
    }
}
