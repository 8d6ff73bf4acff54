/*
 * Shows the chosen LocalMedia pictures as square grid cells and, while fewer than selectMax are
 * chosen, one extra "+" cell after them. Every cell holds an image, a "+" label and a "×" delete
 * badge, and binding only switches which of them are visible, so both view types share one layout.
 * Tapping "+" calls onAddPicClick. The badge removes the picture from the shared list, updates the
 * grid and calls onDeleteClick. Tapping a picture passes its current position to the optional item
 * listener.
 */
package com.zenbeno.learnbai.com.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.luck.picture.lib.entity.LocalMedia

/**
 * Grid of chosen pictures with a trailing "+" cell while fewer than the maximum are chosen. The
 * list given to [setList] is used as it is, so a delete here also removes the picture from the
 * caller's list.
 */
class GridImageAdapter(private val context: Context, private val mOnAddPicClickListener: OnAddPicClickListener) :
    RecyclerView.Adapter<GridImageAdapter.ViewHolder>() {

    /**
     * Replaced by the caller's own list in setList. Until then it is empty, which shows just the
     * "+" cell.
     */
    private var list: MutableList<LocalMedia> = ArrayList()
    /**
     * At this many pictures the "+" cell is no longer counted.
     */
    private var selectMax = 9
    /**
     * Stays null until setOnItemClickListener is called, and picture taps do nothing while it is
     * null.
     */
    private var mItemClickListener: OnItemClickListener? = null

    interface OnAddPicClickListener {
        fun onAddPicClick()

        fun onDeleteClick()
    }

    fun interface OnItemClickListener {
        fun onItemClick(position: Int, v: View)
    }

    fun setSelectMax(selectMax: Int) {
        this.selectMax = selectMax
    }

    fun setList(list: MutableList<LocalMedia>) {
        this.list = list
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mItemClickListener = listener
    }

    /**
     * The "+" cell is counted only below the maximum: 3 pictures of 9 give 4 cells, and 9 of 9
     * give 9.
     */
    override fun getItemCount() = if (list.size < selectMax) list.size + 1 else list.size

    /**
     * The position just past the last picture is the "+" cell. With a full list that position is
     * never bound.
     */
    override fun getItemViewType(position: Int) = if (position == list.size) TYPE_ADD else TYPE_PICTURE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Density turns the dp sizes below into pixels.
        val density = context.resources.displayMetrics.density
        // Square cell: its height follows its width.
        val cell = object : FrameLayout(context) {
            override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
                super.onMeasure(widthMeasureSpec, widthMeasureSpec)
            }
        }
        // This is 4 dp on each side, for example 8 px at density 2.
        val margin = (4 * density).toInt()
        cell.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply { setMargins(margin, margin, margin, margin) }
        // CENTER_CROP fills the square cell and trims whichever sides of the picture overflow.
        val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        cell.addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val add = TextView(context).apply {
            text = "+"
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 32f)
            setTextColor(Color.parseColor("#999999"))
            setBackgroundColor(Color.parseColor("#F2F2F2"))
        }
        cell.addView(add, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val del = TextView(context).apply {
            text = "×"
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.parseColor("#80000000"))
        }
        val delSize = (20 * density).toInt()
        // A 20 dp badge pinned to the top end corner, drawn over the image because it is added
        // last.
        cell.addView(del, FrameLayout.LayoutParams(delSize, delSize, Gravity.TOP or Gravity.END))
        // All three children exist in every cell, so a recycled holder can be rebound to either
        // type.
        return ViewHolder(cell, image, add, del)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Visibility is set both ways because a holder that showed a picture may come back as the
        // "+" cell.
        if (getItemViewType(position) == TYPE_ADD) {
            holder.image.visibility = View.GONE
            holder.del.visibility = View.GONE
            holder.add.visibility = View.VISIBLE
            holder.itemView.setOnClickListener { mOnAddPicClickListener.onAddPicClick() }
            return
        }
        holder.image.visibility = View.VISIBLE
        holder.del.visibility = View.VISIBLE
        holder.add.visibility = View.GONE
        // Here position is below list.size, since only position list.size is TYPE_ADD.
        val media = list[position]
        // A compressed copy is shown first, then a cropped one, then the original file.
        val path = when {
            media.isCompressed -> media.compressPath
            media.isCut -> media.cutPath
            else -> media.path
        }
        Glide.with(context).load(path).apply(RequestOptions().centerCrop()).into(holder.image)
        holder.del.setOnClickListener {
            // The position is read at click time, not captured at bind, so earlier deletions don't
            // leave it stale. NO_POSITION means the holder has no current item.
            val index = holder.adapterPosition
            if (index != RecyclerView.NO_POSITION && index < list.size) {
                // This also removes the picture from the caller's list, because the list is
                // shared.
                list.removeAt(index)
                notifyItemRemoved(index)
                // Rebinds the cells after the removed one so they show the shifted pictures.
                notifyItemRangeChanged(index, list.size)
                mOnAddPicClickListener.onDeleteClick()
            }
        }
        holder.itemView.setOnClickListener { v ->
            val index = holder.adapterPosition
            if (index != RecyclerView.NO_POSITION) {
                // The listener receives the index into the picture list.
                mItemClickListener?.onItemClick(index, v)
            }
        }
    }

    /**
     * Keeps the three overlays so binding needs no view lookups.
     */
    class ViewHolder(view: View, val image: ImageView, val add: TextView, val del: TextView) : RecyclerView.ViewHolder(view)

    companion object {
        private const val TYPE_ADD = 1
        private const val TYPE_PICTURE = 2
    }
}
