/*
 * Loading-indicator contract that presenters call around their requests.
 */
package com.solderio.tk.base;

public interface BaseView {
    void showLoading();
    void hideLoading();
}
