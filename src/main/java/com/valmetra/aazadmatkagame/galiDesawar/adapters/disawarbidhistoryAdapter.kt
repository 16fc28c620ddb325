/*
 * Binds a list of disawarbidhistoryModel entries to rows of the bidresquesthistorylist layout in a
 * RecyclerView. onCreateViewHolder inflates a row, and the ViewHolder looks up its views once.
 * onBindViewHolder then sets each view's text and visibility from the model's pana, closedigits
 * and session values, so a recycled row can take any of these shapes. A click on a row goes to the
 * ItemClickListener set through setItemClickListener, carrying that row's bid_date.
 */
package com.valmetra.aazadmatkagame.galiDesawar.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valmetra.aazadmatkagame.R
import com.valmetra.aazadmatkagame.galiDesawar.models.disawarbidhistoryModel

class disawarbidhistoryAdapter(
    val context: Context,
    val result: ArrayList<disawarbidhistoryModel>
) : RecyclerView.Adapter<disawarbidhistoryAdapter.ViewHolder>() {
    /**
     * Null until setItemClickListener is called; while it is null, row clicks do nothing.
     */
    private var onItemClickListener: ItemClickListener? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val listItem = inflater.inflate(R.layout.bidresquesthistorylist, parent, false)
        return ViewHolder(listItem)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvnumber.setText("${result[position].game_name} (${result[position].pana})")
        holder.tvamount.setText("${result[position].points}PTS.")
        // Only Full Sangam labels the digits as an open paana; Half Sangam and every other pana
        // show them after Digit.
        if (result[position].pana.equals("Half Sangam")){
            holder.tvdigit.setText("Digit: ${result[position].digits}")
        }
        else if (result[position].pana.equals("Full Sangam")){

            holder.tvdigit.setText("Open Paana: ${result[position].digits}")
        }
        else {
            holder.tvdigit.setText("Digit: ${result[position].digits}")
        }
         // An empty closedigits hides the close-digit view with INVISIBLE, so it still keeps its
         // space in the row, and empties the bid id.
         if (result[position].closedigits.equals("")){
            holder.tvclosedigit.visibility = View.INVISIBLE
            holder.tvtxid.setText("")
        }
        else {
             // For Full Sangam this raw id is replaced a few lines down with a Bid#- prefix, so
             // bid_tx_id 123 shows as Bid#-123; other panas keep the raw id.
             holder.tvtxid.setText(result[position].bid_tx_id)
            holder.tvclosedigit.visibility = View.VISIBLE
            if (result[position].pana.equals("Full Sangam")){
                holder.tvclosedigit.setText("Close Paana: ${result[position].closedigits} -")
                holder.tvtxid.setText("Bid#-${result[position].bid_tx_id}")
                holder.tvtxid.visibility = View.VISIBLE
            }
            else {  holder.tvtxid.visibility = View.VISIBLE
                holder.tvclosedigit.setText("Paana: ${result[position].closedigits}")
            }
        }
        // With no session, the row shows its date in tvdate1 and hides the rl1 block; tvtxid keeps
        // the visibility the closedigits branch gave it.
        if (result[position].session.equals("")){
            holder.rl1.visibility = View.GONE
            holder.tvdate1.visibility = View.VISIBLE
            holder.tvdate1.setText(result[position].bid_date)
            holder.tvdate.setText(result[position].bid_date)
     }
        else{
            // A session overrides the closedigits branch: tvtxid and tvdate1 are hidden and rl1 is
            // shown.
            holder.tvtxid.visibility = View.GONE
            holder.tvdate1.setText(result[position].bid_date)
            holder.tvdate.setText(result[position].bid_date)
            holder.tvdate1.visibility = View.GONE
            holder.rl1.visibility = View.VISIBLE
            // tvtxid1 gets a Bid#- text only for Half Sangam, but both branches leave it GONE.
            if(result[position].pana.equals("Half Sangam")){
                holder.tvtxid1.setText("Bid#-${result[position].bid_tx_id}")
                holder.tvtxid1.visibility = View.GONE
            }
           else{
                holder.tvtxid1.visibility = View.GONE
            }

            holder.tvsession.setText("Session: ${result[position].session}")
            // The session text is written, but the view stays GONE.
            holder.tvsession.visibility = View.GONE
        }
        // The handler reads onItemClickListener when the row is clicked, so a listener set after
        // binding still receives the click; bid_date is passed as the category_id argument.
        holder.rl.setOnClickListener {
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemClick(
                    holder.rl,  result[position].bid_date

                )
            }
        }
    }

    override fun getItemCount(): Int {
        return result.size
    }
    /**
     * Each id must exist in bidresquesthistorylist, because every lookup is stored in a non-null
     * property when the holder is built.
     */
    class ViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {
        lateinit var mainlayout : LinearLayout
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
     * Replaces any earlier listener; rows that are already bound use the new one as well.
     */
    fun setItemClickListener(clickListener: ItemClickListener) {
        onItemClickListener = clickListener
    }

    interface ItemClickListener {
        fun onItemClick(view: View, category_id: String)
    }
}
