/*
 * Receives an XMLTV EPG result, or a message string when the EPG update fails.
 */
package net.cymevo.app.view.interfaces;

import net.cymevo.app.model.callback.XMLTVCallback;

public interface XMLTVInterface extends BaseInterface{
    void epgXMLTV(XMLTVCallback data);
    void epgXMLTVUpdateFailed(String message);
}
