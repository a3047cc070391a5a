/*
 * Gson model for a help entry's detail reply. The envelope's data holds an inner list of sections,
 * each with a title and contents.
 */
package com.solderio.tk.module.help.model;

import com.solderio.tk.base.BaseModel;
import java.util.List;

public class HelpDetailModel extends BaseModel {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private List<HelpDetailEntity> data;

        public List<HelpDetailEntity> getData() {
            return data;
        }

        public static class HelpDetailEntity {

            private String title;
            /**
             * contents is the raw string from the reply, with no processing here.
             */
            private String contents;

            public String getTitle() {
                return title;
            }

            public String getContents() {
                return contents;
            }
        }
    }
}
