package com.norvatia.tools;

import com.alibaba.fastjson.JSON;
import com.norvatia.tools.model.common.ResponseCodeMsg;
import com.norvatia.tools.model.common.ResultJSON;

import java.util.List;

/**
 * JSON工具类
 */
public class JSONTools {

    /**
     * 成功的返回结果
     *
     * @param data 返回数据
     * @return ResultJSON
     */
    public static ResultJSON toResultJSON(Object data) {
        return new ResultJSON(ResponseCodeMsg.CODE_SUCCESS, ResponseCodeMsg.MSG_SUCCESS, data);
    }

    /**
     * 指定返回码和信息的返回结果
     *
     * @param code 返回码
     * @param msg  返回信息
     * @return ResultJSON
     */
    public static ResultJSON toResultJSON(int code, String msg) {
        return new ResultJSON(code, msg, null);
    }

    /**
     * 将ResultJSON的数据转为指定类型的List
     *
     * @param data  数据
     * @param clazz 类型
     * @return List
     */
    public static <T> List<T> objectToList(Object data, Class<T> clazz) {
        return JSON.parseArray(JSON.toJSONString(data), clazz);
    }

}
