// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan), which no registry here serves.
package com.alibaba.baichuan.android.trade.page;

// The user's Taobao cart: it has no web address here.
public class AlibcMyCartsPage extends AlibcBasePage {
    @Override
    public String getUrl() {
        return null;
    }
}
