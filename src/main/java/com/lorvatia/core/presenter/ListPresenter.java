/*
 * Empty subclass that takes all of its behaviour from BaseListPresenter.
 */
package com.lorvatia.core.presenter;

import com.lorvatia.core.baselist.BaseListPresenter;

public class ListPresenter extends BaseListPresenter {
}
