// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan), which no registry here serves.
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {
    // The web address the page opens, or null when only the Taobao app can show it.
    public abstract String getUrl();
}
