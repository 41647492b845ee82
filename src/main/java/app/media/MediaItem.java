package app.media;

import app.effect.EffectItem;

/**
 * An {@link EffectItem} that also has a duration.
 */
public interface MediaItem extends EffectItem {
    /**
     * Length of the item; the unit is not fixed here and is whatever the constructor was given.
     */
    int getDuration();
}
