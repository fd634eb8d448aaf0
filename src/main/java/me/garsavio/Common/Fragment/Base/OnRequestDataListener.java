package me.garsavio.Common.Fragment.Base;

/**
 * 请求数据的接口，当列表滚动到页脚、下拉刷新、出错重试时被调用。
 */
public interface OnRequestDataListener {

    /**
     * 页脚被显示了
     */
    void onRequestLoadMore();

    /**
     * 列表被下拉了
     */
    void onRequestRefresh();

    /**
     * 请求重试
     */
    void onRequestReload();
    
}
