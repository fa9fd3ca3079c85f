/*
 * Exercises the /LowCode endpoints that keep table definitions, forms and form items. Each test
 * posts as the front end does, then reads back through the same endpoints or straight from
 * SYS_LOW_CODE and SYS_LOW_CODE_FIELD. Names carry the run suffix so that rows from earlier runs
 * don't interfere. Success answers code 200 with data, and failure answers code 500 with a
 * message.
 */
package com.norvatia.generator.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvatia.WebTest;

import org.junit.jupiter.api.Test;

class LowCodeControllerTest extends WebTest {

    @Test
    void queryDefaultAnswersTheDefaultFieldsWithMysqlTypes() throws Exception {
        // For mysql the default list has 20 fields. Names containing TIME get datetime and all
        // others varchar, with ID first as the key and the next field not a key.
        JSONArray fields = post("/LowCode/queryDefault", "dbType", "mysql").getJSONArray("data");
        assertEquals(20, fields.size());
        for (int i = 0; i < fields.size(); i++) {
            JSONObject field = fields.getJSONObject(i);
            assertEquals(field.getString("fieldName").contains("TIME") ? "datetime" : "varchar", field.getString("fieldType"));
        }
        assertEquals("ID", fields.getJSONObject(0).getString("fieldName"));
        assertEquals("1", fields.getJSONObject(0).getString("pkFlag"));
        assertEquals("0", fields.getJSONObject(1).getString("pkFlag"));
    }

    @Test
    void failedRequestAnswersCodeExWithTheMessage() throws Exception {
        // Without dbType the request fails, and the message names the missing parameter.
        JSONObject re = post("/LowCode/queryDefault");
        assertEquals(500, re.getIntValue("code"));
        assertTrue(re.getString("msg").contains("dbType"));
    }

    @Test
    void definitionIsSavedQueriedUpdatedAndAFieldRemoved() throws Exception {
        String table = "LC_" + RUN;
        JSONObject saved = saveLowCode(table, "menu" + RUN, "tab", "ID:varchar:id", "NAME:varchar:name");
        assertEquals(200, saved.getIntValue("code"));

        // The definition comes back with its menu and its fields in saved order. Each label is
        // taken from the field comment.
        JSONObject lowCode = post("/LowCode/query", "tableName", table).getJSONObject("data");
        assertEquals("menu" + RUN, lowCode.getJSONObject("menu").getString("id"));
        JSONArray fields = lowCode.getJSONArray("fields");
        assertEquals("NAME", fields.getJSONObject(1).getString("fieldName"));
        assertEquals("NAME说明", fields.getJSONObject(1).getString("label"));

        // The whole queried object is posted back, so update changes both the definition row and
        // each field row it carries.
        lowCode.put("serviceName", "svc2");
        fields.getJSONObject(1).put("label", "名称");
        assertEquals(200, post("/LowCode/update", "form", lowCode.toJSONString()).getIntValue("code"));
        assertEquals("svc2", jdbc.queryForObject("select SERVICE_NAME from SYS_LOW_CODE where TABLE_NAME = ?", String.class, table));
        assertEquals("名称", jdbc.queryForObject("select LABEL from SYS_LOW_CODE_FIELD where ID = ?", String.class, fields.getJSONObject(1).getString("id")));

        // Removing by field id leaves only the ID field.
        post("/LowCode/remove", "id", fields.getJSONObject(1).getString("id"));
        assertEquals(1, post("/LowCode/query", "tableName", table).getJSONObject("data").getJSONArray("fields").size());
    }

    @Test
    void savingIsRefusedWithoutFieldsOrForATableKeptAlready() throws Exception {
        String table = "LC2_" + RUN;
        // An empty field list is refused before the table is looked up.
        JSONObject re = post("/LowCode/save", "form", "{\"tableName\":\"" + table + "\"}", "json", "[]");
        assertEquals("无字段信息,无法保存", re.getString("msg"));

        saveLowCode(table, "m", "tab", "ID:varchar:id");
        // A second save of the same table fails and leaves a single definition row.
        re = saveLowCode(table, "m", "tab", "ID:varchar:id");
        assertEquals(500, re.getIntValue("code"));
        assertEquals("该表已维护，请查询", re.getString("msg"));
        assertEquals(1, jdbc.queryForObject("select count(*) from SYS_LOW_CODE where TABLE_NAME = ?", Integer.class, table));
    }

    @Test
    void unknownTableHasNoDefinition() throws Exception {
        JSONObject re = post("/LowCode/query", "tableName", "NO_SUCH_" + RUN);
        assertEquals(500, re.getIntValue("code"));
        // A table with no stored definition is an error, not empty data.
        assertTrue(re.getString("msg").contains("无维护信息"));
    }

    @Test
    void formsAreSavedQueriedListedAndRemoved() throws Exception {
        String menu = "form" + RUN;
        // The inner json is a string that holds JSON, hence the escaped quotes. The answer carries
        // the new row's id.
        JSONObject form = post("/LowCode/saveForm", "json",
                "{\"menuId\":\"" + menu + "\",\"formName\":\"main\",\"formType\":\"query\",\"json\":\"{\\\"a\\\":1}\"}").getJSONObject("data");
        form.put("json", "{\"a\":2}");
        // Posting the answered form with its id updates that form, so the list later holds only
        // main and other.
        post("/LowCode/saveForm", "json", form.toJSONString());
        post("/LowCode/saveForm", "json", "{\"menuId\":\"" + menu + "\",\"formName\":\"other\",\"formType\":\"query\",\"json\":\"{}\"}");

        JSONObject queried = post("/LowCode/queryForm", "menuId", menu, "formName", "main", "formType", "query").getJSONObject("data");
        assertEquals("{\"a\":2}", queried.getString("json"));
        assertEquals(2, post("/LowCode/queryFormList", "menuId", menu, "formType", "query").getJSONArray("data").size());

        post("/LowCode/removeForm", "id", form.getString("id"));
        // After removal, queryForm answers null data rather than an error.
        assertNull(post("/LowCode/queryForm", "menuId", menu, "formName", "main", "formType", "query").get("data"));
    }

    @Test
    void formItemsReplaceTheFormsItems() throws Exception {
        String menu = "item" + RUN;
        String item = "{\"menuId\":\"" + menu + "\",\"formType\":\"input\",\"formName\":\"main\",\"label\":\"%s\",\"sort\":%d}";
        // Saved as B then A, the items come back ordered by sort, so A comes first.
        post("/LowCode/saveFormItem", "json", "[" + String.format(item, "B", 2) + "," + String.format(item, "A", 1) + "]");
        JSONArray items = post("/LowCode/queryFormItem", "menuId", menu, "formType", "input", "formName", "main").getJSONArray("data");
        assertEquals("A", items.getJSONObject(0).getString("label"));
        assertEquals("B", items.getJSONObject(1).getString("label"));

        // A second save replaces every item of that form, leaving only C.
        post("/LowCode/saveFormItem", "json", "[" + String.format(item, "C", 1) + "]");
        items = post("/LowCode/queryFormItem", "menuId", menu, "formType", "input", "formName", "main").getJSONArray("data");
        assertEquals(1, items.size());
        assertEquals("C", items.getJSONObject(0).getString("label"));

        // An empty item list is refused.
        assertEquals("无表单信息", post("/LowCode/saveFormItem", "json", "[]").getString("msg"));
    }
}
