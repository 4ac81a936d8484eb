/*
 * Describes one firmware release for a device class: the class id it targets, a version string, a
 * file name and a checksum string. Values pass through unchanged. The class neither computes nor
 * verifies the checksum, and because the version is plain text, any ordering of versions is left
 * to callers.
 */
package com.peltevo.healthcenter.api.joiisport;

public class DeviceFirmwareApi {
    private Integer deviceObjClassId;
    private String firmwareVersion;
    private String firmwareFileName;
    private String checksum;

    public String getChecksum() {
        return checksum;
    }

    public Integer getDeviceObjClassId() {
        return deviceObjClassId;
    }

    public String getFirmwareFileName() {
        return firmwareFileName;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setDeviceObjClassId(Integer deviceObjClassId) {
        this.deviceObjClassId = deviceObjClassId;
    }

    public void setFirmwareFileName(String firmwareFileName) {
        this.firmwareFileName = firmwareFileName;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }
}
