/*
 * Lets a low-code designer inspect database tables, create them from templates, drop them, and
 * generate backend and page sources from a designed table. Spring injects the datasource settings
 * into static fields through setters, and init stores the bean in the static `generator` field.
 * Every static entry point then reaches the mappers and GenerateService through that field, so the
 * Spring context must be up before any of them is called. getDBTYPE finds the database kind from
 * the driver class name, and that kind picks the dictionary SQL, the FreeMarker table template and
 * the folder the scripts are written to. generate wraps the MyBatis-Plus FastAutoGenerator and
 * adds menu and field-layout data for the page templates.
 */
package com.norvatia.generator;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.generator.FastAutoGenerator;
import com.baomidou.mybatisplus.generator.config.OutputFile;
import com.baomidou.mybatisplus.generator.config.po.TableField;
import com.baomidou.mybatisplus.generator.config.rules.DateType;
import com.baomidou.mybatisplus.generator.config.rules.DbColumnType;
import com.baomidou.mybatisplus.generator.engine.FreemarkerTemplateEngine;
import com.baomidou.mybatisplus.generator.fill.Property;
import com.norvatia.generator.mapper.GeneratorMenuMapper;
import com.norvatia.generator.mapper.LowCodeFieldMapper;
import com.norvatia.generator.mapper.LowCodeMapper;
import com.norvatia.generator.model.BaseModel;
import com.norvatia.generator.model.LowCode;
import com.norvatia.generator.model.LowCodeDefault;
import com.norvatia.generator.model.LowCodeField;
import com.norvatia.generator.model.MenuForm;
import com.norvatia.generator.model.MenuFormList;
import com.norvatia.generator.model.MenuTable;
import com.norvatia.generator.model.MenuTableList;
import com.norvatia.generator.tools.SQLTools;
import com.norvatia.tools.DBTools;
import com.norvatia.tools.JSONTools;
import com.norvatia.tools.model.common.ResponseCodeMsg;
import com.norvatia.tools.model.common.ResultJSON;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.jdbc.ScriptRunner;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * A Spring singleton whose instance exists mainly so that its injected values and mappers can be
 * reached through static fields.
 */
@Component
public class Generator {
    private static String url_local;
    private static String driver_local;
    private static String username_local;
    private static String password_local;

    /**
     * Each of these is a lowercase marker searched for in the lowercased driver name or URL. The
     * matched value is also returned to clients as dbType and used as a folder name in the SQL
     * output path.
     */
    private static String ORACLE = "oracle";
    private static String MYSQL = "mysql";
    private static String DAMENG = "dmdriver";
    private static String UNRECOGNIZED = "unrecognized";
    /**
     * Holds the single Spring-managed instance so that static methods can reach the autowired
     * mappers and GenerateService. It is null until init runs.
     */
    public static Generator generator;
    @Autowired
    LowCodeMapper lowCodeMapper;
    @Autowired
    LowCodeFieldMapper lowCodeFieldMapper;
    @Autowired
    GeneratorMenuMapper generatorMenuMapper;
    @Autowired
    GenerateService generateService;
    ResultJSON resultJSON;

    /**
     * Spring calls this instance setter, which writes a static field, so the static helpers see
     * the configured value once the bean exists.
     */
    @Value("${spring.datasource.url}")
    public void setUrl_local(String url_local) {
        this.url_local = url_local;
    }

    @Value("${spring.datasource.driver-class-name}")
    public void setDriver_local(String driver_local) {
        this.driver_local = driver_local;
    }

    @Value("${spring.datasource.username}")
    public void setUsername_local(String username_local) {
        this.username_local = username_local;
    }

    @Value("${spring.datasource.password}")
    public void setPassword_local(String password_local) {
        this.password_local = password_local;
    }

    /**
     * 什么是 PostConstruct
     * PostConstruct在方法上加该注解会在项目启动的时候执行该方法，也可以理解为在spring容器初始化的时候执行该方法。
     */
    @PostConstruct
    public void init() {
        // Publishing the bean here makes its injected dependencies available to the static
        // methods. Before this runs, any `generator.` access throws a NullPointerException.
        generator = this;
    }


