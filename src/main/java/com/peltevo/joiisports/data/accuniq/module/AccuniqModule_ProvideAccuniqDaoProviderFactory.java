/*
 * Supplies an AccuniqDao built from an AccuniqDatabase. get() reads the database from the stored
 * source and hands it to provideAccuniqDaoProvider, which delegates to AccuniqModule.INSTANCE. The
 * database source must therefore yield an AccuniqDatabase.
 */
package com.peltevo.joiisports.data.accuniq.module;

import com.peltevo.joiisports.data.accuniq.dao.AccuniqDao;
import com.peltevo.joiisports.data.accuniq.database.AccuniqDatabase;

import kb.b_2;
import kb.c_2;

public final class AccuniqModule_ProvideAccuniqDaoProviderFactory implements c_2 {
  private final c_2 databaseProvider;

  private AccuniqModule_ProvideAccuniqDaoProviderFactory(
      c_2 databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public AccuniqDao get() {
    // Each call reads the database source again, so the dao depends on whatever that source
    // returns at that moment.
    return provideAccuniqDaoProvider((AccuniqDatabase) databaseProvider.get());
  }

  public static AccuniqModule_ProvideAccuniqDaoProviderFactory create(
      c_2 databaseProvider) {
    return new AccuniqModule_ProvideAccuniqDaoProviderFactory(databaseProvider);
  }

  public static AccuniqDao provideAccuniqDaoProvider(AccuniqDatabase database) {
    return (AccuniqDao) b_2.c(AccuniqModule.INSTANCE.provideAccuniqDaoProvider(database));
  }
}
