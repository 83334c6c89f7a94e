/*
 * Plain holder of the two strings for one row, read and written through getters and setters;
 * nothing here checks or formats them.
 */
package com.veltaria.mbd;

//one row of a transaction list: the summary line and the date-time
public class TranslistBean {
	private String rr1, rr2;

	public String getRr1() {
		return rr1;
	}
	public void setRr1(String rr1) {
		this.rr1 = rr1;
	}
	public String getRr2() {
		return rr2;
	}
	public void setRr2(String rr2) {
		this.rr2 = rr2;
	}
}
