/*
 * Holds one activity record as plain data: an integer id, a name, start and end times kept as
 * strings, a boolean state, content text, two logo strings and a Bitmap. Every field is public and
 * also has a getter and setter, so direct field access and the accessors read and write the same
 * value.
 */
package com.wk.gg_studios.entity;

import android.graphics.Bitmap;

public class Alist {

    public int aId;
    public String activitieName;
    public String startTime;
    public String endTime;
    /**
     * Defaults to false until set, so a record built without a state reads as false.
     */
    public boolean activityeState;
    public String content;
    public String actiuvitieLogo;
    public String contentLogo;
    /**
     * Stays null until a caller stores a decoded image; nothing here loads it from the logo
     * strings.
     */
    public Bitmap bitmap;
    public int getaId() {
        return aId;
    }
    public void setaId(int aId) {
        this.aId = aId;
    }
    public String getActivitieName() {
        return activitieName;
    }
    public void setActivitieName(String activitieName) {
        this.activitieName = activitieName;
    }
    public String getStartTime() {
        return startTime;
    }
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
    public String getEndTime() {
        return endTime;
    }
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
    public boolean isActivityeState() {
        return activityeState;
    }
    public void setActivityeState(boolean activityeState) {
        this.activityeState = activityeState;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getActiuvitieLogo() {
        return actiuvitieLogo;
    }
    public void setActiuvitieLogo(String actiuvitieLogo) {
        this.actiuvitieLogo = actiuvitieLogo;
    }
    public String getContentLogo() {
        return contentLogo;
    }
    public void setContentLogo(String contentLogo) {
        this.contentLogo = contentLogo;
    }
    public Bitmap getBitmap() {
        return bitmap;
    }
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

}
