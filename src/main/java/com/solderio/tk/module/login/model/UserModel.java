/*
 * Gson model for replies that return a user, used by login, wxLogin, applyPresented and joinProxy
 * in Api. Unlike the other models, its UserEntity has setters for token, phone, username and
 * photo, so code holding an entity can change those four fields in place.
 */
package com.solderio.tk.module.login.model;

import com.solderio.tk.base.BaseModel;

public class UserModel extends BaseModel {

    private UserEntity data;

    public UserEntity getData() {
        return data;
    }

    public static class UserEntity {

        private String id;
        private String token;
        private String phone;
        private String loginType;
        private String username;
        private String photo;
        /**
         * This status is a String inside the entity, separate from the int status of the BaseModel
         * envelope.
         */
        private String status;
        private String realName;
        private String zfbNo;

        public String getId() {
            return id;
        }

        public String getToken() {
            return token;
        }

        /**
         * Setters exist only for token, phone, username and photo. Gson alone sets the other
         * fields.
         */
        public void setToken(String token) {
            this.token = token;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getLoginType() {
            return loginType;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getStatus() {
            return status;
        }

        public String getRealName() {
            return realName;
        }

        public String getZfbNo() {
            return zfbNo;
        }
    }
}
