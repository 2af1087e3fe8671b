/*
 * Shows read-only facts about the device: OS name and release, API level, screen resolution,
 * locale language and country, and time zone. start launches it from any Context, and onCreate
 * sets the layout and wires the back icon. onResume fills the fields, so they are read again each
 * time the screen returns to the foreground.
 */
package com.evrovan.translator.hegui

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.evrovan.baseui.BaseActivity
import com.evrovan.translator.R
import java.util.Locale
import java.util.TimeZone

class DeviceInfoActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, DeviceInfoActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_info)
        findViewById<ImageView>(R.id.ivBack)?.setOnClickListener {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        findViewById<TextView>(R.id.tvSystem)?.text = "Android"
        findViewById<TextView>(R.id.tvSystemVersion)?.text = Build.VERSION.RELEASE
        // Shows the device's API level.
        findViewById<TextView>(R.id.tvSDKVersion)?.text =
            Build.VERSION.SDK_INT.toString()
        // getRealSize gives the full display size, including system bars, in the current rotation.
        // The y value is printed first, so a portrait 1080 by 2400 screen reads 2400×1080.
        val size = Point()
        windowManager.defaultDisplay.getRealSize(size)
        findViewById<TextView>(R.id.tvScreenSize)?.text = "${size.y}×${size.x}"
        // Shows the language and country codes, such as "en" and "US", and the time zone ID, such
        // as "Europe/Berlin".
        findViewById<TextView>(R.id.tvLanguage)?.text = Locale.getDefault().language
        findViewById<TextView>(R.id.tvArea)?.text = Locale.getDefault().country
        findViewById<TextView>(R.id.tvTimeZone)?.text = TimeZone.getDefault().id
    }
}
