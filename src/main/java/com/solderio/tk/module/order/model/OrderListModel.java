/*
 * Holds one page of order rows from a server reply: the top-level model wraps a data object, which
 * wraps the list of rows, so callers reach the rows through getData().getData(). The classes
 * declare getters only; nothing here sets the fields.
 */
package com.solderio.tk.module.order.model;

import com.solderio.tk.base.BaseModel;
import java.util.List;

public class OrderListModel extends BaseModel {

    /**
     * Stays null unless whatever builds this object sets it, and getData() then returns null, so
     * callers check it before reaching the list.
     */
    private OrderListData data;

    public OrderListData getData() {
        return data;
    }

    public static class OrderListData {

        private List<OrderListDataBean> data;

        public List<OrderListDataBean> getData() {
            return data;
        }

        public static class OrderListDataBean {

            private String orderNo;
            private long created;
            private String imgUrl;
            private String commissionType;
            private String title;
            private String encouragingGold;
            private String confirmationState;
            /**
             * An int, so it reads 0 when the reply leaves it out, not null like the String fields.
             */
            private int daysRemain;

            public String getOrderNo() {
                return orderNo;
            }

            public long getCreated() {
                return created;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getCommissionType() {
                return commissionType;
            }

            public String getTitle() {
                return title;
            }

            public String getEncouragingGold() {
                return encouragingGold;
            }

            public String getConfirmationState() {
                return confirmationState;
            }

            public int getDaysRemain() {
                return daysRemain;
            }
        }
    }
}
