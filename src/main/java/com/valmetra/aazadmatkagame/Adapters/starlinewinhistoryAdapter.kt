/*
 * Renders a list of starline win records as rows inflated from winningresquesthistorylist, one row
 * per list element. onCreateViewHolder inflates a row and ViewHolder looks up its views once;
 * onBindViewHolder then writes amount, date, title and bid number for each position. Taps on a
 * row's rl view are passed to the listener set through setItemClickListener, and do nothing while
 * none is set.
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

import com.valmetra.aazadmatkagame.Models.starlinewinhistoryModel
import com.valmetra.aazadmatkagame.R

class starlinewinhistoryAdapter(val context: Context, val result: ArrayList<starlinewinhistoryModel> ) :
    RecyclerView.Adapter<starlinewinhistoryAdapter.ViewHolder>() {

    private var onItemClickListener: starlinewinhistoryAdapter.ItemClickListener? = null

    interface ItemClickListener {
        fun onItemClick(view: View, category_id: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.winningresquesthistorylist, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Points are shown with a suffix, so an amount of "50" displays as "50 Points".
        holder.tvamount.text = result[position].amount+" Points"

        holder.tvdate.text = result[position].wining_date

        holder.tvtitle.text = result[position].game_name+" ("+ result[position].pana+")"

        // The transaction number is shown after a "Bid#-" prefix, for example "Bid#-123".
        holder.tvwith.text = "Bid#-" + result[position].tx_request_number

        // The lambda captures position at bind time and reports wining_date as the second
        // argument; the !! throws if that date is null when tapped.
        holder.rl.setOnClickListener {
            onItemClickListener?.onItemClick(holder.rl, result[position].wining_date!!)
        }
    }

    override fun getItemCount(): Int {
        return result.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvdigit: TextView     = itemView.findViewById(R.id.tvdigit)
        var tvtitle : TextView     = itemView.findViewById(R.id.tvtitle)
        var tvdate: TextView     = itemView.findViewById(R.id.tvdate)
        var tvamount: TextView       = itemView.findViewById(R.id.tvamount)
        var rl: RelativeLayout = itemView.findViewById(R.id.rl)
        var tvwith: TextView       = itemView.findViewById(R.id.tvwith)
        lateinit var  mainlayout: LinearLayout
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    fun setItemClickListener(clickListener: starlinewinhistoryAdapter.ItemClickListener) {
        onItemClickListener = clickListener
    }
}
