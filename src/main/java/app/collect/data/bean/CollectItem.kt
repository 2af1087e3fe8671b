package app.collect.data.bean

class CollectItem : CollectedItem() {
    var title: String? = null
    var summary: String? = null
    var url: String? = null
    var pages = 0
    var cover: String? = null
    var fileSize = 0
    var date: String? = null
    var articleId: String? = null
    /**
     * Equality and the hash code depend only on the superclass check and articleId; title, url and
     * the other fields are ignored.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        // Exact class match, so a subclass instance never equals a CollectItem.
        if (javaClass != o?.javaClass) return false
        if (!super.equals(o)) return false
        val that = o as CollectItem
        return articleId == that.articleId
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (articleId?.hashCode() ?: 0)
        return result
    }
}
