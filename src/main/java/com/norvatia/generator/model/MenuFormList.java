/*
 * Holds one menu form's name, type and MenuForm entries, with Lombok-generated accessors.
 */
package com.norvatia.generator.model;

import java.util.List;

import lombok.Data;

/**
 * 描述：菜单的一个表单及其录入项
 */
@Data
public class MenuFormList {

    private String formName;

    private String formType;

    private List<MenuForm> list;

}
