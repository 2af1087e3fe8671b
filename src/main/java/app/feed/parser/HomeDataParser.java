package app.feed.parser;

/**
 * Reads the home data answered by the post-port report (translate/getAppConsoleInfoV2); same format
 * as the home data (translate/getAppIndexInfoV2).
 */
public class HomeDataParser extends LegacyHomeDataParser {
}
