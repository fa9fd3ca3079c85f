package com.norvatia.generator.mapper;

import com.norvatia.generator.model.MenuForm;
import com.norvatia.generator.model.MenuTable;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;

/**
 * 获取菜单的表，字段等信息
 *
 */
@Mapper
public interface GeneratorMenuMapper {

    /**
     * 根据菜单id和表名查询字段
     *
     * @param menuId 菜单id
     * @param tName  表名
     * @return 系统菜单表格列List
     */
    @Select("select * from SYS_MENU_TABLE where menu_id = #{param1} and t_name = #{param2}  and user_id = 'default' ")
    public List<MenuTable> selectColumn(String menuId, String tName);

    /**
     * 根据菜单id查询表名
     *
     * @param menuId 菜单id
     * @return 菜单表格List
     */
    @Select("select distinct  t_name from SYS_MENU_TABLE  where menu_id =  #{menuId} and user_id = 'default'")
    public List<MenuTable> selectTable(String menuId);

    /**
     * 根据菜单id查询Form
     *
     * @param menuId 菜单id
     * @return 菜单form的List
     */
    @Select("select distinct t.form_type ,t.form_name from SYS_MENU_FORM t where menu_id =  #{param1}")
    public List<MenuForm> selectForm(String menuId);

    /**
     * 根据菜单id,formType ,formName查询FormItem
     *
     * @param menuId   菜单id
     * @param formType formType
     * @param formName formName
     * @return Form字段列表
     */
    @Select("select * from SYS_MENU_FORM where menu_id = #{param1} and form_type = #{param2} and form_name = #{param3}")
    public List<MenuForm> selectFormItem(String menuId, String formType, String formName);

}
