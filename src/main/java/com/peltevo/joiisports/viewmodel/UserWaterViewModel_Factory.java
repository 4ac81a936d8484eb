/*
 * Makes a new UserWaterViewModel on each get() call from two providers, both queried every time.
 * repositoryProvider is queried first and its result cast to UserWaterRepository, then
 * appContextProvider, with its result cast to Context. Either cast throws ClassCastException on a
 * wrong type. create takes the providers in that same order, and newInstance builds the view model
 * from values already in hand.
 */
package com.peltevo.joiisports.viewmodel;

import android.content.Context;

import repository.UserWaterRepository;

import dagger.internal.Provider;

public final class UserWaterViewModel_Factory implements Provider {
  private final Provider repositoryProvider;

  private final Provider appContextProvider;

  private UserWaterViewModel_Factory(Provider repositoryProvider,
      Provider appContextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public UserWaterViewModel get() {
    return newInstance((UserWaterRepository) repositoryProvider.get(), (Context) appContextProvider.get());
  }

  public static UserWaterViewModel_Factory create(
      Provider repositoryProvider, Provider appContextProvider) {
    return new UserWaterViewModel_Factory(repositoryProvider, appContextProvider);
  }

  public static UserWaterViewModel newInstance(UserWaterRepository repository,
      Context appContext) {
    return new UserWaterViewModel(repository, appContext);
  }
}
