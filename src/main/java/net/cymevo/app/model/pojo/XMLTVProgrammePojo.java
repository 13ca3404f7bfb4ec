/*
 * Simple XML reads each programme element into this class: start, stop and channel from
 * attributes, title and desc from child elements. strict = false lets unknown elements and
 * attributes pass. required = false leaves any missing part null instead of failing the parse.
 * Times stay as raw text, so comparing or converting them is up to the caller.
 */
package net.cymevo.app.model.pojo;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** One programme of an XMLTV guide: times as XMLTV writes them. */
@Root(name = "programme", strict = false)
public class XMLTVProgrammePojo {

    @Element(required = false)
    private String title;
    @Attribute(required = false)
    private String start;
    @Attribute(required = false)
    private String stop;
    @Element(required = false)
    private String desc;
    @Attribute(required = false)
    private String channel;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getStop() {
        return stop;
    }

    public void setStop(String stop) {
        this.stop = stop;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
