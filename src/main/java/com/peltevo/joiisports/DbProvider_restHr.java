package com.peltevo.joiisports;

/**
 * The user's daily resting heart rates (Public_function.RestHR_all, and idUser and upload, which
 * RecordFragment, RestHrDetailActivity and ServerApiRestHrService filter on)
 * (Public_parameter.uri_db_resthr).
 */
public class DbProvider_restHr extends OldTableProvider {

	@Override
	protected String databaseName() {
		return "RestHrDB";
	}

	@Override
	protected String tableName() {
		return "RestHR";
	}

	@Override
	protected String[] columns() {
		return new String[] { "date", "resthr", "etime", "type", "idUser", "upload" };
	}
}
