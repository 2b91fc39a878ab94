/*
 * One seat of a seat plan; it is Serializable so that a list of chosen seats can travel between
 * screens as an intent extra.
 */
package com.wk.gg_studios.seats;

import java.io.Serializable;

/**
 * 一个座位;status 1 可选, 0 不可选, -1 不存在或过道
 */
public class SeatMo implements Serializable {
	private static final long serialVersionUID = 1L;
	public int row;
	public int column;
	public int seatId;
	public String seatName;
	public String rowName;
	public int status;
}
