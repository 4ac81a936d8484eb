/*
 * Gson TypeToken that keeps UserFloorAnnualDto as the target type for reflective parsing.
 */
package com.peltevo.joiisports.viewmodel

import com.google.gson.reflect.TypeToken
import com.peltevo.joiisports.data.Users.model.UserFloorAnnualDto

class AnnualFloorsDataType : TypeToken<UserFloorAnnualDto>()
