/*
 * Binds staged bids into bitformlist rows, choosing which text views to fill from the screen type
 * given at construction. The adapter keeps the caller's own ArrayList, so a row removed here is
 * also gone from the caller's list. The single registered ItemClickListener is how the screen
 * learns which points left the list.
 */
package com.valmetra.aazadmatkagame.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.valmetra.aazadmatkagame.Models.BitformModel
import com.valmetra.aazadmatkagame.R

import java.util.ArrayList

/**
 * Staged bids: "1" shows digits and points, "2" the close digits too. The remove button hands the
 * row's points to the listener, then takes the row off the caller's list.
 */
class BitFormAdapter(
    val context: Context,
    val result: ArrayList<BitformModel>,
    val typescreen: String
) :
    RecyclerView.Adapter<BitFormAdapter.ViewHolder>() {

    /**
     * Null until setItemClickListener is called. A remove tap before then still deletes the row
     * but reports nothing.
     */
    private var onItemClickListener: ItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.bitformlist, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Any typescreen other than "1" or "2" writes no text at all. Only the remove listener
        // below is set for such a row.
        if (typescreen == "1") {
            holder.rllist.visibility = View.VISIBLE
            holder.tvdigits.text = result[position].digits
            holder.tvpoints.text = result[position].points
        } else if (typescreen == "2") {
            holder.rllist.visibility = View.VISIBLE
            holder.tvdigits.text = result[position].digits
            // Only type "2" writes the close digits, after the "Close " prefix. For example, a
            // digitsclose of "5" shows as "Close 5".
            holder.tvclosedigits.text = "Close " + result[position].digitsclose
            holder.tvpoints.text = result[position].points
        }
        // The tap uses the position captured when the row was bound. notifyDataSetChanged rebinds
        // the rows, so each listener is set again with the positions as they stand after a
        // removal.
        holder.img1.setOnClickListener {
            onItemClickListener?.onItemClick(holder.img1, result[position].points)
            result.removeAt(position)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return result.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvdigits: TextView = itemView.findViewById(R.id.tvdigits)
        var tvpoints: TextView = itemView.findViewById(R.id.tvpoints)
        var rllist: CardView = itemView.findViewById(R.id.rllist)
        var tvclosedigits: TextView = itemView.findViewById(R.id.tvclosedigits)
        var img1: ImageView = itemView.findViewById(R.id.closebid)
    }

    interface ItemClickListener {
        fun onItemClick(view: View, points: String)
    }

    fun setItemClickListener(clickListener: ItemClickListener) {
        this.onItemClickListener = clickListener
    }
}
