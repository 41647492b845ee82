/*
 * Shows one sticker folder's names as a four-column grid. Its arguments supply the names and
 * folder name, and the parent StickerCategoryFragment supplies its shared selection map and
 * maximum count to StickerGridAdapter. Count changes are passed back up through setStickerCount to
 * the parent's counter.
 */
package app.textstyle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.textstyle.adapter.StickerGridAdapter
import app.ui.EditorLayouts

class StickerGridFragment : Fragment() {
    private var stickerFragment: StickerCategoryFragment? = null
    private var stickerNames: Array<String?>? = null
    private var folderName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = requireArguments()
        stickerNames = args.getStringArray("BUNDLE_STICKERS")
        folderName = args.getString("BUNDLE_FOLDER_NAME")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val recyclerView = inflater.inflate(EditorLayouts.stickerGrid, container, false) as RecyclerView

        recyclerView.setLayoutManager(GridLayoutManager(getActivity(), 4))

        // With no parent fragment the cast yields null, no adapter is created and the grid stays
        // empty.
        stickerFragment = getParentFragment() as StickerCategoryFragment?

        var adapter: StickerGridAdapter? = null
        if (stickerFragment != null) {
            adapter = StickerGridAdapter(
                this,
                stickerFragment!!.getStickersByFolder(), stickerFragment!!.getMaxStickerCount(),
                folderName!!, stickerNames!!
            )
        }

        recyclerView.setAdapter(adapter)

        return recyclerView
    }

    /**
     * Does nothing until onCreateView has looked up the parent.
     */
    fun setStickerCount(count: Int) {
        if (stickerFragment != null) {
            stickerFragment!!.updateCounter(count)
        }
    }
}
