/*
 * Runs a full-screen text-styling editor: the user types into an invisible EditText, and a
 * TextWatcher mirrors each change into sampleTextView, which shows the styled result. Tab buttons
 * route through onClick into updateControlView, which hides every panel, inflates the chosen
 * ViewStub on first use, wires it with its setup method and shows it. The panels and
 * randomizeStyle all write into shared state (font, shadow, background color and alpha) and onto
 * sampleTextView's paint. Saving crops sampleTextView's drawing cache into a PNG in the cache
 * directory, reports its path and text to OnTextSavedListener, then pops the fragment and hides
 * the keyboard.
 */
package app.textstyle

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.EmbossMaskFilter
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import app.R
import app.home.ScreenUtils
import app.log.Logger
import app.util.AssetBitmaps
import app.util.DateUtils
import app.util.FileUtils
import app.util.PathUtils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.text.DateFormat
import java.util.Date
import java.util.Random

class TextEditorFragment : Fragment(), View.OnClickListener {
    private var fontPanel: View? = null
    private var bgPanel: View? = null
    private var shadowPanel: View? = null
    /**
     * Pixels hidden by the soft keyboard, computed by the global layout listener in
     * setupSampleText.
     */
    private var keyboardHeight = 0
    /**
     * Set when a picked font file is applied; while true, randomizeStyle keeps the current
     * typeface. Picking a grid font clears it.
     */
    private var customFontSet = false
    /**
     * Six preset texts, built once per fragment instance; the last entry is handled specially by
     * the list panel.
     */
    private var sampleStrings: Array<String?>? = null
    /**
     * Decoded color strip, shared by the background and shadow panels; whichever panel is set up
     * first decodes it.
     */
    private var paletteBitmap: Bitmap? = null
    /**
     * Id of the active tab; onResume replays it through updateControlView.
     */
    private var controlId = 0
    /**
     * Suffix for the next saved PNG; it grows only after a successful write, so each save gets a
     * new name.
     */
    private var textFileIndex = 0
    private var textWatcher: TextWatcher? = null
    /**
     * Filled once by loadFonts, in this order: external font files, asset fonts, then preloaded
     * resource fonts. Because the list is a val on the fragment, it survives view recreation.
     */
    private val fontList: MutableList<FontItem> = ArrayList()
    private var selectedFont: FontItem? = null
    private var shadowColor = 0
    private var shadowDx = 0
    private var shadowDy = 0
    private var shadowRadius = 0f
    private var bgColor = 0
    /**
     * Background alpha, 0 to 255, combined with bgColor's RGB bits whenever the background is
     * redrawn.
     */
    private var bgAlpha = 0
    private var sampleText: String? = null
    /**
     * Text passed in through the BUNDLE_INPUT_TEXT argument; when it is non-empty it replaces the
     * default sample text.
     */
    private var initialText: String? = null
    private var textSavedListener: OnTextSavedListener? = null
    private val paletteColors = intArrayOf(
        Color.RED, Color.MAGENTA, Color.GREEN, Color.GRAY, Color.BLUE, Color.YELLOW, Color.WHITE
    )
    private val random = Random()
    /**
     * Light direction vector for EmbossMaskFilter, refilled in place on each emboss.
     */
    private val embossColor = FloatArray(3)

    /**
     * Opens the system content picker for a font file; the result goes to handleCustomFont.
     */
    private lateinit var pickFontLauncher: ActivityResultLauncher<Intent>

