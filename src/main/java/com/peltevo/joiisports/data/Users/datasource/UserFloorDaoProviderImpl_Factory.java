/*
 * Assembles a UserFloorDaoProviderImpl from five daos: a base one plus weekly, monthly, annual and
 * life variants. Each dao comes from its own provider, stored once by create in a final field.
 * Every get call asks all five providers again in the fixed order base, weekly, monthly, annual,
 * life, and passes the results to the constructor in that same order.
 */
package com.peltevo.joiisports.data.Users.datasource;

import com.peltevo.joiisports.data.Users.dao.UserFloorAnnualDao;
import com.peltevo.joiisports.data.Users.dao.UserFloorDao;
import com.peltevo.joiisports.data.Users.dao.UserFloorLifeDao;
import com.peltevo.joiisports.data.Users.dao.UserFloorMonthlyDao;
import com.peltevo.joiisports.data.Users.dao.UserFloorWeeklyDao;

import dagger.internal.Provider;

public final class UserFloorDaoProviderImpl_Factory implements Provider {
  private final Provider userFloorDaoProvider;

  private final Provider userFloorWeeklyDaoProvider;

  private final Provider userFloorMonthlyDaoProvider;

  private final Provider userFloorAnnualDaoProvider;

  private final Provider userFloorLifeDaoProvider;

  @Override
  public UserFloorDaoProviderImpl get() {
    // Each raw provider result is cast to its dao type, and a provider wired to the wrong type
    // throws ClassCastException here before any later provider is asked.
    return newInstance((UserFloorDao) userFloorDaoProvider.get(), (UserFloorWeeklyDao) userFloorWeeklyDaoProvider.get(), (UserFloorMonthlyDao) userFloorMonthlyDaoProvider.get(), (UserFloorAnnualDao) userFloorAnnualDaoProvider.get(), (UserFloorLifeDao) userFloorLifeDaoProvider.get());
  }

  private UserFloorDaoProviderImpl_Factory(Provider userFloorDaoProvider,
      Provider userFloorWeeklyDaoProvider, Provider userFloorMonthlyDaoProvider,
      Provider userFloorAnnualDaoProvider, Provider userFloorLifeDaoProvider) {
    this.userFloorDaoProvider = userFloorDaoProvider;
    this.userFloorWeeklyDaoProvider = userFloorWeeklyDaoProvider;
    this.userFloorMonthlyDaoProvider = userFloorMonthlyDaoProvider;
    this.userFloorAnnualDaoProvider = userFloorAnnualDaoProvider;
    this.userFloorLifeDaoProvider = userFloorLifeDaoProvider;
  }

  /**
   * All five arguments share the raw Provider type and are matched only by position, so the
   * compiler cannot catch swapped arguments and the order base, weekly, monthly, annual, life must
   * be kept.
   */
  public static UserFloorDaoProviderImpl_Factory create(Provider userFloorDaoProvider,
      Provider userFloorWeeklyDaoProvider, Provider userFloorMonthlyDaoProvider,
      Provider userFloorAnnualDaoProvider, Provider userFloorLifeDaoProvider) {
    return new UserFloorDaoProviderImpl_Factory(userFloorDaoProvider, userFloorWeeklyDaoProvider, userFloorMonthlyDaoProvider, userFloorAnnualDaoProvider, userFloorLifeDaoProvider);
  }

  public static UserFloorDaoProviderImpl newInstance(UserFloorDao userFloorDao,
      UserFloorWeeklyDao userFloorWeeklyDao, UserFloorMonthlyDao userFloorMonthlyDao,
      UserFloorAnnualDao userFloorAnnualDao, UserFloorLifeDao userFloorLifeDao) {
    return new UserFloorDaoProviderImpl(userFloorDao, userFloorWeeklyDao, userFloorMonthlyDao, userFloorAnnualDao, userFloorLifeDao);
  }
}
