/*
 * Makes the "Please wait..." dialog that screens show during requests; it cannot be cancelled, so
 * only dismiss() closes it.
 */
package com.valmetra.naseebgames.Utilty

import android.app.ProgressDialog
import android.content.Context

object Progressbar {
    @JvmStatic
    fun progressDialog(context: Context): ProgressDialog {
        val dialog = ProgressDialog(context)
        dialog.setMessage("Please wait...")
        dialog.setCancelable(false)
        return dialog
    }
}
