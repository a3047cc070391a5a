// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan), which no registry here serves.
package com.alibaba.baichuan.trade.biz.context;

import java.util.ArrayList;
import java.util.List;

public class AlibcTradeResult {
    public AlibcResultType resultType;
    public AlibcPayResult payResult = new AlibcPayResult();

    public static class AlibcPayResult {
        public List<Long> paySuccessOrders = new ArrayList<>();
        public List<Long> payFailedOrders = new ArrayList<>();
    }
}
