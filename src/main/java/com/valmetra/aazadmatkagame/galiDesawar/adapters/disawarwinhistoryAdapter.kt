/*
 * Shows a list of disawarwinhistoryModel entries as rows of the winningresquesthistorylist layout
 * in a RecyclerView. Each bind writes the amount with a Points suffix, a title built from
 * game_name and pana, the wining_date, and tx_request_number as a bid number. It also sets a row
 * click that passes wining_date to the ItemClickListener registered through setItemClickListener.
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
import com.valmetra.aazadmatkagame.galiDesawar.models.disawarwinhistoryModel

class disawarwinhistoryAdapter(
    val context: Context,
    val result: ArrayList<disawarwinhistoryModel>
) : RecyclerView.Adapter<disawarwinhistoryAdapter.ViewHolder>() {
    /**
     * Stays null until setItemClickListener is called, and clicks are ignored until then.
     */
    private var onItemClickListener: ItemClickListener? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val listItem = inflater.inflate(R.layout.winningresquesthistorylist, parent, false)
        return ViewHolder(listItem)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // For example, an amount of 50 shows as 50 Points.
        holder.tvamount.setText("${result[position].amount} Points")
        holder.tvtitle.setText("${result[position].game_name} (${result[position].pana})")
        holder.tvdate.setText(result[position].wining_date)
        holder.tvwith.setText("Bid#-${result[position].tx_request_number}")
        // The handler reads the listener field at click time, so a listener set after binding
        // still works; wining_date is passed as the category_id argument.
        holder.rl.setOnClickListener {
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemClick(
                    holder.rl,  result[position].wining_date

                )
            }
        }
    }

    override fun getItemCount(): Int {
        return result.size
    }
    /**
     * Every id must exist in winningresquesthistorylist, or the lookups throw when the holder is
     * built.
     */
    class ViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {
        lateinit var mainlayout : LinearLayout
        var tvdigit: TextView = itemView.findViewById(R.id.tvdigit)
        var tvtitle: TextView = itemView.findViewById(R.id.tvtitle)
        var tvdate: TextView = itemView.findViewById(R.id.tvdate)
        var tvamount: TextView = itemView.findViewById(R.id.tvamount)
        var rl: RelativeLayout = itemView.findViewById(R.id.rl)
        var tvwith: TextView = itemView.findViewById(R.id.tvwith)
    }



    /**
     * Replaces any earlier listener for every row, whether it is already bound or not.
     */
    fun setItemClickListener(clickListener: ItemClickListener) {
        onItemClickListener = clickListener
    }

    interface ItemClickListener {
        fun onItemClick(view: View, category_id: String)
    }
}
