/*
 * Returns a newly built UserRespirationViewModel from every get(), using a repository fetched from
 * repositoryProvider on that same call and cast to UserRespirationRepository. create builds the
 * factory around a given Provider, and newInstance constructs the view model directly.
 */
package com.peltevo.joiisports.viewmodel;

import repository.UserRespirationRepository;

import dagger.internal.Provider;

public final class UserRespirationViewModel_Factory implements Provider {
  private final Provider repositoryProvider;

  private UserRespirationViewModel_Factory(Provider repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UserRespirationViewModel get() {
    return newInstance((UserRespirationRepository) repositoryProvider.get());
  }

  public static UserRespirationViewModel_Factory create(
      Provider repositoryProvider) {
    return new UserRespirationViewModel_Factory(repositoryProvider);
  }

  public static UserRespirationViewModel newInstance(UserRespirationRepository repository) {
    return new UserRespirationViewModel(repository);
  }
}
