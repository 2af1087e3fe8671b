package app.core.translator.wordbook.recommend;

/**
 * EventBus event telling RecommendBookFragment to reload the recommended books (it carries no
 * data; the receiver resets its category and queries the list again).
 */
public final class RecomBookEvent {
}
