package com.solderio.tk.app;

public class AppConstants {

    /**
     * QQ群的 key，拼在加群链接的 k= 之后
     */
    public static final String JOIN_QQ_KEY = "tkServiceGroupKey";
}
