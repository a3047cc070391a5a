/*
 * Gson model for the browsing-footprint reply, nested like the other list replies: the envelope's
 * data holds an inner data list of goods.
 */
package com.solderio.tk.module.footprint.model;

import com.solderio.tk.base.BaseModel;
import java.util.List;

public class FootPrintModel extends BaseModel {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private List<FootPrintEntity> data;

        public List<FootPrintEntity> getData() {
            return data;
        }

        /**
         * There are no setters. Gson fills these private fields from the JSON keys with matching
         * names.
         */
        public static class FootPrintEntity {

            private String pictUrl;
            private String title;
            /**
             * Prices stay as strings, exactly as received, so any numeric formatting or arithmetic
             * is left to the caller.
             */
            private String zkFinalPriceWap;
            private String postPrice;

            public String getPictUrl() {
                return pictUrl;
            }

            public String getTitle() {
                return title;
            }

            public String getZkFinalPriceWap() {
                return zkFinalPriceWap;
            }

            public String getPostPrice() {
                return postPrice;
            }
        }
    }
}
