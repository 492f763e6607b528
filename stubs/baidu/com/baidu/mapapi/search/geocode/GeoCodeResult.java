/*
 * Stand-in for the map SDK's GeoCodeResult (the SDK is not served). Nothing in the app reads it.
 */
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
