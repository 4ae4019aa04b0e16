// Stand-in for RongCloud's IM kit (IViewProviderListener): how a message item reports clicks on
// its parts (portrait, content) to the conversation screen.
package io.rong.imkit.widget.adapter;

public interface IViewProviderListener<T> {
    int USER_PORTRAIT_CLICK = 1;
    int USER_PORTRAIT_LONG_CLICK = 2;

    void onViewClick(int clickType, T data);

    boolean onViewLongClick(int clickType, T data);
}
