/*
 * Holds one detail record as plain data: an amount, a description, a start point, and separate
 * date and time strings. It has plain accessors and a toString for logging, and nothing is
 * validated or parsed.
 */
package com.velnovia.BuddhaFriend.Entity;

public class UserDetailsBean {
	private String Amount;
	private String DetailDes;
	private String StartPoint;
	private String date;
	private String time;
	public String getAmount() {
		return Amount;
	}
	public void setAmount(String amount) {
		Amount = amount;
	}
	public String getDetailDes() {
		return DetailDes;
	}
	public void setDetailDes(String detailDes) {
		DetailDes = detailDes;
	}
	

	public String getStartPoint() {
		return StartPoint;
	}

	public void setStartPoint(String startPoint) {
		StartPoint = startPoint;
	}

	public String getDate() {
		return date;
	}
	/**
	 * The date and time setters need "this." because their parameters share the field names; the
	 * capitalized fields have no such clash.
	 */
	public void setDate(String date) {
		this.date = date;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	@Override
	public String toString() {
		return "UserDetailsBean [Amount=" + Amount + ", DetailDes="
				+ DetailDes + ", StartPoint=" + StartPoint + ", date=" + date
				+ ", time=" + time + "]";
	}

}
