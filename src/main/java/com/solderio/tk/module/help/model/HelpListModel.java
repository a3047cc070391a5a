/*
 * Gson model for the help category list. Each entry has a numeric id and a title.
 */
package com.solderio.tk.module.help.model;

import com.solderio.tk.base.BaseModel;
import java.util.List;

public class HelpListModel extends BaseModel {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private List<HelpListEntity> data;

        public List<HelpListEntity> getData() {
            return data;
        }

        public static class HelpListEntity {

            /**
             * id is an int, while Api.getHelpDetail takes its id as a String, so callers convert
             * it before requesting details.
             */
            private int id;
            private String title;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
