// Stand-in for the search SDK's indoor search answer; the stand-in search never sends one.
package com.baidu.mapapi.search.poi;

public class PoiIndoorResult {
}
