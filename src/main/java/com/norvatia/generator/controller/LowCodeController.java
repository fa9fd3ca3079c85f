/*
 * Exposes low-code table and form operations as HTTP endpoints under /LowCode, each a thin wrapper
 * that forwards request parameters to the injected LowCodeService and returns its ResultJSON
 * unchanged. Every handler has the same shape: it starts with a null result and calls one service
 * method inside try. On any Exception it prints the stack trace and replaces the result with a
 * JSONTools.toResultJSON built from ResponseCodeMsg.CODE_EX. The controller keeps no state beyond
 * the shared service reference, so calls need no particular order.
 */
package com.norvatia.generator.controller;

import com.norvatia.generator.service.LowCodeService;
import com.norvatia.tools.ExceptionTools;
import com.norvatia.tools.JSONTools;
import com.norvatia.tools.model.common.ResponseCodeMsg;
import com.norvatia.tools.model.common.ResultJSON;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/LowCode")
public class LowCodeController {

    /**
     * Spring fills this field before the bean serves requests, and every handler dereferences it
     * without a null check.
     */
    @Autowired
    public LowCodeService lowCodeService;


    /**
     * No method is given, so this mapping answers any HTTP method; Spring binds tableName from the
     * request parameter of the same name and passes null when it is absent.
     */
    @RequestMapping("/query")
    public ResultJSON query(String tableName, HttpServletRequest request) {
        // Stays null until the service call returns; if the service throws, the catch block
        // replaces it.
        ResultJSON resultJSON = null;
        try {
            // The header value is taken as the client sent it; a missing header yields null, which
            // is passed to the service as is.
            String userId = request.getHeader("userId");// 获取当前登陆用户ID
            resultJSON = lowCodeService.query(userId,tableName);
        } catch (Exception ex) {
            ex.printStackTrace();
            resultJSON = JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX, ex.getMessage());
        } finally {
            // Returning from finally means the method hands back whatever resultJSON holds at that
            // point instead of letting a throwable escape, for example the CODE_EX result with the
            // exception message after a service failure.
            return resultJSON;
        }
    }

    @RequestMapping("/queryDefault")
    public ResultJSON queryDefault(String dbType) {
        ResultJSON resultJSON = null;
        try {
            // dbType is the only input here, and no user header is read.
            resultJSON = lowCodeService.queryDefault(dbType);
        } catch (Exception ex) {
            ex.printStackTrace();
            resultJSON = JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX, ex.getMessage());
        } finally {
            return resultJSON;
        }
    }

    /**
     * Restricted to POST; form and json arrive as plain string parameters and reach the service
     * unparsed, together with the userId header.
     */
    @RequestMapping(value = "/save", method = RequestMethod.POST)
    public ResultJSON save(String form,String json,HttpServletRequest request) {
        ResultJSON resultJSON = null;
        try {
            String userId=request.getHeader("userId");
            resultJSON = lowCodeService.save(userId,form, json);
        } catch (Exception ex) {
            ex.printStackTrace();
            resultJSON = JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX, ex.getMessage());
        } finally {
            return resultJSON;
        }
    }

    @RequestMapping(value = "/update", method = RequestMethod.POST)
    public ResultJSON update(String form,String json,HttpServletRequest request) {
        ResultJSON resultJSON = null;
        try {
            String userId=request.getHeader("userId");
            // Same inputs as save, but routed to the service's update method.
            resultJSON = lowCodeService.update(userId,form, json);
        } catch (Exception ex) {
            ex.printStackTrace();
            resultJSON = JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX, ex.getMessage());
        } finally {
            return resultJSON;
        }
    }

    @RequestMapping(value = "/remove", method = RequestMethod.POST)
    public ResultJSON remove(String id,HttpServletRequest request) {
        ResultJSON resultJSON = null;
        try {
            // Only the id parameter is forwarded to the service.
            resultJSON = lowCodeService.remove(id);
        } catch (Exception ex) {
            ex.printStackTrace();
            resultJSON = JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX, ex.getMessage());
        } finally {
            return resultJSON;
        }
    }



    @RequestMapping(value = "/saveForm", method = RequestMethod.POST)
    public ResultJSON saveForm(String json,HttpServletRequest request) {
        ResultJSON resultJSON = null;
        try {
            String userId = request.getHeader("userId");// 获取当前登陆用户ID
            resultJSON = lowCodeService.saveForm(json);
        } catch (Exception ex) {
            ex.printStackTrace();
            resultJSON = JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX, ex.getMessage());
        } finally {
            return resultJSON;
        }
    }

    @RequestMapping(value = "/removeForm", method = RequestMethod.POST)
    public ResultJSON removeForm(String id,HttpServletRequest request) {
        ResultJSON resultJSON = null;
        try {
            String userId = request.getHeader("userId");// 获取当前登陆用户ID
            resultJSON = lowCodeService.removeForm(id);
        } catch (Exception ex) {
            ex.printStackTrace();
            resultJSON = JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX, ex.getMessage());
        } finally {
            return resultJSON;
        }
    }

    /**
     * menuId, formName and formType are forwarded in that order; any of them is null when its
     * parameter is missing.
     */
    @RequestMapping("/queryForm")
    public ResultJSON queryForm(String menuId,String formName, String formType,HttpServletRequest request) {
        ResultJSON resultJSON = null;
        try {
            String userId = request.getHeader("userId");// 获取当前登陆用户ID
            resultJSON = lowCodeService.queryForm(menuId,formName, formType);
        } catch (Exception ex) {
            ex.printStackTrace();
            resultJSON = JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX, ex.getMessage());
        } finally {
            return resultJSON;
        }
    }

    @RequestMapping("/queryFormList")
    public ResultJSON queryFormList(String menuId,String formType,HttpServletRequest request) {
        ResultJSON resultJSON = null;
        try {
            String userId = request.getHeader("userId");// 获取当前登陆用户ID
            resultJSON = lowCodeService.queryFormList(menuId,formType);
        } catch (Exception ex) {
            ex.printStackTrace();
            resultJSON = JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX, ex.getMessage());
        } finally {
            return resultJSON;
        }
    }

    @RequestMapping("/queryFormItem")
    public ResultJSON queryFormItem(String menuId,String formType, String formName,HttpServletRequest request) {
        ResultJSON resultJSON = null;
        try {
            String userId = request.getHeader("userId");// 获取当前登陆用户ID
            // Mind the argument order: the service receives menuId, formType, formName, which
            // differs from the queryForm call's menuId, formName, formType.
            resultJSON = lowCodeService.queryFormItem(menuId,formType,formName);
        } catch (Exception ex) {
            ex.printStackTrace();
            // This handler and saveFormItem build the error text with
            // ExceptionTools.getExceptionAllinformation rather than ex.getMessage().
            resultJSON = JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX, ExceptionTools.getExceptionAllinformation(ex));
        } finally {
            return resultJSON;
        }
    }

    /**
     * The mapping sets no method, so this save path accepts any HTTP method; the json parameter
     * and the userId header are forwarded together.
     */
    @RequestMapping("/saveFormItem")
    public ResultJSON saveFormItem(String json, HttpServletRequest request) {
        ResultJSON resultJSON = null;
        try {
            String userId = request.getHeader("userId");
            resultJSON = lowCodeService.saveFormItem(userId,json);
        } catch (Exception ex) {
            // The error result is built before the stack trace is printed, the reverse of the
            // other handlers; the order does not change the returned value.
            resultJSON = JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX, ExceptionTools.getExceptionAllinformation(ex));
            ex.printStackTrace();
        } finally {
            return resultJSON;
        }
    }

}
