package camera;

import android.content.res.AssetManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.effect.EffectItem;
import app.home.ScreenUtils;
import panel.PanelItem;

/**
 * Fits the editor's GL view into its container at a width / height ratio, and builds the lists
 * of filters, effects and asset stickers that the editor offers.
 */
public final class CameraHelper {
    /** Asset folder of the stickers the random sticker mode picks from. */
    static final String STICKER_FOLDER = "stickers";

    private CameraHelper() {
    }

    /**
     * Sizes the view to the largest rectangle of the ratio that fits the container, centred. A
     * container not laid out yet counts as a square of the screen width.
     */
    public static void fitToRatio(ViewGroup container, float whRatio, View view) {
        int width = container.getWidth();
        int height = container.getHeight();
        if (width <= 0 || height <= 0) {
            width = height = ScreenUtils.getScreenWidth(container.getContext());
        }
        if (width / whRatio > height) {
            width = (int) (height * whRatio);
        } else {
            height = (int) (width / whRatio);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
    }

    /** Fits the GL view and lays the drawing view over it at the same size. */
    public static void layoutSurface(ViewGroup container, float whRatio, View surface, View drawingView) {
        fitToRatio(container, whRatio, surface);
        if (drawingView != null) {
            drawingView.setLayoutParams(new FrameLayout.LayoutParams((FrameLayout.LayoutParams) surface.getLayoutParams()));
        }
    }

    /** One item per file of the sticker asset folder (none when the app ships none). */
    public static List<EffectItem> loadAssetItems(AssetManager assets) {
        List<EffectItem> items = new ArrayList<>();
        try {
            String[] names = assets.list(STICKER_FOLDER);
            for (int i = 0; names != null && i < names.length; i++) {
                items.add(new PanelItem(names[i], STICKER_FOLDER + "/" + names[i], i, false));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * The colour filters, "Original" first; with lockExtras every filter after the first is
     * locked.
     */
    public static List<EffectItem> loadFilters(boolean lockExtras, RendererInfo rendererInfo) {
        String[] names = {"Original", "Mono", "Sepia", "Invert"};
        List<EffectItem> filters = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            filters.add(new PanelItem(names[i], names[i].toLowerCase(), i, lockExtras && i > 0));
        }
        return filters;
    }

    /** The effects, "None" first. */
    public static List<EffectItem> loadEffects() {
        List<EffectItem> effects = new ArrayList<>();
        effects.add(new PanelItem("None", "none", 0, false));
        return effects;
    }
}
