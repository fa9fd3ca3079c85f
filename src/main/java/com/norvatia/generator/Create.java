/*
 * Creates missing tables in a target database from column metadata kept in a local SQLite store.
 * For each name listed in the SQLite table table_create, it asks the target's catalog whether that
 * table exists and skips it if so. Otherwise it reads the table's column rows from the SQLite
 * table of the same name and renders them through the FreeMarker template create.sql.ftl for the
 * configured dbType. It writes the result to a per-dbType folder and runs that file on the target.
 * A fresh connection is opened and closed around each catalog check and each script run.
 */
package com.norvatia.generator;

import com.norvatia.generator.tools.SQLiteTools;
import com.norvatia.generator.tools.Tools;
import com.norvatia.tools.DBTools;

import freemarker.cache.ClassTemplateLoader;
import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Writer;
import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.jdbc.ScriptRunner;
import org.springframework.util.CollectionUtils;

/**
 * 根据 table_create 表生成表结构
 */
public class Create {
    public static void main(String[] args) {
        Connection connection = null;
        try {
            Map<String, String> mapConfig = Tools.getConfig();
            String username = mapConfig.get("username");
            String password = mapConfig.get("password");
            String driver = mapConfig.get("driver");
            String url = mapConfig.get("url");
            String tablespace = mapConfig.get("tablespace");
            String tableSchema = mapConfig.get("tableSchema");
            String dbType = mapConfig.get("dbType");

            // Generated scripts go in a subfolder named after dbType, e.g. dbType mysql gives
            // <getPath>/mysql/; mkdirs also creates any missing parent folders.
            String path = Tools.getPath() + File.separator + dbType + File.separator;
            System.out.println(path);
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }

            // 模版设置
            Configuration configuration = new Configuration(Configuration.getVersion());
            configuration.setDefaultEncoding("utf-8");
            // Templates are loaded from the classpath folder /templates/<dbType>, so each database
            // type needs its own create.sql.ftl there.
            configuration.setTemplateLoader(new ClassTemplateLoader(Create.class, "/templates/" + dbType));

            // Only oracle, mysql and dameng get an existence query below; for any other dbType
            // this text stays empty.
            String sqlTableExist = "";

            String querySQL = "SELECT * FROM table_create";
            List<Map<String, Object>> resultList = SQLiteTools.executeQuery(querySQL);

            // 输出查询结果
            if (resultList.isEmpty()) {
                System.out.println("No users found matching the criteria.");
            } else {
                System.out.println("Query results:");
                for (Map<String, Object> row : resultList) {
                    String tableName = row.get("table_name").toString();
                    // Trimmed and upper-cased so the catalog checks, the SQLite lookup and the
                    // output file name all use one form, e.g. ' user_info' becomes USER_INFO.
                    tableName = tableName.trim().toUpperCase();
                    //源配置流的参数
                    connection = DBTools.getConnection(driver, url, username, password);

                    // 检查目标库中是否已存在
                    if (dbType.equals("oracle")) {
                        sqlTableExist = "select * from all_tables where table_name = upper('" + tableName + "') and  owner = upper('" + username + "')";
                    } else if (dbType.equals("mysql")) {
                        sqlTableExist = "select table_name from information_schema.tables where table_name='" + tableName + "' and table_schema='" + tableSchema + "'";
                    } else if (dbType.equals("dameng")) {
                        sqlTableExist = "SELECT TABLE_NAME FROM USER_TABLES where TABLE_NAME='" + tableName + "' ;";
                    }

                    List<Map<String, Object>> re = DBTools.executeQuery(connection, sqlTableExist, null);
                    connection.close();


                    // A non-empty catalog result means the table already exists on the target, so
                    // no script is written or run for it.
                    if (!CollectionUtils.isEmpty(re)) {
                        continue;
                    }

                    // 设置对应的模版
                    Template template = configuration.getTemplate("create.sql.ftl");

                    // 设置导出的sql文件路径
                    String sqlPath = path + tableName + ".sql";

                    // 1 模版的map变量，在对应的模版文件里取值 ${map的key}
                    // 2 这里的key，对应着模版文件里面的变量名称
                    Map map = new HashMap<>();
                    map.put("tableSpace", tablespace.toUpperCase());
                    map.put("tableName", tableName.toUpperCase());
                    map.put("username", username.toUpperCase());

                    // Reads the per-table column rows from SQLite, the table that Export fills
                    // with name, type, length, precision, scale, comments, nullable and memo; they
                    // reach the template as fields.
                    String sql = "select * from " + tableName + " ;";

                    List<Map<String, Object>> fields = SQLiteTools.executeQuery(sql);

                    map.put("fields", fields);

                    // An existing file with this name is overwritten, and the writer is flushed
                    // and closed before the same file is read back for the run below.
                    Writer out = new FileWriter(new File(sqlPath));
                    template.process(map, out);
                    out.flush();
                    out.close();

                    //设置目标流的参数
                    connection = DBTools.getConnection(driver, url, username, password);
                    // 跑sql文件
                    ScriptRunner runner = new ScriptRunner(connection);
                    // 出错即停止
                    runner.setStopOnError(true);
                    // 跑sql
                    try (FileReader reader = new FileReader(sqlPath)) {
                        // With stop-on-error set, the first failing statement makes runScript
                        // throw, which reaches the outer catch and ends the loop, so later tables
                        // are not created.
                        runner.runScript(reader);
                    }
                    connection.close();

                }
                System.out.println("表创建完毕");
            }
        } catch (Exception ex) {
            // Any failure only prints the stack trace; main then returns normally.
            ex.printStackTrace();
        }
    }
}
