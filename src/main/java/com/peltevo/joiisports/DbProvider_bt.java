package com.peltevo.joiisports;

/**
 * The paired heart-rate belts (Public_function.Bt_all) that SportFragment, SportActivity,
 * RecordFragment, Setting and BleActivity read (Public_parameter.uri_db_blt).
 */
public class DbProvider_bt extends OldTableProvider {

	@Override
	protected String databaseName() {
		return "BtDB";
	}

	@Override
	protected String tableName() {
		return "Bt";
	}

	@Override
	protected String[] columns() {
		return new String[] { "name", "address", "note" };
	}
}
