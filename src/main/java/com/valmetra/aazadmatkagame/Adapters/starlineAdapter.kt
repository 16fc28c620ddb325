/*
 * Shows each Resultstarline as a row in a RecyclerView. onCreateViewHolder inflates the
 * starlinegameshome layout, the ViewHolder looks up its child views once, and onBindViewHolder
 * fills in the game name, five result cells, the message and a status colour from the list entry
 * at that position. msgStatus drives both the row's look and what a tap does: a value of 1 opens
 * the starlinegames screen with the game's title and id, and any other value vibrates the device
 * and shakes the row. This adapter reads the list but never changes it.
 */
package com.valmetra.aazadmatkagame.Adapters

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valmetra.aazadmatkagame.Models.Resultstarline
import com.valmetra.aazadmatkagame.R
import com.valmetra.aazadmatkagame.starlinegames

import java.util.ArrayList

/**
 * The list is held by reference, so getItemCount and every bind see its current contents. Callers
 * must call a RecyclerView notify method after they change the list.
 */
class starlineAdapter(val context: Context, val result: ArrayList<Resultstarline>) :
    RecyclerView.Adapter<starlineAdapter.ViewHolder>() {
    private lateinit var onItemClickListener: ViewHolder.ItemClickListener


    /**
     * Child views are looked up once in init, so binding a row only sets text, visibility and
     * backgrounds.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var playrelay: RelativeLayout
        var colorgreen: RelativeLayout
        var msgtxt: TextView
        var tvstar: TextView
        var tvstar1: TextView
        var tvstar2: TextView
        var tvstar3: TextView
        var tvstar4: TextView
        lateinit var mainrelayhome: RelativeLayout
        var expiredimg: ImageView
        var playbtn: ImageView
        var tvtitle: TextView
        interface ItemClickListener {
            fun onItemClick(view: View,category_id:String, gamename: String)

        }
        init {
            playrelay = itemView.findViewById(R.id.playrelay)
            colorgreen = itemView.findViewById(R.id.colorgreen)
            msgtxt = itemView.findViewById(R.id.msgtext)
            tvstar = itemView.findViewById(R.id.tvstar)
            tvstar1 = itemView.findViewById(R.id.tvstar1)
            tvstar2 = itemView.findViewById(R.id.tvstar2)
            tvstar3 = itemView.findViewById(R.id.tvstar3)
            tvstar4 = itemView.findViewById(R.id.tvstar4)
            expiredimg = itemView.findViewById(R.id.playbtnclosed)
            playbtn = itemView.findViewById(R.id.playbtnn)

            tvtitle = itemView.findViewById(R.id.tv1)
        }

        fun setItemClickListener(clickListener: ItemClickListener) {
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.starlinegameshome, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvtitle.text = result[position].gameName

        // The row takes one of four cases, depending on whether openResult and closeResult are
        // empty strings. The first and last cases show the placeholder cells "* * * - *", and the
        // two middle cases show digits. Only the empty string counts as a missing result here.
        if (result[position].openResult == "" && result[position].closeResult == "") {
            holder.tvstar.text = "*"
            holder.tvstar1.text = "*"
            holder.tvstar2.text = "*"
            holder.tvstar3.text = "-"
            holder.tvstar4.text = "*"

        } else if (result[position].openResult != "" && result[position].closeResult != "") {
            // This branch and the next both fill the cells from openResult alone, at indexes 0, 1,
            // 2 and 4. The text shown is therefore the same whether or not closeResult is set.
            // openResult needs at least five characters, or substring throws. For example, "12345"
            // shows as 1, 2, 3, -, 5.
            holder.tvstar.text = result[position].openResult.substring(0, 1)
            holder.tvstar1.text = result[position].openResult.substring(1, 2)
            holder.tvstar2.text = result[position].openResult.substring(2, 3)
            // The fourth cell is always a fixed dash, whatever openResult holds at index 3.
            holder.tvstar3.text = "-"
            holder.tvstar4.text = result[position].openResult.substring(4, 5)

        } else if (result[position].openResult != "") {
            holder.tvstar.text = result[position].openResult.substring(0, 1)
            holder.tvstar1.text = result[position].openResult.substring(1, 2)
            holder.tvstar2.text = result[position].openResult.substring(2, 3)
            holder.tvstar3.text = "-"
            holder.tvstar4.text = result[position].openResult.substring(4, 5)

        } else {
            holder.tvstar.text = "*"
            holder.tvstar1.text = "*"
            holder.tvstar2.text = "*"
            holder.tvstar3.text = "-"
            holder.tvstar4.text = "*"

        }
        // A msgStatus of 1 gives a green background and hides the closed icon. Any other value
        // gives a red background and shows the closed icon. Both branches set the message text,
        // the background and both icon visibilities, so a recycled holder keeps none of these from
        // its previous row.
        if (result[position].msgStatus == 1) {
            holder.expiredimg.visibility = View.GONE
            holder.playbtn.visibility = View.VISIBLE
            holder.msgtxt.text = result[position].msg
            holder.colorgreen.setBackgroundResource(R.drawable.greencolorbackground)

        } else {
            holder.msgtxt.text = result[position].msg
            holder.colorgreen.setBackgroundResource(R.drawable.redcolorbackground)

            holder.expiredimg.visibility = View.VISIBLE
            holder.playbtn.visibility = View.VISIBLE
        }

        // A new listener is set on every bind and replaces the one left from the holder's previous
        // row.
        holder.playrelay.setOnClickListener {
            if (result[position].msgStatus == 1) {
                // The starlinegames screen receives the game name as the "title" extra and the
                // game id as the "id" extra, and it is started from the Context passed in by the
                // caller.
                val intent = Intent(context, starlinegames::class.java)
                intent.putExtra("title", result[position].gameName)
                intent.putExtra("id", result[position].gameId)
                context.startActivity(intent)

            }
            else{
                // For a game that is not open, a tap vibrates for 500 ms and shakes the row; this
                // needs the VIBRATE permission.
                val v: Vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                // On API 26 and later, VibrationEffect gives a 500 ms one-shot at the default
                // amplitude. Older devices use the plain duration call instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    //deprecated in API 26
                    v.vibrate(500)
                }
                // The shake animation plays on the tapped row itself, after the vibration has been
                // requested.
                holder.playrelay.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake))


            }


        }


    }

    /**
     * There is one row per list entry, so an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return result.size
    }

}
