package com.norvatia.generator.mapper;

import com.norvatia.generator.model.LowCodeField;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
 * LowCodeField Mapper
 *
 */
@Mapper
public interface LowCodeFieldMapper {
    /**
     * 根据id删除数据
     *
     * @param id 低代码-表单子表ID
     * @return delete方法
     */
    int deleteByPrimaryKey(String id);

    /**
     * 插入LowCodeField
     *
     * @param record LowCodeField实体类
     * @return insert方法
     */
    int insert(LowCodeField record);

    /**
     * 插入LowCodeField
     *
     * @param record LowCodeField实体类
     * @return insertSelective方法
     */
    int insertSelective(LowCodeField record);

    /**
     * 根据id查询数据
     *
     * @param id 低代码-表单子表ID
     * @return LowCodeField实体类
     */
    LowCodeField selectByPrimaryKey(String id);

    /**
     * 更新LowCodeField
     *
     * @param record LowCodeField实体类
     * @return updateByPrimaryKeySelective方法
     */
    int updateByPrimaryKeySelective(LowCodeField record);

    /**
     * 更新LowCodeField
     *
     * @param record LowCodeField实体类
     * @return updateByPrimaryKey方法
     */
    int updateByPrimaryKey(LowCodeField record);

    /**
     * 根据表单id删除
     *
     * @param fid 表单id
     * @return 删除数量
     */
    int deleteByFid(String fid);

    /**
     * 根据表单id查询low_code_field中的模板
     *
     * @param fid 表单id
     * @return 表单详细列表
     */
    List<LowCodeField> selectByFid(String fid);
}