    // Views
    private var editText: EditText? = null
    /**
     * Shows the styled text. Its drawing cache is the source bitmap for saveSampleImage.
     */
    private var sampleTextView: TextView? = null
    private var listButton: ImageButton? = null
    private var fontButton: ImageButton? = null
    private var bgButton: ImageButton? = null
    private var shadowButton: ImageButton? = null
    /**
     * Stubs for the four lazily inflated panels; each is inflated at most once per view.
     */
    private var listStub: ViewStub? = null
    private var fontStub: ViewStub? = null
    private var bgStub: ViewStub? = null
    private var shadowStub: ViewStub? = null
    private var listPanel: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Activity Result API requires registration before the fragment reaches STARTED, so
        // this runs in onCreate rather than when the add-font button is pressed.
        pickFontLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    if (data != null) {
                        handleCustomFont(data.data)
                    }
                }
            }
        // Shadow offsets stay within plus or minus 1.5% of the screen width. For example, a
        // 1080-pixel-wide screen gives (0.015 * 1080).toInt() = 16.
        MAX_SHADOW_V = (0.015 * ScreenUtils.getScreenWidth(requireActivity())).toInt()
        if (arguments != null && requireArguments().getString("BUNDLE_INPUT_TEXT") != null) {
            initialText = requireArguments().getString("BUNDLE_INPUT_TEXT")
        }
        Logger.debug("FragmentEditorText", "onCreate() MAX_SHADOW_V:" + MAX_SHADOW_V)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        Logger.debug("FragmentEditorText", "onCreateView() Starts")
        return inflater.inflate(R.layout.fragment_editor_text, container, false)
    }

    /**
     * Drops the panel references so the next view inflates its stubs again instead of reusing
     * views from the destroyed layout.
     */
    override fun onDestroyView() {
        listPanel = null
        fontPanel = null
        bgPanel = null
        shadowPanel = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        Logger.debug("FragmentEditorText", "onPause()")
        // Detaching here pairs with the re-attach in onResume, so the watcher is registered once
        // at a time.
        editText?.removeTextChangedListener(textWatcher)
    }

    fun setOnTextSavedListener(listener: OnTextSavedListener?) {
        textSavedListener = listener
    }

    override fun onResume() {
        super.onResume()
        Logger.debug("FragmentEditorText", "onResume()")
        // The clear runs before the watcher is attached, so it does not overwrite sampleText with
        // an empty string.
        editText?.setText("")
        editText?.addTextChangedListener(textWatcher)
        Logger.debug("FragmentEditorText", "sampleText:$sampleText")
        sampleTextView?.text = sampleText
        // Restores the tab held in controlId. If that is the randomize tab, the style is
        // randomized again.
        updateControlView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.back_button).setOnClickListener(this)
        view.findViewById<View>(R.id.save_button).setOnClickListener(this)
        view.findViewById<View>(R.id.randomize_button).setOnClickListener(this)
        view.findViewById<ImageButton>(R.id.text_tab).setOnClickListener(this)
        listButton = view.findViewById(R.id.list_tab)
        listButton?.setOnClickListener(this)
        fontButton = view.findViewById(R.id.font_tab)
        fontButton?.setOnClickListener(this)
        bgButton = view.findViewById(R.id.bg_tab)
        bgButton?.setOnClickListener(this)
        shadowButton = view.findViewById(R.id.shadow_tab)
        shadowButton?.setOnClickListener(this)
        view.findViewById<ImageButton>(R.id.randomize_tab).setOnClickListener(this)
        setupSampleText(view)
        listStub = view.findViewById(R.id.list_stub)
        fontStub = view.findViewById(R.id.font_stub)
        bgStub = view.findViewById(R.id.bg_stub)
        shadowStub = view.findViewById(R.id.shadow_stub)
        // Starts on the text tab, so the first onResume focuses the hidden input and shows the
        // keyboard.
        controlId = R.id.text_tab
        Logger.debug("FragmentEditorText", "onCreateView() Ends")
    }

    /**
     * Does nothing when the sample text is empty, so the editor stays open. Otherwise the editor
     * closes whether or not the PNG was written.
     */
    private fun saveSampleImage() {
        if (context == null) return
        if (sampleTextView != null && sampleTextView!!.text != null && sampleTextView!!.text.length > 0) {
            val rect = Rect()
            sampleTextView!!.paint.getTextBounds(
                sampleTextView!!.text.toString(), 0, sampleTextView!!.text.length, rect
            )
            val bitmap = sampleTextView!!.drawingCache
            if (bitmap != null) {
                // Crops to the text's measured width plus 20 pixels, capped at the bitmap width
                // and centered. For example, a 1000-pixel cache with 300-pixel text gives width
                // 320 and startX = 500 - 160 = 340.
                var width = rect.width() + 20
                if (width > bitmap.width) width = bitmap.width
                var startX = bitmap.width / 2 - width / 2
                if (startX < 0) startX = 0
                // Copies out a region so the PNG holds only the text area and not the full view
                // width.
                val cropped = Bitmap.createBitmap(bitmap, startX, 0, width, bitmap.height)
                val filePath = "text_$textFileIndex.png"
                val imageFile = FileUtils.createCacheFile(filePath, false)
                try {
                    FileOutputStream(imageFile!!.absolutePath).use {
                        cropped.compress(Bitmap.CompressFormat.PNG, 100, it)
                    }
                    if (textSavedListener != null) {
                        textSavedListener!!.onTextSaved(
                            imageFile.absolutePath,
                            if (sampleTextView!!.text != null) sampleTextView!!.text.toString() else null
                        )
                    }
                    textFileIndex++
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                }
            } else {
                Logger.error("FragmentEditorText", "Text bitmap is null.")
            }
            closeEditor()
        }
    }

    /**
     * Back, save and the randomize button act directly. Every other id, including the tab buttons
     * and the randomize tab, becomes controlId and is handled by updateControlView.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.back_button) {
            closeEditor()
        } else if (id == R.id.save_button) {
            saveSampleImage()
        } else if (id == R.id.randomize_button) {
            randomizeStyle()
        } else {
            controlId = id
            updateControlView()
        }
    }

    private fun randomizeShadow() {
        // A shadow layer draws on a hardware layer, unlike the software layer that emboss switches
        // to.
        sampleTextView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        shadowColor = randomColor()
        // The offset is a uniform pick in [-MAX_SHADOW_V, MAX_SHADOW_V), truncated toward zero.
        // For example, with MAX_SHADOW_V 16 and nextFloat 0.25, the result is 8 - 16 = -8.
        shadowDx = (random.nextFloat() * MAX_SHADOW_V * 2 - MAX_SHADOW_V).toInt()
        shadowDy = (random.nextFloat() * MAX_SHADOW_V * 2 - MAX_SHADOW_V).toInt()
        sampleTextView?.setShadowLayer(shadowRadius, shadowDx.toFloat(), shadowDy.toFloat(), shadowColor)
    }

    private fun randomizeEmboss() {
        // EmbossMaskFilter is not drawn under hardware acceleration, so the view is moved to a
        // software layer first.
        sampleTextView?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        embossColor[0] = random.nextFloat()
        embossColor[1] = random.nextFloat()
        embossColor[2] = random.nextFloat()
        // Arguments are the light direction, ambient light in [0,1), specular in [5,15) and blur
        // radius in [2,10).
        val embossFilter = EmbossMaskFilter(
            embossColor, random.nextFloat(), random.nextFloat() * 10 + 5, random.nextFloat() * 8 + 2
        )
        sampleTextView!!.paint.maskFilter = embossFilter
    }

    private fun randomizeGradient() {
        sampleTextView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // Shuffles the shared palette in place, so the color order carries over from one call to
        // the next.
        shuffle(paletteColors)
        val shader: Shader = LinearGradient(
            0f, 0f, 0f, sampleTextView!!.width.toFloat(), paletteColors, null, Shader.TileMode.MIRROR
        )
        val matrix = Matrix()
        // Rotating the vertical gradient 90 degrees about the origin lays the colors along the
        // horizontal axis, across the text.
        matrix.setRotate(90f)
        shader.setLocalMatrix(matrix)
        sampleTextView?.paint?.shader = shader
    }

    private fun randomizeStyle() {
        val textColor = randomColor()
        sampleTextView?.setTextColor(textColor)
        // bgColor keeps its initial value from setupSampleText until a background color is picked,
        // so the background is only randomized after the user has chosen one.
        if (bgColor != -0xff0100) {
            bgColor = randomColor()
            sampleTextView?.setBackgroundColor(bgColor)
        }
        if (!customFontSet) {
            // Picks a random font from the whole list; fontList must be non-empty.
            selectedFont = fontList[random.nextInt(fontList.size)]
            applyFontTo(sampleTextView, selectedFont)
        }
        // Clears the shadow, mask filter and shader so that only the effect chosen below applies,
        // rather than stacking with earlier ones.
        sampleTextView?.setShadowLayer(0f, 0f, 0f, 0)
        sampleTextView?.paint?.maskFilter = null
        sampleTextView?.paint?.shader = null
        val value = random.nextInt(4)
        Logger.debug("FragmentEditorText", "value:$value")
        when (value) {
            // Values 0 to 2 give a gradient and 3 gives a shadow.
            0, 1, 2 -> randomizeGradient()
            3 -> randomizeShadow()
            4 -> randomizeEmboss()
        }
    }

    private fun setupSampleText(view: View) {
        sampleTextView = view.findViewById(R.id.sample_text)
        // saveSampleImage reads this drawing cache, so it must be enabled before any save.
        sampleTextView?.isDrawingCacheEnabled = true
        editText = view.findViewById(R.id.edit_text)
        // The input stays fully transparent but still takes focus and keyboard input. The watcher
        // shows what is typed in sampleTextView.
        editText?.alpha = 0f
        val dockLayout = view.findViewById<FrameLayout>(R.id.dock_frame)
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            if (context == null) return@OnGlobalLayoutListener
            val r = Rect()
            val rootView = requireActivity().window.decorView
            rootView.getWindowVisibleDisplayFrame(r)
            // The keyboard height is the part of the decor view below the visible frame. For
            // example, a root height of 2400 with r.bottom at 1500 gives 900.
            keyboardHeight = rootView.height - r.bottom
            Logger.debug("FragmentEditorText", "rootView.height:" + rootView.height)
            Logger.debug("FragmentEditorText", "r.bottom:" + r.bottom + " r.top:" + r.top)
            Logger.debug("FragmentEditorText", "Keyboard height: $keyboardHeight")
            val dockParams = dockLayout.layoutParams as LinearLayout.LayoutParams
            Logger.debug("FragmentEditorText", "lp.height:" + dockParams.height)
            // The navigation bar is part of that gap, so it is subtracted. For example, with a
            // 130-pixel bar the dock becomes 900 - 130 = 770.
            val dockHeight = keyboardHeight - ScreenUtils.getNavigationBarHeight(requireActivity())
            // The dock only grows, so it keeps its largest size when the keyboard hides and the
            // panels can use that space.
            if (dockParams.height < dockHeight) {
                dockParams.height = dockHeight
                Logger.debug("FragmentEditorText", "lp.height:" + dockParams.height)
                dockLayout.layoutParams = dockParams
            }
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(listener)
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                Logger.debug("FragmentEditorText", "onTextChanged:$s")
                sampleText = s.toString()
                if (sampleTextView != null) sampleTextView!!.text = sampleText
            }

            override fun afterTextChanged(s: Editable) {}
        }
        if (sampleStrings == null) {
            sampleStrings = arrayOfNulls(6)
            sampleStrings!![0] =
                DateFormat.getDateInstance(DateFormat.SHORT).format(Date())
            sampleStrings!![1] = DateFormat.getDateTimeInstance(
                DateFormat.MEDIUM, DateFormat.MEDIUM
            ).format(Date())
            sampleStrings!![2] = requireActivity().getString(R.string.sample_label)
            sampleStrings!![3] = DateUtils.getGreeting()
            sampleStrings!![4] = "Followme"
            sampleStrings!![5] = "Keyboard"
        }
        // A non-empty input argument wins. Otherwise the medium date-time string at index 1 is the
        // starting text.
        sampleText = if (initialText != null && initialText != "") initialText else sampleStrings!![1]
        bgAlpha = 255
        // A marker value that randomizeStyle checks before randomizing the background. The view
        // itself starts with a transparent background.
        bgColor = -0xff0100
        sampleTextView?.setBackgroundColor(0)
        loadFonts()
        // Needs at least six loaded fonts. The font at index 5 depends on the load order in
        // loadFonts.
        selectedFont = fontList[5]
        applyFontTo(sampleTextView, selectedFont)
        shadowRadius = 5.0f
        shadowDx = 8
        shadowDy = 8
        shadowColor = Color.RED
    }

    /**
     * For resource fonts the typeface may arrive later through the callback. Asset and file fonts
     * are applied before this returns.
     */
    private fun applyFontTo(view: TextView?, font: FontItem?) {
        loadTypeface(font, FontLoadCallback(view))
    }

    /**
     * Applies a retrieved typeface to the one TextView given at construction; failures are only
     * logged.
     */
    private class FontLoadCallback(private val textView: TextView?) :
        ResourcesCompat.FontCallback() {
        override fun onFontRetrievalFailed(reason: Int) {
            Logger.error("FragmentEditorText", "onFontRetrievalFailed:$reason")
        }

        override fun onFontRetrieved(typeface: Typeface) {
            textView?.setTypeface(typeface)
        }
    }

    private fun loadTypeface(font: FontItem?, callback: ResourcesCompat.FontCallback) {
        if (font != null) {
            when (font.type) {
                FONT_TYPE_FR -> {
                    try {
                        // Resource fonts are delivered through the callback rather than returned.
                        ResourcesCompat.getFont(requireContext(), font.resId, callback, null)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                FONT_TYPE_ASSET -> {
                    // Asset fonts are looked up under the "fonts/" asset folder by their bare file
                    // name, matching how loadFonts stores them.
                    val tf =
                        Typeface.createFromAsset(requireActivity().assets, "fonts/" + font.path)
                    callback.onFontRetrieved(tf)
                }

                FONT_TYPE_FILE -> {
                    try {
                        // File fonts use the absolute path stored by loadFonts. A file that cannot
                        // be loaded is logged and the view keeps its previous typeface.
                        val typeface = Typeface.createFromFile(font.path)
                        callback.onFontRetrieved(typeface)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                else -> {}
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupBgControls(view: View) {
        if (paletteBitmap == null) {
            // Decodes the strip only if the shadow panel has not already done so.
            paletteBitmap = BitmapFactory.decodeResource(
                requireActivity().resources, R.drawable.color_palette
            )
        }
        val textColorTouchArea = view.findViewById<View>(R.id.text_color_touch_area)
        val textColorPicker = view.findViewById<View>(R.id.text_color_picker)
        val bgColorTouchArea = view.findViewById<View>(R.id.bg_color_touch_area)
        val bgColorPicker = view.findViewById<View>(R.id.bg_color_picker)
        val textColorPickerLp = textColorPicker.layoutParams as LinearLayout.LayoutParams
        val textColorListener = View.OnTouchListener { area, event ->
            val x = event.x
            // Moves the marker so it is centered under the finger.
            textColorPickerLp.leftMargin = (x.toInt() - textColorPicker.width / 2)
            textColorPicker.layoutParams = textColorPickerLp
            // Maps the touch x onto bitmap columns. For example, x = 300 in a 600-pixel area over
            // a 400-pixel bitmap gives column 200, which is read at row 10. Column 0 and touches
            // past the right edge are skipped, and the bitmap must be more than 10 pixels tall.
            val index = (x / area.width * paletteBitmap!!.width).toInt()
            if (index >= 1 && index < paletteBitmap!!.width) { // sample the palette color at the touched x
                val color = paletteBitmap!!.getPixel(index, 10)
                Logger.debug("FragmentEditorText", "setTextColor: $color")
                // A gradient shader would paint over the text color, so it is removed for the new
                // color to show.
                sampleTextView?.paint?.shader = null
                sampleTextView!!.setTextColor(color)
            }
            true // consume
        }
        textColorTouchArea.setOnTouchListener(textColorListener)
        val textBgColorPickerLp = bgColorPicker.layoutParams as LinearLayout.LayoutParams
        val bgColorListener = View.OnTouchListener { area, event ->
            val x = event.x
            textBgColorPickerLp.leftMargin = (x.toInt() - textColorPicker.width / 2)
            bgColorPicker.layoutParams = textBgColorPickerLp
            val index = (x / area.width * paletteBitmap!!.width).toInt()
            if (index >= 1 && index < paletteBitmap!!.width) { // sample the palette color at the touched x
                val color = paletteBitmap!!.getPixel(index, 10)
                bgColor = color
                // Replaces the top byte with bgAlpha. The low 24 bits are masked, so the bits do
                // not overlap and + acts like OR. For example, alpha 153 with RGB 0x112233 gives
                // 0x99112233.
                val bgColorWithAlpha = (bgAlpha shl 24) + (bgColor and 0x00FFFFFF)
                Logger.debug("FragmentEditorText", "color setBackgroundColor: $bgColorWithAlpha")
                sampleTextView!!.setBackgroundColor(bgColorWithAlpha)
            }
            true // consume
        }
        bgColorTouchArea.setOnTouchListener(bgColorListener)
        // Starts the marker 100 pixels to the left, off its track, until the first touch.
        textBgColorPickerLp.leftMargin = -100
        bgColorPicker.layoutParams = textBgColorPickerLp
        val alphaSeekBar = view.findViewById<SeekBar>(R.id.bg_alpha_seek_bar)
        alphaSeekBar.setPadding(0, 0, 0, 0)
        // The bar runs inversely to alpha: fully opaque, 255, shows progress 0.
        alphaSeekBar.progress = 100 - (bgAlpha * 1.0f / 255 * 100).toInt()
        alphaSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
            override fun onProgressChanged(
                seekBar: SeekBar, progress: Int, fromUser: Boolean
            ) {
                // For example, progress 40 gives (60 * 255 / 100).toInt() = 153.
                bgAlpha = ((100 - progress) * 255f / 100).toInt()
                val bgColorWithAlpha = (bgAlpha shl 24) + (bgColor and 0x00FFFFFF)
                Logger.debug("FragmentEditorText", "alpha setBackgroundColor: $bgColorWithAlpha")
                sampleTextView!!.setBackgroundColor(bgColorWithAlpha)
            }
        })
    }

    private fun loadFonts() {
        // Loads only into an empty list, so fonts added by handleCustomFont appear only once
        // fontList is rebuilt.
        if (fontList.size == 0) {
            var dir = requireActivity().getExternalFilesDir("fonts")
            if (dir != null && dir.exists()) {
                val list = dir.listFiles()
                list?.let {
                    for (path in it) {
                        val fontItem = FontItem()
                        fontItem.type = FONT_TYPE_FILE
                        fontItem.path = path.absolutePath
                        fontList.add(fontItem)
                    }
                }
            }
            var list = requireActivity().assets.list("fonts")
            if (list != null) {
                for (path in list) {
                    val fontItem = FontItem()
                    fontItem.type = FONT_TYPE_ASSET
                    fontItem.path = path
                    fontList.add(fontItem)
                }
            }
            loadPreloadedFonts()
        }
    }

    private fun loadPreloadedFonts() {
        // Fonts
        var fontsId = resources.getIdentifier(
            "preloaded_fonts", "array", requireContext().packageName
        )
        val fonts = resources.getStringArray(R.array.preloaded_fonts)

        if (fontsId != 0 && fonts.isNotEmpty()) {
            val typedArray = resources.obtainTypedArray(fontsId)
            val count = typedArray.length()

            for (i in 0..<count) {
                val fontId = typedArray.getResourceId(i, 0)

                if (fontId != 0) {
                    val fontItem = FontItem()
                    fontItem.type = FONT_TYPE_FR
                    fontItem.resId = fontId
                    val name = fonts[i]
                    // The search ignores case. The name is the text between "font/" and ".xml";
                    // for example, "res/font/sample.xml" yields "sample", which picks the preview
                    // image in the grid.
                    val start = name.indexOf("font/", 0, true) + 5
                    val end = name.indexOf(".xml", 0, true)
                    fontItem.name = name.substring(start, end)
                    fontList.add(fontItem)
                }
            }

            // TypedArrays are pooled and must be recycled after use.
            typedArray.recycle()
        }
    }

    /**
     * Applies the picked font straight to sampleTextView; it is not added to fontList.
     */
    private fun handleCustomFont(uri: Uri?) {
        Logger.debug("FragmentEditorText", "handleCustomFont")
        if (uri != null) {
            val path = PathUtils.getPathFromUri(uri)
            Logger.debug("FragmentEditorText", uri.toString() + " " + path)
            path?.let {
                try {
                    val typeface = Typeface.createFromFile(path)
                    sampleTextView?.typeface = typeface
                    // Keeps randomizeStyle from replacing the picked font until a grid font is
                    // chosen.
                    customFontSet = true
                    // The copy name is everything after the last "/" in the path. An existing
                    // file of that name is kept, not overwritten.
                    val index = path.lastIndexOf("/")
                    if (index != -1) {
                        val name = path.substring(index + 1)
                        // Copies into the external "fonts" directory that loadFonts scans, so the
                        // font is listed as a file font when the list is next built.
                        val file = FileUtils.getExternalFile("fonts", name, false)
                        if (!file.exists()) {
                            val dest = Uri.fromFile(file)
                            FileUtils.copyUri(uri, dest)
                            Logger.debug("FragmentEditorText", "copy file $dest")
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Builds the font picker grid. Each cell previews a font and the selected font is highlighted.
     */
    private fun setupFontGrid(view: View) {
        val fontGrid = view.findViewById<GridView>(R.id.font_grid)
        val addFontButton = view.findViewById<View>(R.id.add_font)
                as FloatingActionButton
        val fontGridAdapter: BaseAdapter = object : BaseAdapter() {
            override fun getCount(): Int {
                return fontList.size
            }

            override fun getItem(position: Int): Any? {
                // Clicks go through fontList by position, so the adapter does not need to return
                // items.
                return null
            }

            override fun getItemId(position: Int): Long {
                return position.toLong()
            }

            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                var convertViewLocal = convertView
                if (position >= fontList.size) {
                    return View(context)
                }
                val font = fontList[position]
                when (font.type) {
                    FONT_TYPE_FR -> {
                        // Resource fonts show a prebuilt preview image named after the font, so a
                        // recycled cell that is not an ImageView is replaced.
                        if (convertViewLocal !is ImageView) {
                            convertViewLocal = ImageView(context)
                        }
                        val bitmap = AssetBitmaps.loadAssetWithDefaults(
                            "fonts_preview/" + font.name + ".png"
                        )
                        val iv = convertViewLocal as ImageView
                        iv.setImageBitmap(bitmap)
                        iv.setPadding(0, 0, 0, 0)
                    }

                    FONT_TYPE_ASSET, FONT_TYPE_FILE -> {
                        if (convertViewLocal !is TextView) {
                            val newTextView = TextView(context)
                            convertViewLocal = newTextView
                            // initialize it just once
                            newTextView.gravity = Gravity.CENTER
                            newTextView.setLines(1)
                            newTextView.maxLines = 1
                        }
                        val tv = convertViewLocal as TextView
                        // Asset and file fonts are previewed by rendering a sample string in the
                        // font itself.
                        applyFontTo(tv, font)
                        tv.text = "ABCabc123"
                        tv.setPadding(0, 30, 0, 30)
                    }

                    else -> convertViewLocal = View(context)
                }
                // FontItem has no equals override, so this checks for the same instance that was
                // selected.
                if (font == selectedFont) {
                    convertViewLocal!!.setBackgroundColor(-0x5f000001)
                } else {
                    convertViewLocal!!.setBackgroundColor(0x00000000)
                }
                return convertViewLocal
            }
        }
        fontGrid.adapter = fontGridAdapter
        fontGrid.onItemClickListener = AdapterView.OnItemClickListener { _, v, pos, _ ->
            selectedFont = fontList[pos]
            customFontSet = false
            // Redraws the grid so the highlight moves to the newly selected cell.
            fontGridAdapter.notifyDataSetChanged()
            applyFontTo(sampleTextView, selectedFont)
        }
        addFontButton.setOnClickListener { v ->
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            // Asks the picker for TrueType font files. A failure to launch is logged.
            intent.type = "font/ttf"
            try {
                pickFontLauncher.launch(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun setupSampleList(view: View) {
        val sampleListAdapter = ArrayAdapter(
            requireActivity(), android.R.layout.simple_list_item_1, sampleStrings!!
        )
        val lv = view as ListView
        lv.adapter = sampleListAdapter
        // The last entry does not set text. It switches to the text tab so the user can type.
        // Every other entry replaces the shown text directly, without changing sampleText.
        lv.onItemClickListener = AdapterView.OnItemClickListener { av, v, pos, l ->
            if (pos == sampleStrings!!.size - 1) {
                controlId = R.id.text_tab
                updateControlView()
            } else {
                val s = sampleStrings!![pos]
                sampleTextView?.text = s
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupShadowControls(view: View) {
        // Decodes the strip only if the background panel has not already done so.
        if (paletteBitmap == null) {
            paletteBitmap = BitmapFactory.decodeResource(
                requireActivity().resources, R.drawable.color_palette
            )
        }
        val shadowColorPicker = view.findViewById<View>(R.id.shadow_color_picker)
        val shadowColorTouchArea = view.findViewById<View>(R.id.shadow_color_touch_area)
        val shadowColorPickerLp = shadowColorPicker.layoutParams as LinearLayout.LayoutParams
        val shadowColorListener = View.OnTouchListener { area, event ->
            val x = event.x
            shadowColorPickerLp.leftMargin = (x.toInt() - shadowColorPicker.width / 2)
            shadowColorPicker.layoutParams = shadowColorPickerLp
            // Uses the same column mapping and bounds as the background panel's palette.
            val index = (x / area.width * paletteBitmap!!.width).toInt()
            if (index >= 1 && index < paletteBitmap!!.width) { // sample the palette color at the touched x
                shadowColor = paletteBitmap!!.getPixel(index, 10)
                // Clears the emboss filter and gradient so the shadow is the only visible effect.
                sampleTextView?.paint?.maskFilter = null
                sampleTextView?.paint?.shader = null
                sampleTextView?.setShadowLayer(
                    shadowRadius, shadowDx.toFloat(), shadowDy.toFloat(), shadowColor
                )
            }
            true // consume
        }
        shadowColorTouchArea.setOnTouchListener(shadowColorListener)
        // Starts the marker 100 pixels to the left, off its track, until the first touch.
        shadowColorPickerLp.leftMargin = -100
        shadowColorPicker.layoutParams = shadowColorPickerLp
        val shadowChangeListener: SeekBar.OnSeekBarChangeListener =
            object : SeekBar.OnSeekBarChangeListener {
                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}
                // One listener serves both bars, told apart by the bar's id. Each redraw uses the
                // current values of all four shadow fields.
                override fun onProgressChanged(sb: SeekBar, progress: Int, fromUser: Boolean) {
                    val id = sb.id
                    Logger.debug("FragmentEditorText", "shadow onProgressChanged:$progress")
                    if (id == R.id.shadow_dx_seek_bar) {
                        // Progress 50 is the center. For example, with MAX_SHADOW_V 16, progress
                        // 75 gives (25 / 50 * 16).toInt() = 8.
                        shadowDx = ((progress - 50) * 1.0f / 50 * MAX_SHADOW_V).toInt()
                    } else if (id == R.id.shadow_dy_seek_bar) {
                        shadowDy = ((progress - 50) * 1.0f / 50 * MAX_SHADOW_V).toInt()
                    }
                    sampleTextView!!.paint.maskFilter = null
                    sampleTextView!!.paint.shader = null
                    sampleTextView!!.setShadowLayer(
                        shadowRadius, shadowDx.toFloat(), shadowDy.toFloat(), shadowColor
                    )
                }
            }
        val shadowDxSeekBar = view.findViewById<SeekBar>(R.id.shadow_dx_seek_bar)
        val shadowDySeekBar = view.findViewById<SeekBar>(R.id.shadow_dy_seek_bar)
        // The inverse of the listener's mapping. For example, shadowDx 8 with MAX_SHADOW_V 16
        // gives 50 + 0.5 * 50 = 75.
        shadowDxSeekBar.progress =
            (50f + (shadowDx * 1.0f) / MAX_SHADOW_V * 50).toInt()
        shadowDySeekBar.progress =
            (50f + (shadowDy * 1.0f) / MAX_SHADOW_V * 50).toInt()
        shadowDxSeekBar.setOnSeekBarChangeListener(shadowChangeListener)
        shadowDySeekBar.setOnSeekBarChangeListener(shadowChangeListener)
    }

    private fun randomColor(): Int {
        // Alpha is fixed at 255, so random colors are always opaque.
        return Color.argb(
            255, random.nextInt(256), random.nextInt(256), random.nextInt(256)
        )
    }

    private fun shuffle(arr: IntArray) { // Fisher–Yates shuffle
        for (i in arr.size - 1 downTo 1) {
            // The index is drawn from 0..i, so the swap partner may be i itself.
            val index = random.nextInt(i + 1)
            // Simple swap
            val a = arr[index]
            arr[index] = arr[i]
            arr[i] = a
        }
    }

    private fun closeEditor() {
        // Leaves the fragment in place if it is detached or its view was never set up.
        if (context == null || editText == null) return
        requireActivity().supportFragmentManager.popBackStack()
        val imm = requireActivity().getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        // Uses the hidden input's window token, since that input holds the keyboard focus.
        imm.hideSoftInputFromWindow(editText!!.windowToken, 0)
    }

    private fun setKeyboardVisible(isShow: Boolean) {
        Logger.debug("FragmentEditorText", "showSoftInput() isShow:$isShow")
        val imm = requireActivity()
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_IMPLICIT and HIDE_IMPLICIT_ONLY are the input manager's milder show and hide
        // requests.
        if (isShow) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        else imm.hideSoftInputFromWindow(
            editText?.windowToken, InputMethodManager.HIDE_IMPLICIT_ONLY
        )
    }

    private fun updateControlView() {
        Logger.debug("FragmentEditorText", "updateControlView()")
        // The randomize tab does not switch panels. It restyles and keeps the current panel and
        // tab highlights.
        if (controlId == R.id.randomize_tab) {
            randomizeStyle()
            return
        }

        listPanel?.visibility = View.GONE
        fontPanel?.visibility = View.GONE
        bgPanel?.visibility = View.GONE
        shadowPanel?.visibility = View.GONE
        listButton?.background = null
        fontButton?.background = null
        bgButton?.background = null
        shadowButton?.background = null
        // The text tab shows no panel and no highlight. It focuses the hidden input and raises the
        // keyboard for typing.
        if (controlId == R.id.text_tab) {
            editText?.requestFocus()
            setKeyboardVisible(true)
        } else {
            setKeyboardVisible(false)
            if (controlId == R.id.list_tab) {
                // Each stub is inflated once per view, and its setup runs only on that first
                // inflation, so listeners are not attached twice.
                if (listPanel == null) {
                    listPanel = listStub?.inflate()
                    if (listPanel != null) setupSampleList(listPanel!!)
                }
                listPanel?.visibility = View.VISIBLE
                listButton?.setBackgroundResource(R.drawable.selected_background)
            } else if (controlId == R.id.font_tab) {
                if (fontPanel == null) {
                    fontPanel = fontStub?.inflate()
                    if (fontPanel != null) setupFontGrid(fontPanel!!)
                }
                fontPanel?.visibility = View.VISIBLE
                fontButton?.setBackgroundResource(R.drawable.selected_background)
            } else if (controlId == R.id.bg_tab) {
                if (bgPanel == null) {
                    bgPanel = bgStub?.inflate()
                    if (bgPanel != null) setupBgControls(bgPanel!!)
                }
                bgPanel?.visibility = View.VISIBLE
                bgButton?.setBackgroundResource(R.drawable.selected_background)
            } else if (controlId == R.id.shadow_tab) {
                if (shadowPanel == null) {
                    shadowPanel = shadowStub?.inflate()
                    if (shadowPanel != null) setupShadowControls(shadowPanel!!)
                }
                shadowPanel?.visibility = View.VISIBLE
                shadowButton?.setBackgroundResource(R.drawable.selected_background)
            }
        }
    }

    /**
     * Called once per successful save with the PNG's absolute path and the text shown in
     * sampleTextView.
     */
    interface OnTextSavedListener {
        fun onTextSaved(filePath: String, text: String?)
    }

    /**
     * type decides which fields are used: file and asset fonts use path, and resource fonts use
     * resId and name.
     */
    class FontItem {
        var type: Int = 0
        var path: String? = null
        var resId: Int = 0
        var name: String? = null
    }

    companion object {
        private const val FONT_TYPE_ASSET = 0x01
        private const val FONT_TYPE_FR = 0x02
        private const val FONT_TYPE_FILE = 0x03

        /**
         * Stored on the companion object, so it is shared by all instances and reset by each
         * onCreate from the current screen width.
         */
        private var MAX_SHADOW_V = 30
    }
}
