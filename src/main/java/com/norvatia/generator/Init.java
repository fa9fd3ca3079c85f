/*
 * Creates each table listed in the SQLite table table_init that the configured target database
 * does not yet have. For a missing table it renders the FreeMarker template create.sql.ftl for the
 * configured dbType from the column rows stored in the SQLite table of the same name. It writes
 * the script to a per-dbType folder under Tools.getPath, runs it with MyBatis ScriptRunner, and
 * then runs a classpath data script for that table if one exists.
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
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.jdbc.ScriptRunner;
import org.springframework.util.CollectionUtils;

public class Init {
    public static void main(String[] args) {
        Connection connection = null;
        try {

            Map<String,String> mapConfig= Tools.getConfig();

            String username = mapConfig.get("username");
            String password = mapConfig.get("password");
            String driver = mapConfig.get("driver");
            String url = mapConfig.get("url");
            String tablespace = mapConfig.get("tablespace");
            String tableSchema=mapConfig.get("tableSchema");
            // dbType picks both the template folder and the catalog query below, and the branches
            // cover only oracle, mysql and dameng.
            String dbType=mapConfig.get("dbType");// 数据库类型 oracle|mysql|dameng

            System.out.println("url:::"+url);
            System.out.println("username:::"+username);
            System.out.println("password:::"+(password==null?"null":"******"));
            System.out.println("dbType:::"+dbType);

            String path= Tools.getPath()+File.separator+dbType+File.separator;//sql语句输出目录

            System.out.println("path:::"+path);

            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }

            String tablename="";//自定义表名
            String tablenameArray[]=tablename.split(",");

            Configuration configuration = new Configuration(Configuration.getVersion());//只创建一次，不要在循环中重复定义
            configuration.setDefaultEncoding("utf-8");
            // Templates load from the classpath folder /templates/<dbType> relative to
            // Create.class, so each database type needs its own create.sql.ftl there.
            configuration.setTemplateLoader(new ClassTemplateLoader(Create.class, "/templates/"+dbType));

            // Declared outside the loop, so for a dbType that matches no branch it keeps its
            // previous value, which is empty on the first row.
            String sqlTableExist="";

            String querySQL = "SELECT * FROM table_init";
            List<Map<String, Object>> resultList = SQLiteTools.executeQuery(querySQL);
            if (resultList.isEmpty()) {
                System.out.println("No users found matching the criteria.");
            } else {
                System.out.println("Query results:");
                for (Map<String, Object> row : resultList) {
                    String tableName=row.get("table_name").toString();
                    tableName=tableName.trim().toUpperCase();//转大写

                    // Each step opens its own connection and closes it afterwards; since the only
                    // catch is outside the loop, any failure ends processing of all remaining
                    // tables.
                    connection = DBTools.getConnection(driver, url, username, password);
                    if(dbType.equals("oracle")){
                        sqlTableExist="select * from all_tables where table_name = upper('"+tableName+"') and  owner = upper('"+username+"')";
                    }
                    else if(dbType.equals("mysql")){
                        sqlTableExist="select table_name from information_schema.tables where table_name='"+tableName+"' and table_schema='"+tableSchema+"'";
                    }
                    else if(dbType.equals("dameng")){
                        sqlTableExist="SELECT TABLE_NAME FROM USER_TABLES where TABLE_NAME='"+tableName+"' ;";
                    }
                    // 执行查询，表已存在则跳过
                    List<Map<String,Object>> re =DBTools.executeQuery(connection,sqlTableExist,null);
                    connection.close();
                    // A table that already exists is skipped entirely, so its data script is not
                    // rerun either; running the program again only touches tables that are still
                    // missing.
                    if(!CollectionUtils.isEmpty(re)){
                        continue;
                    }

                    Template  template = configuration.getTemplate("create.sql.ftl");
                    String sqlPath=path+tableName+".sql";//sql文件输出路径

                    //替换模板文件里的字段
                    Map map = new HashMap(); //创建数据模型
                    //表空间
                    map.put("tableSpace", tablespace.toUpperCase());
                    //表名
                    map.put("tableName", tableName.toUpperCase());
                    //用户名
                    map.put("username", username.toUpperCase());
                    //列名
                    String sql="select * from "+tableName+" ;";
                    // Column rows come from the SQLite table named after the target table, which
                    // WriteSQLite fills with name, type, length, precision, scale, comments,
                    // nullable and memo.
                    List<Map<String, Object>> fields = SQLiteTools.executeQuery(sql);
                    map.put("fields",fields);

                    //管理单个输出工具
                    Writer out = new FileWriter(new File(sqlPath));
                    //渲染模版文件
                    template.process(map, out);
                    // The file must be flushed and closed before ScriptRunner reopens it by path,
                    // or the script could be read incomplete.
                    out.flush();
                    out.close();

                    connection = DBTools.getConnection(driver, url, username, password);
                    ScriptRunner runner = new ScriptRunner(connection);
                    // With stop-on-error set, the first failing statement throws, and that ends
                    // the whole run through the outer catch.
                    runner.setStopOnError(true);
                    // 执行 SQL 文件
                    try (FileReader reader = new FileReader(sqlPath)) {
                        runner.runScript(reader);
                    }
                    connection.close();

                    InputStream inputStream = ClassLoader.getSystemResourceAsStream("templates/data/"+tableName+".sql");
                    if(inputStream!=null){
                        if(dbType.equals("mysql")){
                            // Oracle-style date loading is translated for MySQL by plain text
                            // replacement, e.g. to_date('x','yyyy-MM-dd hh24:mi:ss') becomes
                            // str_to_date('x','%Y-%m-%d %H:%i:%s'); other database types run the
                            // file unchanged.
                            inputStream=Tools.replaceInInputStream(inputStream,"to_date","str_to_date");
                            inputStream=Tools.replaceInInputStream(inputStream,"yyyy-MM-dd hh24:mi:ss","%Y-%m-%d %H:%i:%s");
                        }

                        connection = DBTools.getConnection(driver, url, username, password);
                        runner = new ScriptRunner(connection);
                        runner.setStopOnError(true);
                        // 执行 SQL 文件
                        try (InputStreamReader reader = new InputStreamReader(inputStream, "utf-8")) {
                            runner.runScript(reader);
                        }
                        connection.close();
                    }


                }
                System.out.println("数据库创建完毕");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
