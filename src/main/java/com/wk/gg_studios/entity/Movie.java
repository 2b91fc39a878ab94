/*
 * Holds one movie's details: text fields for names, staff, type, country, dates, description,
 * logos and price; integer ids, trailer, shelf and play-state values; like and status flags; four
 * Bitmap slots; and a list of PLinfo entries. It is Serializable, and all state is private behind
 * getters and setters that store and return values without conversion or copying.
 */
package com.wk.gg_studios.entity;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Movie implements Serializable{

    /**
     * Fixed at 1; changing it stops previously serialized movies from deserializing.
     */
    private static final long serialVersionUID = 1L;
    private int _movieid;
    private String _moviename;
    private String _director;
    private String _tostar;
    private String _movietype;
    private String _country;
    private int _trailer;
    private String _releasedate;
    private String _moviecontent;
    private String _moviebehind;
    private String _movielogo;
    private String _movielogo_big;
    /**
     * The price is a String, so any numeric work needs parsing by the caller.
     */
    private String _movieprice;
    private int _movieshelves;
    private String _moviestills;
    private int tid;
    private String theaterName;
    /**
     * An int rather than a boolean, so it can hold values other than 0 and 1; nothing here limits
     * it.
     */
    private int isLike;//是否喜爱
    private int likeCount;//喜爱总人数
    /**
     * The four Bitmap fields start null and change only through their setters. Bitmap is not
     * Serializable, so serializing a Movie while any of them is non-null throws
     * NotSerializableException.
     */
    private Bitmap bitmap;
    private Bitmap bitmapBig;
    private Bitmap bitmap_yingxun;
    private Bitmap bitmapselect;
    private String movieselet;
    /**
     * Its getter is isStatus() and its setter setStatus(), so bean-style tools see a property
     * named status, not isStatus.
     */
    private boolean isStatus;//是否点赞
    private String peopleLove;//喜爱人头像路径
    /**
     * The field name and its accessors get_movielog0_yingxun and set_movielog0_yingxun contain the
     * digit 0; callers must use that exact spelling.
     */
    private String _movielog0_yingxun;
    private String _releasedatetime;
    /**
     * LangeNo and MoviePlayState begin with capitals; their setters assign without this because
     * the lowercase parameters differ in case and do not shadow them.
     */
    private String LangeNo;
    private int MoviePlayState;
    /**
     * Starts as an empty list, so getpLinfos is non-null until setpLinfos stores null; the getter
     * returns the live list, so adding to it changes this movie.
     */
    private List<PLinfo> pLinfos=new ArrayList<PLinfo>();


    public String getMovieselet() {
        return movieselet;
    }
    public void setMovieselet(String movieselet) {
        this.movieselet = movieselet;
    }
    public Bitmap getBitmapselect() {
        return bitmapselect;
    }
    public void setBitmapselect(Bitmap bitmapselect) {
        this.bitmapselect = bitmapselect;
    }
    public String getLangeNo() {
        return LangeNo;
    }
    public void setLangeNo(String langeNo) {
        LangeNo = langeNo;
    }

    public int getMoviePlayState() {
        return MoviePlayState;
    }
    public void setMoviePlayState(int moviePlayState) {
        MoviePlayState = moviePlayState;
    }
    public Bitmap getBitmap_yingxun() {
        return bitmap_yingxun;
    }
    public void setBitmap_yingxun(Bitmap bitmap_yingxun) {
        this.bitmap_yingxun = bitmap_yingxun;
    }
    public String get_movielog0_yingxun() {
        return _movielog0_yingxun;
    }
    public void set_movielog0_yingxun(String _movielog0_yingxun) {
        this._movielog0_yingxun = _movielog0_yingxun;
    }
    public String get_releasedatetime() {
        return _releasedatetime;
    }
    public void set_releasedatetime(String _releasedatetime) {
        this._releasedatetime = _releasedatetime;
    }
    public int getIsLike() {
        return isLike;
    }
    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }
    public boolean isStatus() {
        return isStatus;
    }
    public void setStatus(boolean isStatus) {
        this.isStatus = isStatus;
    }
    public String get_movielogo_big() {
        return _movielogo_big;
    }
    public void set_movielogo_big(String _movielogo_big) {
        this._movielogo_big = _movielogo_big;
    }
    public Bitmap getBitmapBig() {
        return bitmapBig;
    }
    public void setBitmapBig(Bitmap bitmapBig) {
        this.bitmapBig = bitmapBig;
    }
    public List<PLinfo> getpLinfos() {
        return pLinfos;
    }
    public void setpLinfos(List<PLinfo> pLinfos) {
        this.pLinfos = pLinfos;
    }
    public String getTheaterName() {
        return theaterName;
    }
    public void setTheaterName(String theaterName) {
        this.theaterName = theaterName;
    }
    public int getTid() {
        return tid;
    }
    public void setTid(int tid) {
        this.tid = tid;
    }
    public Bitmap getBitmap() {
        return bitmap;
    }
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
    public String getPeopleLove() {
        return peopleLove;
    }
    public void setPeopleLove(String peopleLove) {
        this.peopleLove = peopleLove;
    }
    public int getLikeCount() {
        return likeCount;
    }
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }
    /**
     * 0 until set; with no validation an unset id and a real id of 0 look the same.
     */
    public int get_movieid() {
        return _movieid;
    }
    public void set_movieid(int _movieid) {
        this._movieid = _movieid;
    }
    public String get_moviename() {
        return _moviename;
    }
    /**
     * Stills are held as one String, with no splitting here.
     */
    public String get_moviestills() {
        return _moviestills;
    }
    public void set_moviestills(String _moviestills) {
        this._moviestills = _moviestills;
    }
    public void set_moviename(String _moviename) {
        this._moviename = _moviename;
    }
    public String get_director() {
        return _director;
    }
    public void set_director(String _director) {
        this._director = _director;
    }
    public String get_tostar() {
        return _tostar;
    }
    public void set_tostar(String _tostar) {
        this._tostar = _tostar;
    }
    public String get_movietype() {
        return _movietype;
    }
    public void set_movietype(String _movietype) {
        this._movietype = _movietype;
    }
    public String get_country() {
        return _country;
    }
    public void set_country(String _country) {
        this._country = _country;
    }
    public int get_trailer() {
        return _trailer;
    }
    public void set_trailer(int _trailer) {
        this._trailer = _trailer;
    }
    public String get_releasedate() {
        return _releasedate;
    }
    public void set_releasedate(String _releasedate) {
        this._releasedate = _releasedate;
    }
    public String get_moviecontent() {
        return _moviecontent;
    }
    public void set_moviecontent(String _moviecontent) {
        this._moviecontent = _moviecontent;
    }
    public String get_moviebehind() {
        return _moviebehind;
    }
    public void set_moviebehind(String _moviebehind) {
        this._moviebehind = _moviebehind;
    }
    public String get_movielogo() {
        return _movielogo;
    }
    public void set_movielogo(String _movielogo) {
        this._movielogo = _movielogo;
    }
    public String get_movieprice() {
        return _movieprice;
    }
    public void set_movieprice(String _movieprice) {
        this._movieprice = _movieprice;
    }
    /**
     * An int with no range check here, as are _trailer and MoviePlayState.
     */
    public int get_movieshelves() {
        return _movieshelves;
    }
    public void set_movieshelves(int _movieshelves) {
        this._movieshelves = _movieshelves;
    }
}
