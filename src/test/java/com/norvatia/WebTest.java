/*
 * Base class for controller tests that start the whole application and call its endpoints through
 * MockMvc, as the front end would. Each request is a form post with userId u1 in the header, and
 * each response body is parsed as JSON. Subclasses also get a JdbcTemplate on the same database,
 * which they use to seed rows and to check what the endpoints stored. saveLowCode builds the form
 * and field JSON that /LowCode/save expects, so tests can store a table definition in one call.
 */
package com.norvatia;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * 经控制器发请求（表单参数，请求头 userId），如前端所发
 */
@SpringBootTest
@AutoConfigureMockMvc
public abstract class WebTest {
    @Autowired
    protected MockMvc mvc;
    @Autowired
    protected JdbcTemplate jdbc;

    /** 本次运行独有的后缀，表名与菜单id不与上次运行冲突 */
    protected static final String RUN = Long.toString(System.currentTimeMillis() % 1000000000L, 36).toUpperCase();

    /**
     * The params alternate name and value, so an odd count throws ArrayIndexOutOfBoundsException
     * at the last name. The body is read as UTF-8 so that Chinese messages compare correctly.
     */
    protected JSONObject post(String url, String... params) throws Exception {
        MockHttpServletRequestBuilder request = MockMvcRequestBuilders.post(url).header("userId", "u1");
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        return JSON.parseObject(mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    /** 保存一个表定义，字段为 名称:类型:prop */
    protected JSONObject saveLowCode(String tableName, String menuId, String tName, String... fields) throws Exception {
        StringBuilder json = new StringBuilder("[");
        for (String field : fields) {
            // Each field is written as name:type:prop, for example ID:varchar:id. Only a field
            // named ID gets nullFlag and pkFlag 1, and every comment becomes the name followed by
            // 说明.
            String[] f = field.split(":");
            // A comma is added only once the builder holds more than the opening bracket, so none
            // goes before the first entry.
            json.append(json.length() > 1 ? "," : "").append(String.format(
                    "{\"fieldName\":\"%s\",\"fieldType\":\"%s\",\"fieldComment\":\"%s说明\",\"prop\":\"%s\",\"dataLength\":32,\"dataPrecision\":0,\"nullFlag\":\"%s\",\"pkFlag\":\"%s\"}",
                    f[0], f[1], f[0], f[2], f[0].equals("ID") ? "1" : "0", f[0].equals("ID") ? "1" : "0"));
        }
        String form = String.format("{\"tableName\":\"%s\",\"serviceName\":\"svc\",\"menu\":{\"id\":\"%s\"},\"tName\":\"%s\"}", tableName, menuId, tName);
        return post("/LowCode/save", "form", form, "json", json.append("]").toString());
    }
}
