/*
 * Binds a list of ResultHome entries to rows of the gameshome layout, one row per entry. Each row
 * shows the game name, its open and close times, and a ten-cell result strip sliced from
 * openResult and closeResult. It also shows a message on a green or red background chosen by
 * msgStatus. Tapping the chart icon opens webview with the entry's webchart URL. Tapping the play
 * area opens Games when msgStatus is 1, otherwise it vibrates and shakes, and it is ignored
 * entirely when rvstatus is "0".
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
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.valmetra.aazadmatkagame.Games
import com.valmetra.aazadmatkagame.Models.ResultHome
import com.valmetra.aazadmatkagame.R
import com.valmetra.aazadmatkagame.webview

import java.util.ArrayList

/**
 * rvstatus is fixed for the adapter's lifetime, so every row gets the same "0" or non-"0"
 * treatment.
 */
class HomeRecyclerAdapter(
    val context: Context,
    val result: ArrayList<ResultHome>,
    val rvstatus: String
) : RecyclerView.Adapter<HomeRecyclerAdapter.ViewHolder>() {

    private var onItemClickListener: ItemClickListener? = null

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var mainrelayhome: RelativeLayout
        var playrelay: RelativeLayout = itemView.findViewById(R.id.playrelay)
        var colorgreen: RelativeLayout = itemView.findViewById(R.id.colorgreen)
        var chartimg: ImageView = itemView.findViewById(R.id.tvcalender)
        var img: ImageView = itemView.findViewById(R.id.imgbtn)
        var playnowtxt: TextView = itemView.findViewById(R.id.playnowtext)
        var lvstar: LinearLayout = itemView.findViewById(R.id.lvstar)
        var tvstar: TextView = itemView.findViewById(R.id.tvstar)
        var tvstar1: TextView = itemView.findViewById(R.id.tvstar1)
        var tvstar2: TextView = itemView.findViewById(R.id.tvstar2)
        var tvstar3: TextView = itemView.findViewById(R.id.tvstar3)
        var tvstar4: TextView = itemView.findViewById(R.id.tvstar4)
        var tvstar5: TextView = itemView.findViewById(R.id.tvstar5)
        var tvstar6: TextView = itemView.findViewById(R.id.tvstar6)
        var tvstar7: TextView = itemView.findViewById(R.id.tvstar7)
        var tvstar8: TextView = itemView.findViewById(R.id.tvstar8)
        var tvstar9: TextView = itemView.findViewById(R.id.tvstar9)
        var tvtitle: TextView = itemView.findViewById(R.id.tvtitle)
        var tvopentime: TextView = itemView.findViewById(R.id.tvopentime)
        var tvclosetime: TextView = itemView.findViewById(R.id.tvclosetime)

    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself. The parent is still
     * passed so the root's layout params are resolved.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.gameshome, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvtitle.text = result[position].gameName
        holder.tvopentime.text = "Open: " + result[position].openTime
        holder.tvclosetime.text = "Close: " + result[position].closeTime
        // Four cases cover both results being empty, both present, only open, and only close. The
        // cells at tvstar3 and tvstar6 always show "-".
        if (result[position].openResult == "" && result[position].closeResult == "") {
            holder.tvstar.text = "X"
            holder.tvstar1.text = "X"
            holder.tvstar2.text = "X"
            holder.tvstar3.text = "-"
            holder.tvstar4.text = "X"
            holder.tvstar5.text = "X"
            holder.tvstar6.text = "-"
            holder.tvstar7.text = "X"
            holder.tvstar8.text = "X"
            holder.tvstar9.text = "X"
        } else if (result[position].openResult != "" && result[position].closeResult != "") {
            // Each non-empty result must be at least 5 characters long, or substring throws
            // StringIndexOutOfBoundsException. Index 3 of openResult and index 1 of closeResult
            // are never shown. For example, openResult "123-6" fills the cells 1,2,3,-,6, and
            // closeResult "4-789" fills 4,-,7,8,9.
            holder.tvstar.text = result[position].openResult.substring(0, 1)
            holder.tvstar1.text = result[position].openResult.substring(1, 2)
            holder.tvstar2.text = result[position].openResult.substring(2, 3)
            holder.tvstar3.text = "-"
            holder.tvstar4.text = result[position].openResult.substring(4, 5)
            holder.tvstar5.text = result[position].closeResult.substring(0, 1)
            holder.tvstar6.text = "-"
            holder.tvstar7.text = result[position].closeResult.substring(2, 3)
            holder.tvstar8.text = result[position].closeResult.substring(3, 4)
            holder.tvstar9.text = result[position].closeResult.substring(4, 5)
        } else if (result[position].openResult != "") {
            // With only the open result known, tvstar5 shows "*" and the last three cells stay
            // "X".
            holder.tvstar.text = result[position].openResult.substring(0, 1)
            holder.tvstar1.text = result[position].openResult.substring(1, 2)
            holder.tvstar2.text = result[position].openResult.substring(2, 3)
            holder.tvstar3.text = "-"
            holder.tvstar4.text = result[position].openResult.substring(4, 5)
            holder.tvstar5.text = "*"
            holder.tvstar6.text = "-"
            holder.tvstar7.text = "X"
            holder.tvstar8.text = "X"
            holder.tvstar9.text = "X"
        } else {
            // Reached only when openResult is empty and closeResult is not, so only the close half
            // is sliced.
            holder.tvstar.text = "X"
            holder.tvstar1.text = "X"
            holder.tvstar2.text = "X"
            holder.tvstar3.text = "-"
            holder.tvstar4.text = "X"
            holder.tvstar5.text = result[position].closeResult.substring(0, 1)
            holder.tvstar6.text = "-"
            holder.tvstar7.text = result[position].closeResult.substring(2, 3)
            holder.tvstar8.text = result[position].closeResult.substring(3, 4)
            holder.tvstar9.text = result[position].closeResult.substring(4, 5)
        }


        // Load Animation from anim resources

        holder.lvstar.animation = AnimationUtils.loadAnimation(
            context,
            R.anim.fadein
        )


        // INVISIBLE hides the message text but keeps its layout space. Nothing here sets it back
        // to VISIBLE, which is consistent because rvstatus does not change between binds.
        if (rvstatus == "0") {
            holder.playrelay.setOnClickListener {
                Toast.makeText(context, "Game", Toast.LENGTH_SHORT).show()
            }
            holder.playnowtxt.visibility = View.INVISIBLE
        }

        // Both branches show msg and the image; only the background colour differs.
        if (result[position].msgStatus == 1) {
            holder.playnowtxt.text = result[position].msg
            holder.img.visibility = View.VISIBLE
            holder.colorgreen.setBackgroundResource(R.drawable.greencolorbackground)
        } else {
            holder.img.visibility = View.VISIBLE
            holder.playnowtxt.text = result[position].msg
            holder.colorgreen.setBackgroundResource(R.drawable.redcolorbackground)
        }

        // The lambda captures the position at bind time. If the list changes without a rebind, a
        // tap reads the entry that is now at that index.
        holder.chartimg.setOnClickListener {
            val intent = Intent(context, webview::class.java)
            // The URL travels under the key "charturl". Launching from a non-Activity context
            // would need FLAG_ACTIVITY_NEW_TASK, which is not set here.
            intent.putExtra("charturl" , result[position].webchart)
            context.startActivity(intent)
        }

        // Calling setOnClickListener replaces any listener set on playrelay earlier in this bind,
        // so this is the handler that runs on tap.
        holder.playrelay.setOnClickListener {

            // When rvstatus is "0", the tap does nothing.
            if (rvstatus != "0") {
                if (result[position].msgStatus == 1) {

                    // Games receives the game name under "title" and the game id under "id".
                    val intent = Intent(context, Games::class.java)
                    intent.putExtra("title", result[position].gameName)
                    intent.putExtra("id", result[position].gameId)
                    context.startActivity(intent)
                } else {
                    // A 500 ms buzz, which needs the VIBRATE permission in the manifest.
                    val v: Vibrator =
                        context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    // VibrationEffect exists only from API 26. Older devices fall back to the
                    // vibrate(long) overload, which takes the same duration.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        v.vibrate(
                            VibrationEffect
                                .createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE)
                        )
                    } else {
                        v.vibrate(500)
                    }
                    val animation =
                        AnimationUtils.loadAnimation(context, R.anim.shake)
                    // The shake runs on the tapped row's play area as feedback when msgStatus is
                    // not 1.
                    holder.playrelay.startAnimation(animation)
                }
            }
        }
    }

    /**
     * The adapter reads the list it was given directly. Any change to that list must be followed
     * by a notify call so rows rebind.
     */
    override fun getItemCount(): Int {
        return result.size
    }

    /**
     * Stores the callback in onItemClickListener. A later call replaces the earlier one.
     */
    fun setItemClickListener(clickListener: ItemClickListener) {
        onItemClickListener = clickListener
    }

    /**
     * The callback receives the tapped view plus a category id and a game name, both as strings.
     */
    interface ItemClickListener {
        fun onItemClick(view: View, category_id: String, gamename: String)
    }

}
