// Stand-in for the search SDK's place search, standing for its search server: answers a city
// search on the main thread with the places of a place table whose city matches (a trailing "市"
// ignored) and whose name or address contains the keyword. The table is places.json next to this
// class, or the JSON file named by the system property "poi.places": an array of
// {name, address, city, latitude, longitude}; a place without coordinates (a subway or bus line, as
// the search server answers them) has no location.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private static final String PLACES_PROPERTY = "poi.places";

    private static class Place {
        String name;
        String address;
        String city;
        Double latitude;
        Double longitude;
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void searchInCity(PoiCitySearchOption option) {
        final List<PoiInfo> found = new ArrayList<>();
        String city = cityName(option.city);
        String keyword = option.keyword == null ? "" : option.keyword;
        for (Place place : loadPlaces()) {
            boolean inCity = cityName(place.city).equals(city);
            boolean matches = (place.name != null && place.name.contains(keyword))
                    || (place.address != null && place.address.contains(keyword));
            if (inCity && matches) {
                PoiInfo info = new PoiInfo();
                info.name = place.name;
                info.address = place.address;
                info.city = place.city;
                info.location = place.latitude == null || place.longitude == null
                        ? null : new LatLng(place.latitude, place.longitude);
                found.add(info);
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(new PoiResult(found));
                }
            }
        });
    }

    public void destroy() {
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private static String cityName(String city) {
        if (city == null) {
            return "";
        }
        city = city.trim();
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    private static Place[] loadPlaces() {
        String path = System.getProperty(PLACES_PROPERTY);
        try (InputStream in = path != null ? new FileInputStream(path) : PoiSearch.class.getResourceAsStream("places.json")) {
            if (in == null) {
                return new Place[0];
            }
            Place[] places = new Gson().fromJson(new InputStreamReader(in, "UTF-8"), Place[].class);
            return places != null ? places : new Place[0];
        } catch (IOException | RuntimeException e) {
            return new Place[0];
        }
    }
}
