/*
 * Supplies the IAccuniqRepository interface type rather than a concrete class. get() reads an
 * AccuniqDataSource from the stored source and passes it to
 * AccuniqModule.INSTANCE.provideAccuniqRepository, whose result goes through b_2.c and is cast.
 */
package com.peltevo.joiisports.data.accuniq.module;

import com.peltevo.joiisports.data.accuniq.datasource.AccuniqDataSource;
import com.peltevo.joiisports.data.accuniq.repository.IAccuniqRepository;

import kb.b_2;
import kb.c_2;

public final class AccuniqModule_ProvideAccuniqRepositoryFactory implements c_2 {
  private final c_2 dataSourceProvider;

  private AccuniqModule_ProvideAccuniqRepositoryFactory(
      c_2 dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public IAccuniqRepository get() {
    // The data source is fetched again on every call and is never cached here.
    return provideAccuniqRepository((AccuniqDataSource) dataSourceProvider.get());
  }

  public static AccuniqModule_ProvideAccuniqRepositoryFactory create(
      c_2 dataSourceProvider) {
    return new AccuniqModule_ProvideAccuniqRepositoryFactory(dataSourceProvider);
  }

  /**
   * Callers see only the interface, so the module chooses the implementation behind it.
   */
  public static IAccuniqRepository provideAccuniqRepository(AccuniqDataSource dataSource) {
    return (IAccuniqRepository) b_2.c(AccuniqModule.INSTANCE.provideAccuniqRepository(dataSource));
  }
}
