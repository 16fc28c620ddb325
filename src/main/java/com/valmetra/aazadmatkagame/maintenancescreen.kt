/*
 * Shows a maintenance message stored in the "MyPrf" preferences under "maintenancemsg", with a
 * button that closes the app.
 */
package com.valmetra.aazadmatkagame

import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton

/*maintenance mode*/
class maintenancescreen : AppCompatActivity() {
     private lateinit var msgrelay: RelativeLayout
     private lateinit var btncloseapp: AppCompatButton
     private lateinit var msg: TextView
     var messaage: String?=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maintenancescreen)

        msg=findViewById(R.id.msg)
        msgrelay=findViewById(R.id.msgrelay)
        btncloseapp=findViewById(R.id.btncloseapp)

        var sp = getSharedPreferences("MyPrf",
            MODE_PRIVATE)

        // This is null when the key was never written, which leaves the TextView empty.
        messaage = sp.getString("maintenancemsg", null)

        msg.text = messaage

        btncloseapp.setOnClickListener {
            // finishAffinity finishes this activity and every activity below it in the task that
            // shares its affinity.
            finishAffinity()
        }
    }
}
