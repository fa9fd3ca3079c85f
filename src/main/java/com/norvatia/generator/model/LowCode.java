/*
 * Mutable holder for one table's naming, package, output-path, process, menu and attachment
 * settings plus its field list; Lombok's @Data generates every getter, setter, equals, hashCode
 * and toString.
 */
package com.norvatia.generator.model;

import java.util.List;

import lombok.Data;

@Data
public class LowCode {

    private String id;

    private String serviceName;

    private String moduleName;

    private String tableName;

    private String tablespace;

    private String tablePrefix;

    private String parentPackageName;

    private String processKey;

    private String processFlag;

    private String processName;

    private String javaPath;

    private String vuePath;

    private String appPath;

    private String h5Path;

    private String fixedFlag;

    private SysMenu menu;

    /**
     * Lombok derives the accessor names getTName and setTName from this field.
     */
    private String tName;

    private String attachmentFlag;

    private String attachmentType;

    private String dbType;

    private List<LowCodeField> fields;

}
