/*
 * All four values are set only by the constructor. getuserinfo sends the object as the request
 * body, and toString lists every field, including the code.
 */
package net.cymevo.app.model.pojo;

/** The device's details, posted to the registration server. */
public class UserSend {

    private String mac;
    private String code;
    private int type;
    private String version;

    public UserSend(String mac, String code, int type, String version) {
        this.mac = mac;
        this.code = code;
        this.type = type;
        this.version = version;
    }

    @Override
    public String toString() {
        return "UserSend{mac='" + mac + "', code='" + code + "', type=" + type + ", version='" + version + "'}";
    }
}
