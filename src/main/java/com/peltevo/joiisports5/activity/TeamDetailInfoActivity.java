/*
 * The page of one team, opened for the team in the KEY_TEAM_UUID extra: from a team invitation
 * (INVITE_TEAM_REQUEST, with KEY_INVITATION_ID) by MainWithDynamicTabActivity, and after a check-in
 * (CHECK_IN_REQUEST) by CheckInActivity. It names the team and closes with RESULT_OK from its back
 * button.
 */
package com.peltevo.joiisports5.activity;

import android.os.Bundle;
import android.widget.TextView;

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
        String teamName = getIntent().getStringExtra("teamName");
        ((TextView) findViewById(R.id.team_name)).setText(teamName != null ? teamName : teamUuid);
        findViewById(R.id.back_button).setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
    }
}
