/*
 * Holds a hall's seat plan as loaded by the web service: bindSeatInfo is indexed [row][column],
 * and ZuoWeiActivity reads it for every row below maxRow and every column below maxColumn, so the
 * array must be at least that large.
 */
package com.wk.gg_studios.entity;

import com.wk.gg_studios.seats.SeatMo;

/**
 * 影厅座位图:行数、最大列数及座位数组
 */
public class Seats {
	private int maxRow;
	private int maxColumn;
	private SeatMo[][] bindSeatInfo;

	public int getMaxRow() {
		return maxRow;
	}

	public void setMaxRow(int maxRow) {
		this.maxRow = maxRow;
	}

	public int getMaxColumn() {
		return maxColumn;
	}

	public void setMaxColumn(int maxColumn) {
		this.maxColumn = maxColumn;
	}

	public SeatMo[][] getBindSeatInfo() {
		return bindSeatInfo;
	}

	public void setBindSeatInfo(SeatMo[][] bindSeatInfo) {
		this.bindSeatInfo = bindSeatInfo;
	}
}
