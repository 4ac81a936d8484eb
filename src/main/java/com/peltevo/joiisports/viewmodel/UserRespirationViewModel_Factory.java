/*
 * Returns a newly built UserRespirationViewModel from every get(), using a repository fetched from
 * repositoryProvider on that same call and cast to UserRespirationRepository. create builds the
 * factory around a given c_2, and newInstance constructs the view model directly.
 */
package com.peltevo.joiisports.viewmodel;

import repository.UserRespirationRepository;

import kb.c_2;

public final class UserRespirationViewModel_Factory implements c_2 {
  private final c_2 repositoryProvider;

  private UserRespirationViewModel_Factory(c_2 repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UserRespirationViewModel get() {
    return newInstance((UserRespirationRepository) repositoryProvider.get());
  }

  public static UserRespirationViewModel_Factory create(
      c_2 repositoryProvider) {
    return new UserRespirationViewModel_Factory(repositoryProvider);
  }

  public static UserRespirationViewModel newInstance(UserRespirationRepository repository) {
    return new UserRespirationViewModel(repository);
  }
}
