/*
 * Holds one menu table's name and MenuTable column list, with Lombok accessors.
 */
package com.norvatia.generator.model;

import java.util.List;

import lombok.Data;

/**
 * 描述：菜单的一个表格及其列
 */
@Data
public class MenuTableList {

    private String tName;

    private List<MenuTable> list;

}
