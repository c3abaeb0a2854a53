/*
 * Orders area records by their code read as an integer, ascending, so code "3" comes before "12"
 * even though it would sort after it as text.
 */
package app.area;

import com.priratix.api.sso.bean.AreaInfo;

import java.util.Comparator;

public class AreaInfoComparator implements Comparator<AreaInfo> {
    @Override
    public int compare(AreaInfo lhs, AreaInfo rhs) {
        try {
            int l = Integer.parseInt(lhs.code);
            int r = Integer.parseInt(rhs.code);
            if (l > r) {
                return 1;
            }
            else if (l < r) {
                return -1;
            }
        }
        catch (Exception e) {}
        // Equal codes, and any code that fails to parse, compare as equal.
        return 0;
    }
}
