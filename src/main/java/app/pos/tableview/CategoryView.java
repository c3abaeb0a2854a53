/*
 * View contract that receives a list of categories to display.
 */
package app.pos.tableview;

import com.lorvatia.core.base.BaseView;
import com.priratix.db.litepal.Category;

import java.util.List;

public interface CategoryView extends BaseView {
    void showCategories(List<Category> categories);
}
