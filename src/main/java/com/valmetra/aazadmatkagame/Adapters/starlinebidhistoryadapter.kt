/*
 * Renders a list of starline bid records as rows inflated from bidresquesthistorylist, one row per
 * list element, with the wording of each row chosen by the record's pana value. onCreateViewHolder
 * inflates a row and ViewHolder looks up its child views once, so onBindViewHolder can refill the
 * same views as rows are reused for other positions. A tap on a row's rl view goes to whatever
 * listener setItemClickListener last stored; until one is set, taps do nothing.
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

import com.valmetra.aazadmatkagame.Models.starlinebidhistorymodel
import com.valmetra.aazadmatkagame.R

class starlinebidhistoryadapter(val context: Context, val result: ArrayList<starlinebidhistorymodel> ) :
    RecyclerView.Adapter<starlinebidhistoryadapter.ViewHolder>() {

    private var onItemClickListener: starlinebidhistoryadapter.ItemClickListener? = null

    interface ItemClickListener {
        fun onItemClick(view: View, category_id: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.bidresquesthistorylist, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The title joins game name and pana, so game name "A" with pana "Jodi Digit" shows "A
        // (Jodi Digit)".
        holder.tvnumber.text = result[position].game_name + " (" + result[position].pana  + ")"
        holder.tvamount.text = result[position].points + "PTS."
        // The prefix on the first digits line depends on pana: "Digit:" for Single Digit, Jodi
        // Digit and Half Sangam, "Open Paana:" for Full Sangam, and "Paana:" for every other
        // value.
        if (result[position].pana.equals("Single Digit") || result[position].pana.equals("Jodi Digit")){
            holder.tvdigit.text="Digit: "+result[position].digits
        }
        else if (result[position].pana.equals("Half Sangam")){
            holder.tvdigit.text="Digit: "+result[position].digits
        }
        else if (result[position].pana.equals("Full Sangam")){
            holder.tvdigit.text="Open Paana: "+result[position].digits
        }
        else{
            holder.tvdigit.text="Paana: "+result[position].digits
        }

        // closedigits must not be null, or the !! throws here; an empty value hides the close line
        // with INVISIBLE, which keeps its space in the row.
        if(result[position].closedigits!!.equals("")) {
            holder.tvclosedigit.visibility=View.INVISIBLE
        }
        else{
            // The plain transaction id set here is replaced with a "Bid#-" prefixed one for Full
            // Sangam rows.
            holder.tvtxid.text = result[position].bid_tx_id
            holder.tvclosedigit.visibility=View.VISIBLE
            if (result[position].pana.equals("Full Sangam")){
                holder.tvclosedigit.text="Close Paana: "+result[position].closedigits+" -"
                holder.tvtxid.text = "Bid#-"+result[position].bid_tx_id
                holder.tvtxid.visibility=View.VISIBLE
            }
            else {
                holder.tvtxid.visibility=View.VISIBLE
                holder.tvclosedigit.text = "Paana: "+result[position].closedigits
            }
        }

        // session must not be null because of the !!; an empty session shows the date on tvdate1
        // and hides rl1, while a non-empty one shows rl1 with the session and hides tvdate1 and
        // tvtxid.
        if(result[position].session!!.equals("")) {

            holder.rl1.visibility=View.GONE
            holder.tvdate1.visibility=View.VISIBLE
            holder.tvdate1.text = result[position].bid_date
            holder.tvdate.text = result[position].bid_date
        }
        else {
            holder.tvtxid.visibility=View.GONE
            holder.tvdate1.text = result[position].bid_date
            holder.tvdate.text = result[position].bid_date
            holder.tvdate1.visibility=View.GONE
            holder.rl1.visibility=View.VISIBLE
            if (result[position].pana.equals("Half Sangam")){
                holder.tvtxid1.text ="Bid#-"+result[position].bid_tx_id
                holder.tvtxid1.visibility=View.GONE
            }
            else{
                holder.tvtxid1.visibility=View.GONE
            }

            holder.tvsession.text = "Session: "+result[position].session
        }



        // The lambda captures position at bind time and reports bid_date as the second argument,
        // throwing if bid_date is null when tapped.
        holder.rl.setOnClickListener {
            onItemClickListener?.onItemClick(holder.rl, result[position].bid_date!!)
        }
    }

    override fun getItemCount(): Int {
        return result.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rl1: RelativeLayout = itemView.findViewById(R.id.rl1)
        var tvtxid1: TextView     = itemView.findViewById(R.id.tvtxid1)
        var tvtxid : TextView     = itemView.findViewById(R.id.tvtxid)
        var tvdate1: TextView     = itemView.findViewById(R.id.tvdate1)
        var tvclosedigit: TextView       = itemView.findViewById(R.id.tvclosedigit)
        var rl: RelativeLayout = itemView.findViewById(R.id.rl)
        var tvnumber: TextView   = itemView.findViewById(R.id.tvnumber)
        var tvamount: TextView    = itemView.findViewById(R.id.tvamount)
        var tvdate: TextView    = itemView.findViewById(R.id.tvdate)
        var tvsession: TextView       = itemView.findViewById(R.id.tvsession)
        var tvdigit: TextView       = itemView.findViewById(R.id.tvdigit)
        lateinit var mainlayout: LinearLayout
    }

    /**
     * Only one listener is held; each call replaces the previous one.
     */
    fun setItemClickListener(clickListener: starlinebidhistoryadapter.ItemClickListener) {
        onItemClickListener = clickListener
    }
}
