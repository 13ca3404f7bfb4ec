/*
 * Holds a user's parental control password as text, keyed by the user detail string, through
 * unchecked accessors. This class does no comparison, so matching an entered password is left to
 * the caller.
 */
package net.cymevo.app.model.database;

/** A parental control password of a user. */
public class PasswordDBModel {

    private int id;
    private String userDetail;
    private String userPassword;

    public void setId(int id) {
        this.id = id;
    }

    public String getUserDetail() {
        return userDetail;
    }

    public void setUserDetail(String userDetail) {
        this.userDetail = userDetail;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }
}
