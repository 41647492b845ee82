/*
 * A check box that wraps its context in a theme overlay and reads styled attributes at
 * construction, applying any explicit button tint and noting whether theme colors are wanted. If
 * they are and no tint is set by the time it attaches to a window, it builds a four-state tint
 * list from the theme's surface, on-surface and primary colors. That list is cached and applied,
 * and setUseMaterialThemeColors(false) removes the tint again.
 */
package material.checkbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.internal.ThemeEnforcement;

import app.resources.AttrIds;
import app.resources.ResourceIds;
import app.resources.StyleIds;

import color.ThemeColors;

import resources.ResourceColors;

import themeoverlay.ThemeOverlayWrapper;

public class MaterialCheckBox extends AppCompatCheckBox {

    private boolean useMaterialThemeColors;

    /**
     * Built once by getMaterialThemeColorsTintList and reused afterwards; it is not rebuilt if the
     * theme colors change.
     */
    private ColorStateList materialThemeTintList;

    private static final int defaultTheme = StyleIds.defaultCheckBox;

    /**
     * Order matters: each row lines up with the same index in the colors array, and a
     * ColorStateList picks the first row whose states all match, where a negative value means the
     * state must be absent.
     */
    private static final int[][] materialThemeStates = new int[][] {
            new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };

    public MaterialCheckBox(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, AttrIds.checkboxStyle);
    }

    public MaterialCheckBox(Context context, AttributeSet attributeSet, int style) {
        super(ThemeOverlayWrapper.wrap(context, attributeSet, style, defaultTheme),
                attributeSet,
                style);

        // getContext() returns the wrapped context passed to super, so attributes are resolved
        // against the overlay theme.
        Context materialCompatContext = getContext();

        TypedArray typedArray = ThemeEnforcement.obtainStyledAttributes(materialCompatContext,
                attributeSet,
                ResourceIds.checkBoxAttrs,
                style,
                defaultTheme);

        if (typedArray.hasValue(ResourceIds.checkBoxButtonTint)) {
            ColorStateList checkboxTintList = ResourceColors.getColorStateList(materialCompatContext, typedArray,
                    ResourceIds.checkBoxButtonTint);

            CompoundButtonCompat.setButtonTintList(this, checkboxTintList);
        }

        useMaterialThemeColors = typedArray.getBoolean(ResourceIds.checkBoxUseMaterialThemeColors, false);

        typedArray.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (materialThemeTintList == null) {
            int surfaceColor = ThemeColors.getColor(this, AttrIds.colorSurface);
            int onSurfaceColor = ThemeColors.getColor(this, AttrIds.colorOnSurface);
            int primaryColor = ThemeColors.getColor(this, AttrIds.colorPrimary);

            int[] colors = new int[materialThemeStates.length];

            // Enabled and checked gets the full primary color; unchecked gets on-surface layered
            // on surface at 0.54, and both disabled states at 0.38.
            colors[0] = ThemeColors.layer(surfaceColor, primaryColor, 1f);
            colors[1] = ThemeColors.layer(surfaceColor, onSurfaceColor, 0.54f);
            colors[2] = ThemeColors.layer(surfaceColor, onSurfaceColor, 0.38f);
            colors[3] = ThemeColors.layer(surfaceColor, onSurfaceColor, 0.38f);

            materialThemeTintList = new ColorStateList(materialThemeStates, colors);
        }

        return materialThemeTintList;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // This runs at attach rather than in the constructor, and only when no tint list is
        // present, so a tint from the attribute or one set by code is kept.
        if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean value) {
        useMaterialThemeColors = value;

        if (value) {
            CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            // Clearing also drops any tint that came from the button tint attribute.
            CompoundButtonCompat.setButtonTintList(this, null);
        }
    }
}
