/*
 * An effect item that also exposes a backing image Uri and flags about where that image comes
 * from.
 */
package app.background;

import android.net.Uri;

import app.effect.EffectItem;

public interface UriBackground extends EffectItem {

    public Uri getImageUri();

    public boolean hasGradientPath();

    public boolean isBuiltIn();

    public boolean isUserImage();
}
