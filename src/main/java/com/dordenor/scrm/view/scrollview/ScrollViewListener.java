/*
 * Callback interface receiving an ObservableScrollView's new and old scroll offsets.
 */
package com.dordenor.scrm.view.scrollview;

public interface ScrollViewListener {

    void onScrollChanged(ObservableScrollView scrollView,
                         int x, int y, int oldx, int oldy);

}
