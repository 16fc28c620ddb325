/*
 * Shows a list of game entries as cards, each with a name, a message, an open time, a two-digit
 * result and a green or red status background. onCreateViewHolder inflates the row layout, and
 * ViewHolder looks up its views once. onBindViewHolder fills those views from the entry at that
 * position in the shared result list. Tapping a card opens the disawargames screen with the game's
 * name and id when msgStatus is 1; otherwise the device vibrates and the card shakes.
 */
package com.valmetra.aazadmatkagame.galiDesawar.adapters

import android.annotation.SuppressLint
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

import com.valmetra.aazadmatkagame.R
import com.valmetra.aazadmatkagame.galiDesawar.disawargames
import com.valmetra.aazadmatkagame.galiDesawar.models.ResultGalidesawar

import java.util.ArrayList

/**
 * Every bind and click reads result by position, and its size is the item count, so the caller
 * must tell the adapter through a notify call when the list changes.
 */
class DisawarAdapter(val context: Context,val result: ArrayList<ResultGalidesawar>) :
    RecyclerView.Adapter<DisawarAdapter.ViewHolder>() {

    private var onItemClickListener: ItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.disawargameshome, parent, false
            )
        )
    }

    /**
     * Holds the row's views, found once when the holder is created, so each later bind reuses them
     * without another lookup.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvtitle: TextView = itemView.findViewById(R.id.tv1)
        var msgtext: TextView = itemView.findViewById(R.id.msgtext)
        var timingDesawar: TextView = itemView.findViewById(R.id.timingDesawar)
        var tvstar: TextView = itemView.findViewById(R.id.tvstar)
        var tvstar1: TextView = itemView.findViewById(R.id.tvstar1)
        var imgbtn: ImageView = itemView.findViewById(R.id.playbtnn)
        var playrelay: RelativeLayout = itemView.findViewById(R.id.playrelay)
        lateinit var mainrelayhome: RelativeLayout
        var colorgreen: RelativeLayout = itemView.findViewById(R.id.colorgreen)
    }

    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        holder.tvtitle.text = result[position].gameName
        holder.msgtext.text = result[position].msg
        holder.timingDesawar.text = result[position].openTime
        // When no result has come in yet, two asterisks act as placeholders in the two digit
        // boxes.
        if (result[position].openResult == "" &&result[position].closeResult==""){
            holder.tvstar.text = "*"
            holder.tvstar1.text = "*"
        }
        else if (result[position].openResult != "" &&result[position].closeResult!=""){
            holder.tvstar.text = result[position].openResult.substring(0, 1)
            holder.tvstar1.text = result[position].openResult.substring(1, 2)
        }else if (result[position].openResult != ""){
            holder.tvstar.text = result[position].openResult.substring(0, 1)
            holder.tvstar1.text = result[position].openResult.substring(1, 2)
        }else{
            holder.tvstar.text = "*"
            holder.tvstar1.text = "*"
        }

        // A msgStatus of 1 gives a green background; any other value, including 0, gives red.
        if (result[position].msgStatus == 1) {

            holder.colorgreen.setBackgroundResource(R.drawable.greencolorbackground)
        }
        else{
            holder.colorgreen.setBackgroundResource(R.drawable.redcolorbackground)
        }



        // msgStatus is read again at click time, so the same check that chose the background
        // decides whether the tap opens the game.
        holder.playrelay.setOnClickListener {
            if (result[position].msgStatus == 1) {
                // The "title" and "id" extras carry the game's name and id to the next screen.
                val i = Intent(context, disawargames::class.java)
                i.putExtra("title", result[position].gameName)
                i.putExtra("id", result[position].gameId)
                context.startActivity(i)
            }else{
                val v: Vibrator =
                    context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                // VibrationEffect exists only from API 26 (O), so older devices use the duration
                // overload instead; both vibrate for 500 ms.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(
                        VibrationEffect.createOneShot(
                            500,
                            VibrationEffect.DEFAULT_AMPLITUDE
                        )
                    )
                } else {
                    //deprecated in API 26
                    v.vibrate(500)
                }
                // The shake on the card, together with the vibration, shows that the tap on a
                // non-green entry was refused.
                val animation1 = AnimationUtils.loadAnimation(context, R.anim.shake)
                holder.playrelay.startAnimation(animation1)
            }
        }

    }


    /**
     * There is one row for each entry in result.
     */
    override fun getItemCount(): Int {
        return result.size
    }

    /**
     * This is the callback type for a row click, carrying a category id and a game name.
     */
    interface ItemClickListener {
        fun onItemClick(view: View, category_id: String, gamename: String)
    }

    fun setItemClickListener(clickListener: ItemClickListener) {
        onItemClickListener = clickListener
    }

}
