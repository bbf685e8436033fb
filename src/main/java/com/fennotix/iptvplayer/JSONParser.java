package com.fennotix.iptvplayer;

/**
 * Made by get_jsondata, which parses the search answer itself.
 */
public class JSONParser {
}
