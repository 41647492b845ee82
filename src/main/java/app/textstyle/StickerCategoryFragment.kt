/*
 * Shows a picker of sticker categories: a horizontal strip of icons, one per asset folder name
 * under "stickers/menu", kept in step with a ViewPager of category pages. onCreate loads the
 * names, sizes the icons, restores the saved category index and builds the pager adapter.
 * onViewCreated wires the buttons, the pager and the icons. Both a pager swipe and an icon tap
 * update selectedCategory, redraw the highlight and save the index. Child pages share and fill
 * stickersByFolder. "All" hands every chosen path to the selection listener, while "Import" adds
 * one picked file to that list before closing.
 */
package app.textstyle

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.collection.ArrayMap
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import androidx.viewpager.widget.ViewPager.OnPageChangeListener
import app.home.ActivityRegistry
import app.home.AppPreferences
import app.home.ScreenUtils
import app.textstyle.adapter.StickerPagerAdapter
import app.ui.Drawables
import app.ui.EditorLayouts
import app.ui.ViewIds
import app.util.ContentUtils
import imageloader.ImageLoader
import model.ImageModel
import app.log.Logger
import app.util.PathUtils
import java.io.File

open class StickerCategoryFragment : Fragment(), OnClickListener {
    /**
     * Read from the arguments; shown as the denominator of the counter and handed to each grid
     * page as its limit.
     */
    private var maxStickerCount = 0
    /**
     * A single index used three ways: position in stickerMenuNames, ViewPager page, and id of the
     * matching strip icon.
     */
    private var selectedCategory = 0
    private var stickerMenuNames: Array<String>? = null
    private var pagerAdapter: StickerPagerAdapter? = null

    private var categoryScroll: HorizontalScrollView? = null
    private var categoryContainer: LinearLayout? = null
    private var viewPager: ViewPager? = null
    private var counterText: TextView? = null

    private var screenWidth = 0
    private var itemSize = 0
    /**
     * Maps a sticker folder name to the sticker names chosen in it. Grid pages get this same
     * instance through getStickersByFolder and change it in place. It is emptied in onDestroy.
     */
    private val stickersByFolder = ArrayMap<String?, List<String?>?>()

    private lateinit var pickStickerLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val activity = requireActivity()
        // Registered in onCreate because the Activity Result API requires registration before the
        // fragment reaches STARTED.
        pickStickerLauncher = registerForActivityResult<Intent, ActivityResult>(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult? ->
            onImagePicked(
                this,
                result!!
            )
        }

        // Names come from the asset folder listing. If loadMenuNames catches an exception the
        // field stays null.
        if (stickerMenuNames == null) {
            loadMenuNames()
        }

        if (itemSize == 0) {
            screenWidth = ScreenUtils.getScreenWidth(activity)
            // Six icons fit across the screen; for example, a width of 1080 px gives 180 px square
            // icons.
            itemSize = screenWidth / 6
        }

        val argumentsBundle = requireArguments()
        maxStickerCount = argumentsBundle.getInt("MAX_STICKER_COUNT")

        val prefs = AppPreferences.getInstance()!!
        selectedCategory = prefs.getInt("STICKER_CATEGORY_INDEX", 0)

        // A saved index can outlast a shrunken folder list; for example, a saved 5 with 3 folders
        // falls back to 0.
        if (selectedCategory >= stickerMenuNames!!.size) {
            selectedCategory = 0
        }

        pagerAdapter = StickerPagerAdapter(childFragmentManager, activity, stickerMenuNames!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Logger.d("FragmentStickers", "onCreateView() Starts")
        return inflater.inflate(EditorLayouts.stickerCategory, container, false)
    }

    override fun onDestroy() {
        stickersByFolder.clear()
        super.onDestroy()
    }

