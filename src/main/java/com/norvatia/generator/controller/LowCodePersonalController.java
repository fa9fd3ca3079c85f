package com.norvatia.generator.controller;

import com.norvatia.generator.service.LowCodePersonalService;
import com.norvatia.tools.ExceptionTools;
import com.norvatia.tools.JSONTools;
import com.norvatia.tools.model.common.ResponseCodeMsg;
import com.norvatia.tools.model.common.ResultJSON;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 低代码-个性化管理Controller类
 *
 */
@RestController
@RequestMapping("/LowCodePersonal")
public class LowCodePersonalController {
	/**
	 * Every handler below delegates to this service in the same shape: read the userId header,
	 * call the service, and turn any exception into a CODE_EX result.
	 */
	@Autowired
	public LowCodePersonalService lowCodePersonalService;

	/**
	 * 根据用户id和菜单id查询表格名称
	 *
	 * @param menuId  菜单id
	 * @param request request
	 * @return ResultJSON
	 * @throws IOException io异常
	 */
	@RequestMapping("/queryTNameByUserIdMenuId")
	public ResultJSON queryTNameByUserIdMenuId(String menuId, HttpServletRequest request) throws IOException {
		// No HTTP method is set on this mapping, so requests of any method, such as GET or POST,
		// reach it.
		ResultJSON resultJSON = null;
		try{
			//获取上送的userId
			String userId = request.getHeader("userId");
			// userId comes only from the request header and is null when the header is absent; it
			// is passed to the service unchanged.
			resultJSON = lowCodePersonalService.queryTNameByUserIdMenuId(userId, menuId);
		}catch (Exception ex){
			//出现异常的时候打印异常信息
			ex.printStackTrace();
			//将异常信息返回到前台JSON中，方便排查异常错误
			resultJSON = JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX,ExceptionTools.getExceptionAllinformation(ex));
		}finally {
			// Returning from finally discards any exception still in flight, including one thrown
			// while building the error response in the catch block. So this method never actually
			// throws despite its throws clause, and the caller gets whatever resultJSON holds,
			// possibly null.
			return resultJSON;
		}
	}

	/**
	 * 根据传入的菜单id和tName获取相关信息
	 *
	 * @param menuId  菜单id
	 * @param tName   表名
	 * @param request request
	 * @return ResultJSON
	 * @throws IOException io异常
	 */
	@RequestMapping("/queryByUserIdMenuId")
	public ResultJSON queryByUserIdMenuId(String menuId, String tName, HttpServletRequest request) throws IOException {
		// As with queryTNameByUserIdMenuId, no HTTP method is set here, so any request method is
		// accepted.
		ResultJSON resultJSON = null;
		try{
			//获取上送的userId
			String userId = request.getHeader("userId");
			resultJSON = lowCodePersonalService.queryByUserIdMenuId(userId, menuId, tName);
		}catch (Exception ex){
			//出现异常的时候打印异常信息
			ex.printStackTrace();
			//将异常信息返回到前台JSON中，方便排查异常错误
			resultJSON = JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX,ExceptionTools.getExceptionAllinformation(ex));
		}finally {
			return resultJSON;
		}
	}

	/**
	 * 修改场景保存
	 *
	 * @param menuId  菜单id
	 * @param row     行数据
	 * @param col     列数据
	 * @param tName   表名
	 * @param request request
	 * @return ResultJSON
	 * @throws IOException io异常
	 */
	@RequestMapping(value = "/modify", method = RequestMethod.POST)
	public ResultJSON modify(String menuId, String row, String col, String tName, HttpServletRequest request) throws IOException {
		ResultJSON resultJSON = null;
		try{
			//获取上送的userId
			String userId = request.getHeader("userId");
			// row and col are forwarded as raw strings, so any parsing failure raised by the
			// service comes back as a CODE_EX result rather than an HTTP error status.
			resultJSON = lowCodePersonalService.modify(userId, menuId, row, col, tName);
		}catch (Exception ex){
			//出现异常的时候打印异常信息
			ex.printStackTrace();
			//将异常信息返回到前台JSON中，方便排查异常错误
			resultJSON = JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX,ExceptionTools.getExceptionAllinformation(ex));
		}finally {
			return resultJSON;
		}
	}

	/**
	 * 移动场景保存每个列的sort数值
	 *
	 * @param menuId  菜单id
	 * @param row     行数据
	 * @param type    移动类型
	 * @param tName   表名
	 * @param request request
	 * @return ResultJSON
	 * @throws IOException io异常
	 */
	@RequestMapping(value = "/move", method = RequestMethod.POST)
	public ResultJSON move(String menuId, String row, String type, String tName, HttpServletRequest request) throws IOException {
		ResultJSON resultJSON = null;
		try{
			//获取上送的userId
			String userId = request.getHeader("userId");
			resultJSON = lowCodePersonalService.move(userId, menuId, row, type, tName);
		}catch (Exception ex){
			//出现异常的时候打印异常信息
			ex.printStackTrace();
			//将异常信息返回到前台JSON中，方便排查异常错误
			resultJSON = JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX,ExceptionTools.getExceptionAllinformation(ex));
		}finally {
			return resultJSON;
		}
	}

	/**
	 * 调整列宽度
	 *
	 * @param menuId  菜单id
	 * @param prop    propName
	 * @param width   宽度
	 * @param tName   表名
	 * @param request request
	 * @return ResultJSON
	 * @throws IOException io异常
	 */
	@RequestMapping(value = "/widthDragend", method = RequestMethod.POST)
	public ResultJSON widthDragend(String menuId, String prop, String width, String tName, HttpServletRequest request) throws IOException {
		ResultJSON resultJSON = null;
		try{
			//获取上送的userId
			String userId = request.getHeader("userId");
			// width is bound as a String, so a non-numeric value is not rejected at binding and
			// reaches the service unchanged.
			resultJSON = lowCodePersonalService.widthDragend(userId, menuId, prop, width, tName);
		}catch (Exception ex){
			//出现异常的时候打印异常信息
			ex.printStackTrace();
			//将异常信息返回到前台JSON中，方便排查异常错误
			resultJSON = JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX,ExceptionTools.getExceptionAllinformation(ex));
		}finally {
			return resultJSON;
		}
	}

	/**
	 * 显示场景拖动改变顺序
	 *
	 * @param menuId  菜单id
	 * @param tName   表名
	 * @param oldSort 旧索引值
	 * @param newSort 新索引值
	 * @param request request
	 * @return ResultJSON
	 * @throws IOException io异常
	 */
	@RequestMapping(value = "/indexDragend", method = RequestMethod.POST)
	public ResultJSON indexDragend(String menuId, String tName, int oldSort, int newSort, HttpServletRequest request) throws IOException {
		// oldSort and newSort are int, so a request that omits either or sends non-numeric text
		// fails during Spring parameter binding, before this try block, and never reaches the
		// CODE_EX handling below.
		ResultJSON resultJSON = null;
		try{
			//获取上送的userId
			String userId = request.getHeader("userId");
			// The service takes tName last, after the two sort values, unlike this handler's own
			// parameter order.
			resultJSON = lowCodePersonalService.indexDragend(userId, menuId, oldSort, newSort, tName);
		}catch (Exception ex){
			//出现异常的时候打印异常信息
			ex.printStackTrace();
			//将异常信息返回到前台JSON中，方便排查异常错误
			resultJSON = JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX,ExceptionTools.getExceptionAllinformation(ex));
		}finally {
			return resultJSON;
		}
	}

	/**
	 * 恢复场景，将个性化场景恢复至默认场景
	 *
	 * @param menuId  菜单id
	 * @param tName   表名
	 * @param request request
	 * @return ResultJSON
	 * @throws IOException io异常
	 */
	@RequestMapping(value = "/restore", method = RequestMethod.POST)
	public ResultJSON restore(String menuId, String tName, HttpServletRequest request) throws IOException {
		ResultJSON resultJSON = null;
		try{
			//获取上送的userId
			String userId = request.getHeader("userId");
			resultJSON = lowCodePersonalService.restore(userId, menuId, tName);
		}catch (Exception ex){
			//出现异常的时候打印异常信息
			ex.printStackTrace();
			//将异常信息返回到前台JSON中，方便排查异常错误
			resultJSON = JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX,ExceptionTools.getExceptionAllinformation(ex));
		}finally {
			return resultJSON;
		}
	}

	/**
	 * 设置场景“生成高级开发方案”按钮
	 *
	 * @param tableName 表名
	 * @param request   request
	 * @return ResultJSON
	 * @throws IOException io异常
	 */
	@RequestMapping(value = "/generate", method = RequestMethod.POST)
	public ResultJSON generate(String tableName, HttpServletRequest request) throws IOException {
		ResultJSON resultJSON = null;
		try{
			//获取上送的userId
			String userId = request.getHeader("userId");
			resultJSON = lowCodePersonalService.generate(userId, tableName);
		}catch (Exception ex){
			//出现异常的时候打印异常信息
			ex.printStackTrace();
			//将异常信息返回到前台JSON中，方便排查异常错误
			resultJSON = JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX,ExceptionTools.getExceptionAllinformation(ex));
		}finally {
			return resultJSON;
		}
	}

	/**
	 * 保存默认信息
	 *
	 * @param form    form
	 * @param json    json
	 * @param request request
	 * @return ResultJSON
	 * @throws IOException 异常
	 */
	@RequestMapping(value = "/saveDefault", method = RequestMethod.POST)
	public ResultJSON saveDefault(String form, String json, HttpServletRequest request) throws IOException {
		ResultJSON resultJSON = null;
		try{
			//获取上送的userId
			String userId = request.getHeader("userId");
			// form and json pass through as raw strings; any parsing and its failures happen in
			// the service and come back here as CODE_EX.
			resultJSON = lowCodePersonalService.saveDefault(form, json);
		}catch (Exception ex){
			//出现异常的时候打印异常信息
			ex.printStackTrace();
			//将异常信息返回到前台JSON中，方便排查异常错误
			resultJSON = JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX,ExceptionTools.getExceptionAllinformation(ex));
		}finally {
			return resultJSON;
		}
	}

	/**
	 * 移除默认配置表格
	 *
	 * @param menuId  菜单id
	 * @param tName   表名
	 * @param request request
	 * @return ResultJSON
	 * @throws IOException io异常
	 */
	@RequestMapping(value = "/removeDefault", method = RequestMethod.POST)
	public ResultJSON removeDefault(String menuId, String tName, HttpServletRequest request) throws IOException {
		ResultJSON resultJSON = null;
		try{
			//获取上送的userId
			String userId = request.getHeader("userId");
			resultJSON = lowCodePersonalService.removeDefault(menuId, tName);
		}catch (Exception ex){
			//出现异常的时候打印异常信息
			ex.printStackTrace();
			//将异常信息返回到前台JSON中，方便排查异常错误
			resultJSON = JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX,ExceptionTools.getExceptionAllinformation(ex));
		}finally {
			return resultJSON;
		}
	}

	/**
	 * 根据菜单id查询表格名称List
	 *
	 * @param menuId  菜单id
	 * @param request request
	 * @return ResultJSON
	 */
	@RequestMapping("/queryTabsByMenuId")
	public ResultJSON queryTabsByMenuId(String menuId, HttpServletRequest request) {
		// No HTTP method is set on this mapping, so any request method reaches it.
		ResultJSON resultJSON = null;
		try{
			//获取上送的userId
			String userId = request.getHeader("userId");
			resultJSON = lowCodePersonalService.queryTabsByMenuId(menuId);
		}catch (Exception ex){
			//出现异常的时候打印异常信息
			ex.printStackTrace();
			//将异常信息返回到前台JSON中，方便排查异常错误
			resultJSON = JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX,ExceptionTools.getExceptionAllinformation(ex));
		}finally {
			return resultJSON;
		}
	}

	/**
	 * 根据菜单id表格名称查询List
	 *
	 * @param menuId  菜单id
	 * @param tName   表名
	 * @param request request
	 * @return ResultJSON
	 */
	@PostMapping("/queryByMenuIdTName")
	public ResultJSON queryByMenuIdTName(String menuId, String tName, HttpServletRequest request) {
		ResultJSON resultJSON = null;
		try{
			//获取上送的userId
			String userId = request.getHeader("userId");
			resultJSON = lowCodePersonalService.queryByMenuIdTName(menuId, tName);
		}catch (Exception ex){
			//出现异常的时候打印异常信息
			ex.printStackTrace();
			//将异常信息返回到前台JSON中，方便排查异常错误
			resultJSON = JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX,ExceptionTools.getExceptionAllinformation(ex));
		}finally {
			return resultJSON;
		}
	}

	/**
	 * 保存column信息
	 *
	 * @param json    json
	 * @param request request
	 * @return ResultJSON
	 */
	@PostMapping("/saveColumn")
	public ResultJSON saveColumn(String json, HttpServletRequest request) {
		ResultJSON resultJSON = null;
		try{
			//获取上送的userId
			String userId = request.getHeader("userId");
			resultJSON = lowCodePersonalService.saveColumn(json);
		}catch (Exception ex){
			//出现异常的时候打印异常信息
			ex.printStackTrace();
			//将异常信息返回到前台JSON中，方便排查异常错误
			resultJSON = JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX,ExceptionTools.getExceptionAllinformation(ex));
		}finally {
			return resultJSON;
		}
	}

	/**
	 * 删除列信息
	 *
	 * @param id      id
	 * @param request request
	 * @return ResultJSON
	 */
	@RequestMapping("/removeColumn")
	public ResultJSON removeColumn(String id, HttpServletRequest request) {
		// No HTTP method is set on this mapping, so a GET request reaches this delete the same as
		// a POST.
		ResultJSON resultJSON = null;
		try{
			//获取上送的userId
			String userId = request.getHeader("userId");
			resultJSON = lowCodePersonalService.removeColumn(id);
		}catch (Exception ex){
			//出现异常的时候打印异常信息
			ex.printStackTrace();
			//将异常信息返回到前台JSON中，方便排查异常错误
			resultJSON = JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX,ExceptionTools.getExceptionAllinformation(ex));
		}finally {
			return resultJSON;
		}
	}

}
