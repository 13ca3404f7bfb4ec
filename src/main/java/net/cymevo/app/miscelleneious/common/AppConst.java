package net.cymevo.app.miscelleneious.common;

public class AppConst {

    /** The registration server; it runs on this machine. */
    public static String WHMCS_URL = "http://localhost:8089/";
}
