/*
 * The team table has eighteen text columns after _id; with a full projection team_id is index 1
 * and review, the last, index 18.
 */
package com.peltevo.joiisports;

/**
 * The user's teams (Public_function.Team_all, and review, which PrivateTeamActivity and
 * PrivateTeamDetail keep) (Public_parameter.uri_db_team).
 */
public class DbProvider_team extends OldTableProvider {

	@Override
	protected String databaseName() {
		return "TeamDB";
	}

	@Override
	protected String tableName() {
		return "Team";
	}

	@Override
	protected String[] columns() {
		// Order matters, because the screens read columns by index.
		return new String[] { "team_id", "name", "leader", "reward", "score_type", "score_note", "rank", "calorie", "effect_time", "create_date", "match_date", "start_date", "end_date", "status", "personal_email", "admin", "is_open", "review" };
	}
}
