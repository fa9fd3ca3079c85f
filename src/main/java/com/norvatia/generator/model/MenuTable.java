/*
 * Holds one column's display settings for a table shown under a menu, tied to a user id, menu id
 * and table name. It is a MyBatis-Plus entity mapped to SYS_MENU_TABLE and described for Swagger.
 * Plain getters read each field, and each setter assigns its value and returns the same instance,
 * so a row can be filled in one chained expression.
 */
package com.norvatia.generator.model;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@TableName("SYS_MENU_TABLE")
@ApiModel(value = "MenuTable对象", description = "")
public class MenuTable extends BaseModel{

	/**
	 * Pins the version id that Java serialization checks when instances are read back.
	 */
	private static final long serialVersionUID = 1L;

    @ApiModelProperty("用户id")
    private String userId;

    @ApiModelProperty("菜单id")
    private String menuId;

    /**
     * Name of the table this column setting belongs to, alongside the owning user and menu ids.
     */
    @ApiModelProperty("表格名称")
    private String tName;

    @ApiModelProperty("显示")
    private String showFlag;

    @ApiModelProperty("标签")
    private String label;

    @ApiModelProperty("属性")
    private String prop;

    /**
     * Width is kept as text, so it carries whatever the caller supplies rather than a parsed
     * number.
     */
    @ApiModelProperty("宽度")
    private String width;

    @ApiModelProperty("表头对齐")
    private String headerAlign;

    @ApiModelProperty("内容对齐")
    private String align;

    @ApiModelProperty("格式化")
    private String formatter;

    /**
     * Whether the column can be sorted, stored as a string flag; it is separate from the numeric
     * sort value below.
     */
    @ApiModelProperty("可排序")
    private String sortable;

    /**
     * Numeric ordering value for the column; as a Long it can be null when no order has been set.
     */
    @ApiModelProperty("排序")
    private Long sort;

    @ApiModelProperty("列类型")
    private String colType;

    @ApiModelProperty("导出标记")
    private String exportFlag;

	public String getUserId() {
		return this.userId;
	}
	public String getMenuId() {
		return this.menuId;
	}
	/**
	 * JavaBeans introspection derives the property name TName from this getter, because
	 * decapitalization leaves names whose first two letters are capitals unchanged.
	 */
	public String getTName() {
		return this.tName;
	}
	public String getShowFlag() {
		return this.showFlag;
	}
	public String getLabel() {
		return this.label;
	}
	public String getProp() {
		return this.prop;
	}
	public String getWidth() {
		return this.width;
	}
	public String getHeaderAlign() {
		return this.headerAlign;
	}
	public String getAlign() {
		return this.align;
	}
	public String getFormatter() {
		return this.formatter;
	}
	public String getSortable() {
		return this.sortable;
	}
	public Long getSort() {
		return this.sort;
	}
	public String getColType() {
		return this.colType;
	}
	public String getExportFlag() {
		return this.exportFlag;
	}
	/**
	 * Returns this instead of void so calls chain, for example new
	 * MenuTable().setUserId(u).setMenuId(m).setSort(1L) yields one populated object.
	 */
	public MenuTable setUserId(String userId) {
		this.userId = userId;
		return this;
	}
	public MenuTable setMenuId(String menuId) {
		this.menuId = menuId;
		return this;
	}
	public MenuTable setTName(String tName) {
		this.tName = tName;
		return this;
	}
	public MenuTable setShowFlag(String showFlag) {
		this.showFlag = showFlag;
		return this;
	}
	public MenuTable setLabel(String label) {
		this.label = label;
		return this;
	}
	public MenuTable setProp(String prop) {
		this.prop = prop;
		return this;
	}
	public MenuTable setWidth(String width) {
		this.width = width;
		return this;
	}
	public MenuTable setHeaderAlign(String headerAlign) {
		this.headerAlign = headerAlign;
		return this;
	}
	public MenuTable setAlign(String align) {
		this.align = align;
		return this;
	}
	public MenuTable setFormatter(String formatter) {
		this.formatter = formatter;
		return this;
	}
	public MenuTable setSortable(String sortable) {
		this.sortable = sortable;
		return this;
	}
	public MenuTable setSort(Long sort) {
		this.sort = sort;
		return this;
	}
	public MenuTable setColType(String colType) {
		this.colType = colType;
		return this;
	}
	public MenuTable setExportFlag(String exportFlag) {
		this.exportFlag = exportFlag;
		return this;
	}

}
