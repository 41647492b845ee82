package image;

import app.effect.EffectItem;

/**
 * An effect item that also carries a length in seconds (a camera timer option's).
 */
public interface ImageSource extends EffectItem {

    int getSeconds();
}
