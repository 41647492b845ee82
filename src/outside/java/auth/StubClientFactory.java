/*
 * Overrides the same factory method as ClientFactory, with the same context, looper, settings and
 * listener arguments.
 */
package auth;

import android.content.Context;
import android.os.Looper;

import authclient.AuthClient;

import support.ClientConfig;

final class StubClientFactory extends com.google.android.gms.common.api.a_2.a_3 {

	@Override
	public final com.google.android.gms.common.api.a_2.f_2 a(Context context, Looper looper,
															ClientConfig clientSettings, Object clientOptions,
															com.google.android.gms.common.api.c_2.a_2 connectedListener,
															com.google.android.gms.common.api.c_2.b_2 failedListener) {
		// The options argument must be a PackageUtils or null, or the cast throws
		// ClassCastException.
		PackageUtils options = (PackageUtils) clientOptions;
		int mode = AuthClient.DEFAULT_MODE;
		throw null;
	}
}
