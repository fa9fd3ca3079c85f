/*
 * 替身：DeepSeek 对话接口（本机无法访问）。
 * POST /chat/completions，按该接口的 JSON 格式返回；回答由收到的提示词生成：取出提示词中的表名与字段，拼成关联查询的 SQL。
 * 由 scripts/services.sh 启动：java -cp <依赖类路径> stubs/DeepseekStub.java，监听 127.0.0.1:18082。
 */

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeepseekStub {

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18082), 0);
        // Requests of any method, with or without an Authorization header, get 200 here, whereas
        // DeepSeek answers a missing or bad key with 401.
        server.createContext("/chat/completions", exchange -> {
            JSONObject request = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONArray messages = request.getJSONArray("messages");
            // Only the last message is read, while DeepSeek uses the whole conversation.
            String prompt = messages.getJSONObject(messages.size() - 1).getString("content");

            JSONObject message = new JSONObject();
            message.put("role", "assistant");
            message.put("content", answer(prompt));
            JSONObject choice = new JSONObject();
            choice.put("index", 0);
            choice.put("message", message);
            choice.put("finish_reason", "stop");
            JSONObject response = new JSONObject();
            response.put("id", "chatcmpl-" + System.nanoTime());
            response.put("object", "chat.completion");
            response.put("created", System.currentTimeMillis() / 1000);
            response.put("model", request.getString("model"));
            // Unlike the real API, the reply carries no usage token counts.
            response.put("choices", List.of(choice));

            byte[] bytes = response.toJSONString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.out.println("DeepSeek stand-in on 127.0.0.1:18082");
    }

    /** 提示词形如 "表：SYS_USER 用户表，字段：ID 主键,NAME 姓名,"：每张表取其字段，拼成一条查询 */
    static String answer(String prompt) {
        List<String> tables = new ArrayList<>();
        List<String> columns = new ArrayList<>();
        Matcher table = Pattern.compile("表：(\\w+)[^，]*，字段：((?:\\w+ [^,]*,)*)").matcher(prompt);
        while (table.find()) {
            String alias = "t" + (tables.size() + 1);
            tables.add(table.group(1) + " " + alias);
            for (String column : table.group(2).split(",")) {
                columns.add(alias + "." + column.split(" ")[0]);
            }
        }
        return "SELECT " + String.join(", ", columns) + "\nFROM " + String.join(", ", tables);
    }
}
