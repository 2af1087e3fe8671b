/*
 * Event posted on EventBusHelper with either the parsed task list or a failure kind.
 */
package document.status;

import java.util.List;

public class DocStatusEvent {
    public List<DocTaskInfo> documents;
    public EventType status;

    public enum EventType {
        REQUEST_SUCCESS,
        REQUEST_FAIL,
        NO_NET;
    }

    public DocStatusEvent(EventType eventType) {
        this.status = eventType;
    }

    /**
     * The list constructor always marks success. The other constructor leaves documents null.
     */
    public DocStatusEvent(List<DocTaskInfo> list) {
        this.documents = list;
        this.status = EventType.REQUEST_SUCCESS;
    }
}
