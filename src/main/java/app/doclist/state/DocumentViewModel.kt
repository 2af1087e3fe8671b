package app.doclist.state

import app.doclist.action.DocumentActions
import app.doclist.action.DocumentListItem
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class DocumentViewModel : ViewModel() {
    val document = MutableLiveData<DocumentListItem>().also {
        // Placeholder item, kept hidden until real data is set.
        it.setValue(DocumentListItem().apply { visible = false })
    }
    val viewMode = MutableLiveData<Int>().also {
        it.setValue(1)
    }
    val documentActions = MutableLiveData<DocumentActions>().also {
        // This relies on document being declared above it. Otherwise getValue() would be empty here.
        document.getValue()?.let { d -> it.setValue(DocumentActions(d, 0)) }
    }
}
