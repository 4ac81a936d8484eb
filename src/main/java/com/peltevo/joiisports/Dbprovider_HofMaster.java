package com.peltevo.joiisports;

/**
 * The masters hall of fame that MasterDetail downloads (Public_parameter.uri_db_master).
 */
public class Dbprovider_HofMaster extends OldTableProvider {

	@Override
	protected String databaseName() {
		return "HofMasterDB";
	}

	@Override
	protected String tableName() {
		return "HofMaster";
	}

	@Override
	protected String[] columns() {
		return new String[] { "id_user", "medal", "date", "name", "image_path", "gender", "age", "memo" };
	}
}
