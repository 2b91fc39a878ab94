/*
 * Describes one screening entry: date and time strings, theater, room, screening and movie ids and
 * names, ticket type codes, and three prices as doubles. It is Serializable with only String, int
 * and double fields, so whole instances serialize without extra handling.
 */
package com.wk.gg_studios.entity;

import java.io.Serializable;

public class C_Info implements Serializable {
    /**
     * Fixed at 1; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * featureDate and movieSeatTime are stored as given, with no date parsing, so their format is
     * whatever the caller supplies.
     */
    private String featureDate;
    private String movieSeatTime;
    private int theaterId;
    private int screeningsId;
    private String movieName;
    private int movieId;
    private int theaterRoomId;
    private String theaterRoomName;
    private String movieType;
    private String featureAppNo;
    /**
     * ticketTypeNo and featureAppNo are Strings, so codes with leading zeros keep them.
     */
    private String ticketTypeNo;
    private String ticketTypeName;
    /**
     * Prices are binary doubles, so adding 0.1 and 0.2 gives 0.30000000000000004; round when
     * totalling or displaying.
     */
    private double price;
    private double standPrice;
    /**
     * Capitalized unlike its siblings; the setter assigns it without this because the parameter
     * webSitePrice differs only in case and does not shadow the field.
     */
    private double WebSitePrice;
    /**
     * Kept as a raw String, with no parsing or validation here.
     */
    private String yuZuo;
    public double getWebSitePrice() {
        return WebSitePrice;
    }
    public void setWebSitePrice(double webSitePrice) {
        WebSitePrice = webSitePrice;
    }
    public String getYuZuo() {
        return yuZuo;
    }
    public void setYuZuo(String yuZuo) {
        this.yuZuo = yuZuo;
    }
    public String getTheaterRoomName() {
        return theaterRoomName;
    }
    public void setTheaterRoomName(String theaterRoomName) {
        this.theaterRoomName = theaterRoomName;
    }
    public int getScreeningsId() {
        return screeningsId;
    }
    public void setScreeningsId(int screeningsId) {
        this.screeningsId = screeningsId;
    }
    public int getTheaterRoomId() {
        return theaterRoomId;
    }
    public void setTheaterRoomId(int theaterRoomId) {
        this.theaterRoomId = theaterRoomId;
    }
    public int getTheaterId() {
        return theaterId;
    }
    public void setTheaterId(int theaterId) {
        this.theaterId = theaterId;
    }
    public int getMovieId() {
        return movieId;
    }
    public void setMovieId(int movieId) {
        this.movieId = movieId;
    }
    public String getMovieName() {
        return movieName;
    }
    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }
    public String getMovieType() {
        return movieType;
    }
    public void setMovieType(String movieType) {
        this.movieType = movieType;
    }
    public String getFeatureAppNo() {
        return featureAppNo;
    }
    public void setFeatureAppNo(String featureAppNo) {
        this.featureAppNo = featureAppNo;
    }
    public String getFeatureDate() {
        return featureDate;
    }
    public void setFeatureDate(String featureDate) {
        this.featureDate = featureDate;
    }
    public String getMovieSeatTime() {
        return movieSeatTime;
    }
    public void setMovieSeatTime(String movieSeatTime) {
        this.movieSeatTime = movieSeatTime;
    }
    public String getTicketTypeNo() {
        return ticketTypeNo;
    }
    public void setTicketTypeNo(String ticketTypeNo) {
        this.ticketTypeNo = ticketTypeNo;
    }
    public String getTicketTypeName() {
        return ticketTypeName;
    }
    public void setTicketTypeName(String ticketTypeName) {
        this.ticketTypeName = ticketTypeName;
    }
    public double getPrice() {
        return price;
    }
    public void setPrice(double price) {
        this.price = price;
    }
    public double getStandPrice() {
        return standPrice;
    }
    public void setStandPrice(double standPrice) {
        this.standPrice = standPrice;
    }




}
