// Stand-in for Google Play services (com.google.android.gms.common): Play services are present
// but need a repair (the stand-in never throws it: it has no Play services at all).
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {

	/**
	 * Unlike Play services, this carries no status code or repair intent.
	 */
	public GooglePlayServicesRepairableException(String msg) {
		super(msg);
	}
}
