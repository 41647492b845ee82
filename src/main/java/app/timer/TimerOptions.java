/*
 * Builds a fresh list on each call with the four timer images in a fixed order, so index 0 is
 * always the off entry and later indexes grow in delay. The caller supplies the resources the
 * images load from.
 */
package app.timer;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

import app.effect.EffectItem;
import app.res.DrawableRes;
import image.ResourceImage;

/**
 * The camera's timer choices: off, then 3, 6 and 10 seconds; an entry's rotation is its seconds.
 */
public final class TimerOptions {

    private TimerOptions() {
    }

    public static List<EffectItem> load(Resources res) {
        List<EffectItem> options = new ArrayList<>();
        options.add(new ResourceImage(DrawableRes.timerOff, 0, res));
        options.add(new ResourceImage(DrawableRes.timer3, 3, res));
        options.add(new ResourceImage(DrawableRes.timer6, 6, res));
        options.add(new ResourceImage(DrawableRes.timer10, 10, res));
        return options;
    }
}
