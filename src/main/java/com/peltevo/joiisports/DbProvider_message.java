/*
 * The fifteen message fields are text columns after _id, so a full-projection cursor puts account
 * at index 1 and idMsg at index 15.
 */
package com.peltevo.joiisports;

/**
 * The messages MessageFragment syncs and lists (Public_function.Message_all)
 * (Public_parameter.uri_db_msg).
 */
public class DbProvider_message extends OldTableProvider {

	@Override
	protected String databaseName() {
		return "MessageDB";
	}

	@Override
	protected String tableName() {
		return "Message";
	}

	@Override
	protected String[] columns() {
		// These names and their order must match the indexes the screens read.
		return new String[] { "account", "type", "date", "name", "totalTime", "calorie", "idTeam", "isPublic", "criteria", "startDate", "endDate", "teamName", "teamLeader", "reward", "idMsg" };
	}
}
