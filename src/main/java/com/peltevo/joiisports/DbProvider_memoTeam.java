package com.peltevo.joiisports;

/**
 * The teams with memos that MessageFragment syncs and lists (Public_function.MemoTeam_all)
 * (Public_parameter.uri_db_memoteam).
 */
public class DbProvider_memoTeam extends OldTableProvider {

	@Override
	protected String databaseName() {
		return "MemoTeamDB";
	}

	@Override
	protected String tableName() {
		return "MemoTeam";
	}

	@Override
	protected String[] columns() {
		return new String[] { "idUser", "idTeam", "teamName", "startDate", "endDate", "lastDate", "teamstatus", "unread", "public", "permission" };
	}
}
