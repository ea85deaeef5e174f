// Stand-in for the search SDK's place detail answer; the stand-in search never sends one.
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
