/*
 * Describes one menu node with its parent id, open targets per client, app display settings, audit
 * fields and child nodes, so flat menus can form a tree. Lombok @Data generates the accessors,
 * equals, hashCode and toString.
 */
package com.norvatia.generator.model;

import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class SysMenu {

    private String id;

    private String menuPid;

    private String menuCode;

    private String menuName;

    private String menuOpenCs;

    private String menuOpenBs;

    private String menuOpenIos;

    private String menuOpenAnd;

    private Short menuApp;

    private Integer menuAppOrder;

    private String menuAppImg;

    private String addId;

    private Date addTime;

    private String modifyId;

    private Date modifyTime;

    private String cancelId;

    private Date cancelTime;

    private String cancelFlag;

    private String topCode;

    private String menuBsIcon;

    private Short menuShow;


    private String menuAppIcon;

    private Short menuQuery;

    private String applicationId;

    private List<SysMenu> children;

}
