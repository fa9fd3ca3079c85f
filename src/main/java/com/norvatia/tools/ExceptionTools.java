/*
 * Turns an exception into a String holding its full printStackTrace output, including causes, by
 * printing it into a StringWriter.
 */
package com.norvatia.tools;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常工具类
 */
public class ExceptionTools {

    /**
     * 获取异常的全部信息（含堆栈）
     *
     * @param ex 异常
     * @return 异常信息
     */
    public static String getExceptionAllinformation(Exception ex) {
        StringWriter sw = new StringWriter();
        ex.printStackTrace(new PrintWriter(sw, true));
        return sw.toString();
    }

}
