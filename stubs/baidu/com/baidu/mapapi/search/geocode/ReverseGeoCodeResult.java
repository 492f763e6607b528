/*
 * Stand-in for the map SDK's ReverseGeoCodeResult (the SDK is not served): the address found for
 * a point. The address detail is null when the lookup failed or found nothing.
 */
package com.baidu.mapapi.search.geocode;

public class ReverseGeoCodeResult {
	AddressComponent addressDetail;

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}

	public static class AddressComponent {
		public String city;
	}
}
