package com.lorvatia.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class Json2BeanTest {

    public static class Item {
        public long id;
        public String title;
        public double price;
        public List<String> tags;

        public Item() {
        }

        Item(long id, String title, double price, String... tags) {
            this.id = id;
            this.title = title;
            this.price = price;
            this.tags = Arrays.asList(tags);
        }
    }

    @Test
    public void beanRoundTripsThroughJson() {
        Item item = new Item(12, "Café 咖啡", 3.5, "hot", "new");
        String json = Json2Bean.toJsonFromBean(item);

        Item back = Json2Bean.getT(json, Item.class);
        assertEquals(12, back.id);
        assertEquals("Café 咖啡", back.title);
        assertEquals(3.5, back.price, 0);
        assertEquals(Arrays.asList("hot", "new"), back.tags);
        assertEquals(json, Json2Bean.toJsonFromBean(back));
    }

    @Test
    public void listRoundTripsThroughJson() {
        List<Item> items = Arrays.asList(new Item(1, "a", 1.0), new Item(2, "b", 2.25));
        List<Item> back = Json2Bean.getList(Json2Bean.toJsonFromBean(items), Item.class);
        assertEquals(2, back.size());
        assertEquals(Item.class, back.get(0).getClass());
        assertEquals("b", back.get(1).title);
        assertEquals(2.25, back.get(1).price, 0);
    }

    @Test
    public void blankJsonGivesNullBeanAndEmptyList() {
        assertNull(Json2Bean.getT("", Item.class));
        assertTrue(Json2Bean.getList(null, Item.class).isEmpty());
    }
}
