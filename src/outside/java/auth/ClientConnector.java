/*
 * Connection type that can take AuthCallbacks and be released.
 */
package auth;

import authclient.AuthCallbacks;

public interface ClientConnector extends com.google.android.gms.common.api.a_2.f_2 {

    void setCallbacks(AuthCallbacks callbacks);

    void release();
}
