/*
 * Gson maps the panel's login reply into two nested objects, user_info and server_info, read
 * through getters only; with no setters, the values are set only by parsing. Most fields are kept
 * as strings even where they hold numbers, so readers convert them themselves.
 */
package net.cymevo.app.model.callback;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The panel's account answer (player_api.php with username and password, no action). */
public class ValidationIPTVCallback {

    @SerializedName("user_info")
    private UserLoginInfo userLoginInfo;
    @SerializedName("server_info")
    private ServerInfo serverInfo;

    public UserLoginInfo getUserLoginInfo() {
        return userLoginInfo;
    }

    public ServerInfo getServerInfo() {
        return serverInfo;
    }

    public static class UserLoginInfo {
        /**
         * auth is the only numeric field; Gson reads a JSON number into it, and it stays 0 when
         * the key is absent.
         */
        private int auth;
        private String status;
        private String username;
        private String password;
        /**
         * exp_date stays as the raw text sent; any date or number in it is parsed by the reader.
         */
        @SerializedName("exp_date")
        private String expDate;
        @SerializedName("is_trial")
        private String isTrial;
        @SerializedName("active_cons")
        private String activeCons;
        @SerializedName("created_at")
        private String createdAt;
        @SerializedName("max_connections")
        private String maxConnections;
        /**
         * The formats the account may stream in, as a JSON string array; like the other fields,
         * null when the key is missing.
         */
        @SerializedName("allowed_output_formats")
        private List<String> allowedOutputFormats;

        public int getAuth() {
            return auth;
        }

        public String getStatus() {
            return status;
        }

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }

        public String getExpDate() {
            return expDate;
        }

        public String getIsTrial() {
            return isTrial;
        }

        public String getActiveCons() {
            return activeCons;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getMaxConnections() {
            return maxConnections;
        }

        public List<String> getAllowedOutputFormats() {
            return allowedOutputFormats;
        }
    }

    /**
     * url and port are separate strings; nothing here joins them.
     */
    public static class ServerInfo {
        private String url;
        private String port;

        public String getUrl() {
            return url;
        }

        public String getPort() {
            return port;
        }
    }
}
