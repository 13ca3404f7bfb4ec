/*
 * Holds static fields shared across screens; none is final, so readers get whatever was last
 * assigned, and the panel clients built in Utils take BASE_URL as it stands at that call.
 */
package net.cymevo.app.miscelleneious.common;

public class AppConst {

    /** The registration server; it runs on this machine. */
    public static String WHMCS_URL = "http://localhost:8089/";

    /** The chosen profile's panel, scheme://host[:port] without a trailing "/"; set on login. */
    public static String BASE_URL = "";
    /** Intent extra key of a movie's or series' stream id (a number as text). */
    public static String STREAM_ID = "stream_id";
    /** Clock pattern of the screen headers. */
    public static String TIME_24 = "HH:mm";
    /** "true" hides the bottom bars. */
    public static String dev_mode = "false";
    /** Live list layout, read from the "listgridview" preference "livestream". */
    public static int LIVE_FLAG = 0;
    /** Movie and series layout, read from the "listgridview" preference "vod". */
    public static int LIVE_FLAG_VOD = 0;
}
