package app.core.feature.display

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Puts fragment into the container frameId of activity, replacing what it held.
 */
fun replaceFragment(activity: FragmentActivity, fragment: Fragment, @IdRes frameId: Int) {
    activity.supportFragmentManager.beginTransaction()
        .replace(frameId, fragment)
        .commit()
}
