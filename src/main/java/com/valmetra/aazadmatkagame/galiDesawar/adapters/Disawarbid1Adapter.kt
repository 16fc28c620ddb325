/*
 * Lists bid rows from disawarbidModel entries, showing each entry's digits and points in the
 * bitformlist layout. Rows are filled only when typescreen is "1"; for other values,
 * onBindViewHolder leaves the inflated row as the layout made it. No click handler is attached to
 * any view.
 */
package com.valmetra.aazadmatkagame.galiDesawar.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.valmetra.aazadmatkagame.R
import com.valmetra.aazadmatkagame.galiDesawar.models.disawarbidModel

import java.util.ArrayList

/**
 * result supplies the rows, and typescreen is compared with "1" on every bind.
 */
class Disawarbid1Adapter(
    val context: Context,
    val result: ArrayList<disawarbidModel>,
    val typescreen: String
) :
    RecyclerView.Adapter<Disawarbid1Adapter.ViewHolder>() {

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
        var rl: RelativeLayout = itemView.findViewById(R.id.rl1)
        var tvpoints: TextView = itemView.findViewById(R.id.tvpoints)
        var rllist: CardView = itemView.findViewById(R.id.rllist)
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
           // Only this mode makes the card visible and writes its text; in other modes the card
           // keeps the visibility set by the layout.
           if (typescreen == "1"){
               holder.rllist.visibility=View.VISIBLE
               holder.tvdigits.text=result[position].digits
               holder.tvpoints.text=result[position].points
           }
    }
    /**
     * There is one row for each entry in result.
     */
    override fun getItemCount(): Int {
        return result.size
    }

    interface ItemClickListener {
        fun onItemClick(view: View, category_id: String)
    }

    /**
     * Calling this again replaces any earlier listener.
     */
    fun setItemClickListener(clickListener: ItemClickListener) {
        onItemClickListener = clickListener
    }

}
