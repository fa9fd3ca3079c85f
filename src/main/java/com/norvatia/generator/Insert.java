/*
 * Loads data files into the target database for each table listed in the SQLite table
 * table_create. For every upper-cased name it looks up a <TABLE>.sql stream, the naming Export
 * uses for its data files, and skips tables that have none. For mysql targets it rewrites
 * Oracle-style to_date calls before running the script on a fresh connection. A failing statement
 * stops the script, and any exception ends the run after printing its stack trace, so later tables
 * are not loaded.
 */
package com.norvatia.generator;

import com.norvatia.generator.tools.SQLiteTools;
import com.norvatia.generator.tools.Tools;
import com.norvatia.tools.DBTools;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.ibatis.jdbc.ScriptRunner;

public class Insert {
    public static void main(String[] args) {

        Properties properties = new Properties();
        InputStream input = null;
        Connection connection = null;

        try {
            Map<String, String> mapConfig = Tools.getConfig();
            String username = mapConfig.get("username");
            String password = mapConfig.get("password");
            String driver = mapConfig.get("driver");
            String url = mapConfig.get("url");
            String tablespace = mapConfig.get("tablespace");
            String tableSchema = mapConfig.get("tableSchema");
            String dbType = mapConfig.get("dbType");             // 目标数据库类型

            String tableName = "";

            String querySQL = "SELECT * FROM table_create";
            List<Map<String, Object>> resultList = SQLiteTools.executeQuery(querySQL);

            // 输出查询结果
            if (resultList.isEmpty()) {
                System.out.println("No users found matching the criteria.");
            } else {
                System.out.println("Query results:");
                for (Map<String, Object> row : resultList) {
                    tableName = row.get("table_name").toString();
                    // Trimmed and upper-cased to match the <TABLE>.sql names that Export writes.
                    tableName = tableName.trim().toUpperCase();
                    System.out.println(tableName);
                    // 读取表对应的sql文件
                    InputStream inputStream = Tools.getInputStream(tableName+".sql");
                    // A null stream means no data file exists for this table, which is not treated
                    // as an error.
                    if (inputStream == null) {
                        System.out.println("无数据文件，跳过");
                        continue;
                    }

                    // 涉及数据转换: oracle to mysql
                    if (dbType.equals("mysql")) {
                        // to_date()  to   str_to_date();
                        inputStream = Tools.replaceInInputStream(inputStream, "to_date", "str_to_date");
                        // 'yyyy-MM-dd hh24:mi:ss' 转换 %Y-%m-%d %H:%i:%s
                        inputStream = Tools.replaceInInputStream(inputStream, "yyyy-MM-dd hh24:mi:ss", "%Y-%m-%d %H:%i:%s");
                    }

                    //设置目标流的参数
                    connection = DBTools.getConnection(driver, url, username, password);
                    // 跑sql文件
                    ScriptRunner runner = new ScriptRunner(connection);
                    // 出错即停止
                    runner.setStopOnError(true);
                    // 跑sql
                    try (InputStreamReader reader = new InputStreamReader(inputStream, "utf-8")) {
                        // For mysql the stream text was rewritten above, e.g. to_date('x'
                        // ,'yyyy-MM-dd hh24:mi:ss') becomes str_to_date('x' ,'%Y-%m-%d %H:%i:%s');
                        // other targets get the file unchanged, decoded as UTF-8 like Export
                        // writes it.
                        runner.runScript(reader);
                    }

                    connection.close();

                }
                // Printed only after every listed table has been processed without an exception.
                System.out.println("数据导入完毕，请检查导入数据是否乱码 ");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
