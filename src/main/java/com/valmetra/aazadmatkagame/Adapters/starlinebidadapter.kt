/*
 * Lists bids as rows of digits and points taken from starlinebidmodel entries, and inflates the
 * bitformlist layout for each row. Tapping a row's close icon passes that entry's points to the
 * listener registered through setItemClickListener. It then deletes the entry from the shared list
 * and redraws every row. When typescreen is "1", binding also makes the card visible and fills in
 * the digits and points; any other value only wires up the close icon.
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

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.valmetra.aazadmatkagame.Models.starlinebidmodel
import com.valmetra.aazadmatkagame.R

import java.util.ArrayList

class starlinebidadapter(val context: Context, val result: ArrayList<starlinebidmodel>, val typescreen: String) :
    RecyclerView.Adapter<starlinebidadapter.ViewHolder>() {
    /**
     * The listener stays null until setItemClickListener runs. Because of the null check at the
     * call, the entry is still removed when no listener is set.
     */
    private var onItemClickListener: ItemClickListener? = null
    
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit  var mainlayout:LinearLayout
        var rl: RelativeLayout
        var tvdigits: TextView
        var tvpoints: TextView
        var rllist: CardView
        var img1: ImageView

        init {
            rl = itemView.findViewById(R.id.rl1)
            tvdigits = itemView.findViewById(R.id.tvdigits)
            tvpoints = itemView.findViewById(R.id.tvpoints)
            rllist = itemView.findViewById(R.id.rllist)
            img1 = itemView.findViewById(R.id.closebid)

        }
    }
    interface ItemClickListener {
        fun onItemClick(view: View, points: String)

    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.bitformlist, parent, false)
        return ViewHolder(view)

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The comparison uses equals, so only the exact string "1" takes this branch.
        if (typescreen.equals("1")) {
                holder.rllist.visibility = View.VISIBLE
               holder.tvdigits.text = result[position].digits
               holder.tvpoints.text = result[position].points

            holder.img1.setOnClickListener {
                // The points are passed before the removal, so the listener receives the entry
                // that is about to be deleted. The points!! call throws if that entry's points is
                // null.
                onItemClickListener?.onItemClick(holder.img1, result.get(position).points!!)

                // The entry is removed from the caller's own list object. notifyDataSetChanged
                // then rebinds every row, which sets new listeners with the shifted positions.
                result.removeAt(position)
                notifyDataSetChanged()
            }


        } else {


                holder.img1.setOnClickListener {
                    onItemClickListener?.onItemClick(holder.img1, result.get(position).points!!)
                    result.removeAt(position)
                    notifyDataSetChanged()


                }



        }



    }

    /**
     * The count follows the list, so it drops by one after each removal.
     */
    override fun getItemCount(): Int {
        return result.size
    }

    fun setItemClickListener(clickListener: ItemClickListener) {
        this.onItemClickListener = clickListener

    }

}
