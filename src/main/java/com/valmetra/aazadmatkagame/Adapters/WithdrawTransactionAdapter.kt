/*
 * Shows withdrawal requests in a RecyclerView, one withdrawtransactionlist row per
 * WithdrawTransactionModel. onBindViewHolder turns request_status into a coloured label. Only
 * approved requests get a tap on that label, which opens webviewwithdrawfunds with the payment
 * receipt. It also turns payment_method into a method name and chooses which account number field
 * to show. Row taps go to the ItemClickListener set via setItemClickListener, carrying
 * request_amount and request_number.
 */
package com.valmetra.aazadmatkagame.Adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valmetra.aazadmatkagame.Models.WithdrawTransactionModel
import com.valmetra.aazadmatkagame.R
import com.valmetra.aazadmatkagame.webviewwithdrawfunds

import java.util.ArrayList

class WithdrawTransactionAdapter(val context: Context, val result: ArrayList<WithdrawTransactionModel>) :
    RecyclerView.Adapter<WithdrawTransactionAdapter.ViewHolder>() {

    private var onItemClickListener: ItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.withdrawtransactionlist, parent, false)
        return ViewHolder(view)
    }

    /**
     * The amount is always prefixed with "+", so request_amount "1000" shows as "+ 1000" whatever
     * the status.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Populate the data into the template view using the data object
        holder.tvtitle.text = result[position].request_number
        holder.tvdate.text = result[position].insert_date
        holder.tvwith.text = result[position].remark
        holder.tvamount.text = "+ ${result[position].request_amount}"

        // request_status "0" is Pending, "1" is Rejected, and any other value, such as "2", is
        // shown as Approved; each branch sets the colour, the text and the label's click listener,
        // so nothing carries over from a recycled row.
        if(result[position].request_status.equals("0")){
            holder.tvstatus.setTextColor(context.resources.getColor(R.color.lightblue))
            holder.tvstatus.text =  "Pending"
            // a recycled row may still carry the receipt listener of an approved item
            holder.tvstatus.setOnClickListener(null)

        } else  if(result[position].request_status.equals("1")){
            holder.tvstatus.setTextColor(context.resources.getColor(R.color.red))
            holder.tvstatus.text= "Rejected"
            holder.tvstatus.setOnClickListener(null)

        }else{
            holder.tvstatus.setTextColor(context.resources.getColor(R.color.green))
            holder.tvstatus.text= "Approved "
            // The activity is started from the adapter's context, with payment_receipt passed as
            // the "charturl" extra; this tap exists only on approved rows.
            holder.tvstatus.setOnClickListener {
                val intent = Intent(context, webviewwithdrawfunds::class.java)
                intent.putExtra("charturl", result[position].payment_receipt)
                context.startActivity(intent)
            }

        }
        // payment_method picks both the label and the number field shown: "1" uses ac_number, "2"
        // paytm_number, "3" google_pay_number, and any other value falls through to PhonePe with
        // phone_pay_number.
        if(result[position].payment_method.equals("1")){
            holder.tvpayment.text= "Bank Transfer"
            holder.tvnumber.text= result[position].ac_number

        }else if(result[position].payment_method.equals("2")){
            holder.tvpayment.text= "PayTM"
            holder.tvnumber.text= result[position].paytm_number


        }else if(result[position].payment_method.equals("3")){
            holder.tvpayment.text= "Google Pay"
            holder.tvnumber.text= result[position].google_pay_number

        }else{
            holder.tvpayment.text= "PhonePe"
            holder.tvnumber.text= result[position].phone_pay_number

        }



        // The callback receives request_amount in its category_id slot and request_number in its
        // status slot; the listener field is read when the row is tapped, so with none set the tap
        // is ignored.
        holder.rl.setOnClickListener {
            onItemClickListener?.onItemClick(
                holder.rl,
                result[position].request_amount,
                result[position].request_number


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
     * Same shape as the wallet list's callback, but the two strings carry the amount and the
     * request number.
     */
    interface ItemClickListener {
        fun onItemClick(
            view: View,
            category_id: String,
            status: String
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
        var tvstatus: TextView
        var tvpayment: TextView
        var tvnumber: TextView


        /**
         * The eight views that binding uses are looked up once per holder; tvwith holds the
         * remark, and tvtitle holds the request number.
         */
        init {
            tvstatus = itemView.findViewById<TextView>(R.id.tvstatus)
            tvpayment = itemView.findViewById<TextView>(R.id.tvpayment)
            tvnumber = itemView.findViewById<TextView>(R.id.tvnumber)
            tvdate = itemView.findViewById<TextView>(R.id.tvdate)
            tvtitle = itemView.findViewById<TextView>(R.id.tvtitle)
            tvamount = itemView.findViewById<TextView>(R.id.tvamount)
            rl = itemView.findViewById<RelativeLayout>(R.id.rl)
            tvwith = itemView.findViewById<TextView>(R.id.tvwith)

        }
    }
}
