/*
 * Gson model for the replies to the account-update calls in Api. It carries the user's token,
 * phone, username and photo after the change.
 */
package com.solderio.tk.module.forget.model;

import com.solderio.tk.base.BaseModel;

public class UpdateUserModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * These fields are read-only. Gson sets them by field name, and the class offers no
         * setters.
         */
        private String token;
        private String phone;
        private String username;
        private String photo;

        public String getToken() {
            return token;
        }

        public String getPhone() {
            return phone;
        }

        public String getUsername() {
            return username;
        }

        public String getPhoto() {
            return photo;
        }
    }
}
