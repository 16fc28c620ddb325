/*
 * Shows wallet transaction history in a RecyclerView, one row per WalletModel in the list passed
 * in. onCreateViewHolder inflates the wallethistory layout, and its ViewHolder looks up the row
 * views once. onBindViewHolder then fills those views from the item at the given position,
 * choosing the amount colour, sign and icon from transaction_type. A tap on a row goes to the
 * ItemClickListener last given to setItemClickListener, carrying the item's transaction_id and
 * amount_status.
 */
package com.valmetra.aazadmatkagame.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valmetra.aazadmatkagame.Models.WalletModel
import com.valmetra.aazadmatkagame.R

import java.util.ArrayList

/**
 * The list is held by reference, and getItemCount and binding read it live, so a caller that
 * changes it must notify the adapter before the screen reflects the change.
 */
class WalletAdapter(val context: Context, val result: ArrayList<WalletModel>) :
    RecyclerView.Adapter<WalletAdapter.ViewHolder>() {

    /**
     * Stays null until setItemClickListener is called; the click handler uses a safe call, so taps
     * before then do nothing.
     */
    private var onItemClickListener: ItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.wallethistory, parent, false)
        return ViewHolder(view)
    }

    /**
     * Every path below sets the amount colour, the amount text and the icon, so a recycled holder
     * never keeps these values from an earlier row.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Populate the data into the template view using the data object
        holder.tvtitle.text = result[position].transaction_note
        holder.tvdate.text = result[position].insert_date
        holder.tvwith.text = "# - ${result[position].tx_request_number}"

        // Colour follows transaction_type: "1" and "3" are green, "2" is red, and any other value
        // is blue; for example type "2" with amount "500" ends up as a red "- 500" with the upload
        // icon.
        if (result[position].transaction_type.equals("1")) {
            holder.tvamount.setTextColor(context.resources.getColor(R.color.green))
        } else if (result[position].transaction_type.equals("2")) {
            holder.tvamount.setTextColor(context.resources.getColor(R.color.red))

        } else if (result[position].transaction_type.equals("3")) {
            holder.tvamount.setTextColor(context.resources.getColor(R.color.green))

        } else {
            holder.tvamount.setTextColor(context.resources.getColor(R.color.blue))

        }
        // Types "1" and "3" get "+" with the download image, "2" gets "-" with the upload image,
        // and any other type shows the bare amount with the download image.
        if (result[position].transaction_type.equals("1") || result[position].transaction_type.equals("3")) {
            holder.img.setImageResource(R.drawable.download)
            holder.tvamount.text = "+ ${result[position].amount}"


        } else if (result[position].transaction_type.equals("2")) {
            holder.tvamount.text = "- ${result[position].amount}"
            holder.img.setImageResource(R.drawable.upload)


        } else {
            holder.img.setImageResource(R.drawable.download)
            holder.tvamount.text = result[position].amount
        }
        // A new listener is attached on every bind, and onItemClickListener is read only when the
        // row is tapped, so a listener set after binding still receives the tap.
        holder.rl.setOnClickListener {
            onItemClickListener?.onItemClick(
                holder.rl,
                result[position].transaction_id,
                result[position].amount_status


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
     * Row-tap callback; this adapter passes transaction_id in category_id and amount_status in
     * status.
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
        var img: ImageView


        /**
         * Each view is looked up once per holder and reused on every bind; tvwith comes from the
         * id tvtxnumber and shows "# - " followed by the request number.
         */
        init {
            img = itemView.findViewById<ImageView>(R.id.imgg)
            tvdate = itemView.findViewById<TextView>(R.id.tvdate)
            tvtitle = itemView.findViewById<TextView>(R.id.tvtitle)
            tvamount = itemView.findViewById<TextView>(R.id.tvamount)
            rl = itemView.findViewById<RelativeLayout>(R.id.rl)
            tvwith = itemView.findViewById<TextView>(R.id.tvtxnumber)

        }
    }
}
