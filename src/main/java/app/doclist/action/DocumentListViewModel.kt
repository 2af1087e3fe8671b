/*
 * Holds observable state for a document list screen: the items, the selected tab index, and flags
 * derived from that index.
 */
package app.doclist.action

import app.R
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class DocumentListViewModel: ViewModel() {

    val documents = MutableLiveData<List<DocumentListItem>>()

    val selectedTab = MutableLiveData<Int>().also { it.setValue(0) }

    /**
     * Call after changing selectedTab: index 0 sets isFirstTab true with the gray color, while any
     * other index or a null value sets false with white.
     */
    fun refreshTabState(){
        isFirstTab.setValue(selectedTab.getValue() == 0)
        tabColor.setValue(if(isFirstTab.getValue() == true)R.color.gray_f7f7f7 else R.color.white_ffffff)
    }

    val isRefreshing = MutableLiveData<Boolean>().also { it.setValue(false) }
    val isFirstTab = MutableLiveData<Boolean>().also { it.setValue(true) }//是否第一个tab
    val tabColor = MutableLiveData<Int>().also { it.setValue(R.color.gray_f7f7f7) }
    val isEmpty = MutableLiveData<Boolean>().also { it.setValue(false) }
}
