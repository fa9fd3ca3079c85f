/*
 * Declares a Feign HTTP client for the service registered as "framework", with its own context id
 * so other clients of the same service can coexist. Every method maps to one endpoint and returns
 * the remote ResultJSON. add and the two LowCode updates send their String as the raw request
 * body, while the other methods send their arguments as named query parameters.
 */
package com.norvatia.generator;

import com.norvatia.tools.model.common.ResultJSON;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "framework",contextId = "framework-api-generate")
public interface GenerateService {

    /**
     * Sends the caller's JSON string unchanged as the POST body; the client neither builds nor
     * checks it.
     */
    @RequestMapping(value = "/api/TablePersonal/add", method= RequestMethod.POST)
    public  ResultJSON add(@RequestBody String json);

    /**
     * POST with no body: all eleven values, including the database driver, url, username and
     * password, go as request parameters whose names must match what the endpoint reads.
     */
    @RequestMapping(value = "/api/Common/addBusinessProcess", method=RequestMethod.POST)
    public ResultJSON addBusinessProcess(@RequestParam(name ="tableName")String tableName,
                                         @RequestParam(name ="serviceName") String serviceName,
                                         @RequestParam(name ="processName") String processName,
                                         @RequestParam(name ="processKey")String processKey,
                                         @RequestParam(name ="pathWeb")String pathWeb,
                                         @RequestParam(name ="pathApp")String pathApp,
                                         @RequestParam(name ="pathApplet")String pathApplet,
                                         @RequestParam(name ="driver")String driver,
                                         @RequestParam(name ="url")String url,
                                         @RequestParam(name ="username")String username,
                                         @RequestParam(name ="password")String password);

    @RequestMapping(value = "/api/MenuForm/queryMenuFormByMenuId", method=RequestMethod.GET)
    public  ResultJSON queryMenuFormByMenuId(@RequestParam(name="menuId") String menuId);

    /**
     * Looks up form items of one menu, narrowed by form type and form name.
     */
    @RequestMapping(value = "/api/MenuForm/queryMenuFormItem", method=RequestMethod.GET)
    public  ResultJSON queryMenuFormItem(@RequestParam(name="menuId") String menuId, @RequestParam("formType") String formType, @RequestParam("formName") String formName);

    @RequestMapping(value = "/api/MenuTable/queryMenuTableByMenuId", method=RequestMethod.GET)
    public  ResultJSON queryMenuTableByMenuId(@RequestParam(name="menuId") String menuId);

    /**
     * Column lookup for a menu's table; tName is passed through as given.
     */
    @RequestMapping(value = "/api/MenuTable/queryMenuTableColumn", method=RequestMethod.GET)
    public  ResultJSON queryMenuTableColumn(@RequestParam(name="menuId") String menuId, @RequestParam("tName") String tName);

    @RequestMapping(value = "/api/LowCode/updateLowCodeByPK", method=RequestMethod.POST)
    public  ResultJSON updateLowCodeByPK(@RequestBody String json);

    @RequestMapping(value = "/api/LowCode/updateLowCodeFieldByPK", method=RequestMethod.POST)
    public  ResultJSON updateLowCodeFieldByPK(@RequestBody String json);

}
