/*
 * Three public fields, c_Id, y_tId and the y_tName string, with no methods.
 */
package com.wk.gg_studios.entity;

public class Y_TBean {
    public int c_Id;
    public int y_tId;
    public String y_tName;
}
