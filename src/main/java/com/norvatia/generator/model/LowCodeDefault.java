/*
 * Three parallel public static arrays share one index: position i of fn holds a column name, the
 * same position of fc its comment, and of po its property name. Each array has twenty entries, all
 * plain strings.
 */
package com.norvatia.generator.model;

/**
 * The arrays are paired by position only, so adding, removing or reordering an entry in one array
 * must be repeated at the same index in the other two. Otherwise every later lookup pairs the
 * wrong values. For example, index 9 pairs "ADD_TIME" with "addTime", and inserting a column
 * before it in fn alone would pair "ADD_TIME" with "addDeptName".
 */
public class LowCodeDefault {
    // Default column names
    public static String[] fn = {
            "ID",
            "PROCESS_INSTANCE_ID",
            "PROCESS_INSTANCE_STATUS",
            "ADD_ID",
            "ADD_CODE",
            "ADD_NAME",
            "ADD_DEPT_Id",
            "ADD_DEPT_CODE",
            "ADD_DEPT_NAME",
            "ADD_TIME",
            "MODIFY_ID",
            "MODIFY_CODE",
            "MODIFY_NAME",
            "MODIFY_TIME",
            "CANCEL_ID",
            "CANCEL_CODE",
            "CANCEL_NAME",
            "CANCEL_TIME",
            "CANCEL_FLAG",
            "BELONG_ID"
    };

    // Column comments, in the same order as fn
    public static String[] fc = {
            "主键",
            "流程id",
            "流程状态",
            "添加人id",
            "添加人编码",
            "添加人名称",
            "添加部门id",
            "添加部门编码",
            "添加部门名称",
            "添加时间",
            "修改人id",
            "修改人编码",
            "修改人名称",
            "修改时间",
            "作废人id",
            "作废人编码",
            "作废人名称",
            "作废时间",
            "作废标记",
            "BELONG_ID"
    };

    // Property names, in the same order as fn
    public static String[] po = {
            "id",
            "processInstanceId",
            "processInstanceStatus",
            "addId",
            "addCode",
            "addName",
            "addDeptId",
            "addDeptCode",
            "addDeptName",
            "addTime",
            "modifyId",
            "modifyCode",
            "modifyName",
            "modifyTime",
            "cancelId",
            "cancelCode",
            "cancelName",
            "cancelTime",
            "cancelFlag",
            "belongId"
    };
}
