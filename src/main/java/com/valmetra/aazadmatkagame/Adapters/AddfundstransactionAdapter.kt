/*
 * Shows a list of fund deposit records in a RecyclerView, one row per AddfundsModel.
 * onCreateViewHolder inflates a row and ViewHolder looks up its views once; onBindViewHolder then
 * fills them from the record at that position and turns the fund status code into a colored label.
 * Taps on a row go to a listener set through setItemClickListener; until one is set, taps do
 * nothing.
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

import com.valmetra.aazadmatkagame.Models.AddfundsModel
import com.valmetra.aazadmatkagame.R

import java.util.ArrayList

class AddfundstransactionAdapter(val context: Context, val result: ArrayList<AddfundsModel>) :
    RecyclerView.Adapter<AddfundstransactionAdapter.ViewHolder>() {
    /**
     * Stays null until setItemClickListener runs; the safe call in the click lambda turns taps
     * into no-ops before then.
     */
    private var onItemClickListener: ItemClickListener? = null

    interface ItemClickListener {
        /**
         * As called from onBindViewHolder, category_id receives the record's amount and status
         * receives its request number.
         */
        fun onItemClick(view:View, category_id: String, status: String)
    }


    /**
     * Views are found once per inflated row, so rebinding a recycled row needs no further lookups.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var mainlayout: LinearLayout
        var tvwith : TextView = itemView.findViewById(R.id.tvwith)
        var tvremark: TextView = itemView.findViewById(R.id.tvremark)
        var tvstatus: TextView = itemView.findViewById(R.id.tvstatus)
        var tvpayment: TextView = itemView.findViewById(R.id.tvpayment)
        var tvnumber: TextView = itemView.findViewById(R.id.tvnumber)
        var tvdate: TextView = itemView.findViewById(R.id.tvdate)
        var tvtitle: TextView = itemView.findViewById(R.id.tvtitle)
        var tvamount: TextView = itemView.findViewById(R.id.tvamount)
        var rl: RelativeLayout = itemView.findViewById(R.id.rl)


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the root's layout params resolve.
        val v = LayoutInflater.from(parent.context).inflate(
            R.layout.addfundtransactionlist,
            parent,
            false
        )
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.tvtitle.text = result[position].getTxn_ref()
        holder.tvdate.text = result[position].getInsert_date()
        holder.tvwith.text = result[position].getReject_remark()

        //      Amount

        holder.tvamount.text = "+ "+result[position].getAmount()
        // Always green, matching the "+ " prefix that every row gets.
        holder.tvamount.setTextColor(context.resources.getColor(R.color.green))


        // Status section
        holder.tvremark.visibility = View.GONE
        // Status codes are compared as strings: "0" is pending (blue), "2" rejected (red, with
        // remark), "1" approved (green).
        if (result[position].getFund_status()=="0"){
            holder.tvstatus.setTextColor(context.resources.getColor(R.color.blue))
            holder.tvstatus.text="Pending"
        }else if (result[position].getFund_status()=="2"){
            holder.tvstatus.setTextColor(context.resources.getColor(R.color.red))
            holder.tvstatus.text="Rejected"
            holder.tvremark.visibility = View.VISIBLE
            holder.tvremark.text = result[position].getReject_remark()
        }else if (result[position].getFund_status()=="1"){

            // Inside approved, deposit_type "1" gives "Auto - Approved"; any other value gives
            // plain "Approved".
            if(result[position].getDeposit_type()=="1"){
                holder.tvstatus.setTextColor(context.resources.getColor(R.color.green))
                holder.tvstatus.text="Auto - Approved"
            }else{
                holder.tvstatus.setTextColor(context.resources.getColor(R.color.green))
                holder.tvstatus.text="Approved"
            }

        }

        //        Rl Onclick listener
        holder.rl.setOnClickListener {
            // position is captured at bind time, so the tap reads the record at that index when it
            // happens.
            onItemClickListener?.onItemClick(
                holder.rl,
                result[position].getAmount(),
                result[position].getTx_request_number()
            )
        }


    }

    override fun getItemCount(): Int {
        return result.size
    }

    fun setItemClickListener(clickListener: ItemClickListener){
        this.onItemClickListener = clickListener
    }
}
