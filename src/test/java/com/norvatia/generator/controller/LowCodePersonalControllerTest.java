/*
 * Exercises the LowCodePersonal endpoints end to end against the database. A table definition
 * saved with saveLowCode becomes a default column layout through generate. The modify, move,
 * widthDragend, indexDragend and restore endpoints then act on a per-user copy of that layout. The
 * saveDefault, saveColumn and remove endpoints edit the default layout directly. Each test builds
 * its own menu id from a letter plus RUN, and checks results through the query endpoints and by
 * reading SYS_LOW_CODE_PERSONAL with jdbc.
 */
package com.norvatia.generator.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvatia.WebTest;

import java.util.List;

import org.junit.jupiter.api.Test;

class LowCodePersonalControllerTest extends WebTest {

    /** 由表定义生成默认场景，列 a、b、c */
    private String generateDefault(String key) throws Exception {
        // Menu id and table name both carry the key and RUN, so each test writes under its own
        // menu.
        String menu = "p" + key + RUN;
        saveLowCode("P" + key + "_" + RUN, menu, "tab", "ID:varchar:a", "NAME:varchar:b", "QTY:int:c");
        assertEquals(200, post("/LowCodePersonal/generate", "tableName", "P" + key + "_" + RUN).getIntValue("code"));
        return menu;
    }

    private JSONArray query(String menu) throws Exception {
        return post("/LowCodePersonal/queryByUserIdMenuId", "menuId", menu, "tName", "tab").getJSONArray("data");
    }

    private List<String> props(String menu, String userId) {
        // Returns the user's PROP values ordered by SORT, so a list shows the column order; it is
        // empty when that user has no rows for the menu.
        return jdbc.queryForList("select PROP from SYS_LOW_CODE_PERSONAL where USER_ID = ? and MENU_ID = ? order by SORT", String.class, userId, menu);
    }

    @Test
    void defaultLayoutIsGeneratedAndReadByAUserWhoHasNone() throws Exception {
        String menu = generateDefault("G");
        JSONArray rows = query(menu);
        // No personal rows exist yet, so the query falls back to the three generated rows owned by
        // "default".
        assertEquals(3, rows.size());
        assertEquals("default", rows.getJSONObject(0).getString("userId"));
        assertEquals("a", rows.getJSONObject(0).getString("prop"));
        // The third column's label comes from the column name QTY followed by 说明.
        assertEquals("QTY说明", rows.getJSONObject(2).getString("label"));
        assertEquals("[\"tab\"]", post("/LowCodePersonal/queryTNameByUserIdMenuId", "menuId", menu).getString("data"));
    }

    @Test
    void modifyCopiesTheDefaultForTheUserThenToggles() throws Exception {
        String menu = generateDefault("M");
        JSONObject row = query(menu).getJSONObject(1);
        // Toggling showFlag on column b first copies all three default rows for the user, then
        // changes only the copy.
        post("/LowCodePersonal/modify", "menuId", menu, "row", row.toJSONString(), "col", "showFlag", "tName", "tab");
        JSONArray mine = query(menu);
        assertEquals("u1", mine.getJSONObject(1).getString("userId"));
        assertEquals("1", mine.getJSONObject(1).getString("showFlag"));
        // The default rows keep their a, b, c order after the copy.
        assertEquals(List.of("a", "b", "c"), props(menu, "default"));
        // Three distinct IDs for u1 means one copied row per column.
        assertEquals(3, jdbc.queryForObject("select count(distinct ID) from SYS_LOW_CODE_PERSONAL where MENU_ID = ? and USER_ID = 'u1'", Integer.class, menu));

        // A second modify on the user's own row toggles showFlag from "1" back to "0" without
        // copying again.
        post("/LowCodePersonal/modify", "menuId", menu, "row", mine.getJSONObject(1).toJSONString(), "col", "showFlag", "tName", "tab");
        assertEquals("0", query(menu).getJSONObject(1).getString("showFlag"));
        // The query still returns three rows, so no duplicate copy was made.
        assertEquals(3, query(menu).size());
    }

