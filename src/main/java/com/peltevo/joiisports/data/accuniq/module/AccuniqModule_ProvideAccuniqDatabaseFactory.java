/*
 * Supplies an AccuniqDatabase built from an Android Context. get() reads the context from the
 * stored source and forwards it to AccuniqModule.INSTANCE.provideAccuniqDatabase, casting the
 * result that comes back through b_2.c.
 */
package com.peltevo.joiisports.data.accuniq.module;

import android.content.Context;

import com.peltevo.joiisports.data.accuniq.database.AccuniqDatabase;

import kb.b_2;
import kb.c_2;

public final class AccuniqModule_ProvideAccuniqDatabaseFactory implements c_2 {
  private final c_2 contextProvider;

  private AccuniqModule_ProvideAccuniqDatabaseFactory(c_2 contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AccuniqDatabase get() {
    // A source that does not yield a Context fails with ClassCastException before the module is
    // called.
    return provideAccuniqDatabase((Context) contextProvider.get());
  }

  public static AccuniqModule_ProvideAccuniqDatabaseFactory create(
      c_2 contextProvider) {
    return new AccuniqModule_ProvideAccuniqDatabaseFactory(contextProvider);
  }

  public static AccuniqDatabase provideAccuniqDatabase(Context context) {
    return (AccuniqDatabase) b_2.c(AccuniqModule.INSTANCE.provideAccuniqDatabase(context));
  }
}
