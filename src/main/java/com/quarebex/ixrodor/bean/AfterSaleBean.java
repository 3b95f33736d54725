/*
 * Plain serializable holder for one after-sale policy record, filled through its setters and read
 * through its getters. No field is checked or given a default beyond Java's null and 0.
 */
package com.quarebex.ixrodor.bean;

import java.io.Serializable;

/**
 * One after-sale policy: its title and text.
 */
public class AfterSaleBean implements Serializable {
	/**
	 * Fixed so that serialized copies stay readable while the fields stay the same.
	 */
	private static final long serialVersionUID = 5315389816265151663L;
	private int ID;
	private String ServiceName;
	private String ServiveCent;
	private String CreateDate;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		this.ID = iD;
	}

	public String getServiceName() {
		return ServiceName;
	}

	public void setServiceName(String serviceName) {
		this.ServiceName = serviceName;
	}

	public String getServiveCent() {
		return ServiveCent;
	}

	public void setServiveCent(String serviveCent) {
		this.ServiveCent = serviveCent;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		this.CreateDate = createDate;
	}

}
