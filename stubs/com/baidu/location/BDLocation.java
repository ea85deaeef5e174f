// Stand-in for the location SDK's fix: coordinates from the device's last known location, address,
// province and city from Android's Geocoder (null when it has none), or a failure without a fix.
package com.baidu.location;

public class BDLocation {
    /** A fix from the GPS provider. */
    public static final int TypeGpsLocation = 61;
    /** A fix from the network (or passive) provider. */
    public static final int TypeNetWorkLocation = 161;
    /** An offline fix; the stand-in never reports it. */
    public static final int TypeOffLineLocation = 66;
    /** No fix could be taken (no provider has one, or no permission); its coordinates are not valid. */
    public static final int TypeCriteriaException = 62;
    /** The location server failed; the stand-in never reports it, having no server. */
    public static final int TypeServerError = 2;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String addrStr;
    private final String province;
    private final String city;

    BDLocation(int locType, double latitude, double longitude, String addrStr, String province, String city) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
        this.province = province;
        this.city = city;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
