/*
 * Shows a list of BidHistoryModel records as RecyclerView rows inflated from
 * bidresquesthistorylist, one row per list entry. Each row shows the game name with its bid type,
 * the points, the main digits, optional close digits, a transaction id, the date and the session.
 * onBindViewHolder chooses labels and view visibility from three fields: pana, closedigits and
 * session. A listener set through setItemClickListener is told when a row's rl layout is tapped,
 * along with that row's bid_date. Until a listener is set, taps do nothing.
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

import com.valmetra.aazadmatkagame.Models.BidHistoryModel
import com.valmetra.aazadmatkagame.R

import java.util.ArrayList

class BidHistoryAdapter(
    val context: Context,
    val result: ArrayList<BidHistoryModel>,
) :
    RecyclerView.Adapter<BidHistoryAdapter.ViewHolder>() {


    private var onItemClickListener: ItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.bidresquesthistorylist, parent,
                false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Joins the game name and the bid type in brackets, for example "X (Jodi Digit)".
        holder.tvnumber.text =
            result[position].game_name + " (" + result[position].pana + ")"
        // Points are joined to "PTS." with no space, so "10" shows as "10PTS.".
        holder.tvamount.text = result[position].points + "PTS."
        // Only "Full Sangam" gets its own label, "Open Paana: ". Every other pana value, including
        // ones not listed here, shows "Digit: ".
        if (result[position].pana == "Single Digit" || result[position].pana == "Jodi Digit") {
            holder.tvdigit.text = "Digit: " + result[position].digits
        } else if (result[position].pana == "Half Sangam") {
            holder.tvdigit.text = "Digit: " + result[position].digits
        } else if (result[position].pana == "Full Sangam") {
            holder.tvdigit.text = "Open Paana: " + result[position].digits
        } else {
            holder.tvdigit.text = "Digit: " + result[position].digits
        }
        // An empty closedigits hides tvclosedigit with INVISIBLE, so it still takes space. It also
        // leaves tvtxid untouched, so that view keeps the text and visibility this recycled holder
        // had last.
        if (result[position].closedigits.equals("")) {
            holder.tvclosedigit.visibility = View.INVISIBLE
        } else {
            holder.tvtxid.text = result[position].bid_tx_id
            holder.tvclosedigit.visibility = View.VISIBLE
            // For Full Sangam the id gets the "Bid#-" prefix but stays hidden. Other types show
            // the raw bid_tx_id.
            if (result[position].pana == "Full Sangam") {
                holder.tvclosedigit.text = "Close Paana: " + result[position].closedigits
                holder.tvtxid.text = "Bid#-" + result[position].bid_tx_id
                holder.tvtxid.visibility = View.INVISIBLE
            } else {
                holder.tvtxid.visibility = View.VISIBLE
                holder.tvclosedigit.text = "Paana: " + result[position].closedigits
            }
        }
        // With an empty session only the date is filled in and the session text is emptied.
        // Otherwise tvtxid, tvdate1 and tvtxid1 are set GONE and take no space.
        if (result[position].session == "") {
            holder.rl1.visibility = View.VISIBLE
            holder.tvdate.text = result[position].bid_date
            holder.tvsession.text = ""
        } else {
            // This overrides the VISIBLE set above for types other than Full Sangam, so tvtxid
            // never shows on a row that has a session.
            holder.tvtxid.visibility = View.GONE
            holder.tvsession.visibility = View.VISIBLE
            holder.tvsession.setText(result[position].session);
            holder.tvdate1.text = result[position].bid_date
            holder.tvdate.text = result[position].bid_date
            holder.tvdate1.visibility = View.GONE
            holder.rl1.visibility = View.VISIBLE
            // tvtxid1 ends up GONE in both branches. Half Sangam differs only in that its text is
            // set first.
            if (result[position].pana == "Half Sangam") {
                holder.tvtxid1.text = "Bid#-" + result[position].bid_tx_id
                holder.tvtxid1.visibility = View.GONE
            } else {
                holder.tvtxid1.visibility = View.GONE
            }
            // Replaces the plain session text set above, so the row shows "Session: " followed by
            // the session value.
            holder.tvsession.text = "Session: " + result[position].session
        }

        // On a tap the listener gets holder.rl as the view and this row's bid_date as the string.
        holder.rl.setOnClickListener {
            onItemClickListener?.onItemClick(holder.rl,
                result[position].bid_date)
        }

    }

    override fun getItemCount(): Int {
        return result.size
    }

    /**
     * Finds each row view once when the holder is created, so binding only sets text and
     * visibility.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var mainlayout: LinearLayout
        var rl1: RelativeLayout = itemView.findViewById(R.id.rl1)
        var tvtxid1: TextView = itemView.findViewById(R.id.tvtxid1)
        var tvtxid: TextView = itemView.findViewById(R.id.tvtxid)
        var tvdate1: TextView = itemView.findViewById(R.id.tvdate1)
        var tvclosedigit: TextView = itemView.findViewById(R.id.tvclosedigit)
        var rl: RelativeLayout = itemView.findViewById(R.id.rl)
        var tvnumber: TextView = itemView.findViewById(R.id.tvnumber)
        var tvamount: TextView = itemView.findViewById(R.id.tvamount)
        var tvdate: TextView = itemView.findViewById(R.id.tvdate)
        var tvsession: TextView = itemView.findViewById(R.id.tvsession)
        var tvdigit: TextView = itemView.findViewById(R.id.tvdigit)

    }

    /**
     * The string argument carries bid_date when this adapter calls the listener.
     */
    interface ItemClickListener {
        fun onItemClick(view: View, category_id: String)
    }

    fun setItemClickListener(clickListener: ItemClickListener) {
        this.onItemClickListener = clickListener
    }
}
