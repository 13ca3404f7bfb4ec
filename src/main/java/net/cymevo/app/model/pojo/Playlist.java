/*
 * ORMLite stores one profile's login details in the playlist table. Rows are keyed by the id
 * passed in rather than a generated one, so the caller must supply distinct ids. The empty
 * constructor lets ORMLite build objects when reading rows, and the other constructor sets every
 * column at once. isXS decides whether the credentials sit in host or in their own fields.
 */
package net.cymevo.app.model.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** One IPTV profile of this device: an Xtream-style account on a panel. */
@DatabaseTable(tableName = "playlist")
public class Playlist {

    /**
     * id = true makes this the primary key; its value comes from whoever builds the object, never
     * from the database.
     */
    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private String profileName;
    /** "0": host is a URL carrying ?username=..&password=..; otherwise the fields below hold them. */
    @DatabaseField
    private String isXS;
    @DatabaseField
    private String host;
    @DatabaseField
    private String username;
    @DatabaseField
    private String password;

    public Playlist() {
    }

    public Playlist(int id, String profileName, String isXS, String host, String username, String password) {
        this.id = id;
        this.profileName = profileName;
        this.isXS = isXS;
        this.host = host;
        this.username = username;
        this.password = password;
    }

    public int getId() {
        return id;
    }

    public String getProfileName() {
        return profileName;
    }

    public String getIsXS() {
        return isXS;
    }

    public String getHost() {
        return host;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
