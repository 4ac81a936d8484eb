/*
 * A device as registered with the user's account, carried inside SharedDeviceInfo across parcels.
 */
package com.garmin.device.sharing.management.dtos

import android.os.Parcelable

interface IRegisteredDeviceDto : Parcelable
