/*
 * Shows one folder's sticker assets in square cells a quarter of the screen wide and toggles them
 * on tap. The selection map comes from the constructor and holds every folder's picks. Each change
 * replaces this folder's list with a new one, redraws the tapped cell and reports the new total
 * across all folders to the fragment.
 */
package app.textstyle.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.home.ScreenUtils
import app.textstyle.StickerGridFragment
import imageloader.ImageLoader

/**
 * The stickers of one folder. A tap selects a sticker or drops it again; the selection of every
 * folder lives in the shared map (folder to names), which holds at most maxCount names in all.
 */
class StickerGridAdapter(
    private val fragment: StickerGridFragment,
    private val selected: ArrayMap<String?, List<String?>?>,
    private val maxCount: Int,
    private val folder: String,
    private val names: Array<String?>
) : RecyclerView.Adapter<StickerGridAdapter.Holder>() {

    class Holder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun getItemCount(): Int = names.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val imageView = ImageView(parent.context)
        val size = ScreenUtils.getScreenWidth(parent.context) / 4
        imageView.layoutParams = RecyclerView.LayoutParams(size, size)
        imageView.setPadding(12, 12, 12, 12)
        val holder = Holder(imageView)
        imageView.setOnClickListener {
            // The position is read at click time. A tap is ignored while it is NO_POSITION, when
            // the holder is not bound to an item.
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) toggle(position)
        }
        return holder
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val name = names[position]
        ImageLoader.display(fragment.requireContext(), "stickers/$folder/$name", holder.imageView, null, 2)
        // A folder with no entry yet yields null, which counts as not selected.
        if (selected[folder]?.contains(name) == true) {
            holder.imageView.setBackgroundResource(R.drawable.selected_background)
        } else {
            holder.imageView.background = null
        }
    }

    private fun toggle(position: Int) {
        val name = names[position]
        val list = selected[folder] ?: emptyList()
        if (name in list) {
            selected[folder] = list - name
        } else if (selected.values.sumOf { it?.size ?: 0 } < maxCount) {
            selected[folder] = list + name
        } else {
            return
        }
        notifyItemChanged(position)
        fragment.setStickerCount(selected.values.sumOf { it?.size ?: 0 })
    }
}
