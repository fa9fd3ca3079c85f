package com.norvatia.generator.service;

import com.norvatia.tools.model.common.ResultJSON;

/**
 * Every operation reports its outcome through ResultJSON rather than a typed value or an
 * exception.
 */
public interface LowCodeService {

	/**
	 * 根据表名查询表定义
	 * 
	 * @return
	 */
	ResultJSON query(String userId, String tableName);
	ResultJSON queryDefault(String dbType);
	
	/**
	 * 新增或修改表定义
	 * 
	 * @param userId
	 * @param form
	 * @param json
	 * @return
	 */
	ResultJSON save(String userId, String form, String json);

	ResultJSON update(String userId, String form, String json);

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
	 * @param json
	 * @return
	 */
	ResultJSON updateLowCodeByPK(String json);

	/**
	 * 根据表字段更新字段属性
	 * 
	 * @param json
	 * @return
	 */
	ResultJSON updateLowCodeFieldByPK(String json);
	
	ResultJSON saveFormItem(String userId, String json); 
	
	ResultJSON queryFormItem(String menuId, String formType, String formName);

	ResultJSON queryFormList(String menuId, String formType);

	/**
	 * Arguments run menuId, formName, formType, unlike queryFormItem's menuId, formType, formName,
	 * so positional callers must not swap them.
	 */
	ResultJSON queryForm(String menuId, String formName, String formType);

	ResultJSON removeForm(String id);

	ResultJSON saveForm(String json);

}