    @Test
    void moveUpAndDownIsRefusedAtEitherEnd() throws Exception {
        String menu = generateDefault("V");
        JSONArray rows = query(menu);
        // Moving b up swaps it with a, giving b, a, c on the user's copy.
        post("/LowCodePersonal/move", "menuId", menu, "row", rows.getJSONObject(1).toJSONString(), "type", "up", "tName", "tab");
        assertEquals(List.of("b", "a", "c"), props(menu, "u1"));
        rows = query(menu);
        // Index 1 now holds a; moving it down swaps it with c, giving b, c, a.
        post("/LowCodePersonal/move", "menuId", menu, "row", rows.getJSONObject(1).toJSONString(), "type", "down", "tName", "tab");
        assertEquals(List.of("b", "c", "a"), props(menu, "u1"));

        rows = query(menu);
        // The first row cannot move up, and the reply's msg reports that the column is already at
        // the front.
        JSONObject re = post("/LowCodePersonal/move", "menuId", menu, "row", rows.getJSONObject(0).toJSONString(), "type", "up", "tName", "tab");
        assertTrue(re.getString("msg").contains("该列已在最前端"));
        // The last row cannot move down, and the msg reports that it is already at the end.
        re = post("/LowCodePersonal/move", "menuId", menu, "row", rows.getJSONObject(2).toJSONString(), "type", "down", "tName", "tab");
        assertTrue(re.getString("msg").contains("该列已在最后端"));
    }

    @Test
    void widthAndIndexDragendChangeTheUsersCopyAndRestoreDropsIt() throws Exception {
        String menu = generateDefault("D");
        // Width is set by prop, here column c, on the user's copy.
        post("/LowCodePersonal/widthDragend", "menuId", menu, "prop", "c", "width", "300", "tName", "tab");
        assertEquals("300", query(menu).getJSONObject(2).getString("width"));

        // Sorts are 1-based: moving position 1 to 3 turns a, b, c into b, c, a.
        post("/LowCodePersonal/indexDragend", "menuId", menu, "tName", "tab", "oldSort", "1", "newSort", "3");
        assertEquals(List.of("b", "c", "a"), props(menu, "u1"));
        // Moving position 3 back to 1 restores a, b, c.
        post("/LowCodePersonal/indexDragend", "menuId", menu, "tName", "tab", "oldSort", "3", "newSort", "1");
        assertEquals(List.of("a", "b", "c"), props(menu, "u1"));

        // Restore deletes the user's rows, so later queries fall back to the default layout.
        post("/LowCodePersonal/restore", "menuId", menu, "tName", "tab");
        assertEquals(List.of(), props(menu, "u1"));
        assertEquals("default", query(menu).getJSONObject(0).getString("userId"));
    }

    @Test
    void defaultLayoutsAndTheirColumnsAreMaintained() throws Exception {
        String menu = "def" + RUN;
        // Template for one default-layout row on tab t2, with prop and sort filled in per row.
        String row = "{\"userId\":\"default\",\"menuId\":\"" + menu + "\",\"tName\":\"t2\",\"prop\":\"%s\",\"sort\":%d}";
        // The rows are sent as y with sort 2 before x with sort 1, to show that reads order by
        // sort, not by insert order.
        post("/LowCodePersonal/saveDefault", "json", "[" + String.format(row, "y", 2) + "," + String.format(row, "x", 1) + "]");
        JSONArray tabs = post("/LowCodePersonal/queryTabsByMenuId", "menuId", menu).getJSONArray("data");
        assertEquals(1, tabs.size());
        assertTrue(tabs.getJSONObject(0).containsValue("t2"));
        // x comes first because it has sort 1.
        assertEquals("x", post("/LowCodePersonal/queryByMenuIdTName", "menuId", menu, "tName", "t2").getJSONArray("data").getJSONObject(0).getString("prop"));

        // saveColumn returns the new row's id in data.id, which removeColumn takes.
        String id = post("/LowCodePersonal/saveColumn", "json", String.format(row, "z", 3)).getJSONObject("data").getString("id");
        assertEquals(List.of("x", "y", "z"), props(menu, "default"));
        post("/LowCodePersonal/removeColumn", "id", id);
        assertEquals(List.of("x", "y"), props(menu, "default"));

        post("/LowCodePersonal/removeDefault", "menuId", menu, "tName", "t2");
        assertEquals(List.of(), props(menu, "default"));
        // An empty array is rejected with the message 参数错误.
        assertEquals("参数错误", post("/LowCodePersonal/saveDefault", "json", "[]").getString("msg"));
    }
}
