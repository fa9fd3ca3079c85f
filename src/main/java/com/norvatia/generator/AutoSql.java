/*
 * Builds a natural-language prompt describing three fixed tables and their columns, sends it to a
 * chat model once and prints the reply. Connection settings come from Tools.getConfig, and each
 * table's columns are read through DBTools from Oracle-style dictionary views. Every column name
 * and comment is appended to one growing prompt string, then a join instruction and a fixed query
 * request close it.
 */
package com.norvatia.generator;

import com.norvatia.generator.tools.DeepseekTools;
import com.norvatia.generator.tools.Tools;
import com.norvatia.tools.DBTools;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoSql {
    public static void main(String[] args) {
        Connection connection = null;
        try {
            String prompt="";
            Map<String,String> mapConfig= Tools.getConfig();

            String username = mapConfig.get("username");
            String password = mapConfig.get("password");
            String driver = mapConfig.get("driver");
            String url = mapConfig.get("url");
            String tablespace = mapConfig.get("tablespace");
            String tableSchema=mapConfig.get("tableSchema");
            String dbType=mapConfig.get("dbType");// 数据库类型 oracle|mysql|dameng

            // 输出配置时不打印密码
            Map<String,String> mapPrint=new HashMap<>(mapConfig);
            // The printed copy drops the password without altering mapConfig, which still supplies
            // it to the connection below.
            mapPrint.remove("password");
            System.out.println(mapPrint.toString());

            List<Map<String,String>> tables=new ArrayList<>();
            Map<String,String> mapTable = new HashMap<>();
            mapTable.put("tableName","SYS_USER");
            mapTable.put("tableComment","用户表");
            tables.add(mapTable);

            mapTable = new HashMap<>();
            mapTable.put("tableName","SYS_DEPARTMENT");
            mapTable.put("tableComment","部门表");
            tables.add(mapTable);

            mapTable = new HashMap<>();
            mapTable.put("tableName","SYS_USER_DEPARTMENT");
            mapTable.put("tableComment","用户部门表");
            tables.add(mapTable);

            // With the three tables below, the prompt starts "现在有3张表，" and each table then adds
            // "表：SYS_USER 用户表，字段：" followed by "NAME comment," per column.
            prompt+="现在有"+tables.size()+"张表，";
            String tableName="";
            String tableComment="";
            for(Map<String,String> map:tables){
                tableName=map.get("tableName").toString();
                tableComment=map.get("tableComment").toString();
                prompt+="表："+tableName+" "+tableComment+"，字段：";

                // The table name is spliced into the SQL text, so it must match the stored
                // dictionary name exactly; ordering by column_id keeps columns in their definition
                // order.
                String sqlCols="" +
                        " SELECT " +
                        "A.COLUMN_NAME,B.comments,A.DATA_TYPE,a.DATA_LENGTH,a.DATA_PRECISION,a.DATA_SCALE " +
                        " ,a.NULLABLE" +
                        " FROM " +
                        "  USER_TAB_COLUMNS A LEFT JOIN" +
                        " user_col_comments B" +
                        " ON" +
                        " A.TABLE_NAME=B.table_name AND A.COLUMN_NAME=B.column_name" +
                        " WHERE " +
                        " A.TABLE_NAME = '"+tableName+"' " +
                        " order by column_id ";

                System.out.println(sqlCols);
                connection = DBTools.getConnection(driver, url, username, password);
                List<Map<String,Object>> cols =  DBTools.executeQuery(connection,sqlCols,null);
                // An empty or null result, for instance from a misspelled table name, aborts the
                // whole run through the catch below, so the model is never called.
                if(cols==null||cols.size()==0){
                    throw new Exception("表无字段");
                }
                String columnName="";
                String comments="";
                for(Map<String,Object> col:cols){
                    // Null names or comments become empty strings, so a column without a comment
                    // still adds "NAME ," to the prompt.
                    columnName=col.get("COLUMN_NAME")==null?"":col.get("COLUMN_NAME").toString();
                    comments=col.get("COMMENTS")==null?"":col.get("COMMENTS").toString();
                    prompt+=columnName+" "+comments+",";
                }

            }


            // With more than one table the model is also told to join them; here 3 tables give
            // "…3张表关联查询，生成sql语句。".
            if(tables.size()>1){
                prompt+="根据表内容和要求，"+ tables.size()+"张表关联查询，生成sql语句。";
            }
            else {
                prompt+="根据表内容和要求，生成sql语句。";
            }

            prompt+="查询内容：用户编码 用户姓名 部门名称 部门编码;查询条件：部门名称，用户姓模糊，按用户添加时间在2020至2023年";

            System.out.println(prompt);
            String answer=DeepseekTools.chat(prompt);
            System.out.println("chat result:"+answer);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
