/*
 * Holds a word's full name, variant, abbreviation and UK/US spellings, each nullable.
 */
package com.evrovan.translator.texttranslate.data.bean

class DictVariousspelling {
    var full_name: String? = null

    var various_spelling: String? = null

    var abbr: String? = null

    var uk_spelling: String? = null
    var us_spelling: String? = null
}
