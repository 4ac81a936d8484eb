package com.peltevo.joiisports;

/**
 * The user's daily calorie and effective-time rows (Public_function.Day_Achieve_all) (Public_parameter.uri_db_dayachieve).
 */
public class DbProvider_dayAchieve extends OldTableProvider {

	@Override
	protected String databaseName() {
		return "DayAchieveDB";
	}

	@Override
	protected String tableName() {
		return "DayAchieve";
	}

	@Override
	protected String[] columns() {
		return new String[] { "user_id", "date", "calorie", "etime" };
	}
}
