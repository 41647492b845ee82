/*
 * An effect item type that adds no methods of its own.
 */
package app.thumb;

import app.effect.EffectItem;

public interface Thumbnail extends EffectItem {

}
