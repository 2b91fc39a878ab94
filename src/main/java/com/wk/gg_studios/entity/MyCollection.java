/*
 * Five public String fields: name, logo, director, type and SyTime, with no methods.
 */
package com.wk.gg_studios.entity;

public class MyCollection {
    public String MovieName;
    public String MovieLogo;
    public String Director;
    public String MovieType;
    public String SyTime;
}
