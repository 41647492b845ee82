/*
 * Hosts a picker with up to three media pages (video, photo and gif fragments in a ViewPager). The
 * user selects items, the selections are mirrored as thumbnails in a horizontal strip, and the
 * result is returned or forwarded. The intent action decides which pages are read and which bottom
 * bar is inflated, and the intent extras set the min/max counts and an optional forward activity.
 * Fragments call canSelectImage before each selection, and a thumbnail's remove icon deselects the
 * item again. Done and collage clicks gather the date-sorted selections and fill in missing
 * content URIs; the pick button's chooser result flows through a request-code launcher into
 * handleUri.
 */
package app.multiselect

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import logging.CrashlyticsLog
import app.log.Logger
import app.R
import app.ads.BannerAd
import app.home.ActivityRegistry
import app.home.ScreenUtils
import app.picker.MultiPhotoSelectorFragment
import app.util.ContentUtils
import app.util.PermissionUtils
import app.util.SystemUtils
import loader.BitmapImageLoader
import adapter.MediaPagerAdapter
import model.ImageModel
import app.media2.MediaPickerUtils
import java.lang.ref.WeakReference

/**
 * Implements SelectionCallback so the pager fragments ask this activity before selecting and
 * report when selection is done; the page-change callbacks are left empty.
 */
