package com.norvatia.generator.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.norvatia.generator.model.LowCodeForm;

import org.apache.ibatis.annotations.Mapper;

/**
 * LowCodeForm Mapper
 *
 */
@Mapper
public interface LowCodeFormMapper extends BaseMapper<LowCodeForm> {
}
