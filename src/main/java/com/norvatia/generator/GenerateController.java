/*
 * Exposes the generator over HTTP under /Generate. Each handler passes its request parameters
 * straight to the matching static Generator method and returns that method's ResultJSON. Every
 * handler wraps the call the same way: it prints any Exception and answers with a ResultJSON built
 * from ResponseCodeMsg.CODE_EX and the full exception text rather than an error status, so callers
 * must inspect the code inside the body.
 */
package com.norvatia.generator;

import com.norvatia.tools.ExceptionTools;
import com.norvatia.tools.JSONTools;
import com.norvatia.tools.model.common.ResponseCodeMsg;
import com.norvatia.tools.model.common.ResultJSON;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/Generate")
public class GenerateController {

    /**
     * POST only. Spring binds the unannotated String parameters by name from the query string or
     * form body, and a parameter the client leaves out arrives as null and goes to Generator.check
     * unchanged.
     */
    @RequestMapping(value = "/check", method= RequestMethod.POST)
    public ResultJSON check(String tableName,String serviceName){
        ResultJSON resultJSON = null;
        try{
            resultJSON =Generator.check(tableName,serviceName);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            resultJSON = JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX, ExceptionTools.getExceptionAllinformation(ex));
        }finally {
            // Returning from finally means the value held in resultJSON is returned on every path,
            // whether the call succeeded or the catch replaced it with the error result.
            return resultJSON;
        }
    }

    /**
     * No method attribute is set, so this mapping accepts any HTTP method, unlike the POST-only
     * handlers in this controller; queryDBType below is mapped the same way.
     */
    @RequestMapping("/query")
    public ResultJSON query(String tableName){
        ResultJSON resultJSON = null;
        try{
            resultJSON =Generator.query(tableName);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            resultJSON = JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX, ExceptionTools.getExceptionAllinformation(ex));
        }finally {
            return resultJSON;
        }
    }

    @RequestMapping("/queryDBType")
    public ResultJSON queryDBType(){
        ResultJSON resultJSON = null;
        try{
            resultJSON =Generator.queryDBType();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            resultJSON = JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX, ExceptionTools.getExceptionAllinformation(ex));
        }finally {
            return resultJSON;
        }
    }

    /**
     * create, drop and createSql take the form and its field definitions as two separate JSON
     * strings, and createSql also passes dbType through exactly as the client sent it.
     */
    @RequestMapping(value = "/create", method= RequestMethod.POST)
    public ResultJSON create(String form,String json){
        ResultJSON resultJSON = null;
        try{
            resultJSON =Generator.create(form,json);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            resultJSON = JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX, ExceptionTools.getExceptionAllinformation(ex));
        }finally {
            return resultJSON;
        }
    }

    @RequestMapping(value = "/drop", method= RequestMethod.POST)
    public ResultJSON drop(String form,String json){
        ResultJSON resultJSON = null;
        try{
            resultJSON =Generator.drop(form,json);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            resultJSON = JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX, ExceptionTools.getExceptionAllinformation(ex));
        }finally {
            return resultJSON;
        }
    }

    @RequestMapping(value = "/createSql", method= RequestMethod.POST)
    public ResultJSON createSql(String form,String json,String dbType){
        ResultJSON resultJSON = null;
        try{
            resultJSON =Generator.createSql(form,json,dbType);
        }
        catch (Exception ex){
            ex.printStackTrace();
            resultJSON = JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX, ExceptionTools.getExceptionAllinformation(ex));
        }finally {
            return resultJSON;
        }
    }

    @RequestMapping(value = "/generate", method= RequestMethod.POST)
    public ResultJSON generate(String jsonForm, String jsonFields, String type){
        ResultJSON resultJSON = null;
        try{
            resultJSON =Generator.generate(jsonForm,jsonFields,type);
        }
        catch (Exception ex){
            ex.printStackTrace();
            resultJSON = JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX, ExceptionTools.getExceptionAllinformation(ex));
        }finally {
            return resultJSON;
        }
    }

}
