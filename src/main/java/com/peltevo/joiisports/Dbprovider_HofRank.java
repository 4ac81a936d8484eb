/*
 * Four text columns after _id; a full-projection cursor gives rank at index 1 and name at index 4.
 */
package com.peltevo.joiisports;

/**
 * The ranking that MasterDetail downloads (Public_parameter.uri_db_ranking).
 */
public class Dbprovider_HofRank extends OldTableProvider {

	@Override
	protected String databaseName() {
		return "HofRankDB";
	}

	@Override
	protected String tableName() {
		return "HofRank";
	}

	@Override
	protected String[] columns() {
		return new String[] { "rank", "sum", "id_user", "name" };
	}
}
