/*
 * Holds one row of SYS_LOW_CODE_FORM_ITEM: one control of a configured form, with its label, prop,
 * control type, option label and value, dictionary type, url, param, search button and callback
 * text, and a sort position. It repeats the menuId, formName and formType fields that LowCodeForm
 * also has; nothing in this class ties the two together. All fields are Strings except sort, which
 * is an Integer. Setters return the same object so they chain.
 */
package com.norvatia.generator.model;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 描述：表单配置
 */

@TableName("SYS_LOW_CODE_FORM_ITEM")
@ApiModel(value = "sysLowCodeFormItem对象", description = "")
public class LowCodeFormItem {


    private static final long serialVersionUID = 1L;

    /**
     * MyBatis-Plus uses a field named id as the primary key by default, as no other field carries
     * a key annotation.
     */
    @ApiModelProperty(value = "id" )
    private String id;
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

    /**
     * Each getter returns its field as stored, with no default or copy, so any field not yet set
     * comes back null.
     */
    public String getId() {
        return id;
    }

    public String getDicType() {
        return dicType;
    }

    public String getSearchCallback() {
        return searchCallback;
    }

    /**
     * The search button setting is free text, not a boolean, so any string the caller stores,
     * including empty, is returned as is.
     */
    public String getSearchButton() {
        return searchButton;
    }

    public String getOptionValue() {
        return optionValue;
    }

    public String getOptionLabel() {
        return optionLabel;
    }

    public String getParam() {
        return param;
    }

    public String getUrl() {
        return url;
    }

    public String getLabel() {
        return label;
    }

    public String getType() {
        return type;
    }

    public String getProp() {
        return prop;
    }

    public String getFormName() {
        return formName;
    }

    public String getFormType() {
        return formType;
    }

    public String getMenuId() {
        return menuId;
    }

    /**
     * Boxed Integer, so it is null until set; a caller that unboxes it to int, for example to
     * compare two items, throws NullPointerException for an unsorted row.
     */
    public Integer getSort() {
        return sort;
    }

    /**
     * Setters assign without checks and return this, so several fields can be set in one chain
     * such as setLabel("Name").setProp("name").setSort(1).
     */
    public LowCodeFormItem setId(String id) {
        this.id = id;
        return this;
    }

    public LowCodeFormItem setDicType(String dicType) {
        this.dicType = dicType;
        return this;
    }

    public LowCodeFormItem setSearchCallback(String searchCallback) {
        this.searchCallback = searchCallback;
        return this;
    }

    public LowCodeFormItem setSearchButton(String searchButton) {
        this.searchButton = searchButton;
        return this;
    }

    /**
     * The option value and label are stored as given; nothing checks that both are set or that
     * they belong together.
     */
    public LowCodeFormItem setOptionValue(String optionValue) {
        this.optionValue = optionValue;
        return this;
    }

    public LowCodeFormItem setOptionLabel(String optionLabel) {
        this.optionLabel = optionLabel;
        return this;
    }

    public LowCodeFormItem setParam(String param) {
        this.param = param;
        return this;
    }

    public LowCodeFormItem setUrl(String url) {
        this.url = url;
        return this;
    }

    public LowCodeFormItem setLabel(String label) {
        this.label = label;
        return this;
    }

    public LowCodeFormItem setType(String type) {
        this.type = type;
        return this;
    }

    public LowCodeFormItem setProp(String prop) {
        this.prop = prop;
        return this;
    }

    public LowCodeFormItem setFormName(String formName) {
        this.formName = formName;
        return this;
    }

    public LowCodeFormItem setFormType(String formType) {
        this.formType = formType;
        return this;
    }

    public LowCodeFormItem setMenuId(String menuId) {
        this.menuId = menuId;
        return this;
    }

    /**
     * No range or uniqueness check: null, zero, negative or repeated sort values are all accepted,
     * so two items with sort 1 keep whatever relative order the reader gives them.
     */
    public LowCodeFormItem setSort(Integer sort) {
        this.sort = sort;
        return this;
    }
}
