// Stand-in for Baidu's location SDK listener (com.baidu.location), a service that can't be had here.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
