/*
 * Hosts the profile screen as a single ProfileFragment and passes activity results and some
 * permission results on to it. Callers start it through launch with a showUpdate flag stored as an
 * intent extra. onCreate then adds or reuses the fragment, hands it that flag and turns on push.
 * showProfileFragment must set the fragment field before onActivityResult runs, because that
 * override dereferences the field directly.
 */
package com.evrovan.translator.profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.evrovan.baselib.STToastUtils
import com.evrovan.baseui.BaseActivity
import com.evrovan.translator.R

import app.profile2.AvatarPresenter
import app.collect.PushHelper

/**
 * 个人中心入口
 */
class ProfileActivity : BaseActivity() {
    companion object {
        /** The form EntryActivity calls. */
        fun start(context: Context, showUpdate: Boolean) = launch(context, showUpdate)

        fun launch(context: Context, showUpdate: Boolean) {
            val intent = Intent(context, ProfileActivity::class.java)
            intent.putExtra("showUpdate", showUpdate)
            // An Activity can start another activity in its own task. Any other context, such as
            // an application context, needs FLAG_ACTIVITY_NEW_TASK or the platform refuses the
            // start.
            if (context is BaseActivity) {
                context.startActivity(intent)
            } else {
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }
        }
    }

    private var mProfileFragment: ProfileFragment? = null

    private fun showProfileFragment(intent: Intent) {
        val fragmentManager = supportFragmentManager
        val beginTransaction = fragmentManager.beginTransaction()
        // The fragment is added once, and a restored one is reused. Later calls only refresh the
        // update flag and show it.
        if (mProfileFragment == null) {
            mProfileFragment = fragmentManager.findFragmentById(R.id.pc_fl_container) as? ProfileFragment
        }
        if (mProfileFragment == null) {
            mProfileFragment = ProfileFragment()
            beginTransaction.add(R.id.pc_fl_container, mProfileFragment!!)
        }
        // A missing showUpdate extra counts as false.
        mProfileFragment!!.setUpdateFlag(intent.getBooleanExtra("showUpdate", false))
        beginTransaction.show(mProfileFragment!!)
        beginTransaction.commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mProfileFragment!!.onActivityResult(requestCode, resultCode, data)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profile_activity)
        val intent = intent
        showProfileFragment(intent)

        PushHelper.getInstance().enablePush(true)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A value of 0 at index 0 means the first permission was granted. An empty result, which
        // Android returns when the request is interrupted, counts as a denial and shows the
        // permission toast.
        if (requestCode == AvatarPresenter.getRequestCode()) {
            if (grantResults.isNotEmpty() && grantResults[0] == 0) {
                mProfileFragment?.jumpToDoc()
            } else {
                STToastUtils.show(this, R.string.towns_no_read_write_perm)
            }
        }
        // Request code 53 opens head-image editing only when the permission is granted. A denial
        // for this code is ignored without any message.
        if (requestCode == 53 && grantResults.isNotEmpty() && grantResults[0] == 0) {
            mProfileFragment?.jumpToEditHeadImage()
        }
    }
}
