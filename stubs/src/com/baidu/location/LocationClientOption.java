// Stand-in for Baidu location (com.baidu.location.LocationClientOption): what a fix should carry.
package com.baidu.location;

public class LocationClientOption {

    boolean needAddress;

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    /** The fix's coordinates are reported as set, whatever the coordinate type. */
    public void setCoorType(String coorType) {
    }
}
