/*
 * Groups a theater name, movie name, logo string, trailer number and a Bitmap with a list of
 * C_Info entries, and is Serializable so it can be passed as one object.
 */
package com.wk.gg_studios.entity;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CCinfo implements Serializable{
    /**
     * Changing this value makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -7184301781413595944L;
    private String movieLogo;
    private String theaterName;
    private int trailer;
    private String movieName;

    public String getMovieName() {
        return movieName;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public int getTrailer() {
        return trailer;
    }

    public void setTrailer(int trailer) {
        this.trailer = trailer;
    }

    public List<C_Info> getC_Infos() {
        return c_Infos;
    }

    public void setC_Infos(List<C_Info> c_Infos) {
        this.c_Infos = c_Infos;
    }

    /**
     * Starts as an empty list, so getC_Infos is non-null until setC_Infos stores null; both
     * accessors share the same list reference, so a caller's edits change this object.
     */
    private List<C_Info> c_Infos=new ArrayList<C_Info>();
    private Bitmap bitmap;

    public String getTheaterName() {
        return theaterName;
    }

    public void setTheaterName(String theaterName) {
        this.theaterName = theaterName;
    }

    public String getMovieLogo() {
        return movieLogo;
    }

    public void setMovieLogo(String movieLogo) {
        this.movieLogo = movieLogo;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

}
