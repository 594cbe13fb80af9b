// Stand-in for Baidu location (com.baidu.location.BDLocationListener): receives a fix, or null for none.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
