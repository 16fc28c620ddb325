/*
 * Shows BitformModel entries as RecyclerView rows from bitformlist, each with digits and points.
 * The typescreen value given to the constructor decides whether close digits are also shown. Every
 * row in one adapter takes the same branch. "1" leaves tvclosedigits as inflated, and any other
 * value fills it with "Close " followed by digitsclose.
 */
package com.valmetra.aazadmatkagame.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.valmetra.aazadmatkagame.Models.BitformModel
import com.valmetra.aazadmatkagame.R

import java.util.ArrayList

class BitForm1Adapter(
    val context: Context,
    val result: ArrayList<BitformModel>,
    val typescreen: String,
) :
    RecyclerView.Adapter<BitForm1Adapter.ViewHolder>() {


    private var onItemClickListener: ItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.bitformlist, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Only the exact string "1" takes this branch. Any other value, for example "2", takes the
        // close-digits branch.
        if (typescreen.equals("1")) {
            holder.rllist.visibility = View.VISIBLE

            holder.tvdigits.text =
                result[position].digits
            holder.tvpoints.text =
                result[position].points
            holder.img1.setOnClickListener(View.OnClickListener {
            })
        } else {
            holder.rllist.visibility = View.VISIBLE

            holder.tvdigits.text =
                result[position].digits
            // For example, a digitsclose of "5" shows as "Close 5".
            holder.tvclosedigits.text = "Close " +
                    result[position].digitsclose
            holder.tvpoints.text =
                result[position].points
            holder.img1.setOnClickListener(View.OnClickListener {
            })
        }

    }

    /**
     * The row count follows the list size, so changes to result must be reported to the adapter
     * before they appear on screen.
     */
    override fun getItemCount(): Int {
        return result.size
    }

    /**
     * Each view is found once per holder. The field rl is bound to R.id.rl1 and img1 to
     * R.id.closebid.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rl: RelativeLayout = itemView.findViewById(R.id.rl1)
        var tvdigits: TextView = itemView.findViewById(R.id.tvdigits)
        var tvpoints: TextView = itemView.findViewById(R.id.tvpoints)
        var rllist: CardView = itemView.findViewById(R.id.rllist)
        var tvclosedigits: TextView = itemView.findViewById(R.id.tvclosedigits)
        var img1: ImageView = itemView.findViewById(R.id.closebid)

    }

    interface ItemClickListener {
        fun onItemClick(view: View, category_id1: String)
    }

    /**
     * Stores the callback, replacing any earlier one.
     */
    fun setItemClickListener(clickListener: ItemClickListener) {
        this.onItemClickListener = clickListener
    }
}
