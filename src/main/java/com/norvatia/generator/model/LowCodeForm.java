/*
 * Holds one row of the SYS_LOW_CODE_FORM table through MyBatis-Plus: a form tied to a menu by
 * menuId, with its name, type and a json field, all kept as plain Strings. Swagger annotations
 * describe each field for the API docs. Every setter returns the same object, so a form can be
 * filled in one chained expression.
 */
package com.norvatia.generator.model;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 描述：配置表单
 */
@TableName("SYS_LOW_CODE_FORM")
@ApiModel(value = "sysLowCodeForm对象", description = "")
public class LowCodeForm {


    private static final long serialVersionUID = 1L;
    /**
     * MyBatis-Plus takes a field named id as the primary key by default, since no field here is
     * marked otherwise; the key is carried as text.
     */
    @ApiModelProperty(value = "id" )
    private String id;

    @ApiModelProperty(value = "菜单" )
    private String menuId;

    @ApiModelProperty(value = "表单名称" )
    private String formName;

    @ApiModelProperty(value = "表单类型" )
    private String formType;

    /**
     * Kept as raw text; nothing here parses or checks it, so any string, including empty or null,
     * is stored and returned unchanged.
     */
    @ApiModelProperty(value = "json" )
    private String json;

    public String getId() {
        return id;
    }

    public String getMenuId() {
        return menuId;
    }

    public String getFormName() {
        return formName;
    }

    public String getFormType() {
        return formType;
    }

    public String getJson() {
        return json;
    }

    /**
     * Returns this rather than void, so for example new LowCodeForm().setId("a").setFormName("b")
     * yields one object holding both values.
     */
    public LowCodeForm setId(String id) {
        this.id = id;
        return this;
    }

    public LowCodeForm setMenuId(String menuId) {
        this.menuId = menuId;
        return this;
    }

    public LowCodeForm setFormName(String formName) {
        this.formName = formName;
        return this;
    }

    public LowCodeForm setFormType(String formType) {
        this.formType = formType;
        return this;
    }

    public LowCodeForm setJson(String json) {
        this.json = json;
        return this;
    }
}
