package me.garsavio.Common.Fragment.Base;

/**
 * 列表的状态
 */
public enum ListState {
    /**
     * 空闲状态
     */
    STATE_IDLE,
    /**
     * 正在刷新
     */
    STATE_LOADING,
    /**
     * 正在加载
     */
    STATE_LOADINGMORE,
    /**
     * 加载错误状态
     */
    STATE_ERROR,
    /**
     * 空列表状态
     */
    STATE_EMPTY,
    /**
     * 刷新中（下拉后，放开时的状态）
     */
    STATE_REFRESH,
}
