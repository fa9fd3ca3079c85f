package com.norvatia.generator.service;

import com.norvatia.tools.model.common.ResultJSON;

public interface LowCodeService {

	/**
	 * 根据menuid及名称查询表定义
	 * 
	 * @return
	 */
	ResultJSON query(String menuId, String tName);
	ResultJSON queryDefault(String menuId);
	
	/**
	 * 新增或修改表定义
	 * 
	 * @param menuId
	 * @param json
	 * @return
	 */
	ResultJSON save(String menuId, String tName, String json);

	ResultJSON update(String menuId, String tName, String json);

	/**
	 * 删除表定义及关联字段
	 * 
	 * @param id
	 * @return
	 */
	ResultJSON remove(String id);

	/**
	 * 根据表ID更新表定义
	 * 
	 * @param id
	 * @return
	 */
	ResultJSON updateLowCodeByPK(String id);

	/**
	 * 根据表字段更新字段属性
	 * 
	 * @param id
	 * @return
	 */
	ResultJSON updateLowCodeFieldByPK(String id);
	
	ResultJSON saveFormItem(String formId, String json); 
	
	ResultJSON queryFormItem(String uid, String menuId, String tName);

	ResultJSON queryFormList(String menuId, String tName);

	ResultJSON queryForm(String menuId, String tName, String formId);

	ResultJSON removeForm(String formId);

	ResultJSON saveForm(String form);

}
