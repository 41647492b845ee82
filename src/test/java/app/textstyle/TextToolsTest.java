/*
 * Robolectric tests that type, tap and feed activity results into the text editor and sticker
 * tools, then check the saved text image, the tab labels' size and contrast, a copied font file,
 * the keyboard dock's height and the sticker selection limit. Every fragment goes in through
 * host(), which commits it with a back-stack entry and idles the looper, so its view exists before
 * a test looks up widgets by id. tap() reaches into the sticker fragment's child grid fragments to
 * click a cell by folder and position.
 */
package app.textstyle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.FreshPreferences;
import app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The text and sticker tools, added to an activity's container as the photo editor shows them. */
@RunWith(RobolectricTestRunner.class)
public class TextToolsTest {

    @Rule
    public final FreshPreferences preferences = new FreshPreferences();

    /**
     * Hosts the fragment in a bare AppCompatActivity whose whole content is one FrameLayout, and
     * adds it under tag both as fragment tag and back-stack name.
     */
    private AppCompatActivity host(Fragment fragment, String tag) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // add() needs a container id, and generateViewId supplies one that clashes with no
        // resource id.
        container.setId(View.generateViewId());
        activity.setContentView(container);
        activity.getSupportFragmentManager().beginTransaction()
                .add(container.getId(), fragment, tag).addToBackStack(tag).commit();
        // commit() is asynchronous, so the fragment has no view until the looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void typedTextIsSavedAsAnImageAndHandedOn() {
        TextEditorFragment fragment = new TextEditorFragment();
        List<String> saved = new ArrayList<>();
        // The listener appends the path first and the text second, so saved holds [path, text].
        fragment.setOnTextSavedListener((path, text) -> saved.addAll(Arrays.asList(path, text)));
        AppCompatActivity activity = host(fragment, "textFrag");
        ((EditText) activity.findViewById(R.id.edit_text)).setText("Hi there");
        // Lets the edit's change reach the sample preview before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hi there", ((TextView) activity.findViewById(R.id.sample_text)).getText().toString());
        activity.findViewById(R.id.save_button).performClick();
        assertEquals("Hi there", saved.get(1));
        // The first save writes text_0.png, and a non-empty file shows the text was drawn out to
        // an image.
        assertTrue(saved.get(0).endsWith("text_0.png") && new File(saved.get(0)).length() > 0);
    }

    @Test
    @Config(qualifiers = "w360dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachTabShowsItsWordWithinItsSwatchReadably() {
        AppCompatActivity activity = host(new TextEditorFragment(), "textFrag");
        for (int id : new int[]{R.id.text_tab, R.id.list_tab, R.id.font_tab, R.id.bg_tab, R.id.shadow_tab, R.id.randomize_tab}) {
            ImageView tab = activity.findViewById(id);
            // Each tab's word is the second child of the tab's parent.
            TextView word = (TextView) ((ViewGroup) tab.getParent()).getChildAt(1);
            assertEquals(tab.getContentDescription(), word.getText());
            assertEquals(View.VISIBLE, word.getVisibility());
            String text = word.getText().toString();
            // The word's measured width must fit inside the tab's width minus its horizontal
            // padding.
            assertTrue(text, word.getPaint().measureText(text) <= tab.getWidth() - tab.getPaddingLeft() - tab.getPaddingRight());
            // scaledDensity turns sp into px, so at a scaledDensity of 2 the text must be at least
            // 16 px tall, and on a single line.
            assertTrue(text, word.getLineCount() == 1 && word.getTextSize() >= 8 * word.getResources().getDisplayMetrics().scaledDensity);
            // 4.5 to 1 is the WCAG contrast minimum for normal text; the cast needs each tab's
            // drawable to be a plain ColorDrawable.
            assertTrue(text, ColorUtils.calculateContrast(word.getCurrentTextColor(), ((ColorDrawable) tab.getDrawable()).getColor()) >= 4.5);
        }
        // a tap on a word reaches its tab
        ViewGroup fonts = (ViewGroup) activity.findViewById(R.id.font_tab).getParent();
        // A down then an up at (10, 10) inside the word's parent makes a tap there.
        fonts.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        fonts.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The tapped tab shows as selected by getting a background.
        assertNotNull(activity.findViewById(R.id.font_tab).getBackground());
    }

    @Test
    public void aPickedFontIsCopiedUnderItsOwnFileName() throws Exception {
        AppCompatActivity activity = host(new TextEditorFragment(), "textFrag");
        activity.findViewById(R.id.font_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing to add a font starts a picker for a result; the file it will "pick" is written
        // next.
        activity.findViewById(R.id.add_font).performClick();
        File font = new File(activity.getCacheDir(), "picked/Picked.ttf");
        font.getParentFile().mkdirs();
        // Four bytes, so the copy's length can be checked exactly.
        Files.write(font.toPath(), new byte[]{0, 1, 0, 0});
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Returns the file's URI as the picker result, as a document picker would.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(font)));
        shadowOf(Looper.getMainLooper()).idle();
        // The copy keeps the picked file's name, lands under the external "fonts" files folder and
        // holds all four bytes.
        assertEquals(4, new File(activity.getExternalFilesDir("fonts"), "Picked.ttf").length());
    }

    @Test
    public void theDockTakesTheKeyboardsRoomOnceNotOnEveryLayout() {
        AppCompatActivity activity = host(new TextEditorFragment(), "textFrag");
        View decor = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        // A 300 px keyboard: the window reaches 300 px below its visible frame.
        decor.layout(0, 0, decor.getWidth(), visible.bottom + 300);
        View dock = activity.findViewById(R.id.dock_frame);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        // Most of the 300 px keyboard height has gone to the dock.
        assertTrue(dock.getLayoutParams().height > 220);
        // Re-laying the dock at its current bounds clears its pending layout request, so the check
        // below shows whether the second global-layout pass asked for layout again.
        dock.layout(dock.getLeft(), dock.getTop(), dock.getRight(), dock.getBottom());
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        assertFalse("laid out again", dock.isLayoutRequested());
    }

    /**
     * Clicks the item at position in the grid child fragment whose BUNDLE_FOLDER_NAME equals
     * folder; that position must already be laid out, or the view holder lookup gives null.
     */
    private void tap(Fragment fragment, String folder, int position) {
        for (Fragment grid : fragment.getChildFragmentManager().getFragments()) {
            if (folder.equals(grid.requireArguments().getString("BUNDLE_FOLDER_NAME"))) {
                ((RecyclerView) grid.requireView()).findViewHolderForAdapterPosition(position).itemView.performClick();
            }
        }
    }

    @Test
    public void pickedStickersUpToTheLimitAreHandedOn() {
        StickerCategoryFragment fragment = new StickerCategoryFragment();
        Bundle args = new Bundle();
        // Caps the selection at two stickers, so the third tap below must be refused.
        args.putInt("MAX_STICKER_COUNT", 2);
        fragment.setArguments(args);
        List<String> picked = new ArrayList<>();
        fragment.setSelectionListener(items -> picked.addAll(Arrays.asList(items)));
        AppCompatActivity activity = host(fragment, "stickerFrag");
        tap(fragment, "circles", 0);
        tap(fragment, "circles", 1);
        tap(fragment, "squares", 0); // past the limit: not taken
        TextView counter = activity.findViewById(R.id.counterText);
        assertEquals("2 / 2", counter.getText().toString());
        tap(fragment, "circles", 0); // dropped again
        // Dropping one freed a slot, so this pick is taken and the count is back at 2 / 2.
        tap(fragment, "squares", 1);
        assertEquals("2 / 2", counter.getText().toString());
        // Hands the whole selection to the listener at once.
        activity.findViewById(R.id.btnAll).performClick();
        picked.sort(null); // folders come in the selection map's order
        assertEquals(List.of("stickers/circles/red.png", "stickers/squares/yellow.png"), picked);
    }
}
