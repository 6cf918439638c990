/*
 * Plain holder for one coins-table row: a date in epoch milliseconds, as toString shows, plus a
 * coin type and a coin value.
 */
package com.tortavio.swearjar.content.model;

import java.util.Date;

public class CoinRecord {
	public long date;
	public int type;
	public int value;
	
	public CoinRecord(long date, int type, int value) {
		super();
		this.date = date;
		this.type = type;
		this.value = value;
	}
	
	@Override
	public String toString() {
		return new Date(date) + ", " + type + ", " + value;
	}
}
