/*
 * Holds one field's settings as plain data: its column traits, its form input and query options,
 * and how it shows as a table column. Lombok's @Data generates the accessors, equals, hashCode and
 * toString, and the class has no logic of its own.
 */
package com.norvatia.generator.model;

import lombok.Data;

/**
 * 描述：表单配置
 */
@Data
public class LowCodeField {
    private String id;
    /**
     * 外键
     */
    private String fId;
    /**
     * 排序
     */
    private Integer sort;

    private String fieldName;

    private String fieldType;

    private String fieldComment;

    /**
     * Length and precision are boxed Integers, so they stay null when unset rather than defaulting
     * to zero.
     */
    private Integer dataLength;

    private Integer dataPrecision;
    /**
     * 是否可为空
     */
    private String nullFlag;
    /**
     * 是否主键
     */
    private String pkFlag;
    /**
     * 表单控件类型
     */
    private String controllerType;
    /**
     * 是否录入
     */
    private String inputFlag;
    /**
     * 是否必填
     */
    private String requireFlag;
    /**
     * 是否查询
     */
    private String queryFlag;
    /**
     * 模糊查询
     */
    private String fuzzyFlag;
    /**
     * 是否时间选择
     */
    private String dateFlag;
    /**
     * 是否显示列
     */
    private String showFlag;
    /**
     * 列标签
     */
    private String label;
    /**
     * 列字段
     */
    private String prop;
    /**
     * 列宽度
     */
    private String width;
    /**
     * 单元格标题对齐
     */
    private String headerAlign;
    /**
     * 排列方向
     */
    private String align;
    /**
     * 格式化
     */
    private String formatter;

    /**
     * Like the other flags, this is held as a String, so this class sets no rule for its accepted
     * values.
     */
    private String sortable;
    /**
     * 取字典，自定义等
     */
    private String colType;
    /**
     * 导出
     */
    private String exportFlag;
    /**
     * 卡片内单元格类型(布局表格与文本)
     */
    private String cellType;

}
