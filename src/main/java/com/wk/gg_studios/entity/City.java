/*
 * A city id and name with a Y_TBean list that starts empty, not null.
 */
package com.wk.gg_studios.entity;

import java.util.ArrayList;
import java.util.List;

public class City {
    public int c_id;
    public String c_name;
    public List<Y_TBean> list=new ArrayList<Y_TBean>();
}
