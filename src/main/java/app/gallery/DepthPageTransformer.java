/*
 * Shrinks and fades ViewPager pages by their offset from the centre. Pages more than one width
 * away are hidden, and nearer pages scale between 85% and full size, with opacity between 50% and
 * full.
 */
package app.gallery;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page transformer for {@link ViewPager}.
 */
public final class DepthPageTransformer implements ViewPager.PageTransformer {
    private final float minScale;
    private final float minAlpha;

    DepthPageTransformer() {
        this.minScale = 0.85F;
        this.minAlpha = 0.5F;
    }

    @Override
    public void transformPage(View view, float position) {
        float scale;
        int w = view.getWidth();
        int h = view.getHeight();
        if (position < -1.0F) {
            view.setAlpha(0.0F);
        } else if (position <= 1.0F) {
            scale = this.minScale;
            // Example: position 0.1 gives scale 0.9 and alpha 0.5 + 0.05 / 0.15 × 0.5 ≈ 0.67; at
            // position 0.5 or beyond the values hold at 0.85 and 0.5.
            scale = Math.max(scale, 1.0f - Math.abs(position));
            float vertMargin = (float) h * (1.0f - scale) / 2.0f;
            float horzMargin = (float) w * (1.0f - scale) / 2.0f;
            if (position < 0f) {
                view.setTranslationX(horzMargin - vertMargin / 2f);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2f);
            }
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setAlpha(minAlpha + (scale - this.minScale)
                    / (1f - this.minScale) * (1f - minAlpha));
        } else {
            view.setAlpha(0.0F);
        }
    }
}
