/*
 * Keeps per-user column layouts for a menu's table, where rows owned by the user id "default" form
 * the shared layout. Reads return the user's rows, or the default rows when the user has none.
 * Each edit (toggle, move, resize, drag) first calls checkPersonal, which copies the default rows
 * to the user when the row at hand is a default one. It then re-reads the user's own row and
 * updates that, so edits do not change the default layout. The default layout is rebuilt from a
 * table definition by generate, or replaced wholesale by add and saveDefault.
 */
package com.norvatia.generator.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.norvatia.generator.mapper.LowCodeFieldMapper;
import com.norvatia.generator.mapper.LowCodeMapper;
import com.norvatia.generator.mapper.LowCodePersonalMapper;
import com.norvatia.generator.model.LowCode;
import com.norvatia.generator.model.LowCodeField;
import com.norvatia.generator.model.LowCodePersonal;
import com.norvatia.generator.service.LowCodePersonalService;
import com.norvatia.tools.JSONTools;
import com.norvatia.tools.model.common.ResponseCodeMsg;
import com.norvatia.tools.model.common.ResultJSON;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Service
public class LowCodePersonalServiceImpl implements LowCodePersonalService {
	@Autowired
	LowCodePersonalMapper lowCodePersonalMapper;
	/**
	 * Used only by generate, together with the field mapper below, to read a table definition and
	 * its fields.
	 */
	@Autowired
	LowCodeMapper lowCodeMapper;
	@Autowired
	LowCodeFieldMapper lowCodeFieldMapper;

	/**
	 * 根据用户名、菜单查询列表
	 * 
	 * @param userId
	 * @param menuId
	 * @return
	 */
	@Override
	public ResultJSON queryByUserIdMenuId(String userId, String menuId, String tName) {
		ResultJSON resultJSON;
		List<LowCodePersonal> list = lowCodePersonalMapper.selectByByUserIdMenuId(userId, menuId, tName);
		//默认
		if (CollectionUtils.isEmpty(list)) {
			// An empty result means the user has no personal copy yet, so the shared default rows
			// for the same menu and tName are returned instead.
			list = lowCodePersonalMapper.selectByByUserIdMenuId("default", menuId, tName);
		}
		resultJSON = JSONTools.toResultJSON(list);
		return resultJSON;
	}

	@Override
	public ResultJSON queryTNameByUserIdMenuId(String userId, String menuId) {
		ResultJSON resultJSON;
		
		// Tab names are read from the default layout only, so every user gets the same list.
		List<String> list=lowCodePersonalMapper.selectTNameByByUserIdMenuId("default", menuId);
		
		
		resultJSON = JSONTools.toResultJSON(list);
		return resultJSON;
	}

	/**
	 * 修改列
	 * 
	 * @param userId
	 * @param menuId
	 * @param row
	 * @param col
	 * @return
	 */
	@Override
	public ResultJSON modify(String userId, String menuId, String row, String col, String tName) {
		ResultJSON resultJSON;

		LowCodePersonal lowCodePersonal = JSON.parseObject(row, new TypeReference<LowCodePersonal>() {
		});
		// If the posted row is a default one, the user's copy is created here, so the lookup below
		// by the user's id finds a row.
		this.checkPersonal(lowCodePersonal, userId, menuId, tName);

		lowCodePersonal = lowCodePersonalMapper.selectByByUserIdMenuIdProp(userId, menuId, lowCodePersonal.getProp(),
				tName);
		// Each flag toggles between "1" and "0", and any other stored value becomes "1". Align
		// cycles left, center, right, left, with an unknown value reset to center. A col outside
		// these four leaves the row unchanged, but it is still written back.
		if (col.equals("showFlag")) {
			if (lowCodePersonal.getShowFlag().equals("1")) {
				lowCodePersonal.setShowFlag("0");
			} else if (lowCodePersonal.getShowFlag().equals("0")) {
				lowCodePersonal.setShowFlag("1");
			} else {
				lowCodePersonal.setShowFlag("1");
			}
		} else if (col.equals("sortable")) {
			if (lowCodePersonal.getSortable().equals("1")) {
				lowCodePersonal.setSortable("0");
			} else if (lowCodePersonal.getSortable().equals("0")) {
				lowCodePersonal.setSortable("1");
			} else {
				lowCodePersonal.setSortable("1");
			}
		} else if (col.equals("align")) {
			if (lowCodePersonal.getAlign().equals("left")) {
				lowCodePersonal.setAlign("center");
			} else if (lowCodePersonal.getAlign().equals("center")) {
				lowCodePersonal.setAlign("right");
			} else if (lowCodePersonal.getAlign().equals("right")) {
				lowCodePersonal.setAlign("left");
			} else {
				lowCodePersonal.setAlign("center");
			}
		} else if (col.equals("exportFlag")) {
			if (lowCodePersonal.getExportFlag().equals("1")) {
				lowCodePersonal.setExportFlag("0");
			} else if (lowCodePersonal.getExportFlag().equals("0")) {
				lowCodePersonal.setExportFlag("1");
			} else {
				lowCodePersonal.setExportFlag("1");
			}
		}
		lowCodePersonalMapper.updateByPrimaryKey(lowCodePersonal);

		resultJSON = JSONTools.toResultJSON("");
		return resultJSON;
	}