    /**
     * 根据表名判断数据库中是否存在表
     *
     * @param tableName
     * @param serviceName
     * @return
     */
    public static ResultJSON check(String tableName, String serviceName) {
        // upper(?) lets a lowercase name match the uppercase names in the dictionary. Because no
        // owner is given, a table with that name in any visible schema counts as existing.
        String sql = "select * from all_tables where table_name = upper(?)";
        List<Map<String, Object>> re = DBTools.executeQuery(sql, new Object[]{tableName});
        if (re != null && re.size() > 0) {
            return JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX, "该表已存在,无法建表");
        } else {
            return JSONTools.toResultJSON("数据库内无该表");
        }

    }

    /**
     * 生成指定表的 Java 代码
     *
     * @param jsonForm
     * @param jsonFields
     */
    public static ResultJSON generate(String jsonForm, String jsonFields, String type) {
        // The form JSON carries the paths, package, table and menu settings. jsonFields carries
        // the per-column layout rows that generate later matches to generated columns.
        LowCode lowCode = JSON.parseObject(jsonForm, new TypeReference<LowCode>() {
        });
        List<LowCodeField> lowCodeFields = JSON.parseObject(jsonFields, new TypeReference<List<LowCodeField>>() {
        });
        String author = "system";
        // Runs the generator with the configured datasource. The result is always an empty
        // success, and any generator failure propagates as an exception.
        generate(url_local, username_local, password_local, author, lowCode.getJavaPath(), lowCode.getVuePath(), lowCode.getAppPath(), lowCode.getH5Path(), lowCode.getServiceName(), lowCode.getParentPackageName(), lowCode.getModuleName(), lowCode.getTableName(), lowCode.getTablePrefix(), type, lowCode, lowCodeFields);
        return JSONTools.toResultJSON("");
    }

    public static void generate(String url, String username, String password,
                                String author, String outputDirJava, String outputDirVue, String outputDirApp, String outputDirH5,
                                String serviceName, String parentPackage, String moduleName, String tableName, String tablePrefix,
                                String type,
                                LowCode lowCode,
                                List<LowCodeField> lowCodeFields
    ) {
        // The paths are joined with backslashes, so they come out Windows-style whatever the host
        // is.
        String javaPath = "";
        String xmlPath = "";
        String vuePath = "";
        String appPath = "";
        String h5Path = "";

        // Example: outputDirJava "D:\p", serviceName "svc" gives "D:\p\svc\src\main\java\", and
        // outputDirVue "D:\v" gives "D:\v\src\views\svc\". Without a service name, that level is
        // left out.
        if (StringUtils.isNotEmpty(serviceName)) {
            javaPath += outputDirJava + "\\" + serviceName + "\\src\\main\\java\\";
            vuePath += outputDirVue + "\\src\\views\\" + serviceName + "\\";
            appPath += outputDirApp + "\\pages\\" + serviceName + "\\";
            h5Path += outputDirH5 + "\\src\\views\\" + serviceName + "\\";
        } else {
            javaPath += outputDirJava + "\\src\\main\\java\\";
            vuePath += outputDirVue + "\\src\\views\\";
            appPath += outputDirApp + "\\pages\\";
            h5Path += outputDirH5 + "\\src\\views\\";
        }

        // The package becomes folders, so parentPackage "com.a.b" adds "com\a\b\" under the Java
        // source root. The module name then adds one more level to the XML and page paths.
        xmlPath = javaPath + parentPackage.replace(".", "\\") + "\\";
        if (StringUtils.isNotEmpty(moduleName)) {
            xmlPath = xmlPath + moduleName + "\\";
            vuePath = vuePath + moduleName + "\\";
            appPath = appPath + moduleName + "\\";
            h5Path = h5Path + moduleName + "\\";
        }

        xmlPath = xmlPath + "\\mapper\\";
        // Lambdas may capture only effectively final locals, and the path variables above are
        // reassigned, so final copies are taken here.
        String finalJavaPath = javaPath;
        String mapperXmlPath = xmlPath;
        String finalVuePath = vuePath;
        String finalAppPath = appPath;
        String finalH5Path = h5Path;

        System.out.println("finalJavaPath:::" + finalJavaPath);
        System.out.println("mapperXmlPath:::" + mapperXmlPath);
        System.out.println("finalVuePath:::" + finalVuePath);
        System.out.println("finalAppPath:::" + finalAppPath);
        System.out.println("finalH5Path:::" + finalH5Path);
        // This map is passed to customMap below, which exposes its entries to the templates
        // alongside the objectMap data.
        Map<String, Object> map = new HashMap<>();
        map.put("abc", 123);
        FastAutoGenerator fastAutoGenerator = FastAutoGenerator
                .create(url,
                        username,
                        password)
                .globalConfig(builder -> {
                    builder.author(author) // 作者
                            .enableSwagger() // 开启 swagger 模式
                            .outputDir(finalJavaPath) // 指定输出目录
                            .dateType(DateType.ONLY_DATE)//定义日期时间为：DATE
                            .disableOpenDir() //禁止打开输出目录
                            .commentDate("yyyy-MM-dd"); // 注释日期格式
                })
                .dataSourceConfig(builder -> {
                    // The schema is the uppercased login name, matching dictionaries that store
                    // unquoted owner names in uppercase.
                    builder.schema(username.toUpperCase())
                            .typeConvertHandler((globalConfig, typeRegistry, metaInfo) -> {
                                // SMALLINT columns are forced to Integer properties. Every other
                                // JDBC type uses the registry's default mapping.
                                int typeCode = metaInfo.getJdbcType().TYPE_CODE;
                                if (typeCode == Types.SMALLINT) {
                                    // 自定义类型转换
                                    return DbColumnType.INTEGER;
                                }
                                return typeRegistry.getColumnType(metaInfo);
                            });
                })
                .packageConfig(builder -> {
                    // Entities go to a "model" sub-package. Mapper XML is redirected to the
                    // mapperXmlPath built above instead of the default resources location.
                    builder.parent(parentPackage) // 父包名。如果为空，将下面子包名必须写全部， 否则就只需写子包名
                            .moduleName(moduleName)
                            .entity("model")
                            .pathInfo(Collections.singletonMap(OutputFile.xml, mapperXmlPath)); // 设置mapperXml生成路径
                })
                .strategyConfig(builder -> {
                    // Only the named table is generated, and tablePrefix is removed from class
                    // names, so SYS_DIC with prefix SYS_ gives an entity named Dic. The listed
                    // super-entity columns are inherited from BaseModel rather than emitted as
                    // entity fields. File override is enabled for controller, service, entity and
                    // mapper, so existing files are replaced.
                    builder.addInclude(tableName) // 设置需要生成的表名
                            .addTablePrefix(tablePrefix) // 设置过滤表前缀
                            .controllerBuilder()
                            .enableRestStyle()
                            .enableFileOverride()

                            .serviceBuilder()
                            .formatServiceFileName("%sService")
                            .formatServiceImplFileName("%sServiceImpl")
                            .enableFileOverride()

                            .entityBuilder()
                            .enableChainModel() // 链式调用
                            .superClass(BaseModel.class) // 设置父类
                            .addSuperEntityColumns("id", "add_id", "add_code", "add_name", "add_time", "modify_id", "modify_code", "modify_name", "modify_time", "cancel_id", "cancel_code", "cancel_name", "cancel_time", "cancel_flag", "belong_id", "process_instance_id", "process_instance_status", "add_dept_id", "add_dept_code", "add_dept_name") // 设置基础父类属性字段
                            .enableLombok()
                            .logicDeletePropertyName("cancelFlag") // 设置逻辑删除属性名称
                            .idType(IdType.AUTO) // id类型（主键）
                            .addTableFills(new Property("addTime", FieldFill.INSERT)) // 设置插入时填充字段
                            .addTableFills(new Property("modifyTime", FieldFill.INSERT_UPDATE)) // 设置更新时填充字段
                            .enableFileOverride()

                            .mapperBuilder()
                            .enableBaseResultMap()
                            .enableFileOverride();

                })
                .templateEngine(new FreemarkerTemplateEngine())
                .injectionConfig(builder -> {
                    // MyBatis-Plus calls this once per table before writing that table's files.
                    // Everything put into objectMap here is therefore visible to every template
                    // rendered for the table, built-in and custom alike.
                    builder.beforeOutputFile((tableInfo, objectMap) -> {
                        //初始化form表格表单数据
                        List<MenuFormList> formList = new ArrayList<>();
                        //初始化table表格数据
                        List<MenuTableList> tableList = new ArrayList<>();

                        // lowCode must carry a menu. A null menu fails here before any output is
                        // written.
                        System.out.println(lowCode.getMenu().getId());
                        // The service returns form groups for the menu. Both a null payload and
                        // one whose text is the literal "null" mean no forms, which leaves
                        // formList empty.
                        ResultJSON re = generator.generateService.queryMenuFormByMenuId(lowCode.getMenu().getId());
                        if (re.getData() != null && !re.getData().toString().equals("null")) {
                            List<MenuForm> tabsForm = JSONTools.objectToList(re.getData(), MenuForm.class);
                            List<MenuForm> listF = new ArrayList<>();
                            // For each group a second query fetches its items. MenuFormList pairs
                            // the group's name and type with those items for the templates.
                            for (MenuForm menuForm : tabsForm) {
                                MenuFormList menuFormList = new MenuFormList();
                                menuFormList.setFormName(menuForm.getFormName());
                                menuFormList.setFormType(menuForm.getFormType());
                                re = generator.generateService.queryMenuFormItem(lowCode.getMenu().getId(), menuForm.getFormType(), menuForm.getFormName());
                                listF = JSONTools.objectToList(re.getData(), MenuForm.class);
                                menuFormList.setList(listF);
                                formList.add(menuFormList);
                            }
                        }


                        // Same two-step pattern for tables: first the table groups, then the
                        // columns of each group keyed by its tName.
                        re = generator.generateService.queryMenuTableByMenuId(lowCode.getMenu().getId());
                        if (re.getData() != null && !re.getData().toString().equals("null")) {
                            List<MenuTable> tabsTable = JSONTools.objectToList(re.getData(), MenuTable.class);
                            List<MenuTable> listT = new ArrayList<>();
                            for (MenuTable menuTable : tabsTable) {
                                MenuTableList menuTableList = new MenuTableList();
                                menuTableList.setTName(menuTable.getTName());
                                re = generator.generateService.queryMenuTableColumn(lowCode.getMenu().getId(), menuTable.getTName());
                                listT = JSONTools.objectToList(re.getData(), MenuTable.class);
                                menuTableList.setList(listT);
                                tableList.add(menuTableList);
                            }
                        }

                        System.out.println("tableInfo: " + tableInfo.getEntityName() + " objectMap: " + objectMap.size());
                        List<LowCodeField> queryList = new ArrayList<>();
                        List<LowCodeField> showList = new ArrayList<>();
                        List<LowCodeField> inputList = new ArrayList<>();

                        // Each generated field must have a LowCodeField whose fieldName equals the
                        // column name. If none matches, findOneByField gives null and setProp
                        // throws. The camel-case property name is written back and saved through
                        // updateLowCodeFieldByPK, so the stored layout rows learn the generated
                        // property names.
                        for (int i = 0; i < tableInfo.getFields().size(); i++) {

                            TableField field = tableInfo.getFields().get(i);
                            System.out.println(field.getPropertyName());
                            LowCodeField lowCodeField = CollUtil.findOneByField(lowCodeFields, "fieldName", field.getColumnName());
                            lowCodeField.setProp(field.getPropertyName());
                            re = generator.generateService.updateLowCodeFieldByPK(JSON.toJSONString(lowCodeField));

                        }
                        // The field lists are built by flag value "1". A field can be in several
                        // lists, and a null or other flag value leaves it out of that list.
                        for (int i = 0; i < lowCodeFields.size(); i++) {
                            LowCodeField lowCodeField = lowCodeFields.get(i);
                            if (lowCodeField.getQueryFlag() != null) {
                                if (lowCodeField.getQueryFlag().equals("1")) {
                                    queryList.add(lowCodeField);
                                }
                            }
                            if (lowCodeField.getInputFlag() != null) {
                                if (lowCodeField.getInputFlag().equals("1")) {
                                    inputList.add(lowCodeField);
                                }
                            }
                            if (lowCodeField.getShowFlag() != null) {
                                if (lowCodeField.getShowFlag().equals("1")) {
                                    showList.add(lowCodeField);
                                }
                            }
                        }
                        // These keys are the names the FreeMarker templates read. The full field
                        // list is passed as well as the filtered query, show and input subsets.
                        objectMap.put("lowCode", lowCode);
                        objectMap.put("lowCodeFields", lowCodeFields);
                        objectMap.put("queryList", queryList);
                        objectMap.put("showList", showList);
                        objectMap.put("inputList", inputList);
                        objectMap.put("formList", formList);
                        objectMap.put("tableList", tableList);
                    });
                    builder.customMap(map);

                    //自定义输出文件
                    if (type.equals("column")) {
                        builder.customFile(file -> file
                                .fileName(".vue") // 文件名称
                                .templatePath("/templates/vue3.vue.ftl") // 模板文件路径
                                .enableFileOverride()
                                .filePath(finalVuePath)
                        );
                    }
                    if (type.equals("app")) {
                        builder.customFile(file -> file
                                .fileName(".vue") // 文件名称
                                .templatePath("/templates/uniapp3.vue.ftl") // 模板文件路径
                                .enableFileOverride()
                                .filePath(finalAppPath)
                        );
                    }
                    if (type.equals("h5")) {
                        builder.customFile(file -> file
                                .fileName(".vue") // 文件名称
                                .templatePath("/templates/h5.vue.ftl") // 模板文件路径
                                .enableFileOverride()
                                .filePath(finalH5Path)
                        );
                    }

                });
        // For every type except "code", all built-in templates are disabled, so only the chosen
        // custom page is written. For "code", no custom page was registered, so only Java sources
        // and mapper XML are produced.
        if (!type.equals("code")) {
            fastAutoGenerator.templateConfig(builder -> {
                builder.disable();
            });
        }
        // Connects with the given credentials, reads the table metadata, runs the beforeOutputFile
        // hook and writes all files. Errors surface as runtime exceptions.
        fastAutoGenerator.execute();
        System.out.println("finish");
    }

    public static void main(String[] args) {
        String tableName = "SYS_DIC";
        String tablePrefix = "SYS_";
        String url = "jdbc:mysql://203.0.113.10:3306/sgiip";
        String username = "db_user";
        String password = "<password>";
        String author = "developer";
        String parentPackage = "com.norvatia.framework";
        String moduleName = "test";
        String outputDirJava = "E:\\workspaces\\prog_SxAgDevPlat_frame\\server3\\src\\main\\java\\";
        String outputDirVue = "E:\\workspaces\\prog_SxAgDevPlat_frame\\vue3\\src\\views\\" + moduleName + "\\";
    }

    /**
     * Reads an existing table into default LowCodeField rows for the designer. It returns an error
     * result if the database is unsupported, the table is missing, it has no primary key, or the
     * column query returns nothing, checking in that order.
     */
    public static ResultJSON query(String tableName) {
        JSONObject jsonObject = new JSONObject();
        String dbType = getDBTYPE();
        jsonObject.put("dbType", dbType);
        String sqlTable = "";
        String sqlPK = "";
        String sqlCols = "";
        String sqlTablespace = "";
        String sqlTablespaces = "";

        String tablespace = "";
        // 查询参数：表、主键查询用 params，字段查询用 paramsCols
        Object[] params;
        // The table and key queries use params. The column query uses paramsCols, which in the
        // oracle branch holds only the table name and in the others is the same array as params.
        Object[] paramsCols;
        if (dbType.equals(ORACLE)) {
            params = new Object[]{username_local, tableName};
            paramsCols = new Object[]{tableName};
            // The oracle lookup is limited to the configured login as owner, and upper() on both
            // values makes the match ignore case.
            sqlTable = "select * from all_tables where owner = upper(?) and table_name = upper(?)";
            // The key query joins constraint columns to constraints of type 'P', which are primary
            // keys.
            sqlPK = " select a.constraint_name,  a.column_name from user_cons_columns a, user_constraints b where  a.owner = upper(?) and a.constraint_name = b.constraint_name" + " and b.constraint_type = 'P' and a.table_name = upper(?)";
            sqlCols = SQLTools.getColsSqlOracle(username_local, tableName);
            // The tablespace is read from tabs. When no row comes back, an empty string is sent,
            // so the designer still gets the key.
            sqlTablespace = "select TABLESPACE_NAME from tabs where TABLE_NAME = upper(?) ";
            List<Map<String, Object>> listTablespace = DBTools.executeQuery(sqlTablespace, paramsCols);
            if (CollectionUtils.isEmpty(listTablespace)) {
                tablespace = "";
            } else {
                tablespace = listTablespace.get(0).get("TABLESPACE_NAME").toString();
            }
            jsonObject.put("tablespace", tablespace);
        } else if (dbType.equals(MYSQL)) {
            // The schema is the database name taken from the JDBC URL by getSchema.
            String schema = getSchema();
            params = new Object[]{schema, tableName};
            paramsCols = params;
            //查询表明
            sqlTable = "select table_name from information_schema.tables where table_schema = ? and table_name = ?";
            //查询主键
            sqlPK = " SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.`KEY_COLUMN_USAGE`  WHERE table_schema = ? and table_name = ? AND constraint_name='PRIMARY'";
            //查询字段
            sqlCols = SQLTools.getColsSqlMysql(schema, tableName);
            // Only the oracle branch puts a tablespace into the result. For the other kinds the
            // key is absent.
            tablespace = "";
        } else if (dbType.equals(DAMENG)) {
            // In the DAMENG branch the owner is compared with the login name exactly as
            // configured, without upper().
            params = new Object[]{username_local, tableName};
            paramsCols = params;
            //查询表明
            sqlTable = "SELECT TABLE_NAME FROM DBA_TABLES WHERE OWNER = ? AND table_name = ?";
            //查询主键
            sqlPK = " SELECT cc.COLUMN_NAME FROM DBA_CONSTRAINTS c JOIN DBA_CONS_COLUMNS cc ON c.CONSTRAINT_NAME = cc.CONSTRAINT_NAME     WHERE c.OWNER = ?  AND c.TABLE_NAME = ?   AND c.CONSTRAINT_TYPE = 'P' ";
            //查询字段
            sqlCols = SQLTools.getColsSqlDameng(username_local, tableName);
        } else {
            return JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX, "不支持该数据库");
        }

        List<Map<String, Object>> re = DBTools.executeQuery(sqlTable, params);
        if (re == null || re.size() == 0) {
            return JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX, "表不存在");
        }

        List<Map<String, Object>> pk = DBTools.executeQuery(sqlPK, params);
        if (pk == null || pk.size() == 0) {
            return JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX, "表无主键");
        }

        List<Map<String, Object>> cols = DBTools.executeQuery(sqlCols, paramsCols);
        if (cols == null || cols.size() == 0) {
            return JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX, "表无字段");
        }
        List<LowCodeField> fields = new ArrayList<>();

        String dataType = "";
        String columnName = "";
        for (int i = 0; i < cols.size(); i++) {
            LowCodeField lowCodeField = new LowCodeField();
            dataType = cols.get(i).get("DATA_TYPE").toString();
            columnName = cols.get(i).get("COLUMN_NAME").toString();
            // Only the first key row is compared, so for a composite key only the column returned
            // first is marked as primary.
            if (columnName.equals(pk.get(0).get("COLUMN_NAME").toString())) {
                lowCodeField.setPkFlag("1");
            } else {
                lowCodeField.setPkFlag("0");
            }

            lowCodeField.setFieldName(columnName);

            // The column comment doubles as the form label. A missing comment gives empty strings
            // rather than null.
            if (cols.get(i).get("COMMENTS") != null) {
                lowCodeField.setFieldComment(cols.get(i).get("COMMENTS").toString());
                lowCodeField.setLabel(cols.get(i).get("COMMENTS").toString());
            } else {
                lowCodeField.setFieldComment("");
                lowCodeField.setLabel("");
            }

            lowCodeField.setFieldType(dataType);

            // Text types get width 160, a single-line text control and DATA_LENGTH as their
            // length. For example, VARCHAR2(50) gives dataLength 50 and precision 0.
            if ("VARCHAR2".equals(dataType) || "VARCHAR".equals(dataType) || "varchar2".equals(dataType) || "varchar".equals(dataType) || "char".equals(dataType)) {
                lowCodeField.setWidth("160");
                lowCodeField.setControllerType("单行文本");
                lowCodeField.setDataLength(Integer.parseInt(cols.get(i).get("DATA_LENGTH").toString()));
                lowCodeField.setDataPrecision(0);
            } else if (dataType.equals("DATE") || dataType.equals("datetime") || dataType.equals("DATETIME")) {
                lowCodeField.setWidth("160");
                lowCodeField.setControllerType("日期时间");
                lowCodeField.setDataLength(0);
                lowCodeField.setDataPrecision(0);
            } else if (dataType.equals("date")) {
                lowCodeField.setWidth("120");
                lowCodeField.setControllerType("日期");
                lowCodeField.setDataLength(0);
                lowCodeField.setDataPrecision(0);
            } else if (dataType.equals("NUMBER")) {
                lowCodeField.setWidth("160");
                lowCodeField.setControllerType("单行文本");
                if (cols.get(i).get("DATA_PRECISION") != null) {
                    lowCodeField.setDataLength(Integer.parseInt(cols.get(i).get("DATA_PRECISION").toString()));
                } else {
                    lowCodeField.setDataLength(0);
                }

                if (cols.get(i).get("DATA_SCALE") != null) {
                    lowCodeField.setDataPrecision(Integer.parseInt(cols.get(i).get("DATA_SCALE").toString()));
                } else {
                    lowCodeField.setDataPrecision(0);
                }
            } else if (dataType.equals("int") || dataType.equals("INT")) {
                lowCodeField.setWidth("120");
                lowCodeField.setControllerType("单行文本");
                lowCodeField.setDataLength(Integer.parseInt(cols.get(i).get("DATA_PRECISION").toString()));
                lowCodeField.setDataPrecision(0);
            } else if (dataType.equals("float") || dataType.equals("FLOAT") || dataType.equals("double") || dataType.equals("DOUBLE")) {
                lowCodeField.setWidth("120");
                lowCodeField.setControllerType("单行文本");
                lowCodeField.setDataLength(Integer.parseInt(cols.get(i).get("DATA_PRECISION").toString()));
                lowCodeField.setDataPrecision(Integer.parseInt(cols.get(i).get("DATA_SCALE").toString()));
            }


            // Only the value "1" marks a column as nullable. Any other value is stored as not
            // null.
            if (cols.get(i).get("NULLABLE").toString().equals("1")) {
                lowCodeField.setNullFlag("1");
            } else {
                lowCodeField.setNullFlag("0");
            }

            // sort follows the order the column query returned, starting at 1. Every display and
            // input flag starts off, so the designer opts columns in.
            lowCodeField.setSort(i + 1);
            lowCodeField.setInputFlag("0");
            lowCodeField.setRequireFlag("0");
            lowCodeField.setQueryFlag("0");
            lowCodeField.setFuzzyFlag("0");
            lowCodeField.setDateFlag("0");
            lowCodeField.setShowFlag("0");
            lowCodeField.setProp("");
            lowCodeField.setHeaderAlign("center");
            lowCodeField.setAlign("center");
            lowCodeField.setFormatter("");
            lowCodeField.setSortable("0");
            lowCodeField.setColType("text");
            fields.add(lowCodeField);
        }

        // 默认字段按字段名设置对应的属性名
        String[] po = LowCodeDefault.po;
        // po and fn are read as parallel arrays: a column whose name equals fn[i] gets po[i] as
        // its property. The loop is bounded by po.length, so fn needs at least as many entries.
        String[] fn = LowCodeDefault.fn;
        for (LowCodeField lcf : fields) {
            for (int i = 0; i < po.length; i++) {
                if (lcf.getFieldName().equals(fn[i])) {
                    lcf.setProp(po[i]);
                }
            }

        }
        jsonObject.put("fields", fields);
        return JSONTools.toResultJSON(jsonObject);
    }

    /**
     * Gives the designer the database kind, the tablespaces to choose from and default output
     * roots for the Java, Vue, app and H5 projects.
     */
    public static ResultJSON queryDBType() {
        String db = Generator.getDBTYPE();


        Map<String, Object> re = new HashMap<>();
        re.put("dbType", db);
        if (db.equals(ORACLE)) {
            // Oracle lists every permanent tablespace. Any other kind lists the tablespaces
            // holding segments owned by the configured login.
            String sql = "select tablespace_name as label,tablespace_name as value  from dba_tablespaces where contents = 'PERMANENT'";
            List<Map<String, Object>> list = DBTools.executeQuery(sql, null);
            re.put("tablespaces", list);
        } else {
            String sql = " SELECT TABLESPACE_NAME as label,tablespace_name as value  FROM DBA_TABLESPACES   WHERE TABLESPACE_NAME IN ( SELECT DISTINCT TABLESPACE_NAME   FROM DBA_SEGMENTS WHERE OWNER = '" + generator.username_local + "')";
            List<Map<String, Object>> list = DBTools.executeQuery(sql, null);
            re.put("tablespaces", list);
        }

        // 获取当前工程文件的绝对路径
        String javaPath = System.getProperty("user.dir");
        // The working directory is taken as the Java project root, and the page projects are
        // looked for beside it.
        File file = new File(javaPath);
        String vuePath = "";
        String appPath = "";
        String projectName = file.getName();
        //根据项目名称来获取项目基础名称如:SxAgDevPlat_W > SxAgDevPlat  /  SxAgDevPlat_WEB > SxAgDevPlat
        String projectBaseName = "";
        String projectLastName = "";
        String vueName = "";
        String appName = "";
        String h5Name = "";

        // The name is split at the last underscore. For example, "Demo_Server" gives base "Demo"
        // and suffix "Server", which leads to siblings DemoVue, DemoApp and DemoH5.
        if (file.getName().contains("_")) {
            int lastLineIndex = projectName.lastIndexOf("_");
            projectBaseName = projectName.substring(0, lastLineIndex);
            projectLastName = projectName.substring(lastLineIndex + 1);
        }

        // A name without an underscore, or with a suffix not listed, leaves the page names empty,
        // so each page path becomes the parent directory plus a separator and the base name.
        switch (projectLastName) {
            case "W":
                vueName = "V";
                appName = "A";
                h5Name = "H";
                break;
            case "WEB":
                vueName = "VUE";
                appName = "APP";
                h5Name = "H5";
                break;
            case "Web":
                vueName = "Vue";
                appName = "App";
                h5Name = "H5";
                break;
            case "web":
                vueName = "vue";
                appName = "app";
                h5Name = "h5";
                break;
            case "S":
                vueName = "V";
                appName = "A";
                h5Name = "H";
                break;
            case "SERVER":
                vueName = "VUE";
                appName = "APP";
                h5Name = "H5";
                break;
            case "Server":
                vueName = "Vue";
                appName = "App";
                h5Name = "H5";
                break;
            case "server":
                vueName = "vue";
                appName = "app";
                h5Name = "h5";
                break;
        }

        // All three page roots are siblings of the working directory, built with the platform
        // separator.
        vuePath = file.getParentFile().getPath() + File.separator + projectBaseName + vueName;
        appPath = file.getParentFile().getPath() + File.separator + projectBaseName + appName;
        String h5Path = file.getParentFile().getPath() + File.separator + projectBaseName + h5Name;

        re.put("javaPath", javaPath);
        re.put("vuePath", vuePath);
        re.put("appPath", appPath);
        re.put("h5Path", h5Path);
        ResultJSON resultJSON = JSONTools.toResultJSON(re);
        return resultJSON;
    }

    /**
     * The first marker found in the lowercased driver class name wins, checked as oracle, then
     * mysql, then dmdriver. Anything else is reported as unrecognized. This needs driver_local to
     * have been injected.
     */
    public static String getDBTYPE() {
        String dbType = "";
        System.out.println("getDBTYPE----------url:" + driver_local);
        if (driver_local.toLowerCase().contains(ORACLE)) {
            dbType = ORACLE;
        } else if (driver_local.toLowerCase().contains(MYSQL)) {
            dbType = MYSQL;
        } else if (driver_local.toLowerCase().contains(DAMENG)) {
            dbType = DAMENG;
        } else {
            dbType = UNRECOGNIZED;
        }
        return dbType;
    }

    public static String getDBTYPE(String url) {
        String dbType = "";
        System.out.println("getDBTYPE----------url:" + url);
        if (url.toLowerCase().contains(ORACLE)) {
            dbType = ORACLE;
        } else if (url.toLowerCase().contains(MYSQL)) {
            dbType = MYSQL;
        } else if (url.toLowerCase().contains(DAMENG)) {
            dbType = DAMENG;
        } else {
            dbType = UNRECOGNIZED;
        }
        return dbType;
    }

    /**
     * Builds a per-database query that lists a schema's tables with their comments. The MySQL form
     * aliases TABLE_COMMENT as COMMENTS, so every variant exposes the same two column names. An
     * unrecognized kind yields an empty string.
     */
    public static String getDBTables(String dbType, String schema) {
        String sql = "";
        if (dbType.equals(ORACLE)) {
            sql = " SELECT  at.table_name,  atc.comments " +
                    "FROM   ALL_TABLES at " +
                    "LEFT JOIN  ALL_TAB_COMMENTS atc  ON  at.table_name = atc.table_name AND at.owner = atc.owner " +
                    "WHERE   at.owner = upper('" + schema + "')" +
                    " ORDER BY   at.table_name ";
        } else if (dbType.equals(MYSQL)) {
            sql = "SELECT  TABLE_NAME,  TABLE_COMMENT as COMMENTS " +
                    "FROM  information_schema.TABLES " +
                    "WHERE   TABLE_SCHEMA = '" + schema + "' " +
                    "ORDER BY  TABLE_NAME ";
        } else if (dbType.equals(DAMENG)) {
            sql = "SELECT  dt.TABLE_NAME,   dtc.COMMENTS " +
                    "FROM   DBA_TABLES dt " +
                    "LEFT JOIN   DBA_TAB_COMMENTS dtc " +
                    "ON   dt.TABLE_NAME = dtc.TABLE_NAME   AND dt.OWNER = dtc.OWNER " +
                    "WHERE   dt.OWNER = '" + schema + "' " +
                    "ORDER BY   dt.TABLE_NAME ";
        } else {
            sql = "";
        }
        return sql;

    }

    public static String getSchema() {
        String schema = "";
        System.out.println("getDBTYPE----------url:" + driver_local);
        if (driver_local.toLowerCase().contains(MYSQL)) {
            //jdbc:mysql://db.example:3306/demo?serverTimezone=Asia/Shanghai
            schema = url_local;
            if (url_local.contains("?")) {
                schema = url_local.split("\\?")[0];
            }
            schema = schema.split("/")[schema.split("/").length - 1];
        } else {
            schema = "";
        }
        return schema;
    }

    /**
     * Looks up the designer record by table name, then deletes that record and its field rows
     * before dropping the table. An unknown table name gives a null record and fails before
     * anything is deleted.
     */
    public static ResultJSON drop(String form, String json) throws SQLException {
        JSONObject jsonObject = JSON.parseObject(form);
        LowCode lowCode = generator.lowCodeMapper.selectByTableName(jsonObject.getString("tableName"));
        generator.lowCodeMapper.deleteByPrimaryKey(lowCode.getId());
        generator.lowCodeFieldMapper.deleteByFid(lowCode.getId());
        // The table name is quoted as an identifier rather than inserted as raw text.
        String sql = "drop table " + DBTools.enquoteIdentifier(jsonObject.getString("tableName"));
        System.out.println("drop table sql:::" + sql);
        DBTools.executeUpdate(sql);
        ResultJSON resultJSON = JSONTools.toResultJSON("");
        return resultJSON;
    }

    /**
     * Writes a CREATE TABLE script from the designed fields and runs it. It refuses empty field
     * lists, unsupported databases and tables that already exist, and the script is written to
     * disk before it is executed.
     */
    public static ResultJSON create(String form, String json) throws IOException, TemplateException, ClassNotFoundException, SQLException {
        String dbType = Generator.getDBTYPE();
        String schema = "";

        JSONObject jsonObject = JSON.parseObject(form);
        JSONArray fields = JSON.parseArray(json);
        String tableName = jsonObject.getString("tableName");
        String serviceName = jsonObject.getString("serviceName");
        String tablespace = jsonObject.getString("tablespace");
        String sql = "";
        Object[] params;
        if (fields.size() == 0) {
            return JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX, "无字段信息,无法建表");
        }
        Configuration conf = new Configuration();
        // Templates are loaded from the classpath folder /templates, one per database kind.
        conf.setClassForTemplateLoading(generator.getClass(), "/templates");
        Template template;
        if (dbType.equals(ORACLE)) {
            // The oracle existence check matches the table name in any visible schema, while the
            // MySQL check is limited to the URL's schema and the DAMENG check to the login as
            // owner.
            sql = "select * from all_tables where table_name = upper(?)";
            params = new Object[]{tableName};
            template = conf.getTemplate("/createTable_oracle.sql.ftl");
        } else if (dbType.equals(MYSQL)) {
            schema = Generator.getSchema();
            sql = "select table_name from information_schema.tables where table_schema = ? and table_name = ?";
            params = new Object[]{schema, tableName};
            template = conf.getTemplate("/createTable_mysql.sql.ftl");
        } else if (dbType.equals(DAMENG)) {
            schema = generator.username_local;
            sql = "SELECT TABLE_NAME FROM DBA_TABLES WHERE OWNER = ? AND table_name = ?";
            params = new Object[]{generator.username_local, tableName};
            template = conf.getTemplate("/createTable_dameng.sql.ftl");
        } else {
            return JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX, "不支持该数据库");
        }

        List<Map<String, Object>> re = DBTools.executeQuery(sql, params);
        if (re != null && re.size() > 0) {
            return JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX, "该表已存在,无法建表");
        }

        // These four keys are what the table templates read. For oracle, schema stays empty.
        Map root = new HashMap();
        root.put("tableName", tableName);
        root.put("fields", fields);
        root.put("tablespace", tablespace);
        root.put("schema", schema);

        // Example: working dir "/w", service "svc", kind mysql, table "t_a" gives
        // "/w/svc/src/main/resources/sql/mysql/t_a.sql".
        String outPath = System.getProperty("user.dir") + "/" + serviceName + "/src/main/resources/sql/" + dbType + "/" + tableName + ".sql";
        File file = new File(outPath);
        //文件须在工程目录内
        if (!file.toPath().normalize().startsWith(System.getProperty("user.dir"))) {
            return JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX, "服务名或表名不合法,文件不在工程目录内");
        }
        //如果文件没有则创建
        if (!file.getParentFile().exists()) {
            //创建目录
            file.getParentFile().mkdirs();
        }

        // The writer is closed by try-with-resources, so the script is complete on disk before it
        // is read back for execution below.
        try (Writer out = new FileWriter(outPath)) {
            template.process(root, out);
            System.out.println("转换成功");
            out.flush();
        }

        // The script runs on a fresh JDBC connection made from the injected settings rather than
        // through DBTools. With stopOnError set, the first failing statement stops the run and
        // throws.
        Class.forName(driver_local);
        try (Connection conn = DriverManager.getConnection(url_local, username_local, password_local);
             FileReader reader = new FileReader(outPath)) {
            ScriptRunner runner = new ScriptRunner(conn);
            runner.setStopOnError(true);
            runner.runScript(reader);
        }

        return JSONTools.toResultJSON("建表成功");
    }

    /**
     * Like create, but the caller names the target kind, field types are rewritten for it, and the
     * script is only written to disk. There is no existence check and nothing is executed.
     */
    public static ResultJSON createSql(String form, String json, String dbType) throws IOException, TemplateException {
        JSONObject jsonObject = JSON.parseObject(form);
        JSONArray fields = JSON.parseArray(json);
        String tableName = jsonObject.getString("tableName");
        String serviceName = jsonObject.getString("serviceName");
        String tablespace = jsonObject.getString("tablespace");
        String schema = "";
        if (fields.size() == 0) {
            return JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX, "无字段信息,无法建表");
        }
        Configuration conf = new Configuration();
        conf.setClassForTemplateLoading(Generator.generator.getClass(), "/templates");
        Template template;
        String fieldType = "";
        String precision = "";
        if (dbType.equals(ORACLE)) {
            // For oracle, INT, FLOAT and DOUBLE become NUMBER, DATETIME becomes DATE and VARCHAR
            // becomes VARCHAR2. Other types are kept. The parsed JSON is changed in place before
            // rendering.
            for (int i = 0; i < fields.size(); i++) {
                fieldType = fields.getJSONObject(i).getString("fieldType").toUpperCase();
                if (fieldType.equals("INT") || fieldType.equals("FLOAT") || fieldType.equals("DOUBLE")) {
                    fields.getJSONObject(i).put("fieldType", "NUMBER");
                }
                if (fieldType.equals("DATE") || fieldType.equals("DATETIME")) {
                    fields.getJSONObject(i).put("fieldType", "DATE");
                }
                if (fieldType.equals("VARCHAR")) {
                    fields.getJSONObject(i).put("fieldType", "VARCHAR2");
                }
            }
            template = conf.getTemplate("/createTable_oracle.sql.ftl");
        } else if (dbType.equals(MYSQL)) {
            for (int i = 0; i < fields.size(); i++) {
                fieldType = fields.getJSONObject(i).getString("fieldType").toUpperCase();
                // For MySQL, every field needs a fieldType, and INT fields also need a
                // dataPrecision. INT becomes int only when dataPrecision is "0", so INT with
                // precision "2" is left as is. NUMBER is not rewritten.
                precision = fields.getJSONObject(i).getString("dataPrecision");
                if (fieldType.equals("INT") && precision.equals("0")) {
                    fields.getJSONObject(i).put("fieldType", "int");
                } else if (fieldType.equals("DOUBLE")) {
                    fields.getJSONObject(i).put("fieldType", "double");
                } else if (fieldType.equals("FLOAT")) {
                    fields.getJSONObject(i).put("fieldType", "float");
                } else if (fieldType.equals("VARCHAR2")) {
                    fields.getJSONObject(i).put("fieldType", "varchar");
                } else if (fieldType.equals("VARCHAR")) {
                    fields.getJSONObject(i).put("fieldType", "varchar");
                } else if (fieldType.equals("DATE")) {
                    fields.getJSONObject(i).put("fieldType", "date");
                } else if (fieldType.equals("DATETIME")) {
                    fields.getJSONObject(i).put("fieldType", "datetime");
                } else if (fieldType.equals("TIME")) {
                    fields.getJSONObject(i).put("fieldType", "time");
                }
            }
            template = conf.getTemplate("/createTable_mysql.sql.ftl");
        } else if (dbType.equals(DAMENG)) {
            // The DAMENG branch rewrites no types and passes the login name as schema to the
            // template.
            schema = username_local;
            template = conf.getTemplate("/createTable_dameng.sql.ftl");
        } else {
            return JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX, "不支持该数据库");
        }

        Map root = new HashMap();
        root.put("tableName", tableName);
        root.put("fields", fields);
        root.put("tablespace", tablespace);
        root.put("schema", schema);

        // The file path is built and checked against the working directory the same way as in
        // create.
        String outPath = System.getProperty("user.dir") + "/" + serviceName + "/src/main/resources/sql/" + dbType + "/" + tableName + ".sql";
        File file = new File(outPath);
        //文件须在工程目录内
        if (!file.toPath().normalize().startsWith(System.getProperty("user.dir"))) {
            return JSONTools.toResultJSON(ResponseCodeMsg.CODE_EX, "服务名或表名不合法,文件不在工程目录内");
        }
        //如果文件没有则创建
        if (!file.getParentFile().exists()) {
            //创建目录
            file.getParentFile().mkdirs();
        }

        try (Writer out = new FileWriter(outPath)) {
            template.process(root, out);
            System.out.println("转换成功");
            out.flush();
        }

        return JSONTools.toResultJSON("sql创建成功");
    }
}
