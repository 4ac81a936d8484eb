/*
 * Supplies UserKidneyFunctionViewModel objects, one new instance per get() call. The repository
 * comes from repositoryProvider.get() each time and is cast to UserKidneyFunctionRepository, which
 * throws ClassCastException for any other type. newInstance does the construction and can be
 * called directly with a repository.
 */
package com.peltevo.joiisports.viewmodel;

import repository.UserKidneyFunctionRepository;

import dagger.internal.Provider;

public final class UserKidneyFunctionViewModel_Factory implements Provider {
  private final Provider repositoryProvider;

  private UserKidneyFunctionViewModel_Factory(Provider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UserKidneyFunctionViewModel get() {
    return newInstance((UserKidneyFunctionRepository) repositoryProvider.get());
  }

  public static UserKidneyFunctionViewModel_Factory create(
      Provider repositoryProvider) {
    return new UserKidneyFunctionViewModel_Factory(repositoryProvider);
  }

  public static UserKidneyFunctionViewModel newInstance(UserKidneyFunctionRepository repository) {
    return new UserKidneyFunctionViewModel(repository);
  }
}
