/*
 * Empty injectable class with no members, built by Hilt without dependencies.
 */
package com.peltevo.joiisports.data.checkin

import javax.inject.Inject

class CheckInLocalDataSource @Inject constructor()
