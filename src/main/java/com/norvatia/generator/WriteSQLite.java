/*
 * Copies column metadata from an Oracle schema into local SQLite tables, which Init later feeds to
 * its table-creation template. Connection settings come from config.properties on the classpath.
 * For every name in the SQLite table table_name_all it reads that table's columns and their
 * comments from USER_TAB_COLUMNS. It then drops and recreates a SQLite table with the same
 * uppercase name and inserts one row per column.
 */
package com.norvatia.generator;

import com.norvatia.generator.tools.SQLiteTools;
import com.norvatia.tools.DBTools;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.sql.Connection;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 将数据库表字段信息写入SQLite
 */
public class WriteSQLite {
    public static void main(String[] args) {

        Properties prop = new Properties();
        InputStream input = null;
        Connection connection=null;
        PrintWriter writer = null;
        // The initial value is overwritten by the first row of table_name_all before it is used.
        String tableName = "APP_VERSION";

        try {
            // Loaded through the system class loader from the classpath root; if the file is
            // absent the stream is null, prop.load throws, and the run ends in the outer catch.
            input = ClassLoader.getSystemResourceAsStream("config.properties");
            // 加载配置文件
            prop.load(input);
            // 获取配置
            String username = prop.getProperty("username");
            String password = prop.getProperty("password");
            String driver = prop.getProperty("driver");
            String url = prop.getProperty("url");

                //获取所有表
                String querySQL = "SELECT * FROM table_name_all ";
                List<Map<String, Object>> resultList = SQLiteTools.executeQuery(querySQL);
                if (resultList.isEmpty()) {
                    System.out.println("No users found matching the criteria.");
                } else {
                    System.out.println("Query results:");
                    for (Map<String, Object> row : resultList) {
                        tableName=row.get("name").toString();
                        tableName=tableName.toUpperCase();
                        System.out.println("tableName--------"+tableName);
                        if(tableName.equals("LOG_FUNCTION")) {
                            System.out.println("tableName--------"+tableName);
                        }
                        // A connection is opened per table and closed once its columns are read,
                        // so the SQLite writes below happen without an open Oracle connection.
                        connection= DBTools.getConnection(driver,url,username,password);
                        // SQL 查询表字段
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

                        // The query filters on the uppercased name, which matches how Oracle
                        // stores unquoted identifiers, and the left join keeps columns that have
                        // no comment row; rows come back in column_id order.
                        List<Map<String,Object>> cols =  DBTools.executeQuery(connection,sqlCols,null);
                        connection.close();
                        StringBuilder stringBuilder = new StringBuilder();
                        String sql="";

                        // Dropping first means each run replaces the previous column rows instead
                        // of appending duplicates to them.
                        sql=" DROP TABLE IF EXISTS "+tableName+" ;";
                        SQLiteTools.executeInsert(sql);

                        // These eight columns must stay in the same order as the eight values
                        // appended per row below, since the insert lists no column names.
                        sql=" CREATE TABLE IF NOT EXISTS "+tableName+" (\n"
                                +"    name TEXT  ,\n"
                                +"    type TEXT  ,\n"
                                +"    length INTEGER  ,\n"
                                +"    precision INTEGER  ,\n"
                                +"    scale INTEGER  ,\n"
                                +"    comments TEXT  ,\n"
                                +"    nullable TEXT  ,\n"
                                +"    memo TEXT  \n"
                                + ");  ";
                        SQLiteTools.executeInsert(sql);

                        for(int i=0;i<cols.size();i++){
                            stringBuilder = new StringBuilder();
                            Map<String,Object> col = cols.get(i);

                            stringBuilder.append("insert into  "+tableName+" values (");
                            stringBuilder.append("'" + col.get("COLUMN_NAME").toString().toUpperCase() + "'").append(",");
                            stringBuilder.append("'" + col.get("DATA_TYPE").toString() + "'").append(",");

                            // Missing numeric metadata is stored as 0, which keeps every row at
                            // eight values; for example, an Oracle DATE column, which has no
                            // precision or scale, gets 0 for both.
                            if(col.get("DATA_LENGTH") !=null){
                                stringBuilder.append(Integer.parseInt(col.get("DATA_LENGTH").toString())).append(",");
                            }else{
                                stringBuilder.append(0).append(",");
                            }
                            if(col.get("DATA_PRECISION") !=null){
                                stringBuilder.append(Integer.parseInt(col.get("DATA_PRECISION").toString())).append(",");
                            }else{
                                stringBuilder.append(0).append(",");
                            }
                            if(col.get("DATA_SCALE") !=null){
                                stringBuilder.append(Integer.parseInt(col.get("DATA_SCALE").toString())).append(",");
                            }else{
                                stringBuilder.append(0).append(",");
                            }
                            // A comment such as It's becomes 'It''s' in the SQL literal, and a
                            // null comment is stored as an empty string.
                            if(col.get("COMMENTS") !=null){
                                // 注释中的单引号需转义
                                stringBuilder.append("'" + col.get("COMMENTS").toString().replace("'", "''") + "'").append(",");
                            }else{
                                stringBuilder.append("''").append(",");
                            }

                            if(col.get("NULLABLE") !=null){
                                stringBuilder.append("'" + col.get("NULLABLE").toString() + "'").append(",");
                            }else{
                                stringBuilder.append("'Y'").append(",");
                            }

                            // memo is always written empty because the query has no source column
                            // for it.
                            stringBuilder.append("''");

                            stringBuilder.append(")");

                            sql=stringBuilder.toString();
                            System.out.println(sql);

                            // executeInsert also runs the DROP and CREATE statements above; here
                            // its return value is printed as the success count for this row.
                            int successCount=SQLiteTools.executeInsert(sql);
                            System.out.println("成功条数:"+successCount);
                        }
                    }
                }

        } catch (Exception ex) {
            ex.printStackTrace();
        }finally {
            if(input!=null){
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(writer!=null){
                writer.close();
            }
            // Normally this connection was already closed after the column query; closing it here
            // also covers a failure between opening it and that close.
            SQLiteTools.closeQuietly(connection);
        }
    }
}
