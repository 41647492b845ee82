/*
 * Holds a SignalGenerator whose generate result getSignal returns, and offers a static load for
 * signal requests.
 */
package signal;

import android.content.Context;

import adclient.SignalGenerator;
import adclient.UriResolver;

import adconfig.FormatType;
import adconfig.RequestSpec;

import com.google.android.gms.internal.ads.dl0;
import com.google.android.gms.internal.ads.g00;
import com.google.android.gms.internal.ads.re0;
import com.google.android.gms.internal.ads.ry;

public class SignalLoader {

    private final SignalGenerator generator;

    public SignalLoader(SignalGenerator generator) {
        this.generator = generator;
    }

    public String getSignal() {
        return generator.generate();
    }

    public static void load(final Context context, final FormatType adFormat,
                                final RequestSpec provider, final SignalCallback callback) {
        // ry.c(context) runs before either flag is read.
        ry.c(context);
        // Both flags must be true to defer the request: a LoadTask then goes to dl0.b.execute and
        // load returns at once. The && skips the UriResolver lookup when the first flag is false.
        if (((Boolean) g00.k.e()).booleanValue()
                && ((Boolean) UriResolver.instance().get(ry.M8)).booleanValue()) {
            dl0.b.execute(new LoadTask(context, adFormat, provider, callback));
            return;
        }
        // Otherwise the request is made within this call, with a null payload for a null provider.
        new re0(
                context,
                adFormat,
                provider == null ? null : provider.getPayload()
        ).b(callback);
    }
}
