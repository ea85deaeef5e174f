package com.rallevel.cjsbk.bean;

import net.alrozo.welibrary.base.BaseEntity;

/**
 * A place: a map organisation from the backend or a searched address. Stored as JSON (Gson) in
 * the address search history.
 */
public class LocationBean extends BaseEntity {

    private String name;
    private String detailedAddress;
    private String city;
    private String phone;
    /** 1: social security, 2: pharmacy, 3: hospital. */
    private int type;
    private LatLingBean latlng;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetailedAddress() {
        return detailedAddress;
    }

    public void setDetailedAddress(String detailedAddress) {
        this.detailedAddress = detailedAddress;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public LatLingBean getLatlng() {
        return latlng;
    }

    public void setLatlng(LatLingBean latlng) {
        this.latlng = latlng;
    }
}
