package widget.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priratix.test.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerAdapterTest {

    private static RecyclerView layOut(BaseRecyclerAdapter<String> adapter) {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView rv = new RecyclerView(context);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);
        Screen.layOut(rv);
        return rv;
    }

    private static String text(RecyclerView rv, int index) {
        return ((TextView) rv.getChildAt(index).findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void bindsEachItemIntoItsRowAndRebindsNewData() {
        BaseRecyclerAdapter<String> adapter = new BaseRecyclerAdapter<String>(android.R.layout.simple_list_item_1) {
            @Override
            public void convert(ViewHolder holder, String item, int position) {
                holder.setText(android.R.id.text1, position + ":" + item);
            }
        };
        adapter.setData(Arrays.asList("tea", "coffee", "juice"));
        RecyclerView rv = layOut(adapter);

        assertEquals(3, rv.getChildCount());
        assertEquals("0:tea", text(rv, 0));
        assertEquals("2:juice", text(rv, 2));
        assertEquals("coffee", adapter.getItem(1));

        adapter.setItems(Arrays.asList("water"));
        Screen.layOut(rv);
        assertEquals(1, rv.getChildCount());
        assertEquals("0:water", text(rv, 0));
    }

    @Test
    public void rowClickSelectsTheItemAndReachesTheListenerUnlessDisabled() {
        List<Integer> clicked = new ArrayList<>();
        BaseRecyclerAdapter<String> adapter = new BaseRecyclerAdapter<String>(android.R.layout.simple_list_item_1,
                new ArrayList<>(Arrays.asList("a", "b", "c"))) {
            @Override
            public void bindItem(ViewHolder holder, String item, int position) {
                holder.setText(android.R.id.text1, item);
            }
        };
        adapter.setSelectable(true);
        adapter.setOnItemClickListener((parent, view, position, id) -> clicked.add(position));
        RecyclerView rv = layOut(adapter);
        assertEquals("b", text(rv, 1));

        rv.getChildAt(1).performClick();
        assertEquals(Arrays.asList(1), clicked);
        assertEquals(1, adapter.getSelectedPosition());

        // without its own click handling the adapter leaves the selection alone; the listener still gets the row
        adapter.setClickEnabled(false);
        Screen.layOut(rv);
        rv.getChildAt(2).performClick();
        assertEquals(Arrays.asList(1, 2), clicked);
        assertEquals(1, adapter.getSelectedPosition());

        adapter.setEnabled(false);
        rv.getChildAt(0).performClick();
        assertEquals(Arrays.asList(1, 2), clicked);
    }
}
