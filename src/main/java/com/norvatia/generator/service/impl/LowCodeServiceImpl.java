/*
 * Stores and serves low-code table definitions: a LowCode header with its ordered LowCodeField
 * rows, plus LowCodeForm records and their LowCodeFormItem rows, each through its own mapper. Each
 * public method parses JSON input or builds a query, calls the mappers, and returns the outcome
 * through JSONTools, using CODE_EX with a message when input is rejected. save writes the header
 * before its fields so that new field rows can take lowCode.getId() as their fId, and every
 * field's sort is rewritten from its list position. queryDefault builds a default field template
 * in memory from the LowCodeDefault arrays without saving anything.
 */
package com.norvatia.generator.service.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.norvatia.generator.mapper.LowCodeFieldMapper;
import com.norvatia.generator.mapper.LowCodeFormItemMapper;
import com.norvatia.generator.mapper.LowCodeFormMapper;
import com.norvatia.generator.mapper.LowCodeMapper;
import com.norvatia.generator.model.LowCode;
import com.norvatia.generator.model.LowCodeDefault;
import com.norvatia.generator.model.LowCodeField;
import com.norvatia.generator.model.LowCodeForm;
import com.norvatia.generator.model.LowCodeFormItem;
import com.norvatia.generator.service.LowCodeService;
import com.norvatia.tools.JSONTools;
import com.norvatia.tools.model.common.ResponseCodeMsg;
import com.norvatia.tools.model.common.ResultJSON;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Spring service bean; its mappers are injected by field, so they are set only when the bean is
 * created by the container.
 */
@Service
public class LowCodeServiceImpl implements LowCodeService {
    @Autowired
    public LowCodeMapper lowCodeMapper;
    @Autowired
    LowCodeFormMapper lowCodeFormMapper;
    @Autowired
    LowCodeFormItemMapper lowCodeFormItemMapper;
    @Autowired
    public LowCodeFieldMapper lowCodeFieldMapper;

