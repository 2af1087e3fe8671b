package app.core.feature.wordbook.event;

/**
 * EventBus event posted after a book-sync request to the server has answered (for example when a
 * system book was added from its online word list); it carries no data.
 */
public final class WordBookSyncEvent {
}
