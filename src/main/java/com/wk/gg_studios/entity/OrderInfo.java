/*
 * Plain order record with every field public and no methods; money values such as TotalMoney and
 * MoviePrice are Strings, so any arithmetic needs parsing first.
 */
package com.wk.gg_studios.entity;

public class OrderInfo {
    public int OrderId;
    public int TheaterId;
    public String SerialNum;
    public String TotalMoney;
    public int CustomerId;
    public int MovieId;
    public int Moviecount;
    public String MoviePrice;
    public String YP_Price;
    public int Packagecount;
    public String PackagePrice;
    public String PackageName;
    public String MovieName;
    public String SeatId;
    public String RecMobile;
    public String OrderTime;
    public String Screeningtime;
    public String MovieSeatId;
    public String PayTime;
    public String Screening;
    public String OrderVerifyCode;
    public String TheaterRoomName;
    public String MovieLogo;
    public String MovieSeatTime;
    public int TheaterRoomId;
    public int ScreeningsId;
    /**
     * Both booleans default to false until assigned, as the ints default to 0.
     */
    public boolean OrderState;
    public boolean OrderDelete;
}
