// Stand-in for the Baidu location SDK's BDLocationListener: where LocationClient reports a fix.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
