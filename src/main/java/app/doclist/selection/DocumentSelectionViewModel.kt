/*
 * Tracks which document in a list is selected and derives a button color from that choice.
 */
package app.doclist.selection

import app.R
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class DocumentSelectionViewModel : ViewModel() {
    var pageCount = 0
    val selectMode = MutableLiveData<Int>().also { it.setValue(0) }

    val documents = MutableLiveData<List<DocumentItem>>().also { it.setValue(ArrayList()) }

    val selectedIndex = MutableLiveData<Int>().also { it.setValue(-1) }

    val buttonColor = MutableLiveData<Int>().also { it.setValue(R.color.white_ffffff) }

    /**
     * True only when selectMode is 0 and an index of 0 or more is chosen; a null index counts as
     * -1.
     */
    fun canSelect(): Boolean =
        selectMode.getValue() == 0 && (selectedIndex.getValue()?:-1) > -1

    val selectedDocument: DocumentItem?
        get() = documents.getValue()?.let {
            val index = selectedIndex.getValue()
            // The bounds check makes an index left over after the list shrinks yield null instead
            // of throwing.
            if (index != null && index > -1 && index < it.size) {
                it[index]
            } else {
                null
            }
        }

    /**
     * Must be called after selectMode or selectedIndex change, since buttonColor does not update
     * itself.
     */
    fun updateButtonColor() {
        buttonColor.setValue(if (canSelect()) R.color.pdfColor else R.color.white_ffffff)
    }
}
