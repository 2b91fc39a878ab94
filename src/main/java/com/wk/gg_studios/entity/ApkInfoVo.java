/*
 * Carries one app package version record: id, update type, update text, version string and
 * download path, each private and reached only through its getter and setter. Unset fields default
 * to 0 for the ints and null for the strings.
 */
package com.wk.gg_studios.entity;

public class ApkInfoVo {
    private int apkId; //apk编号
    private int updateType; //版本类型
    private String updateInfo; //版本信息
    private String apkVersion; //apk版本号
    private String downloadUrl; //apk下载路径

    public int getApkId() {
        return apkId;
    }

    public void setApkId(int apkId) {
        this.apkId = apkId;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public String getApkVersion() {
        return apkVersion;
    }

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

}
