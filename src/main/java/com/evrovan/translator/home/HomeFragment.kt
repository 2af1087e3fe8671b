/*
 * Builds the home screen: a tabbed pager whose first page is an EntryFragment, a language-selector
 * panel, status-bar colouring and a timed two-stage frame animation. The host context is taken as
 * a ProfileView in onAttach. onViewCreated must run initFragments before buildPages, because
 * buildPages dereferences mEntryFragment. The EntryFragment calls back through
 * ShowLanguageListCallback (onClickFromLan, onClickToLan, getFromLan, getToLan). Those calls make
 * the language panel visible, turn the status bar white and forward the click to
 * LanguageSelectorManager. When its drawer closes, the panel slides out and the status bar
 * animates back to the home colour.
 */
package com.evrovan.translator.home

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager

import app.login2.LoginSogouManager as LoginManager
import app.splash.SplashReporter
import app.translate.report.TranslateDataReporter
import app.ui.BasePresenter
import app.ui.StatusBarHelper
import app.ui.StatusBarUtils
import app.ui.domain.DomainSwitcher
import app.util3.DensityUtils
import folder.cache.PreferenceManager

import com.google.android.material.tabs.TabLayout
import com.evrovan.baseui.BaseFragment
import com.evrovan.translator.R
import com.evrovan.translator.home.entryfragment.EntryFragment
import com.evrovan.translator.language.LanguageSelectorManager
import com.evrovan.translator.profile.CrossingSettingInAppActivity
import com.evrovan.translator.profile.UnSupportDosDialog
import com.evrovan.translator.texttranslate.NormalStackTranslateActivity
import com.evrovan.translator.texttranslate.data.bean.JumpTranslateInfo

import home.upgrade.EntryPagerAdapter
import home.upgrade.ProfileView
import home.upgrade.TabIndicatorHelper

