package app.doclist.action

import app.R
import d.n.o_2
import d.n.s

class DocumentListViewModel: s() {

    val documents = o_2<List<DocumentListItem>>()

    val selectedTab = o_2<Int>().also { it.i(0) }

    fun refreshTabState(){
        // isFirstTab must be updated first, because tabColor is derived from its new value.
        isFirstTab.i(selectedTab.d() == 0)
        tabColor.i(if(isFirstTab.d() == true)R.color.gray_f7f7f7 else R.color.white_ffffff)
    }

    val isRefreshing = o_2<Boolean>().also { it.i(false) }
    val isFirstTab = o_2<Boolean>().also { it.i(true) }//是否第一个tab
    /**
     * Initial values match tab 0: first tab, gray.
     */
    val tabColor = o_2<Int>().also { it.i(R.color.gray_f7f7f7) }
    val isEmpty = o_2<Boolean>().also { it.i(false) }
}
