// Stand-in for the Baidu location SDK client, as a device: each start() posts one fix to the main
// thread, read from the system property "buddhafriend.location" =
// "latitude,longitude[,province,city,address]"; with the property unset no fix comes.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String value = System.getProperty("buddhafriend.location");
				if (!started || value == null) {
					return;
				}
				String[] p = value.split(",", 5);
				BDLocation location = new BDLocation();
				location.latitude = Double.parseDouble(p[0].trim());
				location.longitude = Double.parseDouble(p[1].trim());
				location.province = p.length > 2 ? p[2] : null;
				location.city = p.length > 3 ? p[3] : null;
				location.addrStr = p.length > 4 ? p[4] : null;
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}
}
