package adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.R;
import app.picker.MultiPhotoSelectorFragment;

/**
 * The media picker's pages. getFragment takes a fixed index, 0 video, 1 photo, 2 GIF; tab type 4
 * shows all three in that order, tab types 1 (photo), 2 (video) and 3 (GIF) show only that page.
 */
public class MediaPagerAdapter extends FragmentPagerAdapter {
    /** ImageModel types and tab titles of the fragment indexes. */
    private static final int[] TYPES = {1, 0, 2};
    private static final int[] TITLES = {R.string.tab_videos, R.string.tab_photos, R.string.tab_gifs};
    private final Context context;
    private final int tabType;
    private final Fragment[] fragments = new Fragment[3];

    public MediaPagerAdapter(Context context, FragmentManager fm, boolean singleSelect, int tabType,
                             MultiPhotoSelectorFragment.SelectionCallback callback) {
        // Only the page on screen reaches the resumed state; the other pages stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.tabType = tabType;
        for (int i = 0; i < fragments.length; i++) {
            // All three pages are built even when only one shows, so getFragment works for every
            // index.
            fragments[i] = MultiPhotoSelectorFragment.newInstance(TYPES[i], singleSelect, callback);
        }
    }

    public Fragment getFragment(int index) {
        return fragments[index];
    }

    private int indexAt(int position) {
        // A tab type other than 2, 3 or 4 shows the photo page, index 1.
        return tabType == 4 ? position : tabType == 2 ? 0 : tabType == 3 ? 2 : 1;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[indexAt(position)];
    }

    @Override
    public int getCount() {
        return tabType == 4 ? fragments.length : 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(TITLES[indexAt(position)]);
    }
}
