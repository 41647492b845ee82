package camera;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.background.BlurBackground;
import app.effect.EffectItem;
import app.overlay.FrameOverlay;
import app.home.ScreenUtils;
import app.ratio.RatioItem;
import panel.PanelItem;

/**
 * Fits the editor's GL view into its container at a width / height ratio, and builds the lists
 * of filters, effects and frames that the editor offers.
 */
public final class CameraHelper {
    /** Asset folder of the frame pictures that the frame pages and the random sticker mode pick from. */
    static final String FRAME_FOLDER = "textures/frames";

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
        // The side that overflows is shrunk. For a 1080x1000 container at 9:16 (0.5625): 1080 /
        // 0.5625 = 1920 > 1000, so width = 1000 * 0.5625 = 562 and height stays 1000.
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
            // The cast holds because fitToRatio has just set FrameLayout params on the surface.
            // The copy carries width, height and gravity, so both layers line up.
            drawingView.setLayoutParams(new FrameLayout.LayoutParams((FrameLayout.LayoutParams) surface.getLayoutParams()));
        }
    }

    /**
     * One frame per picture in the asset folder textures/frames (none when the app ships none): its
     * key mixes the frame picture over the layer that takes it.
     */
    public static List<EffectItem> loadAssetItems(AssetManager assets) {
        List<EffectItem> items = new ArrayList<>();
        try {
            for (String name : assets.list(FRAME_FOLDER)) {
                // The extension is stripped: a.b.png gives a.b, and a name with no dot is kept
                // whole.
                items.add(new FrameOverlay(name.substring(0, name.lastIndexOf('.') < 0 ? name.length() : name.lastIndexOf('.'))));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * The colour filters, "Original" first. A filter's key is its step of the GL view's fragment
     * shader (on texel); with lockExtras every filter after the first is locked.
     */
    public static List<EffectItem> loadFilters(boolean lockExtras, RendererInfo rendererInfo) {
        // Mono uses the Rec. 601 luma weights, which sum to 1, so white stays white.
        String[][] filters = {
                {"Original", null},
                {"Mono", "texel = vec3(dot(texel, vec3(0.299, 0.587, 0.114)));"},
                {"Sepia", "texel = vec3(dot(texel, vec3(0.393, 0.769, 0.189)), dot(texel, vec3(0.349, 0.686, 0.168)),"
                        + " dot(texel, vec3(0.272, 0.534, 0.131)));"},
                {"Invert", "texel = 1.0 - texel;"}};
        List<EffectItem> items = new ArrayList<>();
        for (int i = 0; i < filters.length; i++) {
            // Array order is list order, and i becomes each item's index.
            items.add(new PanelItem(filters[i][0], filters[i][1], i, lockExtras && i > 0));
        }
        return items;
    }

    /**
     * One background per picture in the asset folder textures/backgrounds (none when the app ships
     * none): its entry shows the picture, and the background renderer draws it.
     */
    public static List<EffectItem> loadTextures(Context context) {
        List<EffectItem> items = new ArrayList<>();
        try {
            for (String name : context.getAssets().list("textures/backgrounds")) {
                items.add(new BlurBackground(Uri.parse("file:///android_asset/textures/backgrounds/" + name)));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return items;
    }

    /** The camera view's backgrounds, by the texture page's positions: the textures. */
    public static List<EffectItem> loadEffects(Context context) {
        return loadTextures(context);
    }

    /** The aspect ratios that the preview can take (the ratio list, the camera's filter list), 1:1 first. */
    public static List<EffectItem> getFilterOptions() {
        String[] names = {"1:1", "4:5", "3:4", "2:3", "9:16", "4:3", "16:9"};
        // names and ratios are parallel arrays and must stay the same length. A ratio is width /
        // height, so 9:16 is 0.5625.
        float[] ratios = {1f, 4f / 5, 3f / 4, 2f / 3, 9f / 16, 4f / 3, 16f / 9};
        List<EffectItem> items = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            items.add(new RatioItem(names[i], ratios[i], i));
        }
        return items;
    }

    /** The effects, "None" (no shader step) first; like a filter's, an effect's key is a step on texel. */
    public static List<EffectItem> loadEffects() {
        String[][] steps = {
                {"None", null},
                {"Warm", "texel = clamp(texel * vec3(1.1, 1.0, 0.85), 0.0, 1.0);"},
                {"Cool", "texel = clamp(texel * vec3(0.85, 1.0, 1.1), 0.0, 1.0);"},
                {"Contrast", "texel = clamp((texel - 0.5) * 1.4 + 0.5, 0.0, 1.0);"},
                {"Vignette", "texel *= 1.0 - 0.8 * dot(textureCoordinate - 0.5, textureCoordinate - 0.5);"}};
        List<EffectItem> effects = new ArrayList<>();
        for (int i = 0; i < steps.length; i++) {
            // Effects are never locked, unlike filters.
            effects.add(new PanelItem(steps[i][0], steps[i][1], i, false));
        }
        return effects;
    }
}
