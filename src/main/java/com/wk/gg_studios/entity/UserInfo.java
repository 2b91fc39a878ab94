/*
 * Public user profile fields plus a Bitmap, marked Serializable. Bitmap is not Serializable, so
 * serializing while bitmap is non-null throws NotSerializableException.
 */
package com.wk.gg_studios.entity;

import android.graphics.Bitmap;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Defaults to 0 until assigned.
     */
    public int userId;
    public String phoneNum;//手机号
    public String emails;//邮箱
    public String userPwd;//密码
    public String userJiFen;//积分
    public String userJiBie;//级别
    public String userName;//用户名
    public String userTrueName;//真实姓名
    public String userSex;//性别
    public String strBir;//生日
    public String CustomerNickName;//昵称
    public Bitmap bitmap;
}
