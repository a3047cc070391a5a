/*
 * Gson model for the product search reply. The envelope's data holds a list of products, and every
 * product field is kept as a string except couponAmount.
 */
package com.solderio.tk.module.home.model;

import com.solderio.tk.base.BaseModel;
import java.util.List;

public class SearchProductModel extends BaseModel {

    private SearchProductEntity data;

    public SearchProductEntity getData() {
        return data;
    }

    /**
     * The wrapper class is named SearchProductEntity here rather than DataBeanX, but the nesting
     * is the same as in the other list models.
     */
    public static class SearchProductEntity {

        private List<SearchDataBean> data;

        public List<SearchDataBean> getData() {
            return data;
        }

        public static class SearchDataBean {

            /**
             * id is a String, the same type as goodsId in Api.addBrowseFootPrint.
             */
            private String id;
            private String couponClickUrl;
            private String clickUrl;
            private String pictUrl;
            private String userType;
            private String title;
            /**
             * Prices and volume are strings, so arithmetic needs parsing first. A value such as
             * "12.90" keeps its trailing zero for display.
             */
            private String zkFinalPriceWap;
            private String postPrice;
            private String volume;
            /**
             * couponAmount is the only double. A missing key leaves it at 0.0, while missing
             * string fields stay null.
             */
            private double couponAmount;
            private String selfPurchase;
            private String shareAProfit;

            public String getId() {
                return id;
            }

            public String getCouponClickUrl() {
                return couponClickUrl;
            }

            public String getClickUrl() {
                return clickUrl;
            }

            public String getPictUrl() {
                return pictUrl;
            }

            public String getUserType() {
                return userType;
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

            public String getVolume() {
                return volume;
            }

            public double getCouponAmount() {
                return couponAmount;
            }

            public String getSelfPurchase() {
                return selfPurchase;
            }

            public String getShareAProfit() {
                return shareAProfit;
            }
        }
    }
}
