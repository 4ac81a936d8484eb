/*
 * Stand-in for the sync library's reasons of a failed app install (README): the reasons are defined
 * by the library's installer, which is not in the tree. No reason is known here, so
 * LegacySyncReceiver logs an install failure and calls no listener, as it does for an unknown name.
 */
package devicesync

enum class BasePresenter
