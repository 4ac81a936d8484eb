package com.peltevo.joiisports;

/**
 * A team's memos that MemoListActivity syncs and lists (Public_function.Memo_all)
 * (Public_parameter.uri_db_memo).
 */
public class DbProvider_memo extends OldTableProvider {

	@Override
	protected String databaseName() {
		return "MemoDB";
	}

	@Override
	protected String tableName() {
		return "Memo";
	}

	@Override
	protected String[] columns() {
		return new String[] { "idTeam", "name", "memo", "date", "idUser" };
	}
}
