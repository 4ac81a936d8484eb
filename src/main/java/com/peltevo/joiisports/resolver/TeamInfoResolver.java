/*
 * Writes the teams the server lists into the Team table of TeamInfoDbProvider. Each row kind
 * (attended, in approval, in progress, invitation, joinable) is one set of column values; is_join
 * tells the attended rows ("true") from the can-join ones ("false"), so each list is cleared
 * apart from the other. Values are stored as text, as the table's columns are.
 */
package com.peltevo.joiisports.resolver;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.peltevo.healthcenter.enums.api.ActivityStatus;
import com.peltevo.joiisports.pojo.TeamInfo;

/**
 * Turns a TeamInfo into the Team table's column values and does the bulk insert, clearing and
 * change notice for those rows through one cached ContentResolver. Every to*Values builder starts
 * from toContentValues and then overrides a few keys: the attended kinds force is_join to "true",
 * and the invitation and joinable kinds force it to "false", which are the values the two clear
 * methods match. insertAll and the clear methods go to TEAM_URI, while the notify methods signal
 * the attended or canJoin child URI instead.
 */
public class TeamInfoResolver {
    public static final Uri TEAM_URI = Uri.parse("content://com.peltevo.joiisports.database.TeamInfoDbProvider/team");
    public static final Uri ATTENDED_URI = Uri.withAppendedPath(TEAM_URI, "attended");
    public static final Uri CAN_JOIN_URI = Uri.withAppendedPath(TEAM_URI, "canJoin");

    /**
     * Filled on first use by resolver or by an explicit init, and read by all four provider-facing
     * methods through resolver.
     */
    private ContentResolver contentResolver;

    public void init(Context context) {
        contentResolver = context.getContentResolver();
    }

    /**
     * Fills the cache from the given Context only the first time; later calls ignore their Context
     * and reuse the cached resolver.
     */
    private ContentResolver resolver(Context context) {
        if (contentResolver == null) {
            init(context);
        }
        return contentResolver;
    }

    /**
     * Null stays null, so the column is stored as NULL; an enum gives its constant name
     * (ActivityStatus.IN_PROGRESS becomes "IN_PROGRESS"); anything else gives its String.valueOf
     * form (a boxed 42 becomes "42", a Boolean true becomes "true").
     */
    private static String text(Object value) {
        return value == null ? null : value instanceof Enum ? ((Enum<?>) value).name() : String.valueOf(value);
    }

    /** The team's own columns; is_join follows the team. */
    public ContentValues toContentValues(TeamInfo team) {
        ContentValues values = new ContentValues();
        values.put("name", team.getTeamName());
        values.put("start_date", text(team.getStartTimeLong()));
        values.put("end_date", text(team.getEndTimeLong()));
        values.put("timezone", team.getTimeZone());
        values.put("target", text(team.getScoreItemId()));
        values.put("target_value", text(team.getGoalValue()));
        values.put("target_period", text(team.getEvalCycle()));
        values.put("is_public", text(team.getPrivacyLevel()));
        values.put("server_id", team.getTeamUuid());
        values.put("leader_uuid", team.getLeaderUserUuid());
        values.put("leader_name", team.getLeaderName());
        // Each kind-specific builder below overwrites this, so only a direct caller of
        // toContentValues keeps the team's own flag.
        values.put("is_join", text(team.isJoin()));
        values.put("cover_photo_name", team.getCoverPhotoFileName());
        values.put("team_type", text(team.getTeamType()));
        values.put("active_status", text(team.getActivityStatus()));
        values.put("personal_rank", text(team.getUserRank()));
        values.put("personal_progress", text(team.getUserProgress()));
        values.put("personal_success_weeks", text(team.getUserSuccessWeeks()));
        values.put("total_weeks", text(team.getTtlWeeks()));
        values.put("ref_team_event_uuid", team.getRefTeamEventUuid());
        values.put("team_preference", text(team.getTeamPreference()));
        values.put("is_pinned", text(team.isPinned()));
        values.put("pinned_time", team.getPinnedTime());
        values.put("group_notification", text(team.isGroupNotification()));
        return values;
    }

    public ContentValues toAttendedValues(TeamInfo team) {
        ContentValues values = toContentValues(team);
        values.put("is_join", "true");
        return values;
    }

    public ContentValues toApprovalValues(TeamInfo team) {
        // Built on toAttendedValues, so the row counts among the attended ones and only
        // active_status is replaced, using the enum name just as text() would write it.
        ContentValues values = toAttendedValues(team);
        values.put("active_status", ActivityStatus.IN_APPROVAL.name());
        return values;
    }

    public ContentValues toInProgressValues(TeamInfo team) {
        ContentValues values = toAttendedValues(team);
        values.put("active_status", ActivityStatus.IN_PROGRESS.name());
        return values;
    }

    public ContentValues toInvitationValues(TeamInfo team) {
        ContentValues values = toContentValues(team);
        values.put("is_join", "false");
        values.put("invitation_id", text(team.getTeamInvitationId()));
        values.put("inviter_name", team.getInviterName());
        return values;
    }

    public ContentValues toJoinableValues(Context context, TeamInfo team) {
        init(context);
        ContentValues values = toContentValues(team);
        values.put("is_join", "false");
        // putNull puts the key with an explicit NULL, so the insert sets invitation_id to NULL
        // instead of leaving the column out.
        values.putNull("invitation_id");
        return values;
    }

    public int insertAll(Context context, ContentValues[] rows) {
        // Returns the count the provider reports as inserted; every row goes to the base TEAM_URI
        // whatever its kind.
        return resolver(context).bulkInsert(TEAM_URI, rows);
    }

    public int clearAttendedTeams(Context context) {
        // Matches the exact text "true" as the builders store it; rows whose is_join is NULL or
        // any other text are removed by neither clear method.
        return resolver(context).delete(TEAM_URI, "is_join = ?", new String[]{"true"});
    }

    public int clearCanJoinTeams(Context context) {
        return resolver(context).delete(TEAM_URI, "is_join = ?", new String[]{"false"});
    }

    public void notifyAttendedChanged(Context context) {
        resolver(context).notifyChange(ATTENDED_URI, null);
    }

    public void notifyCanJoinChanged(Context context) {
        resolver(context).notifyChange(CAN_JOIN_URI, null);
    }
}
