package app.doclist.state

import app.doclist.action.DocumentActions
import app.doclist.action.DocumentListItem
import d.n.o_2
import d.n.s

class DocumentViewModel : s() {
    val document = o_2<DocumentListItem>().also {
        // Placeholder item, kept hidden until real data is set.
        it.i(DocumentListItem().apply { visibility = false })
    }
    val viewMode = o_2<Int>().also {
        it.i(1)
    }
    val documentActions = o_2<DocumentActions>().also {
        // This relies on document being declared above it. Otherwise d() would be empty here.
        document.d()?.let { d -> it.i(DocumentActions(d, 0)) }
    }
}
