/*
 * Lists bid rows, showing digits and points in the bitformlist layout, and each row has a close
 * icon that removes it. Tapping the icon first passes the row's points to the registered
 * ItemClickListener. It then deletes the entry from the shared result list and redraws the whole
 * list, so the caller receives the points before the entry is gone. The card is shown and its text
 * filled only when typescreen is "1"; in other modes only the close handler is set.
 */
package com.valmetra.aazadmatkagame.galiDesawar.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.valmetra.aazadmatkagame.R
import com.valmetra.aazadmatkagame.galiDesawar.models.disawarbidModel

import java.util.ArrayList

/**
 * This adapter removes entries from result itself, and the ArrayList is the caller's own object,
 * so the caller's list loses those entries too.
 */
class DisawarbidAdapter(
    val context: Context,
    val result: ArrayList<disawarbidModel>,
    val typescreen: String
) :
    RecyclerView.Adapter<DisawarbidAdapter.ViewHolder>() {

    private var onItemClickListener: ItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.bitformlist, parent, false
            )
        )
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvdigits: TextView = itemView.findViewById(R.id.tvdigits)
        var img1: ImageView = itemView.findViewById(R.id.closebid)
        var rl: RelativeLayout = itemView.findViewById(R.id.rl1)
        var tvpoints: TextView = itemView.findViewById(R.id.tvpoints)
        var rllist: CardView = itemView.findViewById(R.id.rllist)
        lateinit var mainlayout: LinearLayout
    }

    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // In display mode the card is made visible and filled from the entry, and its close icon
        // is armed.
        if (typescreen == "1") {
            holder.rllist.visibility = View.VISIBLE
            holder.tvdigits.text = result[position].digits
            holder.tvpoints.text = result[position].points
            holder.img1.setOnClickListener(View.OnClickListener {
                // The listener is optional; when none is set, the row is still removed.
                if (onItemClickListener != null) onItemClickListener!!.onItemClick(
                    holder.img1,
                    result.get(position).points
                )
                result.removeAt(position)
                // notifyDataSetChanged rebinds every row, so the handler of each remaining row
                // picks up that row's new position.
                notifyDataSetChanged()
                return@OnClickListener
            })
        } else {
            // In other modes only the close action is bound, and it runs the same
            // report-then-remove steps.
            holder.img1.setOnClickListener(View.OnClickListener {
                if (onItemClickListener != null) onItemClickListener!!.onItemClick(
                    holder.img1,
                    result.get(position).points
                )
                result.removeAt(position)
                notifyDataSetChanged()
                return@OnClickListener
            })
        }


    }

    /**
     * There is one row for each entry, so the count drops by one with each close.
     */
    override fun getItemCount(): Int {
        return result.size
    }

    /**
     * This is the callback type for a close tap on a row.
     */
    interface ItemClickListener {
        /**
         * points receives the row's points as text.
         */
        fun onItemClick(view: View, points: String)
    }

    // allows clicks events to be caught
    fun setItemClickListener(clickListener: ItemClickListener) {
        // The handler reads this field at click time, so a listener set after binding still takes
        // effect on the next tap.
        onItemClickListener = clickListener
    }

}
