package app.core.feature.event;

/**
 * Posted on the event bus to ask TranslateService to load the guide data (GuideLoader).
 */
public class GuideDataEvent {
}
