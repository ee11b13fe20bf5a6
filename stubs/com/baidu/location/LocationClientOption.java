/*
 * Stand-in for Baidu's location option. Only the scan span acts: a fix always carries its
 * address line, its coordinates are the fix's own, and GPS is the one provider.
 */
package com.baidu.location;

public class LocationClientOption {
	int scanSpan;

	public void setAddrType(String addrType) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setPriority(int priority) {
	}
}