open class MultiPhotoVideoSelectorActivity2 : AppCompatActivity(), ViewPager.OnPageChangeListener,
    MultiPhotoSelectorFragment.SelectionCallback {
    /**
     * Read from the intent extras in initFromIntent (default 0); checked by onSelectionDone and
     * onCollageBtnClick.
     */
    private var minPickNum = 0
    /**
     * Upper bound enforced in canSelectImage (default 15); when both limits are 1 the picker runs
     * in single-select mode.
     */
    private var maxPickNum = 0
    /**
     * The intent action, or "ACTION_PICK_PHOTO" when there is none; it decides which pages are
     * read: photo page 1 for PHOTO/MIX/COLLAGE, video page 0 for VIDEO/MIX, gif page 2 for
     * GIF/MIX.
     */
    private var pickAction: String? = null
    /**
     * When set, setResultAndFinish launches this class with the selections instead of returning
     * them to the caller.
     */
    private var forwardActivity: Class<*>? = null
    /**
     * Set by setResultAndFinish and startCollage; while true, selection, removal, done and collage
     * clicks are ignored, until onResume clears it.
     */
    private var processing = false
    private var scrollView: HorizontalScrollView? = null
    private var imageContainer: LinearLayout? = null
    private var doneButton: Button? = null
    /**
     * Width of the square done button, set once the selection bar has a height; stays 0 in collage
     * mode, and is used to keep new thumbnails clear of the button.
     */
    private var itemWidth = 0
    private var viewPager: ViewPager? = null
    private var pagerAdapter: MediaPagerAdapter? = null
    private var progressBar: ProgressBar? = null
    private var screenWidth = 0
    private var singleSelect = false
    private var decodeOptions: BitmapFactory.Options? = null
    private var adBanner: BannerAd? = null
    /**
     * Launchers keyed by request code; they are registered in onCreate because
     * registerForActivityResult must run before the activity starts.
     */
    private lateinit var activityResultLaunchers: SparseArray<ActivityResultLauncher<Intent>>
    private val itemClickListener = View.OnClickListener { view -> onSelectedItemClick(view) }

    /**
     * Orders by the sign of the dateModified difference, so older items come first; e.g. 5000 vs
     * 3000 gives 2000, placing the first one after the second.
     */
    private object DateComparator : (ImageModel, ImageModel) -> Int {
        override fun invoke(first: ImageModel, second: ImageModel): Int {
            return (first.dateModified() - second.dateModified()).toInt()
        }
    }

    /**
     * Clears the same pages that selectedImages reads, so the fragments start empty after a
     * single-select pick.
     */
    private fun resetFragmentSelections() {
        if (pickAction == "ACTION_PICK_PHOTO" || pickAction == "ACTION_PICK_MIX" || pickAction == "ACTION_PICK_COLLAGE") {
            val fragment = pagerAdapter!!.getFragment(1) as MultiPhotoSelectorFragment
            fragment.clearSelection()
        }
        if (pickAction == "ACTION_PICK_VIDEO" || pickAction == "ACTION_PICK_MIX") {
            val fragment = pagerAdapter!!.getFragment(0) as MultiPhotoSelectorFragment
            fragment.clearSelection()
        }
        if (pickAction == "ACTION_PICK_GIF" || pickAction == "ACTION_PICK_MIX") {
            val fragment = pagerAdapter!!.getFragment(2) as MultiPhotoSelectorFragment
            fragment.clearSelection()
        }
    }

    /**
     * Called when any result model has its selected flag set, with the progress bar already
     * visible; the default delivers the list unchanged.
     */
    protected open fun onImagesReady(imageModels: List<ImageModel>) {
        deliverResult(imageModels)
    }

    /**
     * In single-select mode the first date-sorted item is used, the minimum is not checked, and
     * the fragments are cleared. Otherwise the count must reach minPickNum, and every model gets a
     * content URI if it lacks one.
     */
    override fun onSelectionDone() {
        if (processing) return
        val imageModels = selectedImages
        val resultImageModels: MutableList<ImageModel> = ArrayList()
        var hasVideo = false
        var hasPhoto = false
        if (singleSelect) {
            val imageModel = imageModels[0]
            if (imageModel.uri == null) {
                imageModel.uri = getImageUri(imageModel)
            }
            hasPhoto = imageModel.selected
            resultImageModels.add(imageModel)
            resetFragmentSelections()
        } else {
            // E.g. minPickNum 2 with one selection shows the hint and delivers nothing.
            if (imageModels.size < minPickNum) {
                SystemUtils.showCenteredToast(this, getString(R.string.min_pick_hint, minPickNum))
                return
            }
            for (imageModel in imageModels) {
                if (imageModel.uri == null) {
                    imageModel.uri = getImageUri(imageModel)
                }
                // Type 1 is video, as in getImageUri and the selection strip.
                if (imageModel.type == 1) hasVideo = true
                if (imageModel.selected) hasPhoto = true
                resultImageModels.add(imageModel)
            }
            // A video-only pick that contains a video is delivered directly and skips the
            // onImagesReady hook.
            val onlyVideo = pickAction == "ACTION_PICK_VIDEO"
            if (hasVideo && onlyVideo) {
                showProgress()
                deliverResultDirect(resultImageModels)
                return
            }
        }
        // Any model flagged as selected sends the list through onImagesReady; otherwise it goes
        // straight to deliverResult.
        if (hasPhoto) {
            showProgress()
            onImagesReady(resultImageModels)
        } else {
            deliverResult(resultImageModels)
        }
    }

    /**
     * Sums the selection sizes of the pages that pickAction enables, counting a null list as 0;
     * e.g. MIX with 2 photos, 1 video and no gifs gives 3.
     */
    private val selectedCount: Int
        get() {
            var count = 0
            if (pickAction == "ACTION_PICK_PHOTO" || pickAction == "ACTION_PICK_MIX" || pickAction == "ACTION_PICK_COLLAGE") {
                val fragment = pagerAdapter!!.getFragment(1) as MultiPhotoSelectorFragment
                val imageModels = fragment.selectedImages
                count = imageModels?.size ?: 0
            }
            if (pickAction == "ACTION_PICK_VIDEO" || pickAction == "ACTION_PICK_MIX") {
                val fragment = pagerAdapter!!.getFragment(0) as MultiPhotoSelectorFragment
                val imageModels = fragment.selectedImages
                count += imageModels?.size ?: 0
            }
            if (pickAction == "ACTION_PICK_GIF" || pickAction == "ACTION_PICK_MIX") {
                val fragment = pagerAdapter!!.getFragment(2) as MultiPhotoSelectorFragment
                val imageModels = fragment.selectedImages
                count += imageModels?.size ?: 0
            }
            return count
        }

    /**
     * Concatenates the photo, video and gif selections, then sorts them oldest first; sortWith is
     * stable, so items with equal dates keep this page order.
     */
    private val selectedImages: MutableList<ImageModel>
        get() {
            val imageModels: MutableList<ImageModel> = ArrayList()
            if (pickAction == "ACTION_PICK_PHOTO" || pickAction == "ACTION_PICK_MIX" || pickAction == "ACTION_PICK_COLLAGE") {
                val fragment = pagerAdapter!!.getFragment(1) as MultiPhotoSelectorFragment
                val items = fragment.selectedImages
                if (items != null) imageModels.addAll(items)
            }
            if (pickAction == "ACTION_PICK_VIDEO" || pickAction == "ACTION_PICK_MIX") {
                val fragment = pagerAdapter!!.getFragment(0) as MultiPhotoSelectorFragment
                val items = fragment.selectedImages
                if (items != null) imageModels.addAll(items)
            }
            if (pickAction == "ACTION_PICK_GIF" || pickAction == "ACTION_PICK_MIX") {
                val fragment = pagerAdapter!!.getFragment(2) as MultiPhotoSelectorFragment
                val items = fragment.selectedImages
                if (items != null) imageModels.addAll(items)
            }
            val comparator = DateComparator
            imageModels.sortWith { o1: ImageModel, o2: ImageModel ->
                comparator.invoke(
                    o1,
                    o2,
                )
            }
            return imageModels
        }

    /**
     * Type 1 marks a video, so ContentUtils is asked for a video URI; any other type gets a
     * non-video URI.
     */
    private fun getImageUri(imageModel: ImageModel): Uri {
        return ContentUtils.getMediaUri(imageModel.id, imageModel.type == 1)
    }

    /**
     * An empty list is dropped and the activity stays open; otherwise setResultAndFinish runs on
     * the UI thread, so callers may be on any thread.
     */
    protected fun deliverResult(imageModels: List<ImageModel>) {
        if (imageModels.isEmpty()) return
        runOnUiThread { setResultAndFinish(imageModels) }
    }

    /**
     * Protected entry used by the video-only path; it follows the same route as deliverResult.
     */
    protected fun deliverResultDirect(resultImageModels: List<ImageModel>) {
        deliverResult(resultImageModels)
    }

    /**
     * Fails with the min-count hint below minPickNum. Otherwise the collage type follows the
     * button: one gives 1, two gives 2, and auto gives 3 for up to 9 items and 1 above that (12
     * items → 1, 6 → 3).
     */
    fun onCollageBtnClick(view: View) {
        if (processing) return
        val imageModels = selectedImages
        if (imageModels.size >= minPickNum) {
            for (imageModel in imageModels) {
                if (imageModel.uri == null) {
                    imageModel.uri = getImageUri(imageModel)
                }
            }
            if (view.id == R.id.btn_collage_one) {
                startCollage(imageModels, 1)
            } else if (view.id == R.id.btn_collage_auto) {
                if (imageModels.size > 9) {
                    startCollage(imageModels, 1)
                } else {
                    startCollage(imageModels, 3)
                }
            } else if (view.id == R.id.btn_collage_two) {
                startCollage(imageModels, 2)
            }
        } else {
            SystemUtils.showCenteredToast(this, getString(R.string.min_pick_hint, minPickNum))
        }
    }

    /**
     * Refuses while processing or when no selection strip was inflated, which is the case in
     * single-select mode. At the maximum it shows a hint and returns false. Otherwise it appends a
     * thumbnail tagged with the model, so the remove icon can find it, and returns true.
     */
    override fun canSelectImage(imageModel: ImageModel, loader: BitmapImageLoader): Boolean {
        if (processing) return false
        if (scrollView == null) return false
        val count = selectedCount
        val maxReached = count >= maxPickNum
        if (!maxReached) {
            val selectedView = LayoutInflater.from(this).inflate(R.layout.item_selected_media, null)
            selectedView.tag = imageModel
            val removeView = selectedView.findViewById<ImageView>(R.id.iv_remove)
            removeView.setOnClickListener(itemClickListener)
            val iv = selectedView.findViewById<ImageView>(R.id.iv_thumbnail)
            iv.scaleType = ImageView.ScaleType.CENTER_CROP
            val height = scrollView!!.height
            val layoutParams = iv.layoutParams
            // The thumbnail is a square of 70% of the strip height; e.g. a 100 px strip gives
            // 70×70.
            layoutParams.height = (height * 0.7).toInt()
            layoutParams.width = (height * 0.7).toInt()
            iv.layoutParams = layoutParams
            val videoLayout = selectedView.findViewById<ImageView>(R.id.iv_video_flag)
            if (imageModel.type == 1) {
                // The load arguments start with the same type flag as the model: video gets (1,
                // id), anything else gets (0, id, path).
                loader.load(imageModel.id.toString(), arrayOf<Any>(1, imageModel.id), iv)
                videoLayout.visibility = View.VISIBLE
            } else {
                loader.load(
                    imageModel.id.toString(), arrayOf<Any>(0, imageModel.id, imageModel.path()), iv,
                )
                videoLayout.visibility = View.GONE
            }
            imageContainer!!.addView(selectedView)
            // Waits for the container's next layout so that its width includes the new child; the
            // listener removes itself, so it runs once per added item.
            imageContainer!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    imageContainer!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val hiddenX = imageContainer!!.width
                    // Keep the newly added item visible next to the done button
                    if (hiddenX > screenWidth - itemWidth) {
                        scrollView!!.scrollTo(hiddenX - screenWidth + itemWidth, 0)
                    }
                    // Setting x to the container's right edge offsets the translation, and
                    // animating the translation back to 0 slides the item in from the right.
                    selectedView.x = hiddenX.toFloat()
                    selectedView.animate().translationX(0f).translationY(0f)
                }
            })
            // The label counts the item being approved, which is not part of count.
            val newCount = count + 1
            if (doneButton != null) {
                doneButton!!.text = newCount.toString() + " / " + maxPickNum
            }
        } else {
            SystemUtils.showCenteredToast(this, getString(R.string.max_pick_hint, maxPickNum))
        }
        return !maxReached
    }

    private fun initBottomBar() {
        // The banner is placed in bottom_container and released in onDestroy.
        adBanner = BannerAd(this, findViewById<View>(R.id.bottom_container) as ViewGroup)
    }

    /**
     * Only tab type 4 (all pages) shows the tab strip, linked to the pager; single-type picks hide
     * it.
     */
    private fun setupTabs(tabType: Int) {
        val tabLayout = findViewById<TabLayout>(R.id.tab_layout)
        if (tabType == 4) {
            tabLayout.setupWithViewPager(viewPager)
        } else {
            tabLayout.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initFromIntent() {
        val intent = intent
        pickAction = if (intent.action == null) "ACTION_PICK_PHOTO" else intent.action
        var tabType: Int = 1
        if (intent.extras != null) {
            minPickNum = intent.getIntExtra("INTENT_PICK_MIN_NUM", 0)
            maxPickNum = intent.getIntExtra("INTENT_PICK_MAX_NUM", 15)
            forwardActivity = intent.getSerializableExtra("ACTION_FORWARD_ACTIVITY") as Class<*>?
        } else {
            minPickNum = 0
            maxPickNum = 15
        }
        // E.g. min 1 and max 1 gives single select; min 1 and max 15 does not.
        singleSelect = minPickNum == 1 && maxPickNum == 1
        // Tab type: 1 photo, 2 video, 3 gif, 4 all tabs
        when (pickAction) {
            "ACTION_PICK_VIDEO" -> tabType = 2
            "ACTION_PICK_GIF" -> tabType = 3
            "ACTION_PICK_COLLAGE" -> tabType = 1
            "ACTION_PICK_PHOTO" -> tabType = 1
            else -> tabType = 4
        }
        setupViewPager(singleSelect, tabType)
        setupTabs(tabType)
        progressBar = findViewById(R.id.progress_bar)
        if (pickAction == "ACTION_PICK_COLLAGE") {
            val viewStub = findViewById<ViewStub>(R.id.bottom_stub)
            viewStub.layoutResource = R.layout.layout_collage_bar
            val view = viewStub.inflate()
            scrollView = view.findViewById<HorizontalScrollView>(R.id.selected_scroll_view)
            imageContainer = view.findViewById<LinearLayout>(R.id.selected_container)
            itemWidth = 0
        } else {
            val btnPick = findViewById<View>(R.id.btn_pick)
            btnPick.visibility = View.VISIBLE
            btnPick.setOnClickListener { view: View? -> onPickClick(view) }
            if (!singleSelect) {
                val viewStub = findViewById<ViewStub>(R.id.bottom_stub)
                viewStub.layoutResource = R.layout.layout_selection_bar
                val view = viewStub.inflate()
                doneButton = view.findViewById<Button>(R.id.btn_done)
                scrollView = view.findViewById<HorizontalScrollView>(R.id.selected_scroll_view)
                imageContainer = view.findViewById<LinearLayout>(R.id.selected_container)
                // Sizes the done button to a square of 90% of the strip height once the strip has
                // a nonzero height, and records that width for the scroll math; e.g. a 120 px
                // strip gives 108 px.
                if (scrollView != null && scrollView!!.viewTreeObserver != null) {
                    scrollView!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            val height = if (scrollView == null) 0 else scrollView!!.height
                            Logger.debug("MultiPhotoVideoSelectorActivity", "onGlobalLayout, size:$height")
                            if (height != 0) {
                                val params = doneButton?.layoutParams as LinearLayout.LayoutParams
                                val size = (height * 0.9).toInt()
                                params.width = size
                                params.height = size
                                doneButton?.layoutParams = params
                                itemWidth = params.width
                                doneButton?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                            }
                        }
                    })
                }
                if (doneButton != null) {
                    doneButton!!.text = "0 / $maxPickNum"
                }
                if (doneButton != null) {
                    doneButton!!.setOnClickListener { view: View? -> onDoneClick(view) }
                }
            }
        }
    }

    private fun onPickClick(view: View?) {
        pickMedia()
    }

    private fun onDoneClick(view: View?) {
        onSelectionDone()
    }

    /**
     * Initializes only when permissions are already held; otherwise it requests them, and
     * onRequestPermissionsResult comes back here after a grant.
     */
    private fun checkStoragePermission() {
        if (PermissionUtils.hasMediaAndVideoPermissions(this)) {
            initFromIntent()
        } else {
            PermissionUtils.requestMediaAndVideoPermissions(this, true)
        }
    }

    /**
     * Launchers are registered before anything can launch. The banner is set up even when
     * permissions are still missing and initFromIntent has not run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_multi_photo_video_selector)
        activityResultLaunchers = SparseArray()
        activityResultLaunchers.append(1001, registerResultLauncher(1001))
        activityResultLaunchers.append(1002, registerResultLauncher(1002))
        activityResultLaunchers.append(1003, registerResultLauncher(1003))
        activityResultLaunchers.append(101, registerResultLauncher(101))
        screenWidth = ScreenUtils.getScreenWidth(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        decodeOptions = BitmapFactory.Options()
        decodeOptions!!.inPreferredConfig = Bitmap.Config.RGB_565
        checkStoragePermission()
        initBottomBar()
    }

    override fun onDestroy() {
        if (adBanner != null) {
            adBanner!!.destroy()
            adBanner = null
        }
        super.onDestroy()
    }

    /**
     * With a pager, normal back handling happens only when the current page's fragment canGoBack;
     * otherwise the title is reset and the activity stays. Without a pager (permission never
     * granted) it finishes.
     */
    override fun onBackPressed() {
        if (pagerAdapter != null && viewPager != null) {
            val fragment = pagerAdapter!!.getFragment(viewPager!!.currentItem) as MultiPhotoSelectorFragment
            if (fragment.canGoBack()) {
                super.onBackPressed()
            } else {
                setTitle(R.string.select_media_title)
            }
            return
        }
        finish()
    }

    /**
     * Returns true for every item, so no menu item falls through to default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

    /**
     * Re-enters checkStoragePermission only after a grant; a denial leaves the screen
     * uninitialized.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (PermissionUtils.hasMediaAndVideoPermissions(this)) {
            checkStoragePermission()
        }
    }

    /**
     * Returning from the chooser, the collage editor or the forward activity hides the progress
     * bar and re-enables interaction.
     */
    override fun onResume() {
        super.onResume()
        hideProgress()
        processing = false
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}

    /**
     * Holds the activity weakly, so a pending task does not keep a destroyed activity alive;
     * onPostExecute then does nothing if the activity is gone.
     */
    class UriLoadTask(activity: MultiPhotoVideoSelectorActivity2, private val mode: Int) :
        AsyncTask<Uri, Void, Uri?>() {
        private val activityRef: WeakReference<MultiPhotoVideoSelectorActivity2> = WeakReference(activity)

        /**
         * Only the first URI is used; video mode 2 passes 1 to getAccessibleUri, and every other
         * mode passes 0.
         */
        override fun doInBackground(vararg uris: Uri): Uri? {
            if (uris.isNotEmpty()) {
                val isLocal = MediaPickerUtils.instance.isAccessible(uris[0])
                if (!isLocal) {
                    // Non-local URIs are copied to a local one in the background; a local URI
                    // returns null, and handleUri ignores null.
                    return MediaPickerUtils.instance.getAccessibleUri(uris[0], if (mode == 2) 1 else 0)
                }
            }
            return null
        }

        /**
         * Runs on the UI thread; it hides the progress shown by handleUri and hands the copied URI
         * back with the same mode.
         */
        override fun onPostExecute(uri: Uri?) {
            val activity = activityRef.get()
            if (activity != null) {
                activity.hideProgress()
                activity.handleUri(uri, mode)
            }
        }
    }

    /**
     * Each launcher captures its request code, so one callback can route results the way
     * onActivityResult would.
     */
    private fun registerResultLauncher(requestCode: Int): ActivityResultLauncher<Intent> {
        return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            handleActivityResult(
                requestCode,
                result,
            )
        }
    }

    /**
     * Non-OK results are dropped here, so a cancelled chooser changes nothing.
     */
    private fun handleActivityResult(requestCode: Int, result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            dispatchActivityResult(requestCode, result.resultCode, result.data)
        }
    }

    /**
     * Request codes without a registered launcher are silently ignored.
     */
    private fun launchForResult(requestCode: Int, intent: Intent) {
        if (activityResultLaunchers.indexOfKey(requestCode) >= 0) {
            activityResultLaunchers[requestCode]!!.launch(intent)
        }
    }

    /**
     * The remove icon's parent is the inflated strip item that carries the model tag. All three
     * pages are asked to deselect it, the count is read afterwards, and the item slides up before
     * it is removed.
     */
    private fun onSelectedItemClick(view: View?) {
        if (view == null) {
            return
        }
        if (processing) {
            return
        }
        val selectedView = view.parent as View?
        if (selectedView == null) {
            return
        }
        if (selectedView.tag == null) {
            return
        }
        val imageModel = selectedView.tag as ImageModel
        val fragment1 = pagerAdapter!!.getFragment(0) as MultiPhotoSelectorFragment
        fragment1.deselectImage(imageModel)
        val fragment2 = pagerAdapter!!.getFragment(1) as MultiPhotoSelectorFragment
        fragment2.deselectImage(imageModel)
        val fragment3 = pagerAdapter!!.getFragment(2) as MultiPhotoSelectorFragment
        fragment3.deselectImage(imageModel)
        val count = selectedCount
        selectedView.animate().translationY(-selectedView.height.toFloat()).withEndAction {
            removeViewAfterAnimation(
                selectedView,
            )
        }
        if (doneButton != null) {
            doneButton!!.text = count.toString() + " / " + maxPickNum
        }
    }

    private fun removeViewAfterAnimation(view: View) {
        if (imageContainer != null) imageContainer!!.removeView(view)
    }

    /**
     * Chooser results map to modes: 1002 photo → 1, 1001 video → 2, 1003 gif → 3. Code 101 comes
     * back from the forward activity or the collage editor; a finish flag is passed on to this
     * activity's caller.
     */
    private fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            1002 -> if (resultCode == RESULT_OK && data != null) {
                handleUri(data.data, 1)
            }
            1003 -> if (resultCode == RESULT_OK && data != null) {
                handleUri(data.data, 3)
            }
            1001 -> if (resultCode == RESULT_OK && data != null) {
                handleUri(data.data, 2)
            }
            101 -> if (resultCode == RESULT_OK && data != null) {
                val finish = data.getBooleanExtra("INTENT_DONE_TO_FINISH", false)
                if (finish) {
                    val intent = Intent()
                    intent.putExtra("INTENT_DONE_TO_FINISH", true)
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
        }
    }

    /**
     * Picks the request code and MIME type from pickAction, and in MIX mode from the current page.
     * E.g. MIX on page 2 gives 1003 with ACTION_GET_CONTENT and image/gif. The && binds before the
     * ||, so GIF mode matches on any page.
     */
    private fun pickMedia() {
        showProgress()
        val intent = Intent()
        var requestCode = 1002
        var title = "Select Photo"
        intent.action = Intent.ACTION_PICK
        var type: String? = "image/*"
        if (pickAction == "ACTION_PICK_VIDEO") {
            requestCode = 1001
            title = "Select Video"
            type = "video/*"
        } else if (pickAction == "ACTION_PICK_MIX" && viewPager!!.currentItem == 0) {
            requestCode = 1001
            title = "Select Video"
            type = "video/*"
        } else if (pickAction == "ACTION_PICK_GIF" || pickAction == "ACTION_PICK_MIX" && viewPager!!.currentItem == 2) {
            requestCode = 1003
            title = "Select Gif"
            intent.action = Intent.ACTION_GET_CONTENT
            type = "image/gif"
        }
        // A launch failure is printed and logged, and the progress bar stays visible until
        // onResume.
        try {
            intent.type = type
            launchForResult(requestCode, Intent.createChooser(intent, title))
        } catch (e: Exception) {
            e.printStackTrace()
            CrashlyticsLog.logException(e)
        }
    }

    /**
     * With a forward activity, the list is sent there under request 101 and this activity stays
     * open until a finish flag returns; otherwise the list becomes this activity's result.
     */
    private fun setResultAndFinish(imageModels: List<ImageModel>) {
        processing = true
        showProgress()
        val intent = Intent()
        intent.putParcelableArrayListExtra("INTENT_IMAGE_MODELS", imageModels as ArrayList<ImageModel?>?)
        if (forwardActivity != null) {
            intent.setClass(this, forwardActivity!!)
            launchForResult(101, intent)
        } else {
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    /**
     * An empty list starts nothing. Using request 101 means the collage editor's finish flag
     * closes this picker too.
     */
    private fun startCollage(imageModels: List<ImageModel>?, collageType: Int) {
        if (imageModels.isNullOrEmpty()) return
        processing = true
        showProgress()
        val intent = Intent(this@MultiPhotoVideoSelectorActivity2, ActivityRegistry.collageEditorActivity)
        intent.putExtra("INTENT_COLLAGE_TYPE", collageType)
        intent.putParcelableArrayListExtra("INTENT_IMAGE_MODELS", imageModels as ArrayList<ImageModel?>?)
        launchForResult(101, intent)
    }

    /**
     * A null URI is ignored. A URI that MediaPickerUtils does not consider accessible is passed to
     * UriLoadTask, which calls back with its copy. An accessible URI is added to the page for its
     * mode, and modes other than 1–3 are ignored.
     */
    private fun handleUri(uri: Uri?, mode: Int) {
        Logger.debug("MultiPhotoVideoSelectorActivity", "handleUri() path:$uri mode:$mode")
        if (uri == null) {
            return
        }
        val isSystemUri = !MediaPickerUtils.instance.isAccessible(uri)
        if (isSystemUri) {
            showProgress()
            val task = UriLoadTask(this, mode)
            task.execute(uri)
        } else {
            Logger.debug("MultiPhotoVideoSelectorActivity", uri.toString())
            // Pager pages: 0 video, 1 photo, 2 gif
            if (mode == 1) {
                val fragment =
                    pagerAdapter!!.getFragment(1) as MultiPhotoSelectorFragment
                fragment.addImages(mode, uri)
            } else if (mode == 2) {
                val fragment =
                    pagerAdapter!!.getFragment(0) as MultiPhotoSelectorFragment
                fragment.addImages(mode, uri)
            } else if (mode == 3) {
                val fragment =
                    pagerAdapter!!.getFragment(2) as MultiPhotoSelectorFragment
                fragment.addImages(mode, uri)
            }
        }
    }

    private fun showProgress() {
        if (progressBar != null) progressBar!!.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        if (progressBar != null) progressBar!!.visibility = View.GONE
    }

    /**
     * An offscreen limit of 3 covers every page, so no page fragment is destroyed while the user
     * swipes between them.
     */
    private fun setupViewPager(singleSelect: Boolean, tabType: Int) {
        val mgr = this.supportFragmentManager
        pagerAdapter = MediaPagerAdapter(this, mgr, singleSelect, tabType, this)
        viewPager = findViewById(R.id.view_pager)
        viewPager?.adapter = pagerAdapter
        viewPager?.offscreenPageLimit = 3
        viewPager?.addOnPageChangeListener(this)
    }

    companion object
}
