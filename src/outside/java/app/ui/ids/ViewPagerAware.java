/*
 * Contract for objects that receive a ViewPager through setViewPager, on top of ViewPager.j_2.
 */
package app.ui.ids;

import androidx.viewpager.widget.ViewPager;

public interface ViewPagerAware extends ViewPager.j_2 {
    void setViewPager(ViewPager viewPager);
}
