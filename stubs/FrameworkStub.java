/*
 * 替身：平台的 "framework" 服务（本机无法获得）。
 * 只提供 Generator.generate 经 GenerateService(Feign) 调用的五个接口，读写同一个 MariaDB 库，按 ResultJSON 的格式返回 JSON。
 * 由 scripts/services.sh 启动：java -cp <依赖类路径> stubs/FrameworkStub.java，监听 127.0.0.1:18081。
 */

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FrameworkStub {
    static final String URL = "jdbc:mysql://127.0.0.1:3306/lowcode";

    interface Handler {
        Object handle(Map<String, String> params, String body) throws Exception;
    }

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18081), 0);
        route(server, "/api/MenuForm/queryMenuFormByMenuId", (p, b) ->
                query("select distinct FORM_TYPE, FORM_NAME from SYS_MENU_FORM where MENU_ID = ?", p.get("menuId")));
        route(server, "/api/MenuForm/queryMenuFormItem", (p, b) ->
                query("select * from SYS_MENU_FORM where MENU_ID = ? and FORM_TYPE = ? and FORM_NAME = ?",
                        p.get("menuId"), p.get("formType"), p.get("formName")));
        route(server, "/api/MenuTable/queryMenuTableByMenuId", (p, b) ->
                query("select distinct T_NAME from SYS_MENU_TABLE where MENU_ID = ? and USER_ID = 'default'", p.get("menuId")));
        route(server, "/api/MenuTable/queryMenuTableColumn", (p, b) ->
                query("select * from SYS_MENU_TABLE where MENU_ID = ? and T_NAME = ? and USER_ID = 'default'",
                        p.get("menuId"), p.get("tName")));
        route(server, "/api/LowCode/updateLowCodeFieldByPK", (p, b) -> updateField(JSON.parseObject(b)));
        server.start();
        System.out.println("framework stand-in on 127.0.0.1:18081");
    }

    static void route(HttpServer server, String path, Handler handler) {
        server.createContext(path, exchange -> {
            Map<String, Object> result = new LinkedHashMap<>();
            try {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                Object data = handler.handle(params(exchange), body);
                result.put("code", 200);
                result.put("msg", "成功");
                result.put("data", data);
            } catch (Exception ex) {
                result.put("code", 500);
                result.put("msg", ex.toString());
            }
            byte[] bytes = JSON.toJSONString(result).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    static Map<String, String> params(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    /** 查询结果的列名 MENU_ID 转为属性名 menuId */
    static List<Map<String, Object>> query(String sql, Object... args) throws Exception {
        List<Map<String, Object>> rows = new ArrayList<>();
        try (Connection conn = DriverManager.getConnection(URL, "lowcode", "lowcode");
             PreparedStatement ps = conn.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            ResultSet rs = ps.executeQuery();
            ResultSetMetaData md = rs.getMetaData();
            while (rs.next()) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    String[] parts = md.getColumnLabel(i).toLowerCase().split("_");
                    StringBuilder name = new StringBuilder(parts[0]);
                    for (int j = 1; j < parts.length; j++) {
                        name.append(Character.toUpperCase(parts[j].charAt(0))).append(parts[j].substring(1));
                    }
                    row.put(name.toString(), rs.getObject(i));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /** 按ID更新 SYS_LOW_CODE_FIELD 的一行，属性名 fieldName 对应列 FIELD_NAME */
    static Object updateField(JSONObject field) throws Exception {
        List<Object> values = new ArrayList<>();
        StringBuilder sql = new StringBuilder("update SYS_LOW_CODE_FIELD set ");
        for (Map.Entry<String, Object> entry : field.entrySet()) {
            if (!entry.getKey().equals("id")) {
                sql.append(values.isEmpty() ? "" : ", ").append(entry.getKey().replaceAll("([A-Z])", "_$1").toUpperCase()).append(" = ?");
                values.add(entry.getValue());
            }
        }
        values.add(field.getString("id"));
        try (Connection conn = DriverManager.getConnection(URL, "lowcode", "lowcode");
             PreparedStatement ps = conn.prepareStatement(sql.append(" where ID = ?").toString())) {
            for (int i = 0; i < values.size(); i++) {
                ps.setObject(i + 1, values.get(i));
            }
            return ps.executeUpdate();
        }
    }
}
