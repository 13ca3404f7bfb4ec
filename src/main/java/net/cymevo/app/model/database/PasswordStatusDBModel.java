/*
 * Ties one category id to one user detail with a lock status string, so each row describes one
 * category for one user. All three values are text and are copied in and out unchecked.
 */
package net.cymevo.app.model.database;

/** A parental lock of one category for a user; status "1" is locked. */
public class PasswordStatusDBModel {

    private int idPaswordStaus;
    private String passwordStatusCategoryId;
    private String passwordStatusUserDetail;
    /**
     * Text, not a flag: test it with "1".equals(...) so that a null status reads as not locked
     * rather than throwing.
     */
    private String passwordStatus;

    public void setIdPaswordStaus(int idPaswordStaus) {
        this.idPaswordStaus = idPaswordStaus;
    }

    public String getPasswordStatusCategoryId() {
        return passwordStatusCategoryId;
    }

    public void setPasswordStatusCategoryId(String passwordStatusCategoryId) {
        this.passwordStatusCategoryId = passwordStatusCategoryId;
    }

    public String getPasswordStatusUserDetail() {
        return passwordStatusUserDetail;
    }

    public void setPasswordStatusUserDetail(String passwordStatusUserDetail) {
        this.passwordStatusUserDetail = passwordStatusUserDetail;
    }

    public String getPasswordStatus() {
        return passwordStatus;
    }

    public void setPasswordStatus(String passwordStatus) {
        this.passwordStatus = passwordStatus;
    }
}
