/*
 * Turns the ResData emitted by the settings fragments into the row list. It returns a new empty
 * list when the result, its data or its list is null or empty.
 */
package app.settings.task;

import com.lorvatia.core.api.ResData;
import com.lorvatia.core.utils.ListUtils;
import com.priratix.api.base.DataBase;

import app.base.BaseListPresenter2;

import java.util.ArrayList;
import java.util.List;

public class SettingsDataParser extends BaseListPresenter2 {

    @Override
    public List parseListData(int page, Object object) {
        ResData result = (ResData) object;

        // The page argument is not used; every call returns the whole list held in the DataBase.
        if (null == result || null == result.data || ListUtils.isEmpty(((DataBase) result.data).list)){
            return new ArrayList<>();
        }
        return ((DataBase) result.data).list;
    }
}
