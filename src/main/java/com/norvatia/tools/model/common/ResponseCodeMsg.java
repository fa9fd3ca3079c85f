package com.norvatia.tools.model.common;

/**
 * 返回码
 */
public class ResponseCodeMsg {

    /**
     * 成功
     */
    public static final int CODE_SUCCESS = 200;

    /**
     * 异常
     */
    public static final int CODE_EX = 500;

    /**
     * 成功信息
     */
    public static final String MSG_SUCCESS = "成功";

}
