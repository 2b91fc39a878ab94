/*
 * Holds one comment entry: ids for comment, customer, movie, comment type and theater, text
 * content, two time strings, logo and name strings, and two counters. It is Serializable with only
 * String and int fields, and each private field is read and written through a plain getter and
 * setter.
 */
package com.wk.gg_studios.entity;

import java.io.Serializable;

public class PLinfo implements Serializable{

    /**
     * Changing this value makes earlier serialized comments fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private int commentId;
    private int customerId;
    private int movieId;
    /**
     * An int code with no range check.
     */
    private int commentTypeId;
    private String commentContent;
    private String commentTime;
    private String customerLogo;
    /**
     * The getters getmLogo and getmName keep the lowercase m after get, so callers must use that
     * exact casing.
     */
    private String mLogo;
    private String mName;
    /**
     * pl_time is a separate String from commentTime; neither is parsed or checked here.
     */
    private String pl_time;
    private int theaterId;
    /**
     * Both counters default to 0 and have no bounds check, so negative values are stored as given.
     */
    private int rabbitCount;//兔子
    private int dingCount;//鼎


    public String getPl_time() {
        return pl_time;
    }
    public void setPl_time(String pl_time) {
        this.pl_time = pl_time;
    }
    public String getmName() {
        return mName;
    }
    public void setmName(String mName) {
        this.mName = mName;
    }
    public String getmLogo() {
        return mLogo;
    }
    public void setmLogo(String mLogo) {
        this.mLogo = mLogo;
    }
    public int getCommentId() {
        return commentId;
    }
    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }
    public String getCustomerLogo() {
        return customerLogo;
    }
    public void setCustomerLogo(String customerLogo) {
        this.customerLogo = customerLogo;
    }
    public int getMovieId() {
        return movieId;
    }
    public void setMovieId(int movieId) {
        this.movieId = movieId;
    }
    public int getCommentTypeId() {
        return commentTypeId;
    }
    public void setCommentTypeId(int commentTypeId) {
        this.commentTypeId = commentTypeId;
    }
    public int getCustomerId() {
        return customerId;
    }
    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getCommentTime() {
        return commentTime;
    }
    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }
    public String getCommentContent() {
        return commentContent;
    }
    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }
    public int getTheaterId() {
        return theaterId;
    }
    public void setTheaterId(int theaterId) {
        this.theaterId = theaterId;
    }
    public int getRabbitCount() {
        return rabbitCount;
    }
    public void setRabbitCount(int rabbitCount) {
        this.rabbitCount = rabbitCount;
    }
    public int getDingCount() {
        return dingCount;
    }
    public void setDingCount(int dingCount) {
        this.dingCount = dingCount;
    }


}
