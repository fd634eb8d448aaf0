package me.garsavio.Common.Fragment.Base;

/**
 * 列表状态改变监听器
 */
public interface OnListStatusChangeListener {
    /**
     * 列表状态改变时发生
     * @param state 列表状态
     * @param text 附加的状态描述文字
     */
    public void onListStatusChange(ListState state, String text);
}
