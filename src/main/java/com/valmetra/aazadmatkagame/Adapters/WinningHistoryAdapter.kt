/*
 * Lists winning records in a RecyclerView, inflating winningresquesthistorylist for each row and
 * filling it from the WinningHistoryModel at that position. Binding has no branches: each field is
 * formatted into a fixed text pattern. Taps go to the ItemClickListener set through
 * setItemClickListener, which receives the row view and the item's wining_date.
 */
package com.valmetra.aazadmatkagame.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valmetra.aazadmatkagame.Models.WinningHistoryModel
import com.valmetra.aazadmatkagame.R

import java.util.ArrayList

class WinningHistoryAdapter(val context: Context, val result: ArrayList<WinningHistoryModel>) :
    RecyclerView.Adapter<WinningHistoryAdapter.ViewHolder>() {

    private var onItemClickListener: ItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.winningresquesthistorylist, parent, false)
        return ViewHolder(view)
    }

    /**
     * All five texts are set on every bind, so recycled holders are fully overwritten; for example
     * amount "250", game_name "G" and pana "123" show as "250 Points" and "G (123)".
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Populate the data into the template view using the data object
        holder.tvamount.text = "${result[position].amount} Points"
        holder.tvdate.text = result[position].wining_date
        holder.tvwith.text = "Bid#-${result[position].tx_request_number}"
        holder.tvtitle.text = "${result[position].game_name} (${result[position].pana})"
        holder.tvdigit.text = "Digit: ${result[position].digits} -"


        // The listener field is read at tap time, so one set after binding still works, and with
        // none set the tap is ignored.
        holder.rl.setOnClickListener {
            onItemClickListener?.onItemClick(
                holder.rl,
                result[position].wining_date
            )

        }


    }

    override fun getItemCount(): Int {
        return result.size  // the number returned here will determine how many Cells this Adapter will hold
    }

    fun setItemClickListener(clickListener: ItemClickListener) {
        onItemClickListener = clickListener
    }

    /**
     * Only the winning date string is delivered, in the parameter named category_id.
     */
    interface ItemClickListener {
        fun onItemClick(
            view: View,
            category_id: String
        )
    }

    // stores and recycles views as they are scrolled off screen
    class ViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvtitle: TextView
        var tvdate: TextView
        var tvamount: TextView
        var rl: RelativeLayout
        lateinit var mainlayout: LinearLayout
        var tvwith: TextView
        var tvdigit: TextView


        /**
         * Lookups run once per holder so binds reuse the references; tvdigit shows the text
         * "Digit: " plus the digits and a trailing dash.
         */
        init {
            tvdigit = itemView.findViewById<TextView>(R.id.tvdigit)
            tvtitle = itemView.findViewById<TextView>(R.id.tvtitle)
            tvdate = itemView.findViewById<TextView>(R.id.tvdate)
            tvamount = itemView.findViewById<TextView>(R.id.tvamount)
            rl = itemView.findViewById<RelativeLayout>(R.id.rl)
            tvwith = itemView.findViewById<TextView>(R.id.tvwith)

        }
    }
}