	/**
	 * 移动
	 * 
	 * @param userId
	 * @param menuId
	 * @param row
	 * @param type
	 * @return
	 */
	@Override
	public ResultJSON move(String userId, String menuId, String row, String type, String tName) throws Exception {
		ResultJSON resultJSON;
		LowCodePersonal lowCodePersonal = JSON.parseObject(row, new TypeReference<LowCodePersonal>() {
		});
		// The returned list is the default layout, and its size serves as the column count that
		// bounds a move down.
		List<LowCodePersonal> list = this.checkPersonal(lowCodePersonal, userId, menuId, tName);

		// Sorts are 1-based, and the position comes from the posted row. Moving up from sort 3
		// loads the rows at 2 and 3, then writes 3 to the first and 2 to the second, which swaps
		// them.
		if (type.equals("up")) {
			if (lowCodePersonal.getSort() <= 1) {
				throw new Exception("该列已在最前端，无法移动");
			}
			LowCodePersonal up = lowCodePersonalMapper.selectByByUserIdMenuIdSort(userId, menuId,
					lowCodePersonal.getSort() - 1, tName);
			LowCodePersonal down = lowCodePersonalMapper.selectByByUserIdMenuIdSort(userId, menuId,
					lowCodePersonal.getSort(), tName);

			up.setSort(lowCodePersonal.getSort());
			down.setSort(lowCodePersonal.getSort() - 1);
			lowCodePersonalMapper.updateByPrimaryKey(up);
			lowCodePersonalMapper.updateByPrimaryKey(down);
		} else if (type.equals("down")) {
			// With 5 columns, moving down from sort 3 swaps the rows at 3 and 4, while sort 5 is
			// rejected as already last.
			if (lowCodePersonal.getSort() >= list.size()) {
				throw new Exception("该列已在最后端，无法移动");
			}
			LowCodePersonal up = lowCodePersonalMapper.selectByByUserIdMenuIdSort(userId, menuId,
					lowCodePersonal.getSort(), tName);
			LowCodePersonal down = lowCodePersonalMapper.selectByByUserIdMenuIdSort(userId, menuId,
					lowCodePersonal.getSort() + 1, tName);

			up.setSort(lowCodePersonal.getSort() + 1);
			down.setSort(lowCodePersonal.getSort());
			lowCodePersonalMapper.updateByPrimaryKey(up);
			lowCodePersonalMapper.updateByPrimaryKey(down);
		}

		resultJSON = JSONTools.toResultJSON("");
		return resultJSON;
	}

	@Override
	public ResultJSON widthDragend(String userId, String menuId, String prop, String width, String tName) {
		ResultJSON resultJSON;

		LowCodePersonal lowCodePersonal = lowCodePersonalMapper.selectByByUserIdMenuIdProp(userId, menuId, prop,
				tName);
		// The default row is looked up only so that checkPersonal sees the user has no copy yet
		// and makes one.
		if (lowCodePersonal == null) {
			lowCodePersonal = lowCodePersonalMapper.selectByByUserIdMenuIdProp("default", menuId, prop, tName);
		}
		this.checkPersonal(lowCodePersonal, userId, menuId, tName);

		// The row is re-read after the copy so the width is written to the user's row and not the
		// default one.
		lowCodePersonal = lowCodePersonalMapper.selectByByUserIdMenuIdProp(userId, menuId, prop, tName);
		lowCodePersonal.setWidth(width);
		lowCodePersonalMapper.updateByPrimaryKey(lowCodePersonal);

		resultJSON = JSONTools.toResultJSON("");
		return resultJSON;
	}

