/*
 * Holds an account's balance figures: the current amount and the running totals for consumption,
 * revenue and withdrawal.
 */
package com.velnovia.BuddhaFriend.Entity;

public class UserBalance   {

	
	/**
	 * All four amounts are Strings, so callers must parse them before any arithmetic, and a null
	 * or non-numeric value needs handling there.
	 */
	private String Amount;//当前帐户金额
	private String TotalConsume;//累计消费总额
	private String TotalRevenue;//累计收益总额
	private String TotalWithdraw;//累计提现总额
	public String getAmount() {
		return Amount;
	}
	public void setAmount(String amount) {
		Amount = amount;
	}
	/**
	 * Prints the four amounts as they are stored, with no formatting or rounding.
	 */
	@Override
	public String toString() {
		return "UserBalance [Amount=" + Amount + ", TotalConsume="
				+ TotalConsume + ", TotalRevenue=" + TotalRevenue
				+ ", TotalWithdraw=" + TotalWithdraw + "]";
	}
	public String getTotalConsume() {
		return TotalConsume;
	}
	public void setTotalConsume(String totalConsume) {
		TotalConsume = totalConsume;
	}
	public String getTotalRevenue() {
		return TotalRevenue;
	}
	public void setTotalRevenue(String totalRevenue) {
		TotalRevenue = totalRevenue;
	}
	public String getTotalWithdraw() {
		return TotalWithdraw;
	}
	public void setTotalWithdraw(String totalWithdraw) {
		TotalWithdraw = totalWithdraw;
	}
	
}
