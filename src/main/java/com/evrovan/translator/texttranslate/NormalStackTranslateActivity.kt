/*
 * Translation screen that, on top of TranslateActivity, turns FlagHolder's shared flag on in
 * onCreate and off in onDestroy, so the flag is set while this screen is alive. The companion
 * holds the launch helpers, and each puts the JumpTranslateInfo under "translated_activity". Every
 * form except startTranslateForResult adds FLAG_ACTIVITY_NEW_TASK so that a non-activity context
 * can start the screen; startTranslateForResult starts it for a result instead. The start,
 * startTranslate and startWithJumpInfo forms only forward. resolveLanguagePair is a standalone
 * helper that picks the source and target language codes.
 */
package com.evrovan.translator.texttranslate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.route.FlagHolder
import com.evrovan.translator.texttranslate.data.bean.HotKeyBean
import com.evrovan.translator.texttranslate.data.bean.JumpTranslateInfo
import kotlin.jvm.JvmStatic

class NormalStackTranslateActivity : TranslateActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FlagHolder.INSTANCE.setEnabled(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        FlagHolder.INSTANCE.setEnabled(false)
    }

    companion object {

        @JvmStatic
        fun jumpToTranslator(context: Context?, bean: JumpTranslateInfo?) {
            val intent = Intent(context, NormalStackTranslateActivity::class.java)
            intent.putExtra("translated_activity", bean)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context?.startActivity(intent)
        }

        @JvmStatic
        fun jumpToTranslator(context: Context?, bean: JumpTranslateInfo?, hotKeyBean: HotKeyBean?) {
            // Any exception while building or starting the intent is printed and swallowed, so the
            // caller gets no signal that the screen did not open. The hot key travels under
            // "hotKey".
            try {
                val intent = Intent(context, NormalStackTranslateActivity::class.java)
                intent.putExtra("translated_activity", bean)
                intent.putExtra("hotKey", hotKeyBean)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context?.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * The requestCode comes back to the calling activity's onActivityResult. picSourcePage is
         * passed as an extra, and a null activity starts nothing.
         */
        fun startTranslateForResult(activity: Activity?, requestCode : Int, bean: JumpTranslateInfo?, picSourcePage: Int) {
            val intent = Intent(activity, NormalStackTranslateActivity::class.java)
            intent.putExtra("translated_activity", bean)
            intent.putExtra("picSourcePage", picSourcePage)
            activity?.startActivityForResult(intent, requestCode)
        }

        @JvmStatic
        fun jumpToTranslatorOpenLanguage(context: Context?, bean: JumpTranslateInfo?) {
            val intent = Intent(context, NormalStackTranslateActivity::class.java)
            intent.putExtra("translated_activity", bean)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context?.startActivity(intent)
        }

        /**
         * 跳转额外参数
         * @param context 上下文
         * @param bean 语言数据
         * @param domain 设置到 bean 上的 domain
         */
        @JvmStatic
        fun jumpToTranslatorWithDomain(context: Context?, bean: JumpTranslateInfo, domain: Int) {
            val intent = Intent(context, NormalStackTranslateActivity::class.java)
            // The domain is written onto the caller's own bean before packing, so the caller's
            // object keeps the new value afterwards.
            bean.domain = domain
            intent.putExtra("translated_activity", bean)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context?.startActivity(intent)
        }

        @JvmStatic
        fun startTranslateWithDomain(context: Context?, bean: JumpTranslateInfo, domain: Int) = jumpToTranslatorWithDomain(context, bean, domain)

        // The forms other screens call: start/startTranslate/startWithJumpInfo open the page
        // like jumpToTranslator; start with a domain like jumpToTranslatorWithDomain.
        @JvmStatic
        fun start(context: Context?, bean: JumpTranslateInfo?) = jumpToTranslator(context, bean)

        @JvmStatic
        fun start(context: Context?, bean: JumpTranslateInfo, domain: Int) = jumpToTranslatorWithDomain(context, bean, domain)

        @JvmStatic
        fun startTranslate(context: Context?, bean: JumpTranslateInfo?) = jumpToTranslator(context, bean)

        @JvmStatic
        fun startWithJumpInfo(context: Context?, bean: JumpTranslateInfo?) = jumpToTranslator(context, bean)

        /**
         * With bundleFrom "auto", the sub pair is kept unless both sides match:
         * ("zh-CHS","zh-CHS") becomes ("zh-CHS","en") and ("ja","ja") becomes ("ja","zh-CHS"). Any
         * other bundleFrom, null included, ignores the sub pair: from is bundleFrom or "zh-CHS",
         * and to is bundleTo or "en". The result always has two entries, source first.
         */
        fun resolveLanguagePair(
            bundleFrom: String?,
            bundleTo: String?,
            subFrom: String,
            subTo: String,
        ): Array<String> {
            var from = subFrom
            var to = subTo
            if (bundleFrom == "auto") {
                // 源语言与目标语言相同时调整目标语言
                if (subFrom == subTo) {
                    if (subFrom == "zh-CHS") {
                        to = "en"
                        from = "zh-CHS"
                    } else {
                        to = "zh-CHS"
                    }
                }
            } else {
                from = bundleFrom ?: "zh-CHS"
                to = bundleTo ?: "en"
            }
            return arrayOf(from, to)
        }
    }
}
