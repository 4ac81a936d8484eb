package com.peltevo.joiisports;

/**
 * A team's members and their scores (Public_function.Result_all, and day, which PrivateTeamMember
 * keeps) (Public_parameter.uri_db_result).
 */
public class DbProvider_result extends OldTableProvider {

	@Override
	protected String databaseName() {
		return "ResultDB";
	}

	@Override
	protected String tableName() {
		return "Result";
	}

	@Override
	protected String[] columns() {
		return new String[] { "team_id", "last_date", "rank", "calorie", "effect_time", "name", "id_user", "status", "day" };
	}
}
