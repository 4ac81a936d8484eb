/*
 * Supplies an AccuniqDatabase built from an Android Context. get() reads the context from the
 * stored source and forwards it to AccuniqModule.INSTANCE.provideAccuniqDatabase, casting the
 * result that comes back through Preconditions.checkNotNullFromProvides.
 */
package com.peltevo.joiisports.data.accuniq.module;

import android.content.Context;

import com.peltevo.joiisports.data.accuniq.database.AccuniqDatabase;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AccuniqModule_ProvideAccuniqDatabaseFactory implements Provider {
  private final Provider contextProvider;

  private AccuniqModule_ProvideAccuniqDatabaseFactory(Provider contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AccuniqDatabase get() {
    // A source that does not yield a Context fails with ClassCastException before the module is
    // called.
    return provideAccuniqDatabase((Context) contextProvider.get());
  }

  public static AccuniqModule_ProvideAccuniqDatabaseFactory create(
      Provider contextProvider) {
    return new AccuniqModule_ProvideAccuniqDatabaseFactory(contextProvider);
  }

  public static AccuniqDatabase provideAccuniqDatabase(Context context) {
    return (AccuniqDatabase) Preconditions.checkNotNullFromProvides(AccuniqModule.INSTANCE.provideAccuniqDatabase(context));
  }
}
