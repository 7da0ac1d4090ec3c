// Stand-in for the Baidu location SDK request options. The device stand-in (LocationClient) gives
// one bd09ll fix per start(), so these settings change nothing.
package com.baidu.location;

public class LocationClientOption {
	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setAddrType(String addrType) {
	}
}
