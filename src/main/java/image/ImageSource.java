package image;

import app.effect.EffectItem;

/**
 * An effect item that also carries a rotation.
 */
public interface ImageSource extends EffectItem {

    int getRotation();
}