	@Override
	public ResultJSON indexDragend(String userId, String menuId, int oldSort, int newSort, String tName) {
		ResultJSON resultJSON;
		LowCodePersonal lowCodePersonal = lowCodePersonalMapper.selectByByUserIdMenuIdSort(userId, menuId, oldSort,
				tName);
		// As in widthDragend, the default row is read only to trigger the copy.
		if (lowCodePersonal == null) {
			lowCodePersonal = lowCodePersonalMapper.selectByByUserIdMenuIdSort("default", menuId, oldSort, tName);
		}
		this.checkPersonal(lowCodePersonal, userId, menuId, tName);

		// The moved row is read before the others shift. The shift ranges below exclude oldSort,
		// so this row keeps its place until it is set to newSort.
		lowCodePersonal = lowCodePersonalMapper.selectByByUserIdMenuIdSort(userId, menuId, oldSort, tName);
		// Dragging from 2 to 5 passes the range 3 to 5 with step -1, closing the gap. Dragging
		// from 5 to 2 passes 2 to 4 with step 1, making room. When the sorts are equal, nothing is
		// shifted.
		if (newSort > oldSort) {
			lowCodePersonalMapper.updateForDragend(userId, menuId, tName, oldSort + 1, newSort, -1);
		} else if (newSort < oldSort) {
			lowCodePersonalMapper.updateForDragend(userId, menuId, tName, newSort, oldSort - 1, 1);
		}
		lowCodePersonal.setSort(newSort);
		lowCodePersonalMapper.updateByPrimaryKey(lowCodePersonal);
		resultJSON = JSONTools.toResultJSON("");
		return resultJSON;
	}

	@Override
	public ResultJSON restore(String userId, String menuId, String tName) {
		ResultJSON resultJSON;
		// Deleting the user's rows is enough to restore, because queryByUserIdMenuId then falls
		// back to the default layout.
		lowCodePersonalMapper.deleteByUserIdMenuIdTname(userId, menuId, tName);
		resultJSON = JSONTools.toResultJSON("");
		return resultJSON;
	}

	@Override
	public ResultJSON add(String json) {
		List<LowCodePersonal> list = JSON.parseObject(json, new TypeReference<List<LowCodePersonal>>() {
		});
		// An empty list is rejected before get(0) is reached.
		if (list.size() == 0) {
			return JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX, "无数据");
		}
		// The menuId and tName come from the first row, so all rows are expected to share them.
		// The existing default rows for that pair are deleted before the list is inserted.
		String menuId = list.get(0).getMenuId();
		String tName = list.get(0).getTName();

