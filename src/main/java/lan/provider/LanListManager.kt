/*
 * Builds and persists the grouped language list for a language picker. init stores the cache and
 * traditional flag, turns cached recent language codes into LanguageInfo items, then groupLanList
 * tags every item with group data and builds the group titles and flat list. The getters return
 * that state, getLanInfo the item matching the cached last choice, and saveLan writes recent codes
 * and the selection back through the same cache. init must run before any other method, since the
 * lateinit fields are unset until then.
 */
package lan.provider

import app.language.picker.LanguageCache
import app.language.picker.LanguageInfo
import app.language.picker.PinyinConverter
import translate.language.LanguageSource

// Item types: 111 = regular language, 222 = recently used, 333 = auto detect
class LanListManager : LanProvider {
    /**
     * Copy of the source list with the recent items inserted; assigned only by groupLanList.
     */
    private lateinit var lanList: MutableList<LanguageInfo?>
    /**
     * Group titles in sorted group order, each once; never reset, so a second groupLanList call
     * only appends new titles.
     */
    private var charList: MutableList<String>? = null
    private lateinit var cache: LanguageCache
    private lateinit var recentList: MutableList<LanguageInfo?>
    override fun getLanList(): MutableList<LanguageInfo?> {
        if (lanList == null) {
            throw IllegalAccessException("LanInfoProvider lanList ==null")
        }
        return lanList!!
    }

    override fun getLanNames(): MutableList<String> {
        if (charList == null) {
            throw IllegalAccessException(" LanInfoProvider charList ==null")
        }
        return charList!!
    }

    override fun saveLan() {
        var lan = "auto"
        // Recent codes are saved in list order; if several are selected the last wins, and with no
        // selection or no recent items the saved last choice is "auto".
        val historyList = lanList.filter { it!!.lanInfoType == 222 }
        if (historyList.isNotEmpty()) {
            val newList: MutableList<String?> = ArrayList()
            for (select in historyList) {
                if (select!!.isSelected) {
                    lan = select.lanType
                }
                newList.add(select.lanType)
            }
            cache.saveRecentList(newList, traditional)
        }
        cache.saveLastChoose(lan, traditional)
    }

    override fun getLanInfo(): LanguageInfo {
        // Null when no item's lanType matched the cached last choice, so the first list item is
        // returned instead.
        if (currentLanInfo == null) {
            return lanList.get(0)!!
        }
        return currentLanInfo!!
    }

    fun groupLanList(sList: MutableList<LanguageInfo?>) {
        var pos = 0
        val selectType = cache.getLastChoose(traditional)
        val list = ArrayList(sList)
        // Keys are '?' for the auto entry, '@' for recent items and otherwise the first pinyin
        // character. Sorting by Char puts '?' just before '@', so auto comes first, recent second,
        // then groups whose key is above '@', such as letters.
        val groupMap: MutableMap<Char, MutableList<LanguageInfo?>> =
            LinkedHashMap()
        var autoExist = false
        for (info in list) {
            if (info!!.lanType == "auto") {
                groupMap['?'] = ArrayList(
                    listOf(
                        info
                    )
                )
                autoExist = true
                info.lanInfoType = 333
                continue
            }
            info.lanInfoType = 111
            val str = info.getPinyin()
            // Requires a non-empty pinyin string.
            val ch = str.toCharArray()[0]
            if (groupMap.containsKey(ch)) {
                groupMap.getValue(ch).add(info)
            } else {
                groupMap.put(ch, ArrayList(listOf(info)))
            }
        }

        //历史列表
        if (recentList.isNotEmpty()) {
            groupMap['@'] = ArrayList()
            for (lan in recentList) {
                lan!!.lanInfoType = 222
                groupMap.getValue('@').add(lan)
            }
        }
        val sortedMap = groupMap.toSortedMap()
        //先所有人语言列表 在下面的循环构造 历史和自动并且设置每一项数据
        for ((ch, info) in sortedMap) {
            // Auto and recent groups both take the title '#', so charList holds '#' only once for
            // them.
            var groupId = ch
            var autoGroup = false
            for (i in info.indices) {
                val lan = info.get(i)
                if (lan!!.lanInfoType == 222 ||
                    lan.lanInfoType == 333
                ) {
                    groupId = '#'
                }
                // Auto items get groupId -1 and do not advance pos. Example: groups '?', '@', 'A',
                // 'B' give groupIds -1, 0, 1, 2.
                if (lan.lanInfoType == 333) {
                    lan.groupId = -1
                    autoGroup = true
                } else {
                    lan.groupId = pos
                }
                lan.groupTitle = groupId.toString()
                lan.position = i
                lan.groupLen = info.size
                // A language in both the recent group and a group sorted above '@' is marked
                // selected twice; currentLanInfo keeps the later one from that group.
                if (selectType == lan.lanType) {
                    lan.isSelect = true
                    currentLanInfo = lan
                }
            }
            //获取分类的 title
            if (!autoGroup) pos++
            if (charList == null) {
                charList = ArrayList(listOf(groupId.toString()))
            } else {
                if (!charList!!.contains(groupId.toString())) {
                    charList!!.add(groupId.toString())
                }
            }
        }
        if (recentList.isNotEmpty()) {
            // Recent items go to index 1 when an auto entry exists, otherwise to the front; the
            // rest keep source order rather than group order.
            if (autoExist) list.addAll(1, recentList)
            else list.addAll(0, recentList)
        }
        //所有人的语言分组列表
        lanList = list
    }

    private var currentLanInfo: LanguageInfo? = null
    private var traditional = false

    private fun loadLanInfos(lanDataSource: LanguageSource): MutableList<LanguageInfo?> {
        val recentList = cache.getRecentList(traditional)
        val newList = ArrayList<LanguageInfo?>()
        // A failure in any lookup or conversion ends the loop and keeps the items built so far.
        try {
            if (recentList != null) {
                for (cu in recentList) {
                    val listItem = lanDataSource.getDisplayName(cu)
                    val sb = StringBuilder()
                    val list =
                        PinyinConverter.getInstance().convert(listItem)
                    // Joins every token's pinyin into one string, passed as the third LanguageInfo
                    // argument.
                    for (token in list) sb.append(token.pinyin)
                    val en = sb.toString()
                    newList.add(LanguageInfo(cu, listItem, en))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return newList
    }

    fun init(
        lanDataSource: LanguageSource,
        lanCache: LanguageCache,
        traditional: Boolean
    ) {
        // cache and traditional must be set first because loadLanInfos and groupLanList read them,
        // and recentList must exist before grouping tags it.
        this.cache = lanCache
        this.traditional = traditional
        this.recentList = loadLanInfos(lanDataSource)
        groupLanList(lanDataSource.languages)
    }
}
