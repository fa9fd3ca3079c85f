/*
 * Sends one prompt as a single user message to a chat-completions endpoint and returns the reply
 * text. The base URL and bearer key come from the deepseekUrl and deepseekKey config entries.
 */
package com.norvatia.generator.tools;

import cn.hutool.http.HttpRequest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/****************************************************************
 * DeepSeek工具类 - 调用 DeepSeek 对话接口 *
 ****************************************************************/
public class DeepseekTools {

	/**
	 * 发送提示词，返回第一个回答的内容
	 * @param prompt 提示词
	 * @return 回答内容
	 */
	public static String chat(String prompt) {
		Map<String, String> mapConfig = Tools.getConfig();

		JSONObject message = new JSONObject();
		message.put("role", "user");
		message.put("content", prompt);
		JSONArray messages = new JSONArray();
		messages.add(message);
		JSONObject body = new JSONObject();
		body.put("model", "deepseek-chat");
		body.put("messages", messages);

		// The call blocks until the response body is read, and the HTTP status is not checked
		// before the body is parsed.
		String result = HttpRequest.post(mapConfig.get("deepseekUrl") + "/chat/completions")
				.header("Authorization", "Bearer " + mapConfig.get("deepseekKey"))
				.header("Content-Type", "application/json")
				.body(body.toJSONString())
				.execute().body();

		// Only choices[0].message.content is kept, and a body without a choices array makes this
		// line throw.
		return JSON.parseObject(result).getJSONArray("choices").getJSONObject(0)
				.getJSONObject("message").getString("content");
	}

}
