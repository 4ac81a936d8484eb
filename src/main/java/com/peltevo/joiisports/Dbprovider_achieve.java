/*
 * Sixteen text columns after _id; with a full projection weekday1 to weekday7 sit at indexes 4 to
 * 10 and active_date at 16.
 */
package com.peltevo.joiisports;

/**
 * The user's weekly achievement rows that RecordFragment downloads (Public_parameter.uri_db_achieve).
 */
public class Dbprovider_achieve extends OldTableProvider {

	@Override
	protected String databaseName() {
		return "AchieveDB";
	}

	@Override
	protected String tableName() {
		return "Achieve";
	}

	@Override
	protected String[] columns() {
		// The weekday columns stay together in day order so index arithmetic over them works.
		return new String[] { "user_id", "start_date", "countweek", "weekday1", "weekday2", "weekday3", "weekday4",
				"weekday5", "weekday6", "weekday7", "weekdata_effecttime", "weekdata_calorie",
				"historydata_effecttime", "historydata_calorie", "master", "active_date" };
	}
}