		lowCodePersonalMapper.deleteByUserIdMenuIdTname("default", menuId, tName);
		for (int i = 0; i < list.size(); i++) {
			lowCodePersonalMapper.insert(list.get(i));
		}
		return JSONTools.toResultJSON("");
	}

	@Override
	public ResultJSON generate(String userId, String tableName) {
		ResultJSON resultJSON;

		// Rebuilds the default layout from the table definition. It deletes the old default rows
		// for the definition's menu and tName, then inserts one default row per field, copying the
		// field's display settings and sort.
		LowCode lowCode = lowCodeMapper.selectByTableName(tableName);
		List<LowCodeField> fields = lowCodeFieldMapper.selectByFid(lowCode.getId());
		LowCodePersonal personal = null;
		LowCodeField field = null;
		lowCodePersonalMapper.deleteByUserIdMenuIdTname("default", lowCode.getMenu().getId(), lowCode.getTName());

		for (int i = 0; i < fields.size(); i++) {
			field = fields.get(i);
			personal = new LowCodePersonal();
			personal.setUserId("default");
			personal.setMenuId(lowCode.getMenu().getId());
			personal.setTName(lowCode.getTName());
			personal.setShowFlag(field.getShowFlag());
			personal.setLabel(field.getLabel());
			personal.setProp(field.getProp());
			personal.setWidth(field.getWidth());
			personal.setHeaderAlign(field.getHeaderAlign());
			personal.setAlign(field.getAlign());
			personal.setFormatter(field.getFormatter());
			personal.setSortable(field.getSortable());
			personal.setSort(field.getSort());
			personal.setColType(field.getColType());
			personal.setExportFlag(field.getExportFlag());
			lowCodePersonalMapper.insert(personal);
		}
		resultJSON = JSONTools.toResultJSON("");
		return resultJSON;
	}

	/**
	 * When the given row still belongs to the default layout, copies the
	 * default columns to the user before they are edited.
	 */
	private List<LowCodePersonal> checkPersonal(LowCodePersonal lowCodePersonal, String userId, String menuId,
			String tName) {
		// The default rows are always read and returned, even when no copy is made.
		List<LowCodePersonal> list = lowCodePersonalMapper.selectByByUserIdMenuId("default", menuId, tName);
		// A row already owned by the user skips the copy, which keeps the user's layout from being
		// inserted twice.
		if (lowCodePersonal.getUserId().equals("default")) {
			for (LowCodePersonal temp : list) {
				// Each default row is inserted again with only its user id changed.
				temp.setUserId(userId);
				lowCodePersonalMapper.insert(temp);
			}
		}
		return list;
	}

	@Override
	public ResultJSON queryTabsByMenuId(String menuId) {
		ResultJSON resultJSON;
		List<LowCodePersonal> list = lowCodePersonalMapper.selectTabsByMenuId(menuId);
		resultJSON = JSONTools.toResultJSON(list);
		return resultJSON;
	}

	@Override
	public ResultJSON queryByMenuIdTName(String menuId, String tName) {
		ResultJSON resultJSON;
		QueryWrapper<LowCodePersonal> queryWrapper = new QueryWrapper<>();

		// Each filter is added only when its argument is non-empty. An empty menuId or tName
		// therefore widens the query instead of matching empty values, and with both empty every
		// row is returned, ordered by sort.
		queryWrapper.eq(StringUtils.isNotEmpty(menuId), "MENU_ID", menuId);
		queryWrapper.eq(StringUtils.isNotEmpty(tName), "T_NAME", tName);
		queryWrapper.orderByAsc("sort");

		List<LowCodePersonal> list = lowCodePersonalMapper.selectList(queryWrapper);

		resultJSON = JSONTools.toResultJSON(list);
		return resultJSON;
	}

	@Override
	@Transactional
	public ResultJSON saveDefault(String menuId, String json) {
		ResultJSON resultJSON;
		List<LowCodePersonal> list = JSON.parseObject(json, new TypeReference<List<LowCodePersonal>>() {
		});
		// A null or empty list is rejected before get(0) is reached.
		if (CollectionUtils.isEmpty(list)) {
			return JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX, "参数错误");
		}
		// The delete key (menu, tName and user id) comes from the first row of the list. The
		// delete and the insert run in one transaction, so a failed insert rolls back the delete.
		lowCodePersonalMapper.deleteByMenuIdTNameUserId(list.get(0).getMenuId(), list.get(0).getTName(),
				list.get(0).getUserId());
		lowCodePersonalMapper.insert(list);
		resultJSON = JSONTools.toResultJSON("");
		return resultJSON;
	}

	@Override
	@Transactional
	public ResultJSON removeDefault(String menuId, String tName) {
		ResultJSON resultJSON;
		// Removes only the rows owned by "default"; users' personal copies are kept.
		lowCodePersonalMapper.deleteByMenuIdTNameUserId(menuId, tName, "default");
		resultJSON = JSONTools.toResultJSON("");
		return resultJSON;
	}

	@Override
	public ResultJSON removeColumn(String id) {
		ResultJSON resultJSON;

		lowCodePersonalMapper.deleteById(id);
		// Returns the removed id to the caller.
		resultJSON = JSONTools.toResultJSON(id);
		return resultJSON;
	}

	@Override
	public ResultJSON saveColumn(String json) {
		ResultJSON resultJSON;
		LowCodePersonal lowCodePersonal = JSON.parseObject(json, LowCodePersonal.class);
		lowCodePersonalMapper.insert(lowCodePersonal);
		// Returns the row that was inserted.
		resultJSON = JSONTools.toResultJSON(lowCodePersonal);
		return resultJSON;
	}

}
