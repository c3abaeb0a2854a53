/*
 * Empty marker interface; BaseFragment implements it to act as a view.
 */
package com.lorvatia.core.base;

public interface BaseView {
}
