/*
 * Public package data fields; only PackageLogo also has a getter and setter, which read and write
 * that same field.
 */
package com.wk.gg_studios.entity;

public class MyPackageInfo {
    public int MerchantId;
    public int PackageId;
    public String PackageName;
    public String PackageLogo;

    public String getPackageLogo() {
        return PackageLogo;
    }

    public void setPackageLogo(String packageLogo) {
        PackageLogo = packageLogo;
    }

    public int count;
    public String Price;
    public String CreateTime;
}
