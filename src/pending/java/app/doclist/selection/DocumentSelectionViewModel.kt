package app.doclist.selection

import app.R
import d.n.o_2
import d.n.s

class DocumentSelectionViewModel : s() {
    var pageCount = 0
    val selectMode = o_2<Int>().also { it.i(0) }

    val documents = o_2<List<DocumentItem>>().also { it.i(ArrayList()) }

    /**
     * -1 means nothing is selected.
     */
    val selectedIndex = o_2<Int>().also { it.i(-1) }

    val buttonColor = o_2<Int>().also { it.i(R.color.white_ffffff) }

    fun canSelect(): Boolean =
        selectMode.d() == 0 && (selectedIndex.d()?:-1) > -1

    val selectedDocument: DocumentItem?
        get() = documents.d()?.let {
            val index = selectedIndex.d()
            // An out-of-range index yields null. For example, index 3 with three documents.
            if (index != null && index > -1 && index < it.size) {
                it[index]
            } else {
                null
            }
        }

    /**
     * This does not update on its own. Call it after selectMode or selectedIndex changes.
     */
    fun updateButtonColor() {
        buttonColor.i(if (canSelect()) R.color.pdfColor else R.color.white_ffffff)
    }
}
