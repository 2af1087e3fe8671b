/*
 * Removes the given tip view from its WindowManager when it runs as a delayed task.
 */
package floatball.permission

import android.view.WindowManager
import android.widget.LinearLayout

class TipRemover(private val windowManager: WindowManager, private val rootLayout: LinearLayout) : Runnable {

    override fun run() {
        windowManager.removeView(rootLayout)
    }
}
