package com.norvatia.generator.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.norvatia.generator.model.LowCodePersonal;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;

/**
 * 低代码-个性化表格Mapper类
 *
 */
@Mapper
public interface LowCodePersonalMapper extends BaseMapper<LowCodePersonal> {
    /**
     * 根据id删除数据
     *
     * @param id 低代码-个性化表格ID
     * @return delete方法
     */
    int deleteByPrimaryKey(String id);

    /**
     * 插入LowCodePersonal
     *
     * @param record LowCodePersonal实体类
     * @return insert方法
     */
    @Override
    int insert(LowCodePersonal record);


    /**
     * 根据id查询数据
     *
     * @param id 低代码-个性化表格ID
     * @return LowCodePersonal实体类
     */
    LowCodePersonal selectByPrimaryKey(String id);

    /**
     * 根据id更新数据
     *
     * @param record LowCodePersonal实体类
     * @return update方法
     */
    int updateByPrimaryKey(LowCodePersonal record);

    /**
     * 根据用户id、菜单id以及表格名称查询显示场景
     *
     * @param userId    用户id
     * @param menuId    菜单id
     * @param columnTab 表格名称
     * @return 个性化实体List
     */
    List<LowCodePersonal> selectByByUserIdMenuId(String userId, String menuId, String columnTab);

    /**
     * 根据用户id以及菜单id查询表格名称
     *
     * @param userId 用户id
     * @param menuId 菜单id
     * @return 表格名称
     */
    List<String> selectTNameByByUserIdMenuId(String userId, String menuId);

    /**
     * 根据userId、menuId以及columnTab删除显示场景
     *
     * @param userId    用户id
     * @param menuId    菜单id
     * @param columnTab 表格名称
     * @return delet方法
     */
    int deleteByUserIdMenuIdTname(String userId, String menuId, String columnTab);

    /**
     * 根据userId、menuId以及sort值查询个一实体
     *
     * @param userId    用户id
     * @param menuId    菜单id
     * @param sort      个性化列排序
     * @param columnTab 表格名称
     * @return LowCodePersonal实体类
     */
    LowCodePersonal selectByByUserIdMenuIdSort(String userId, String menuId, Integer sort, String columnTab);

    /**
     * 根据userId、menuId以及Prop值查询个一实体
     *
     * @param userId    用户id
     * @param menuId    菜单id
     * @param prop      prop
     * @param columnTab 表格名称
     * @return LowCodePersonal实体类
     */
    LowCodePersonal selectByByUserIdMenuIdProp(String userId, String menuId, String prop, String columnTab);

    /**
     * 根据用户id菜单id以及表格名称修改个性化sort
     *
     * @param userId    用户id
     * @param menuId    菜单id
     * @param columnTab 表格名称
     * @param startSort 起始sort
     * @param endSort   结束sort
     * @param step      sort的增量
     * @return update方法
     */
    int updateForDragend(String userId, String menuId, String columnTab, int startSort, int endSort, int step);

    /**
     * 根据menuID查询表格名称
     *
     * @param menuId 菜单id
     * @return 表格名称
     */
    @Select("select distinct t.t_name from SYS_LOW_CODE_PERSONAL t where menu_id =  #{menuId}")
    List<LowCodePersonal> selectTabsByMenuId(String menuId);

    /**
     * 根据菜单id，表格名以及用户id删除数据
     *
     * @param menuId    菜单id
     * @param columnTab 表格名称
     * @param userId    用户id
     * @return delete方法
     */
    @Delete("delete from SYS_LOW_CODE_PERSONAL where menu_id = #{param1} and t_name = #{param2}  and user_id = #{param3} ")
    int deleteByMenuIdTNameUserId(String menuId, String columnTab, String userId);
}
