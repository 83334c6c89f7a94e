/*
 * Holds one contact's name and phone number, set through its two setters.
 */
package com.veltaria.mbd;

public class ContactBean {
	private String name, phoneNo;

	public void setName(String name) {
		this.name = name;
	}
	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}
}