    override fun onViewCreated(parentView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(parentView, savedInstanceState)

        categoryScroll = parentView.findViewById<HorizontalScrollView?>(ViewIds.categoryScroll)

        val btnBack = parentView.findViewById<View>(ViewIds.btnBack)
        btnBack.setOnClickListener(this)

        val btnAll = parentView.findViewById<View>(ViewIds.btnAll)
        btnAll.setOnClickListener(this)

        val btnImport = parentView.findViewById<View>(ViewIds.btnImport)
        btnImport.setOnClickListener(this)

        counterText = parentView.findViewById<TextView?>(ViewIds.counterText)
        viewPager = parentView.findViewById<ViewPager?>(ViewIds.viewPager)
        // The adapter was built in onCreate, so it already exists when the view is attached.
        viewPager?.adapter = pagerAdapter

        viewPager?.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            // A swipe only stores the index and redraws the highlight. It does not go through
            // selectCategory, which would set the pager item again.
            override fun onPageSelected(position: Int) {
                setSelectedCategoryIndex(this@StickerCategoryFragment, position)
                notifyCategorySelected(this@StickerCategoryFragment)
            }
        })

        viewPager?.setCurrentItem(selectedCategory)

        categoryContainer = parentView.findViewById<LinearLayout?>(ViewIds.categoryContainer)
        // Icons must exist before updateCategoryHighlight, which walks the container's children by
        // index.
        addMenuIcons()
        updateCategoryHighlight()
        updateCounter(0)

        Logger.d("FragmentStickers", "onCreateView() Ends")
    }

    override fun onClick(view: View?) {
        // Clicks that arrive after the fragment is detached are ignored, since every branch needs
        // the activity.
        if (getActivity() == null) return

        when (view!!.getId()) {
            ViewIds.btnAll -> {
                // The result covers every folder, not just the visible category.
                val selectedPaths = collectStickerPaths()
                if (selectionListener != null) {
                    selectionListener!!.onStickersSelected(
                        selectedPaths.toTypedArray<String?>()
                    )
                }
                requireActivity().getSupportFragmentManager().popBackStack()
            }

            ViewIds.btnBack -> requireActivity().getSupportFragmentManager().popBackStack()
            ViewIds.btnImport -> {
                // The picker is asked for exactly one image, and onImagePicked also accepts only a
                // result with exactly one model.
                val pickIntent = Intent(getActivity(), ActivityRegistry.pickActivity)
                pickIntent.putExtra("INTENT_PICK_MIN_NUM", 1)
                pickIntent.putExtra("INTENT_PICK_MAX_NUM", 1)
                pickIntent.setAction("ACTION_PICK_PHOTO")
                pickStickerLauncher.launch(pickIntent)
            }

            else -> return
        }
    }

    fun getMaxStickerCount(): Int {
        return maxStickerCount
    }

    fun getStickersByFolder(): ArrayMap<String?, List<String?>?> {
        return stickersByFolder
    }

    /**
     * Used by the category icons. The strip highlight is updated here directly, whether or not the
     * pager fires onPageSelected.
     */
    open fun selectCategory(index: Int) {
        selectedCategory = index
        viewPager?.setCurrentItem(index)
        updateCategoryHighlight()
    }

    @SuppressLint("SetTextI18n")
    fun updateCounter(count: Int) {
        counterText?.setText("$count / $maxStickerCount")
    }

    /**
     * Resets every icon's background, then colours only the selected one and scrolls the strip
     * toward it. It saves the index only when the container exists, so the next onCreate restores
     * it.
     */
    private fun updateCategoryHighlight() {
        if (categoryContainer == null) {
            return
        }

        for (iconIndex in 0..<categoryContainer!!.getChildCount()) {
            val icon = categoryContainer!!.getChildAt(iconIndex)
            if (icon != null) {
                icon.setBackgroundColor(Color.TRANSPARENT)
                if (iconIndex == selectedCategory) {
                    icon.setBackgroundColor(-1593835521)

                    // iconLeft is measured inside the scrolled content, so iconLeft - scrollX is
                    // the icon's position on screen. Example: left 1200, scroll 0, screen 1080
                    // gives 1200 > 1080, so the strip scrolls right by two icon widths. With left
                    // 100 and scroll 300, it scrolls back one width.
                    val iconLeft = icon.getLeft()
                    val scrollX = categoryScroll!!.getScrollX()

                    Logger.d(
                        "FragmentStickers",
                        "left:" + iconLeft + " scrollX:" + scrollX
                    )

                    // Scroll the strip so the selected icon stays visible
                    if ((iconLeft - scrollX) > screenWidth) {
                        categoryScroll?.scrollBy(icon.getWidth() * 2, 0)
                    } else if (iconLeft < scrollX) {
                        categoryScroll?.scrollBy(-icon.getWidth(), 0)
                    }
                }
            }
        }

        AppPreferences.getInstance()
            ?.putInt("STICKER_CATEGORY_INDEX", selectedCategory)
    }

    /**
     * Each icon's id was set to its index in addMenuIcons, so the id is the category index.
     */
    private fun handleCategoryClick(view: View) {
        selectCategory(view.getId())
    }

    private fun addMenuIcons() {
        // One LayoutParams object is shared by every icon. Each icon is a square of itemSize with
        // 10 px margins.
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        layoutParams.height = itemSize
        layoutParams.width = itemSize
        layoutParams.setMargins(10, 10, 10, 10)

        for (index in stickerMenuNames!!.indices) {
            val menuName = stickerMenuNames!![index]
            val icon = ImageView(getActivity())
            icon.setPadding(20, 10, 20, 10)
            icon.setLayoutParams(layoutParams)
            icon.setId(index)
            icon.setOnClickListener(categoryClickListener)
            icon.setBackgroundResource(Drawables.stickerMenuBackground)
            // Each icon's image is the menu asset with the same name as its category,
            // "stickers/menu/<name>".
            ImageLoader.display(
                getActivity(),
                "stickers/menu/" + menuName, icon, null, 2
            )
            categoryContainer?.addView(icon)
        }
    }

    fun setSelectionListener(listener: StickerSelectionListener?) {
        this.selectionListener = listener
    }

    private var selectionListener: StickerSelectionListener? = null

    /**
     * Flattens the shared map into asset paths. For example, folder "a" holding ["x.png", "y.png"]
     * gives "stickers/a/x.png" and "stickers/a/y.png". The order follows the map's iteration
     * order.
     */
    private fun collectStickerPaths(): MutableList<String?> {
        val selectedStickerPaths: MutableList<String?> = ArrayList<String?>()
        val iterator: MutableIterator<MutableMap.MutableEntry<String?, List<String?>?>?> =
            stickersByFolder.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            for (name in entry!!.value!!) {
                selectedStickerPaths.add(
                    "stickers/" +
                            entry.key + "/" +
                            name
                )
            }
        }
        return selectedStickerPaths
    }

    /**
     * File URIs use their path directly; other URIs go through PathUtils. A null URI, an
     * unresolved path or a missing file ends the import silently. Otherwise the file's absolute
     * path is appended to the current selection.
     */
    private fun addStickerFromUri(uri: Uri?) {
        if (uri == null) {
            return
        }

        val filePath = if (ContentUtils.isFileUri(uri)) uri.getPath() else PathUtils.getPathFromUri(uri)
        if (filePath == null) {
            return
        }

        val stickerFile = File(filePath)
        if (!stickerFile.exists()) {
            return
        }

        val selectedStickerPaths = collectStickerPaths()
        selectedStickerPaths.add(stickerFile.getAbsolutePath())

        // The listener is called 100 ms later from the pager's message queue, after the pop below
        // has already been requested.
        viewPager?.postDelayed({
            dispatchStickers(
                this,
                selectedStickerPaths
            )
        }, 100)

        requireActivity().getSupportFragmentManager().popBackStack()
    }

    /**
     * list returns the entries under the asset directory "stickers/menu". Any exception is only
     * printed.
     */
    private fun loadMenuNames() {
        try {
            stickerMenuNames = requireActivity().getAssets().list("stickers/menu")
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * One listener instance is shared by every strip icon.
     */
    private val categoryClickListener = OnClickListener { view: View? ->
        handleCategoryClick(
            view!!
        )
    }

    /**
     * Receives the chosen sticker paths: asset-relative "stickers/<folder>/<name>" entries plus,
     * after an import, one absolute file path.
     */
    fun interface StickerSelectionListener {
        fun onStickersSelected(stickerPaths: Array<String?>)
    }

    /**
     * Helpers that take the fragment explicitly, called from the result callback, the page
     * listener and the delayed post.
     */
    companion object {
        private fun dispatchStickers(fragment: StickerCategoryFragment, stickers: MutableList<String?>) {
            fragment.selectionListener?.onStickersSelected(
                stickers.toTypedArray<String?>()
            )
        }

        private fun setSelectedCategoryIndex(fragment: StickerCategoryFragment, index: Int) {
            fragment.selectedCategory = index
        }

        private fun notifyCategorySelected(fragment: StickerCategoryFragment) {
            fragment.updateCategoryHighlight()
        }

        /**
         * Only a RESULT_OK carrying exactly one ImageModel leads to an import. Any other result is
         * dropped.
         */
        private fun onImagePicked(fragment: StickerCategoryFragment, result: ActivityResult) {
            if (result.getResultCode() == Activity.RESULT_OK) {
                val resultData = result.getData()
                val models = resultData?.getParcelableArrayListExtra<ImageModel>("INTENT_IMAGE_MODELS")
                if (models != null && models.size == 1) {
                    fragment.addStickerFromUri(
                        models[0].uri
                    )
                }
            }
        }
    }
}
