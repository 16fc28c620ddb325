// Stand-in for the ShowHidePasswordEditText library (com.scottyab:showhidepasswordedittext), which
// the registry does not serve: a password EditText whose eye icon at the end shows and hides the text.
package com.scottyab.showhidepasswordedittext

import android.annotation.SuppressLint
import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText

class ShowHidePasswordEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    private var visible = false

    init {
        setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.ic_menu_view, 0)
        applyInputType()
    }

    private fun applyInputType() {
        val selection = selectionEnd
        inputType = InputType.TYPE_CLASS_TEXT or
                if (visible) InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                else InputType.TYPE_TEXT_VARIATION_PASSWORD
        if (selection >= 0) setSelection(selection)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val icon = compoundDrawables[2]
        if (event.action == MotionEvent.ACTION_UP && icon != null
            && event.x >= width - paddingRight - icon.bounds.width()
        ) {
            // The eye icon stays the same in both states in this stub, while the library swaps
            // between its show and hide drawables.
            visible = !visible
            applyInputType()
            return true
        }
        return super.onTouchEvent(event)
    }
}
