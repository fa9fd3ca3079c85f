/*
 * Holds one row of SYS_MENU_FORM with the same control fields as LowCodeFormItem (dictionary type,
 * search button and callback, option value and label, param, url, label, type, prop, form name and
 * type, menu id, sort) but with no id field of its own; it adds whatever BaseModel declares.
 * Lombok generates the getters and setters, and chain = true makes each setter return this, so
 * calls can be strung together like those on LowCodeFormItem.
 */
package com.norvatia.generator.model;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * 描述：表单配置
 */

@Getter
@Setter
@Accessors(chain = true)
@TableName("SYS_MENU_FORM")
@ApiModel(value = "MenuForm对象", description = "")
public class MenuForm  extends BaseModel {


    /**
     * Read by Java serialization only if BaseModel makes this class Serializable; it is then
     * compared against the value in a serialized stream, and a mismatch stops deserialization.
     */
    private static final long serialVersionUID = 1L;


    /**
     * 字典类型
     */
    @ApiModelProperty(value = "字典类型")
    private String dicType;
    /**
     * 按钮回调
     */
    @ApiModelProperty(value = "按钮回调")
    private String searchCallback;
    /**
     * 显示按钮
     */
    @ApiModelProperty(value = "显示按钮")
    private String searchButton;
    /**
     * 选项值
     */
    @ApiModelProperty(value = "选项值")
    private String optionValue;
    /**
     * 选项标签
     */
    @ApiModelProperty(value = "选项标签")
    private String optionLabel;
    /**
     * 参数
     */
    @ApiModelProperty(value = "参数")
    private String param;
    /**
     * url
     */
    @ApiModelProperty(value = "url")
    private String url;
    /**
     * form标签
     */
    @ApiModelProperty(value = "form标签")
    private String label;
    /**
     * 控件类型
     */
    @ApiModelProperty(value = "控件类型")
    private String type;
    /**
     * form属性
     */
    @ApiModelProperty(value = "form属性")
    private String prop;
    /**
     * 表单名称
     */
    @ApiModelProperty(value = "表单名称")
    private String formName;
    /**
     * 表单类型
     */
    @ApiModelProperty(value = "表单类型")
    private String formType;
    /**
     * 菜单id
     */
    @ApiModelProperty(value = "菜单id")
    private String menuId;
    /**
     * 排序
     */
    @ApiModelProperty(value = "排序")
    private Integer sort;

}
