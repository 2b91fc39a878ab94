/*
 * Empty marker interface that BaseActivity implements; it declares no methods.
 */
package com.wk.gg_studios.baseActivity;

public interface BaseActivityDao {

}
