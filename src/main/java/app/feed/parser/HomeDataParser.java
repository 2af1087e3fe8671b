package app.feed.parser;

/**
 * Reads the home data answered by the post-port report (E-POSTPORT); same format as E-HOME.
 */
public class HomeDataParser extends LegacyHomeDataParser {
}
