package com.norvatia.generator.service;

import com.norvatia.tools.model.common.ResultJSON;

public interface LowCodePersonalService {

	/**
	 * 根据用户名、菜单查询列表
	 * 
	 * @param userId
	 * @param menuId
	 * @return
	 */
	ResultJSON queryByUserIdMenuId(String userId, String menuId, String tName);

	/**
	 * 修改列
	 * 
	 * @param userId
	 * @param menuId
	 * @param row
	 * @param col
	 * @return
	 */
	ResultJSON modify(String userId, String menuId, String row, String col, String tName);

	/**
	 * 移动
	 * 
	 * @param userId
	 * @param menuId
	 * @param row
	 * @param type
	 * @return
	 */
	ResultJSON move(String userId, String menuId, String row, String type, String tName) throws Exception;

	ResultJSON widthDragend(String userId, String menuId, String prop, String width, String tName);

	ResultJSON queryTNameByUserIdMenuId(String userId, String menuId);

	ResultJSON indexDragend(String userId, String menuId, int oldSort, int newSort, String tName);

	ResultJSON restore(String userId, String menuId, String tName);

	ResultJSON add(String json);

	ResultJSON generate(String userId, String tableName);

	ResultJSON queryTabsByMenuId(String menuId);

	ResultJSON queryByMenuIdTName(String menuId, String tName);

	ResultJSON removeColumn(String id);

	ResultJSON saveColumn(String json);
	
	ResultJSON removeDefault(String menuId, String tName);
	
	ResultJSON saveDefault(String menuId, String json);

}
