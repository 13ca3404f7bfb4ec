/*
 * Gson fills this from the device reply. ORMLite stores only id, which is generated on insert, and
 * status. The playlist list has no DatabaseField, so an object read back from the table has it
 * null.
 */
package net.cymevo.app.model.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/** The registration server's answer for this device; stored in iptvuser.db. */
@DatabaseTable(tableName = "userinfo")
public class UserInfo {

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private int status;
    private List<Playlist> playlist;

    public int getStatus() {
        return status;
    }

    public List<Playlist> getPlaylist() {
        return playlist;
    }

    @Override
    public String toString() {
        return "UserInfo{status=" + status + ", playlist=" + playlist + "}";
    }
}
