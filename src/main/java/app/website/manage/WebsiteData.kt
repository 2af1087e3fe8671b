/*
 * Holds one website entry and defines its identity and ordering. Two entries are equal when their
 * websiteUrl matches, and hashCode uses the same field. Sorting puts higher websiteWeight first
 * and breaks ties by name in descending string order.
 */
package app.website.manage

/**
 * 网页翻译可添加的网页的数据
 */
class WebsiteData(var websiteName: String, var iconUrl: String, var websiteUrl: String, var labelState: Int,
                  var isRecent: Boolean = false, var resourceId: Int = 0, var websiteWeight: Int = 0): Comparable<WebsiteData> {

    override fun compareTo(other: WebsiteData): Int {
        var result = 0;
        if (other == this) {
            return 0;
        }
        // With this weight 5 and other weight 3, the result is -1, so this entry sorts before the
        // other.
        if (other.websiteWeight != websiteWeight) {
            result = if (other.websiteWeight > websiteWeight)  1 else -1
        } else {
            // Equal weights compare names reversed, so "b" sorts before "a".
            return other.websiteName.compareTo(websiteName)
        }
        return result;
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as WebsiteData

        if (websiteUrl != other.websiteUrl) return false

        return true
    }

    override fun hashCode(): Int {
        return websiteUrl.hashCode()
    }

    override fun toString(): String {
        return "WebsiteDataBean(websiteName=$websiteName, iconUrl=$iconUrl, websiteUrl=$websiteUrl, labelState=$labelState, isRecent=$isRecent, resourceId=$resourceId, websiteWeight=$websiteWeight)"
    }

}
