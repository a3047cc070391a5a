/*
 * Holds a server reply listing invited friends: the model wraps a data object, which wraps the
 * list of beans that SuccessInviteAdapter shows, read through getData().getData(). Only getters
 * are declared.
 */
package com.solderio.tk.module.successInvite.model;

import com.solderio.tk.base.BaseModel;
import java.util.List;

public class SuccessInviteListModel extends BaseModel {

    private SuccessInviteData data;

    public SuccessInviteData getData() {
        return data;
    }

    public static class SuccessInviteData {

        private List<SuccessInviteDataBean> data;

        public List<SuccessInviteDataBean> getData() {
            return data;
        }

        public static class SuccessInviteDataBean {

            private String username;
            private String photo;
            private String phone;
            /**
             * Formatted by the adapter through DateUtils.timeStamp2Date; being a long, it reads 0
             * when unset.
             */
            private long created;

            public String getUsername() {
                return username;
            }

            public String getPhoto() {
                return photo;
            }

            public String getPhone() {
                return phone;
            }

            public long getCreated() {
                return created;
            }
        }
    }
}
