/*
 * Packs the four arguments of SignalLoader.load into a Runnable so that call can hand the work to
 * dl0.b.execute; run makes the same re0 request that load makes directly on its other path.
 */
package signal;

import android.content.Context;

import adconfig.FormatType;
import adconfig.RequestSpec;

import com.google.android.gms.internal.ads.re0;

public final class LoadTask implements Runnable {
    public final Context context;
    public final FormatType config;
    public final RequestSpec provider;
    public final SignalCallback callback;

    public LoadTask(Context context, FormatType adFormat, RequestSpec provider, SignalCallback callback) {
        this.context = context;
        this.config = adFormat;
        this.provider = provider;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Context context = this.context;
        FormatType adFormat = this.config;
        RequestSpec provider = this.provider;
        SignalCallback callback = this.callback;
        // A null provider passes a null payload instead of throwing.
        new re0(context, adFormat, provider == null ? null : provider.getPayload()).b(callback);
    }
}
