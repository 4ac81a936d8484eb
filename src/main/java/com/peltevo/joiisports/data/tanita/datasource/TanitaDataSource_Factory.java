/*
 * Builds a new TanitaDataSource on every get(), taking a TanitaApi and a TanitaDao from the two
 * injected c_2 fields. create() wires the fields, and newInstance() builds an instance directly
 * when both dependencies are already in hand.
 */
package com.peltevo.joiisports.data.tanita.datasource;

import com.peltevo.joiisports.data.tanita.api.TanitaApi;
import com.peltevo.joiisports.data.tanita.dao.TanitaDao;

import kb.c_2;

public final class TanitaDataSource_Factory implements c_2 {
  private final c_2 apiProvider;

  private final c_2 daoProvider;

  private TanitaDataSource_Factory(c_2 apiProvider,
      c_2 daoProvider) {
    this.apiProvider = apiProvider;
    this.daoProvider = daoProvider;
  }

  @Override
  public TanitaDataSource get() {
    // Both dependencies are fetched at call time, and each cast fails with ClassCastException if a
    // provider yields another type.
    return newInstance((TanitaApi) apiProvider.get(), (TanitaDao) daoProvider.get());
  }

  public static TanitaDataSource_Factory create(c_2 apiProvider,
      c_2 daoProvider) {
    return new TanitaDataSource_Factory(apiProvider, daoProvider);
  }

  public static TanitaDataSource newInstance(TanitaApi api, TanitaDao dao) {
    return new TanitaDataSource(api, dao);
  }
}
