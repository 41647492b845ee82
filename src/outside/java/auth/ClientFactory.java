/*
 * Builds the auth client for a connection request. a passes the context, looper, settings and both
 * connection listeners to a new AuthClient, along with a bundle that AuthClient.createBundle
 * derives from the same settings.
 */
package auth;

import android.content.Context;
import android.os.Looper;

import authclient.AuthClient;

import support.ClientConfig;

final class ClientFactory extends com.google.android.gms.common.api.a_2.a_3 {

    @Override
    public final com.google.android.gms.common.api.a_2.f_2 a(Context context,
                                                            Looper looper, ClientConfig clientSettings,
                                                            Object options,
                                                            com.google.android.gms.common.api.c_2.a_2 connectionCallbacks,
                                                            com.google.android.gms.common.api.c_2.b_2 connectionFailedListener) {
        // The options must be an AuthOptions or null; any other type throws ClassCastException.
        AuthOptions authOptions = (AuthOptions) options;
        return new AuthClient(
                context,
                looper,
                true,
                clientSettings,
                AuthClient.createBundle(clientSettings),
                connectionCallbacks,
                connectionFailedListener
        );
    }
}
