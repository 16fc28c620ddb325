// Stand-in for whynotimagecarousel's ImageCarousel (org.imaginativeworld.whynotimagecarousel), which
// the registry does not serve. Shows the items' images one at a time, the next every autoPlayDelay ms
// while autoPlay is on and the registered lifecycle is resumed. No navigation buttons are drawn and
// the image always fills the width, whatever showNavigationButtons and autoWidthFixing say.
package org.imaginativeworld.whynotimagecarousel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import org.imaginativeworld.whynotimagecarousel.model.CarouselItem
import java.net.HttpURLConnection
import java.net.URL

class ImageCarousel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var showNavigationButtons = true
    var autoWidthFixing = true
    var autoPlay = false
        set(value) { field = value; restart() }
    var autoPlayDelay = 3000
    var touchToPause = true
    var infiniteCarousel = true

    private val imageView = ImageView(context)
    private val handler = Handler(Looper.getMainLooper())
    private val bitmaps = HashMap<String, Bitmap>()
    private var items: List<CarouselItem> = emptyList()
    private var current = 0
    private var lifecycle: Lifecycle? = null

    private val next = Runnable {
        if (current + 1 < items.size) show(current + 1) else if (infiniteCarousel) show(0)
        restart()
    }

    init {
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun registerLifecycle(lifecycle: Lifecycle) {
        this.lifecycle = lifecycle
        lifecycle.addObserver(LifecycleEventObserver { _, _ -> restart() })
    }

    fun setData(data: List<CarouselItem>) {
        items = ArrayList(data)
        if (items.isNotEmpty()) show(0)
        restart()
    }

    /**
     * Touch here only pauses and resumes autoplay; there is no swiping between images, unlike the
     * library's carousel, which scrolls by touch.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (touchToPause) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> handler.removeCallbacks(next)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> restart()
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    private fun restart() {
        handler.removeCallbacks(next)
        val resumed = lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) == true
        val hasNext = current + 1 < items.size || (infiniteCarousel && items.size > 1)
        if (autoPlay && resumed && hasNext) handler.postDelayed(next, autoPlayDelay.toLong())
    }

    /**
     * No caption is ever drawn in this stub, though the library shows each item's caption by
     * default.
     */
    private fun show(index: Int) {
        current = index
        // Images arrive over a plain HttpURLConnection on a new thread, cached only in an
        // in-memory map, whereas the library loads them through Glide.
        val url = items[index].imageUrl
        val cached = bitmaps[url]
        imageView.setImageBitmap(cached)
        if (cached != null) return
        Thread {
            val bitmap = try {
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    connection.inputStream.use { BitmapFactory.decodeStream(it) }
                } finally {
                    connection.disconnect()
                }
            } catch (e: Exception) {
                null
            }
            post {
                if (bitmap != null) bitmaps[url] = bitmap
                if (items.getOrNull(current)?.imageUrl == url) imageView.setImageBitmap(bitmap)
            }
        }.start()
    }
}
