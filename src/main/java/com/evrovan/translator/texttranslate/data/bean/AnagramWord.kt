/*
 * Pairs an anagram with its word. For ("tea","eat"), toString gives "tea: eat" plus two trailing
 * spaces, and spaceLength reports that padding, 2.
 */
package com.evrovan.translator.texttranslate.data.bean

/**
 * 字母重组词
 */
data class AnagramWord (
    
    val anagram: String,
    
    val word: String) {
    companion object {
        // 两个空格
        private const val SPACE = "  "
    }

    override fun toString(): String {
        return "$anagram: $word" + SPACE
    }

    /**
     * 空格的长度，以空格为单位
     */
    val spaceLength: Int
        get() = SPACE.length
}
