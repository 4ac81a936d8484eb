/*
 * Wraps an APIResponse and one DeviceFirmwareApi object, which is attached through
 * setDeviceFirmwareApi after construction and is null until then.
 */
package com.peltevo.joiisports.pojo.apiresponse;

import com.peltevo.healthcenter.api.APIResponse;
import com.peltevo.healthcenter.api.joiisport.DeviceFirmwareApi;

public class GetDeviceNewestFirmwareInfoResp extends APIResponse {
    private DeviceFirmwareApi deviceFirmwareApi;

    /**
     * Passes the existing response to the superclass and sets nothing else.
     */
    public GetDeviceNewestFirmwareInfoResp(APIResponse oAPIResp) {
        super(oAPIResp);
    }

    public DeviceFirmwareApi getDeviceFirmwareApi() {
        return deviceFirmwareApi;
    }

    public void setDeviceFirmwareApi(DeviceFirmwareApi deviceFirmwareApi) {
        this.deviceFirmwareApi = deviceFirmwareApi;
    }
}
