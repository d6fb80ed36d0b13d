// Stand-in for Google Play services' advertising-id client
// (com.google.android.gms.ads.identifier.AdvertisingIdClient): the phone has no Play services,
// so asking for the id fails with GooglePlayServicesNotAvailableException.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdClient {

	/** Code of the "service missing" answer. */
	private static final int SERVICE_MISSING = 1;

	/** Never handed out: getAdvertisingIdInfo always fails here. */
	public static final class Info {
		public String getId() {
			return null;
		}
	}

	public static Info getAdvertisingIdInfo(Context context) throws IOException, IllegalStateException,
			GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
		// Unlike Play services, no IllegalStateException on the main thread.
		throw new GooglePlayServicesNotAvailableException(SERVICE_MISSING);
	}
}
