package com.rallevel.cjsbk.constants;

import com.rallevel.cjsbk.bean.LocationBean;

/**
 * Shared values; ChangeAddressActivity hands its pick to SocialMapFragment through these.
 */
public class Contacts {

    /** "1" while a picked address waits for the map to take it. */
    public static String ADDRESS_SEARCH_FLAG;

    /** The address picked in the address search. */
    public static LocationBean locationBean;
}
