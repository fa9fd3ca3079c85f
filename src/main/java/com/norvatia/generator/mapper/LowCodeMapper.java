package com.norvatia.generator.mapper;

import com.norvatia.generator.model.LowCode;

import org.apache.ibatis.annotations.Mapper;

/**
 * LowCode的Mapper类，用于数据库的insert，update等操作
 *
 */
@Mapper
public interface LowCodeMapper {
    /**
     * 根据id删除数据
     *
     * @param id 低代码-表单主表ID
     * @return delete方法
     */
    int deleteByPrimaryKey(String id);


    /**
     * 插入lowCode
     *
     * @param record LowCode实体类
     * @return insert方法
     */
    int insert(LowCode record);

    /**
     * 插入lowCode
     *
     * @param record LowCode实体类
     * @return insertSelective方法
     */
    int insertSelective(LowCode record);


    /**
     * 根据id查询数据
     *
     * @param id 低代码-表单主表ID
     * @return lowCode实体类
     */
    LowCode selectByPrimaryKey(String id);

    /**
     * 通过参数更新数据
     *
     * @param record LowCode实体类
     * @return update方法
     */
    int updateByPrimaryKeySelective(LowCode record);

    /**
     * 更新数据
     *
     * @param record LowCode实体类
     * @return update方法
     */
    int updateByPrimaryKey(LowCode record);

    /**
     * 查询数据by tableName
     *
     * @param tableName 表名
     * @return 查询到的实体类
     */
    LowCode selectByTableName(String tableName);


}
