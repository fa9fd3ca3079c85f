package com.norvatia.generator.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.norvatia.generator.model.LowCodeFormItem;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Select;

/**
 * 表单子表模板Mapper
 *
 */
public interface LowCodeFormItemMapper extends BaseMapper<LowCodeFormItem> {

    /**
     * 根据id查找录入项模板
     *
     * @param id 录入项模板id
     * @return 录入项模板信息
     */
    @Select("SELECT * FROM SYS_LOW_CODE_FORM_ITEM WHERE ID = #{id}")
    LowCodeFormItem selectByPK(String id);

    /**
     * 根据菜单id查询form类型和form名称
     *
     * @param menuId 菜单id
     * @return form信息
     */
    @Select("select distinct t.form_type ,t.form_name from SYS_MENU_FORM t where menu_id =  #{menuId}")
    List<LowCodeFormItem> selectTabsByMenuId(String menuId);

    /**
     * 根据menuId，formType和formName删除
     *
     * @param menuId   菜单id
     * @param formType form类型
     * @param formName form名称
     */
    @Delete("delete from SYS_LOW_CODE_FORM_ITEM where menu_id = #{param1} and form_type = #{param2} and form_name = #{param3}")
    void deleteByMenuIdFormTypeName(String menuId, String formType, String formName);

    /**
     * 根据menuId，formType和formName查询录入项模板
     *
     * @param menuId   菜单id
     * @param formType form类型
     * @param formName form名称
     * @return 录入项模板
     */
    @Select("select * from SYS_LOW_CODE_FORM_ITEM where menu_id = #{param1} and form_type = #{param2} and form_name = #{param3}")
    List<LowCodeFormItem> selectByMenuIdFormTypeName(String menuId, String formType, String formName);
}
