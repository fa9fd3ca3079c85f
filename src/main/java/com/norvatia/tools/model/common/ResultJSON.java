/*
 * Uniform reply envelope of code, msg and untyped data. Lombok adds accessors and an all-fields
 * constructor taking code, msg and data in that order, which JSONTools calls.
 */
package com.norvatia.tools.model.common;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * 请求的统一返回结果
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ResultJSON implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 返回码
     */
    private int code;

    /**
     * 返回信息
     */
    private String msg;

    /**
     * 返回数据
     */
    private Object data;

}