class HomeFragment : BaseFragment(), View.OnClickListener, LanguageSelectorManager.ShowLanguageListCallback {
    /**
     * The single page given to the pager adapter; most methods dereference it with !!, so it must
     * be set by initFragments or buildPages before they run.
     */
    private var mEntryFragment: EntryFragment? = null
    /**
     * The host context cast in onAttach; the cast throws ClassCastException if the host does not
     * implement ProfileView.
     */
    private var mView: ProfileView? = null
    private var selectorManager: LanguageSelectorManager? = null
    /**
     * Assigned only in buildPages, so scrollToWordBook called before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var homePageAdapter: EntryPagerAdapter
    private var firstCreated = false

    companion object {
        const val TAG = "HomeFragment"

        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    /**
     * With no child fragments (first creation) the EntryFragment from initFragments is used;
     * otherwise the first restored child replaces it, and that child must be an EntryFragment or
     * the cast throws.
     */
    private fun buildPages() {
        homePageAdapter = EntryPagerAdapter(childFragmentManager)
        val fragmentMgr = childFragmentManager.fragments
        if (fragmentMgr.size == 0) {
            homePageAdapter.setHomeFragment(mEntryFragment!!)
        } else {
            mEntryFragment = fragmentMgr[0] as EntryFragment
            homePageAdapter.setHomeFragment(mEntryFragment!!)
        }

        // Bind the tabs to the ViewPager
        requireView().findViewById<TabLayout>(R.id.home_tab).setupWithViewPager(requireView().findViewById(R.id.home_vp), false)
        requireView().findViewById<ViewPager>(R.id.home_vp).adapter = homePageAdapter
        requireView().findViewById<ViewPager>(R.id.home_vp).addOnPageChangeListener(EmptyPageChangeListener())

        // Below API 23 only: the tab background is dropped, the indicator is made 4dp (converted
        // to pixels) and the tabs get 20/20 padding.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            requireView().findViewById<TabLayout>(R.id.home_tab).background = null
            requireView().findViewById<TabLayout>(R.id.home_tab).setSelectedTabIndicatorHeight(DensityUtils.dipToPx(activity, 4f))
            TabIndicatorHelper.setTabPadding(requireView().findViewById<TabLayout>(R.id.home_tab), 20, 20)
        }
    }

    class EmptyPageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
        }
    }

    /**
     * Called on every frame of the colour animation in onDrawerClosed; passes false to
     * setLightMode, the opposite of changeStatusBarToWhite.
     */
    internal fun changeStatusBarToColor(color: Int) {
        StatusBarUtils.setStatusBarColor(activity, color, 0)
        StatusBarHelper.setLightMode(activity, false)
    }

    private fun changeStatusBarToWhite() {
        StatusBarUtils.setStatusBarColor(activity, Color.parseColor("#ffffff"), 0)
        StatusBarHelper.setLightMode(activity, true)
    }

    /**
     * 设置我的小红点
     */
    private fun checkShowMineSpot() {
        val hasRead = PreferenceManager.getInstance().getBoolean("HOME_MINE_SPOT")
        if (!hasRead) {
            requireView().findViewById<ImageView>(R.id.iv_home_mine_spot)?.visibility = View.VISIBLE
        }
    }

    /**
     * Does nothing once the HOME_WORDBOOK_SPOT flag is true or the login flag is false. Otherwise,
     * if tab 1 exists and is selected, it returns with the spot unchanged; in every other case it
     * hides the spot.
     */
    private fun checkShowWordbookSpot() {
        val hasRead = PreferenceManager.getInstance().getBoolean("HOME_WORDBOOK_SPOT", false)
        if (!hasRead) {
            val loginManager = LoginManager.getInstance()
            if (loginManager.isWeixinLogin) {
                val tab = requireView().findViewById<TabLayout>(R.id.home_tab)
                if (tab != null) {
                    val tabView = tab.getTabAt(1)
                    if (tabView != null) {
                        if (tabView.isSelected) {
                            return
                        } else {
                            requireView().findViewById<ImageView>(R.id.iv_home_wordbook_spot)?.visibility = View.GONE
                            return
                        }
                    }
                }
                requireView().findViewById<ImageView>(R.id.iv_home_wordbook_spot)?.visibility = View.GONE
            }
        }
    }

    /**
     * Creates the page only once per fragment instance, so a recreated view reuses the same page
     * and its callback registration.
     */
    private fun initFragments() {
        if (mEntryFragment == null) {
            mEntryFragment = EntryFragment()
            mEntryFragment!!.setShowLangCallback(this)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mView = context as ProfileView?
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun getPresenter(): BasePresenter? {
        return null
    }

    /**
     * Order matters: the page must exist before buildPages. The dog animation is posted with a
     * 150ms delay, so views are in place before it runs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initFragments()
        buildPages()
        startDogAnim()
        requireView().findViewById<LinearLayout>(R.id.language_parent)?.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_home_mine).setOnClickListener(this)
        requireView().findViewById<FrameLayout>(R.id.home_dog_txt_group)?.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.home_dog_firework)?.setOnClickListener(this)
        // The selector manages the language_parent panel; the drawer listener and selector
        // callback below carry its events back to the page and the status bar.
        selectorManager = LanguageSelectorManager(
                1, requireView().findViewById<LinearLayout>(R.id.language_parent),
                activity, object : DrawerLayout.DrawerListener {
            override fun onDrawerStateChanged(newState: Int) {

            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            override fun onDrawerOpened(drawerView: View) {

                // Lets the page react while the language list is open.
                mEntryFragment!!.onLanguageShown()

            }

            override fun onDrawerClosed(drawerView: View) {
                // The page is told the list closed and onResume is called on it directly, since
                // closing a drawer is no lifecycle event.
                mEntryFragment!!.onLanguageClosed()
                mEntryFragment!!.onResume()
                // The panel stays VISIBLE during the 500ms slide-out and is set GONE only when the
                // animation ends, so the slide is actually seen.
                val anim = AnimationUtils.loadAnimation(activity,
                        R.anim.trans_bottom_out)
                anim.duration = 500
                anim.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}
                    override fun onAnimationRepeat(animation: Animation?) {}

                    override fun onAnimationEnd(animation: Animation?) {
                        requireView().findViewById<LinearLayout>(R.id.language_parent).visibility = View.GONE
                    }
                })
                requireView().findViewById<LinearLayout>(R.id.language_parent).startAnimation(anim)

                // ArgbEvaluator blends each channel from white to home_status_bar_color over
                // 300ms, undoing the white set by changeStatusBarToWhite.
                val colorAnimator = ValueAnimator.ofObject(ArgbEvaluator(), Color.parseColor("#ffffff"), resources.getColor(R.color.home_status_bar_color))
                colorAnimator.addUpdateListener { animator -> changeStatusBarToColor(animator.animatedValue as Int) }
                colorAnimator.duration = 300
                colorAnimator.start()

            }
        }, object : LanguageSelectorManager.SelectorCallback {
            override fun onFromLanChanged() {

            }

            override fun onToLanChanged() {

            }

            override fun onLanguageNamesChanged(fromLanguage: String, toLanguage: String) {

            }

            // The page receives the new pair first; then a translate screen opens with the default
            // domain. A null language type throws NullPointerException at the !! casts.
            override fun onLanguageTypesChanged(fromLanguage: String?, toLanguage: String?) {
                mEntryFragment?.setLanguageParam(fromLanguage, toLanguage)
                val languageData = JumpTranslateInfo(fromLanguage!!, toLanguage!!, 1, "", "", false)
                NormalStackTranslateActivity.startTranslateWithDomain(mRootView.context, languageData, DomainSwitcher.getDefaultDomain())
            }

            override fun onSwitchClicked() {
            }

        })

        requireView().findViewById<TabLayout>(R.id.home_tab)?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Selecting tab 1 hides the wordbook spot and stores HOME_WORDBOOK_SPOT as true,
                // so checkShowWordbookSpot returns early from then on.
                when (tab?.position) {
                    1 -> {
                        requireView().findViewById<ImageView>(R.id.iv_home_wordbook_spot)?.visibility = View.GONE
                        PreferenceManager.getInstance().putBoolean("HOME_WORDBOOK_SPOT", true)
                        SplashReporter.reportHomeEnter()
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
    }

    /**
     * Re-checks the wordbook spot each time the screen returns; the selector is null-guarded
     * because it is created only in onViewCreated.
     */
    override fun onResume() {
        super.onResume()
        checkShowWordbookSpot()
        selectorManager?.onPageResume(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A null view throws at !!. The profile branch runs only when mView is set, and the report is
     * sent only inside that branch.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.iv_home_mine -> mView?.let {
                it.showProfileActivity()
                SplashReporter.reportHomeEnter()
            }
            R.id.home_dog_txt_group, R.id.home_dog_firework -> openDogSetting()
        }
    }

    /**
     * The panel is made visible first and the click is posted, so the selector acts after the
     * panel has been laid out; the bar turns white to match the opened panel.
     */
    override fun onClickFromLan() {
        changeStatusBarToWhite()
        requireView().findViewById<LinearLayout>(R.id.language_parent).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.language_parent).post {
            selectorManager?.onClick(requireView().findViewById<LinearLayout>(R.id.language_parent).findViewById(R.id.language_left))
        }
    }

    /**
     * Same as onClickFromLan, but it targets the right-hand language view and re-checks that the
     * panel exists when the posted block runs.
     */
    override fun onClickToLan() {
        changeStatusBarToWhite()
        requireView().findViewById<LinearLayout>(R.id.language_parent).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.language_parent).post {
            if (requireView().findViewById<LinearLayout>(R.id.language_parent) != null) {
                selectorManager?.onClick(requireView().findViewById<LinearLayout>(R.id.language_parent).findViewById(R.id.language_right))
            }
        }
    }

    /**
     * Returns null until onViewCreated has created the selector.
     */
    override fun getFromLan(): String? {
        return selectorManager?.getLeftLanguageType()
    }

    override fun getToLan(): String? {
        return selectorManager?.getRightLanguageType()
    }

    override fun createRootViewDone(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?) {
        firstCreated = true
    }

    /**
     * Below API 23 a dialog is shown instead of the settings screen; otherwise the screen opens
     * with from=1 and reportRating(1) is sent.
     */
    fun openDogSetting() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            UnSupportDosDialog(context).show()
        } else {
            val intent = Intent(context, CrossingSettingInAppActivity::class.java)
            intent.putExtra("from", 1)
            startActivity(intent)
            TranslateDataReporter.getInstance().reportRating(1)
        }
    }

    /**
     * Throws NullPointerException if called before initFragments has run.
     */
    fun getEntryFragment(): EntryFragment {
        return mEntryFragment!!
    }

    /**
     * Stops the animation, recycles the bitmap of each BitmapDrawable frame and clears the
     * callbacks. The recycled bitmaps can't be drawn again, so the caller must first detach the
     * drawable from its view, as startDogAnim does. Exceptions are printed, not rethrown.
     */
    fun recycleAnimationDrawable(animationDrawables: AnimationDrawable) {
        try {
            animationDrawables.stop()
            val numOfFrame = animationDrawables.numberOfFrames
            for (i in 0 until numOfFrame) {
                val frame = animationDrawables.getFrame(i)
                if (frame != null) {
                    if (frame is BitmapDrawable) {
                        val bitmap = (frame as BitmapDrawable).bitmap
                        bitmap?.recycle()
                    }
                    frame.callback = null
                }
            }
            animationDrawables.callback = null
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Index 1 is the same page whose tab controls the wordbook spot; the count check avoids moving
     * to a page the adapter lacks.
     */
    fun scrollToWordBook() {
        if (homePageAdapter.count > 1) {
            requireView().findViewById<ViewPager>(R.id.home_vp)?.setCurrentItem(1, true)
        }
    }

    /**
     * Timeline: at 150ms the fade-in and both frame animations start; 2000ms later (about 2150ms
     * in) the icon is set to a static frame, the firework image is cleared and the old drawables
     * are recycled.
     */
    fun startDogAnim() {
        requireView().findViewById<FrameLayout>(R.id.home_dog_txt_group)?.postDelayed({
            // Stops here if the fragment was detached during the 150ms delay.
            if (context == null) {
                return@postDelayed
            }
            var dogIconAnim: AnimationDrawable?
            var dogFireAnim: AnimationDrawable?
            try {
                // One Animation instance drives both the text and the background, so they fade in
                // together.
                val fadeInAnim = AnimationUtils.loadAnimation(context, R.anim.anim_dog_txt)
                requireView().findViewById<TextView>(R.id.home_dog_bg_txt)?.startAnimation(fadeInAnim)
                requireView().findViewById<ImageView>(R.id.home_dog_bg)?.startAnimation(fadeInAnim)

                // The cast throws if the view is missing or its drawable is not an
                // AnimationDrawable; the outer catch prints it and skips the rest.
                dogIconAnim = requireView().findViewById<ImageView>(R.id.home_dog_icon)?.drawable as AnimationDrawable
                dogIconAnim.start()
                dogFireAnim = requireView().findViewById<ImageView>(R.id.home_dog_firework)?.drawable as AnimationDrawable
                dogFireAnim.start()

                requireView().findViewById<FrameLayout>(R.id.home_dog_txt_group)?.postDelayed({
                    try {
                        // The old drawables are read before the images are replaced, then recycled
                        // only after the views no longer reference them.
                        val tmpIconAnim = requireView().findViewById<ImageView>(R.id.home_dog_icon)?.drawable as AnimationDrawable
                        val tmpFireAnim = requireView().findViewById<ImageView>(R.id.home_dog_firework)?.drawable as AnimationDrawable
                        requireView().findViewById<ImageView>(R.id.home_dog_icon)?.setImageResource(R.drawable.crossing_warning_dog_anim01)
                        requireView().findViewById<ImageView>(R.id.home_dog_firework)?.setImageResource(0)
                        recycleAnimationDrawable(tmpIconAnim)
                        recycleAnimationDrawable(tmpFireAnim)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, 2000)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 150)
    }
}
