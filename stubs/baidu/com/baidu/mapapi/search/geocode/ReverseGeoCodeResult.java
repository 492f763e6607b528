/*
 * Stand-in for the map SDK's ReverseGeoCodeResult (the SDK is not served): the address found for
 * a point. city is null when none was found.
 */
package com.baidu.mapapi.search.geocode;

public class ReverseGeoCodeResult {
	private final AddressComponent addressDetail = new AddressComponent();

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}

	public static class AddressComponent {
		public String city;
	}
}
