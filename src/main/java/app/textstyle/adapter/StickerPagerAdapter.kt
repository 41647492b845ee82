package app.textstyle.adapter

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.textstyle.StickerGridFragment

/**
 * One sticker grid per category: the category named by the icon stickers/menu/<folder>.<ext>
 * shows the images of the asset folder stickers/<folder>.
 */
class StickerPagerAdapter(
    fragmentManager: FragmentManager,
    private val activity: Activity,
    private val menuNames: Array<String>
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = menuNames.size

    /**
     * Called only when the pager holds no fragment for the position. The sticker names and the
     * folder go in as arguments.
     */
    override fun getItem(position: Int): Fragment {
        // Cut at the last dot: "animals.png" gives "animals". A name without a dot is used whole.
        val folder = menuNames[position].substringBeforeLast('.')
        val fragment = StickerGridFragment()
        fragment.arguments = Bundle().apply {
            putStringArray("BUNDLE_STICKERS", activity.assets.list("stickers/$folder"))
            putString("BUNDLE_FOLDER_NAME", folder)
        }
        return fragment
    }
}
