/*
 * Holds the audit, soft-delete, ownership and process-instance columns shared by entity classes,
 * as a serializable bean whose accessors, equals, hashCode and toString Lombok generates. When the
 * ID is left null on insert, MyBatis-Plus fills the ID column with a generated UUID string.
 * Fastjson writes and reads all three Date fields in the yyyy-MM-dd HH:mm:ss pattern.
 */
package com.norvatia.generator.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.util.Date;

/**
 * Chained accessors make each generated setter return this, so calls such as
 * setAddId(a).setAddTime(t) can be strung together on one object.
 */
@Data()
@Accessors(chain = true)
public class BaseModel implements Serializable {

    /**
     * A fixed serialization version keeps serialized instances readable across recompilations for
     * as long as this value is left unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 数据ID
     */
    @TableId(value = "ID", type = IdType.ASSIGN_UUID)
    private String id;

    /**
     * 新增人ID
     */
    private String addId;

    /**
     * 新增人code
     */
    private String addCode;

    /**
     * 新增人名字
     */
    private String addName;

    /**
     * 新增时间
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date addTime;

    /**
     * 修改人ID
     */
    private String modifyId;

    /**
     * 最后修改人code
     */
    private String modifyCode;

    /**
     * 修改人名字
     */
    private String modifyName;

    /**
     * 修改时间（最后一次修改时间）
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date modifyTime;

    /**
     * 删除ID
     */
    private String cancelId;

    /**
     * 删除人Code
     */
    private String cancelCode;

    /**
     * 删除人名字
     */
    private String cancelName;

    /**
     * 删除时间
     */
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    private Date cancelTime;

    /**
     * 是否删除（0:存在，1:不存在）
     */
    @ApiModelProperty(value = "0存在1不存在")
    private String cancelFlag;

    /**
     * 归属机构
     */
    @JSONField(name = "belongId")
    private String belongId;

    /**
     * 进程实例id
     */
    private String processInstanceId;

    /**
     * 进程实例状态
     */
    private String processInstanceStatus;

    /**
     * 添加人部门id
     */
    private String addDeptId;

    /**
     * 添加人部门code
     */
    private String addDeptCode;

    /**
     * 添加人部门name
     */
    private String addDeptName;


}
