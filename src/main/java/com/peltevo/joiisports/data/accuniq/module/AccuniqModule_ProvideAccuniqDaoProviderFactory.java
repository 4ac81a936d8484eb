/*
 * Supplies an AccuniqDao built from an AccuniqDatabase. get() reads the database from the stored
 * source and hands it to provideAccuniqDaoProvider, which delegates to AccuniqModule.INSTANCE. The
 * database source must therefore yield an AccuniqDatabase.
 */
package com.peltevo.joiisports.data.accuniq.module;

import com.peltevo.joiisports.data.accuniq.dao.AccuniqDao;
import com.peltevo.joiisports.data.accuniq.database.AccuniqDatabase;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AccuniqModule_ProvideAccuniqDaoProviderFactory implements Provider {
  private final Provider databaseProvider;

  private AccuniqModule_ProvideAccuniqDaoProviderFactory(
      Provider databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public AccuniqDao get() {
    // Each call reads the database source again, so the dao depends on whatever that source
    // returns at that moment.
    return provideAccuniqDaoProvider((AccuniqDatabase) databaseProvider.get());
  }

  public static AccuniqModule_ProvideAccuniqDaoProviderFactory create(
      Provider databaseProvider) {
    return new AccuniqModule_ProvideAccuniqDaoProviderFactory(databaseProvider);
  }

  public static AccuniqDao provideAccuniqDaoProvider(AccuniqDatabase database) {
    return (AccuniqDao) Preconditions.checkNotNullFromProvides(AccuniqModule.INSTANCE.provideAccuniqDaoProvider(database));
  }
}
