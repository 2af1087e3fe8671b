/*
 * Keeps one map from an integer source id to a language store, and builds each store the first
 * time getManager asks for that id. A store is a LanguageSession given two providers, one from the
 * left source and one from the right. The isOffline flag chooses LanNormalProvider or
 * LanListManager for both sides. The four register methods hold fixed setups for ids 1 to 4.
 * registerManager keeps the first store for an id, so a later registration with other sources is
 * ignored.
 */
package com.evrovan.translator.language

import android.graphics.Color
import app.language.picker.LanguageCache
import app.language.picker.LanguageSession
import app.language.picker.LanguageStore
import lan.provider.LanListManager
import lan.provider.LanNormalProvider
import lan.provider.LanProvider
import app.common.translator.language.source.AutoDetectLanguageSource
import translate.language.ChineseEnglishSource
import translate.language.EnglishChineseSource
import translate.language.FullLanguageSource
import translate.language.LanguageSource
import translate.language.RecentLanguageSource

/**
 * 按来源 id 注册并缓存语言管理器（已注册时忽略）
 */
class LanManager {
  companion object LanManagerCompanion {
    /**
     * Created on the first getInstance call; Kotlin's default lazy mode is synchronized, so
     * concurrent callers share one instance.
     */
    private val lazyInstance : Lazy<LanManager> = lazy { LanManager() }

    /**
     * 获取管理器单例
     */
    public fun getInstance(): LanManager {
      return lazyInstance.value
    }
  }

  /**
   * Source-retention marker for id parameters; it is dropped at compile time and checks no values.
   */
  @Target(AnnotationTarget.VALUE_PARAMETER)
  @Retention(AnnotationRetention.SOURCE)
  annotation class FromType

  /**
   * LinkedHashMap keeps insertion order but is not thread-safe itself; only getManager holds the
   * instance lock.
   */
  private val managers : MutableMap<Int, LanguageStore> = LinkedHashMap()

  fun registerManager(@FromType id: Int, left: LanguageSource, right: LanguageSource, isOffline: Boolean) {
    if (!managers.containsKey(id)) {
      managers[id] = createManager(id, left, right, isOffline)
    }
  }

  fun hasManager(@FromType id: Int): Boolean {
    return managers.containsKey(id)
  }

  fun createManager(@FromType id: Int, left: LanguageSource, right: LanguageSource, isOffline: Boolean): LanguageStore {
    // Both sides share the id but keep their own type, default language and recent list; true
    // marks the left side.
    var provider1 = createRenderer(left, createLanInfo(left.type, id, left.defaultLan, left.recentUse),true, isOffline)
    var provider2 = createRenderer(right, createLanInfo(right.type, id, right.defaultLan, right.recentUse), false, isOffline)
    val manage = LanguageSession()
    manage.attachProviders(provider1, provider2)
    return manage
  }

  fun createLanInfo(type: Int, id: Int, defaultLan: String, recentUse: List<String>?): LanguageCache {
    return LanguageCache(type, id, defaultLan, recentUse)
  }

  fun createRenderer(source: LanguageSource, item : LanguageCache, isLeft: Boolean, isOffline: Boolean): LanProvider {
    return if (isOffline) {
      LanNormalProvider().also { provider ->
        provider.init(source, item, isLeft)
      }
    }else {
      LanListManager().also { provider ->
        provider.init(source, item, isLeft)
      }
    }
  }

  fun registerAutoDetect() {
    val source1 = AutoDetectLanguageSource(true, Color.GREEN, "auto")
    val source2 = AutoDetectLanguageSource(false, Color.GREEN, "zh-CHS")
    registerManager(3, source1, source2, true)
  }
  fun registerOverseas() {
    val source1 = RecentLanguageSource(false, Color.CYAN, "en", arrayListOf("zh-CHS","en","ja","ko","ru"))
    val source2 = RecentLanguageSource(false, Color.CYAN, "zh-CHS", arrayListOf("zh-CHS","en","ja","ko","ru"))
    registerManager(4, source1, source2, false)
  }

  fun registerDomestic() {
    val source1 = FullLanguageSource(true,Color.WHITE, "en", arrayListOf("zh-CHS","en","ja","ko","ru"))
    val source2 = FullLanguageSource(false, Color.WHITE, "zh-CHS", arrayListOf("zh-CHS","en","ja","ko","ru"))
    registerManager(1, source1, source2, false)
  }

  fun registerDefault() {
    val source1 = EnglishChineseSource(Color.BLACK, "zh-CHS", null)
    val source2 = ChineseEnglishSource(false, Color.WHITE, "en", null)
    registerManager(2, source1, source2, true)
  }
  @Synchronized
  fun getManager(@FromType id : Int) : LanguageStore {
    // An id outside 1 to 4 registers nothing, so getValue below throws NoSuchElementException.
    if(!hasManager(id)) {
      when (id) {
        3 -> registerAutoDetect()
        4 -> registerOverseas()
        1 -> registerDomestic()
        2 -> registerDefault()
      }
    }
    return managers.getValue(id)
  }
}
