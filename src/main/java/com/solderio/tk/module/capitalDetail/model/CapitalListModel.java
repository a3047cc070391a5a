/*
 * Gson model for the withdrawal list reply. The envelope's data holds an object whose own data is
 * the list of entries. Each entry has an amount, a creation timestamp and a state text.
 */
package com.solderio.tk.module.capitalDetail.model;

import com.solderio.tk.base.BaseModel;
import java.util.List;

public class CapitalListModel extends BaseModel {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private List<CapitalListEntity> data;

        public List<CapitalListEntity> getData() {
            return data;
        }

        public static class CapitalListEntity {

            private double money;
            /**
             * created is a long timestamp that the adapter formats for display.
             */
            private long created;
            private String state;

            public double getMoney() {
                return money;
            }

            public long getCreated() {
                return created;
            }

            public String getState() {
                return state;
            }
        }
    }
}