    /**
     * Returns the header only when it exists and has at least one field. A missing header and an
     * empty field list give the same CODE_EX message. Fields come from the object returned by
     * selectByTableName, since no separate field query is made here.
     */
    @Override
    public ResultJSON query(String userId, String tableName) {
        ResultJSON resultJSON;
        LowCode lowCode = lowCodeMapper.selectByTableName(tableName);
        if (lowCode == null) {
            resultJSON = JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX, "表：" + tableName + " 无维护信息");
            return resultJSON;
        }
        // CollectionUtils.isEmpty treats a null field list the same as an empty one.
        if (CollectionUtils.isEmpty(lowCode.getFields())) {
            resultJSON = JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX, "表：" + tableName + " 无维护信息");
            return resultJSON;
        }
        resultJSON = JSONTools.toResultJSON(lowCode);
        return resultJSON;
    }

    @Override
    public ResultJSON queryDefault(String dbType) {
        ResultJSON resultJSON;
        List<LowCodeField> list =getDefaultField(dbType);
        resultJSON = JSONTools.toResultJSON(list);
        return resultJSON;
    }

    /**
     * Builds one field per index i of fn, reading fc[i] and po[i] at the same index, so fc and po
     * must be at least as long as fn. dbType must be non-null because equals is called on it; any
     * value other than "oracle", "mysql" or "dmdriver" takes the same column types as "oracle".
     */
    private List<LowCodeField> getDefaultField(String dbType) {
        //根据默认的关键字来新增
        List<LowCodeField> list = new ArrayList<>();
        String[] fn = LowCodeDefault.fn;
        String[] fc = LowCodeDefault.fc;
        String[] po = LowCodeDefault.po;

        for (int i = 0; i < fn.length; i++) {
            LowCodeField lowCodeField = new LowCodeField();
            lowCodeField.setFieldName(fn[i]);
            lowCodeField.setFieldComment(fc[i]);
            lowCodeField.setProp(po[i]);
            lowCodeField.setLabel(fc[i]);
            //日期
            if (fn[i].contains("TIME")) {
                lowCodeField.setWidth("160");
                if (dbType.equals("oracle")) {
                    lowCodeField.setFieldType("DATE");
                } else if (dbType.equals("mysql")) {
                    lowCodeField.setFieldType("datetime");
                } else if (dbType.equals("dmdriver")) {
                    lowCodeField.setFieldType("DATETIME");
                } else {
                    lowCodeField.setFieldType("DATE");
                }
                lowCodeField.setControllerType("日期时间");
            } else {
                lowCodeField.setWidth("120");
                if (dbType.equals("oracle")) {
                    lowCodeField.setFieldType("VARCHAR2");
                } else if (dbType.equals("mysql")) {
                    lowCodeField.setFieldType("varchar");
                } else if (dbType.equals("dmdriver")) {
                    lowCodeField.setFieldType("VARCHAR");
                } else {
                    lowCodeField.setFieldType("VARCHAR2");
                }
                lowCodeField.setControllerType("单行文本");
            }

            // Also a substring test: both "ID" and "USER_ID" get length 32, and any other name
            // gets 50.
            if (fn[i].contains("ID")) {
                lowCodeField.setDataLength(32);
            } else {
                lowCodeField.setDataLength(50);
            }

            // Exact match: only a field named "ID" gets null flag and key flag "1", so "USER_ID"
            // has length 32 but is not a key.
            if (fn[i].equals("ID")) {
                lowCodeField.setNullFlag("1");
                lowCodeField.setPkFlag("1");
            } else {
                lowCodeField.setNullFlag("0");
                lowCodeField.setPkFlag("0");
            }

            // Sort is 1-based, so the first default field gets 1.
            lowCodeField.setSort(i + 1);
            lowCodeField.setDataPrecision(0);
            lowCodeField.setInputFlag("0");
            lowCodeField.setRequireFlag("0");
            lowCodeField.setQueryFlag("0");
            lowCodeField.setFuzzyFlag("0");
            lowCodeField.setDateFlag("0");
            lowCodeField.setShowFlag("0");
            lowCodeField.setHeaderAlign("center");
            lowCodeField.setAlign("center");
            lowCodeField.setFormatter("");
            lowCodeField.setSortable("0");
            lowCodeField.setColType("text");
            list.add(lowCodeField);
        }
        return list;
    }

    /**
     * form carries the LowCode header as JSON and json carries the field list. A header with an
     * empty id is new; it is rejected when a header with the same table name exists and is
     * inserted otherwise. A header with an id is updated by primary key.
     */
    @Override
    public ResultJSON save(String userId, String form, String json) {
        ResultJSON resultJSON;
        List<LowCodeField> list;
        list = JSON.parseObject(json,
                new TypeReference<List<LowCodeField>>() {
                });
        // The field list is checked before the header is parsed, so an empty array is rejected
        // before any write.
        if (list.size() == 0) {
            resultJSON = JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX, "无字段信息,无法保存");
            return resultJSON;
        }
        LowCode lowCode = JSON.parseObject(form,
                new TypeReference<LowCode>() {
                });
        // StringUtils.isEmpty is true for both null and "".
        if (StringUtils.isEmpty(lowCode.getId())) {
            //判断下是否重复
            LowCode temp = lowCodeMapper.selectByTableName(lowCode.getTableName());
            if (temp!=null)
            {
                resultJSON = JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX, "该表已维护，请查询");
                return resultJSON;
            }
            lowCodeMapper.insert(lowCode);
        } else {
            lowCodeMapper.updateByPrimaryKey(lowCode);
        }
        //处理字段
        for (int i = 0; i < list.size(); i++) {
            LowCodeField lowCodeField = list.get(i);
            // A field without an id is new: it gets the header's id as fId and display defaults
            // derived from its type. An existing field is updated as sent, apart from its sort.
            if (StringUtils.isEmpty(lowCodeField.getId())) {
                lowCodeField.setFId(lowCode.getId());
                lowCodeField.setSort(i + 1);
                //控件类型
                if ("VARCHAR2".equals(lowCodeField.getFieldType()) || "varchar".equals(lowCodeField.getFieldType())) {
                    lowCodeField.setControllerType("单行文本");
                    lowCodeField.setAlign("center");
                } else if ("NUMBER".equals(lowCodeField.getFieldType()) || "int".equals(lowCodeField.getFieldType()) || "float".equals(lowCodeField.getFieldType()) || "double".equals(lowCodeField.getFieldType())) {
                    lowCodeField.setControllerType("单行文本");
                    lowCodeField.setAlign("right");
                } else if ("DATE".equals(lowCodeField.getFieldType()) || "datetime".equals(lowCodeField.getFieldType())) {
                    lowCodeField.setControllerType("日期时间");
                    lowCodeField.setAlign("center");
                } else if ("date".equals(lowCodeField.getFieldType())) {
                    lowCodeField.setControllerType("日期");
                    lowCodeField.setAlign("center");
                } else {
                    lowCodeField.setControllerType("单行文本");
                    lowCodeField.setAlign("center");
                }
                // Width is 60 per character of the comment, so a 4-character comment gives "240".
                // StringUtils.length returns 0 for null, so a field with no comment gets width
                // "0".
                lowCodeField.setWidth((StringUtils.length(lowCodeField.getFieldComment()) * 60) + "");
                lowCodeField.setLabel(lowCodeField.getFieldComment());
                lowCodeField.setInputFlag("0");
                lowCodeField.setRequireFlag("0");
                lowCodeField.setQueryFlag("0");
                lowCodeField.setFuzzyFlag("0");
                lowCodeField.setDateFlag("0");
                lowCodeField.setShowFlag("0");
                // New fields saved here get export flag "1".
                lowCodeField.setExportFlag("1");
                lowCodeField.setHeaderAlign("center");
                lowCodeField.setFormatter("");
                lowCodeField.setSortable("0");
                lowCodeField.setColType("text");
                lowCodeFieldMapper.insert(lowCodeField);
            } else {
                lowCodeField.setSort(i + 1);
                lowCodeFieldMapper.updateByPrimaryKey(lowCodeField);
            }
        }
        // Returns the parsed list as changed by the loop, including the new sorts and defaults.
        resultJSON = JSONTools.toResultJSON(list);
        return resultJSON;
    }

    /**
     * The header and its fields both come from form. The header is updated by key, and then each
     * field is updated by key with sort set from its position. No field rows are inserted here.
     */
    @Override
    public ResultJSON update(String userId, String form, String json) {
        ResultJSON resultJSON;
        LowCode lowCode = JSON.parseObject(form,
                new TypeReference<LowCode>() {
                });
        lowCodeMapper.updateByPrimaryKey(lowCode);
        if (lowCode.getFields().size() == 0) {
            resultJSON = JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX, "无字段信息,无法保存");
            return resultJSON;
        }
        //处理字段
        for (int i = 0; i < lowCode.getFields().size(); i++) {
            LowCodeField lowCodeField = lowCode.getFields().get(i);
            lowCodeField.setSort(i + 1);
            lowCodeFieldMapper.updateByPrimaryKey(lowCodeField);
        }
        resultJSON = JSONTools.toResultJSON(lowCode);
        return resultJSON;
    }

    /**
     * Deletes one field row by its key and leaves the header unchanged; the payload is an empty
     * string.
     */
    @Override
    public ResultJSON remove(String id) {
        ResultJSON resultJSON;
        lowCodeFieldMapper.deleteByPrimaryKey(id);
        resultJSON = JSONTools.toResultJSON("");
        return resultJSON;
    }

    @Override
    public ResultJSON saveForm(String json) {
        ResultJSON resultJSON;
        LowCodeForm lowCodeForm = JSON.parseObject(json,
                new TypeReference<LowCodeForm>() {
                });
        // insertOrUpdate leaves the choice between insert and update to the mapper; the parsed
        // form is returned as sent.
        lowCodeFormMapper.insertOrUpdate(lowCodeForm);
        resultJSON = JSONTools.toResultJSON(lowCodeForm);
        return resultJSON;
    }

    @Override
    public ResultJSON removeForm(String id) {
        ResultJSON resultJSON;
        lowCodeFormMapper.deleteById(id);
        // Echoes the id that was passed in, whether or not a row matched.
        resultJSON = JSONTools.toResultJSON(id);
        return resultJSON;
    }

    /**
     * All three equality conditions are always added. MyBatis-Plus selectOne throws when more than
     * one row matches, so menu id, form name and form type are expected to identify a single form.
     */
    @Override
    public ResultJSON queryForm(String menuId, String formName, String formType) {
        ResultJSON resultJSON;
        QueryWrapper<LowCodeForm> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("menu_id", menuId);
        queryWrapper.eq("form_name", formName);
        queryWrapper.eq("form_type", formType);
        LowCodeForm lowCodeForm = lowCodeFormMapper.selectOne(queryWrapper);
        resultJSON = JSONTools.toResultJSON(lowCodeForm);
        return resultJSON;
    }

    /**
     * Lists every form of one type under a menu; unlike queryForm, no form name is applied.
     */
    @Override
    public ResultJSON queryFormList(String menuId, String formType) {
        ResultJSON resultJSON;
        QueryWrapper<LowCodeForm> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("menu_id", menuId);
        queryWrapper.eq("form_type", formType);
        List<LowCodeForm> list = lowCodeFormMapper.selectList(queryWrapper);
        resultJSON = JSONTools.toResultJSON(list);
        return resultJSON;
    }

    /**
     * Each condition is added only when its argument is non-empty, so an empty argument widens the
     * match. With all three empty, every form item is returned, ordered by sort ascending.
     */
    @Override
    public ResultJSON queryFormItem(String menuId, String formType, String formName) {
        ResultJSON resultJSON;
        QueryWrapper<LowCodeFormItem> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq(StringUtils.isNotEmpty(menuId), "MENU_ID", menuId);
        queryWrapper.eq(StringUtils.isNotEmpty(formType), "FORM_TYPE", formType);
        queryWrapper.eq(StringUtils.isNotEmpty(formName), "FORM_NAME", formName);

        queryWrapper.orderByAsc("sort");
        List<LowCodeFormItem> list = lowCodeFormItemMapper.selectList(queryWrapper);
        resultJSON = JSONTools.toResultJSON(list);
        return resultJSON;
    }

    /**
     * Replaces all items of one form. Menu id, form type and form name are read from the first
     * item only, and the existing items matching them are deleted before the whole list is
     * inserted, so every item is expected to share these keys.
     */
    @Override
    public ResultJSON saveFormItem(String userId, String json) {
        ResultJSON resultJSON;
        Date now =new Date();
        List<LowCodeFormItem> list = JSON.parseObject(json,
                new TypeReference<List<LowCodeFormItem>>() {
                });
        // CollectionUtil.isEmpty covers both a null parse result and an empty array.
        if (CollectionUtil.isEmpty(list))
        {
            resultJSON = JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX, "无表单信息");
            return resultJSON;
        }
        //将其全部删除
        String menuId=list.get(0).getMenuId();
        String formType=list.get(0).getFormType();
        String formName=list.get(0).getFormName();
        // The delete runs before the insert, so posting the same form again replaces its items
        // instead of adding a second copy.
        lowCodeFormItemMapper.deleteByMenuIdFormTypeName(menuId,formType,formName);
        lowCodeFormItemMapper.insert(list);
        resultJSON = JSONTools.toResultJSON("");
        return resultJSON;
    }

    /**
     * Updates only the header row by key; its fields are not touched.
     */
    @Override
    public ResultJSON updateLowCodeByPK(String json) {
        ResultJSON resultJSON;
        LowCode lowCode = JSON.parseObject(json,
                new TypeReference<LowCode>() {
                });
        lowCodeMapper.updateByPrimaryKey(lowCode);
        resultJSON = JSONTools.toResultJSON("");
        return resultJSON;
    }

    /**
     * Updates one field row by key exactly as sent, with no sort or default handling.
     */
    @Override
    public ResultJSON updateLowCodeFieldByPK(String json) {
        ResultJSON resultJSON;
        LowCodeField lowCodeField =JSON.parseObject(json,
                new TypeReference<LowCodeField>() {
                });
        lowCodeFieldMapper.updateByPrimaryKey(lowCodeField);
        resultJSON = JSONTools.toResultJSON("");
        return resultJSON;
    }
}
