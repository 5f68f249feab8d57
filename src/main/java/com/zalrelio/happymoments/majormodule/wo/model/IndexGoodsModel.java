package com.zalrelio.happymoments.majormodule.wo.model;

/**
 * 随便逛逛第二组列表的元素类型（MyFragment 未用的 dataList1）
 */
public class IndexGoodsModel {
}
