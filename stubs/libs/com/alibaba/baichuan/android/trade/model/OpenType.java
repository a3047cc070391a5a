// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan), which no registry here serves.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    H5
}
