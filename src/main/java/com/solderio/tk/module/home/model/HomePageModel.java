/*
 * Gson model for the home page reply, whose data bundles three lists: slides, categories and
 * content columns. FunctionAdapter takes the categories list. Any list is null when the reply
 * lacks its key, because Gson leaves missing fields unset.
 */
package com.solderio.tk.module.home.model;

import com.solderio.tk.base.BaseModel;
import java.util.List;

public class HomePageModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Field names such as categorys must match the JSON keys exactly. Renaming one stops Gson
         * from filling it.
         */
        private List<SlideDetailsBean> slideDetails;
        private List<CategorysBean> categorys;
        private List<ColumnDetailsBean> columnDetails;

        public List<SlideDetailsBean> getSlideDetails() {
            return slideDetails;
        }

        public List<CategorysBean> getCategorys() {
            return categorys;
        }

        public List<ColumnDetailsBean> getColumnDetails() {
            return columnDetails;
        }

        public static class SlideDetailsBean {

            private String imgUrl;

            public String getImgUrl() {
                return imgUrl;
            }
        }

        /**
         * id is numeric here, unlike the String ids in SearchProductModel.
         */
        public static class CategorysBean {

            private int id;
            private String catName;
            private String imgUrl;

            public int getId() {
                return id;
            }

            public String getCatName() {
                return catName;
            }

            public String getImgUrl() {
                return imgUrl;
            }
        }

        /**
         * Each column has its own title, text and image.
         */
        public static class ColumnDetailsBean {

            private String title;
            private String contents;
            private String imgUrl;

            public String getTitle() {
                return title;
            }

            public String getContents() {
                return contents;
            }

            public String getImgUrl() {
                return imgUrl;
            }
        }
    }
}
