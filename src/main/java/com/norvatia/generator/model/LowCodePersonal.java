/*
 * Maps one row of SYS_LOW_CODE_PERSONAL, with ID as its key, to the display settings of one column
 * of a table on a menu. Lombok's @Data generates the accessors. The flags, width and alignment are
 * held as strings, and only sort is numeric.
 */
package com.norvatia.generator.model;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/**
 * 描述：低代码-个性化表格
 */
@Data
@TableName("SYS_LOW_CODE_PERSONAL")
public class LowCodePersonal {

    /**
     * Only the key names its column. The other fields follow the mapper's naming rules.
     */
    @TableId("ID")
    private String id;
    /**
     * 用户id，默认场景为default
     */
    private String userId;
    /**
     * 菜单id
     */
    private String menuId;
    /**
     * 表格名称
     */
    private String tName;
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
     * Uncommented. Like the flag fields, it is held as a String.
     */
    private String sortable;
    /**
     * 排序
     */
    private Integer sort;
    /**
     * 取字典，自定义等
     */
    private String colType;
    /**
     * 导出
     */
    private String exportFlag;

}
