/*
 * Simple XML reads the tv root non-strictly, ignoring unknown elements such as channels; programme
 * entries sit directly under it, and with none the list stays null.
 */
package net.cymevo.app.model.callback;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

import net.cymevo.app.model.pojo.XMLTVProgrammePojo;

/** The panel's XMLTV guide (xmltv.php): its programme elements. */
@Root(name = "tv", strict = false)
public class XMLTVCallback {

    @ElementList(entry = "programme", inline = true, required = false)
    public List<XMLTVProgrammePojo> programmePojos;
}
