/*
 * Captures table structures and optional data from a source database into a local SQLite store and
 * into SQL files. Each row of the SQLite table table_export names a table; the code confirms it
 * exists in the source catalog and reads its column metadata with a per-dbType query. It then
 * rebuilds a SQLite table of that name holding one row per column. When the row also carries a
 * data_sql query, its result rows are written as INSERT statements to <getPath>data/<TABLE>.sql.
 * Every step opens and closes its own connection, and any failure stops the whole run.
 */
package com.norvatia.generator;

import cn.hutool.core.date.DateUtil;

import com.norvatia.generator.tools.SQLiteTools;
import com.norvatia.generator.tools.Tools;
import com.norvatia.tools.DBTools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

/**
 * 导出数据
 */
public class Export {

    public static void main(String[] args) {

        Properties properties = new Properties();
        InputStream input = null;
        Connection connection = null;
        PrintWriter writer = null;

        try {

            Map<String, String> mapConfig = Tools.getConfig();
            String username = mapConfig.get("username");
            String password = mapConfig.get("password");
            String driver = mapConfig.get("driver");
            String url = mapConfig.get("url");
            String tablespace = mapConfig.get("tablespace");
            String tableSchema = mapConfig.get("tableSchema");

            // Selects the catalog dialect used below: oracle, mysql or dameng.
            String dbType = mapConfig.get("dbType");             // 目标数据库类型

            // 生成文件存放的路径
            String exportFilePath = Tools.getPath() + "data";
            // The data folder name is appended straight to the configured path with no separator
            // added.
            System.out.println("导出路径exportFilePath：" + exportFilePath);

            // 获取生成文件的文件夹
            File file = new File(exportFilePath);
            if (!file.exists()) {
                //不存在，则就先创建文件夹
                System.out.println("创建文件夹：" + exportFilePath);
                file.mkdirs();
            }

            // 获取需要导出的表结构
            System.out.println("开始导出------");

            System.out.println("查询导出表");
            String querySQL = "SELECT * FROM table_export";
            List<Map<String, Object>> resultList = SQLiteTools.executeQuery(querySQL);

            // 输出查询结果
            if (resultList.isEmpty()) {
                System.out.println("未查到需要导出的表");
                return;
            }

            StringBuilder stringBuilder = new StringBuilder();
            String tableName = "";
            String dataSql = "";
            String sqlCols = "";
            String sql = "";
            String sqlTableExist = "";

            // Tables are handled one at a time; an exception for one table ends the loop, so later
            // tables are not exported.
            for (Map<String, Object> row : resultList) {
                tableName = row.get("table_name").toString();
                tableName = tableName.toUpperCase();
                System.out.println("tableName--------" + tableName);

                // 检查数据库中是否已存在
                if (dbType.equals("oracle")) {
                    sqlTableExist = "select * from all_tables where table_name = upper('" + tableName + "') and  owner = upper('" + username + "')";
                } else if (dbType.equals("mysql")) {
                    sqlTableExist = " SELECT TABLE_NAME FROM information_schema.tables WHERE table_schema = '" + tableSchema + "' and table_name = '" + tableName + "'";
                } else if (dbType.equals("dameng")) {
                    sqlTableExist = "SELECT OWNER, TABLE_NAME FROM ALL_TABLES WHERE OWNER = '" + username.toUpperCase() + "' AND TABLE_NAME = '" + tableName + "';";
                }
                System.out.println("sqlTableExist--------" + sqlTableExist);
                connection = DBTools.getConnection(driver, url, username, password);
                List<Map<String, Object>> re = DBTools.executeQuery(connection, sqlTableExist, null);
                connection.close();

                // A table missing from the source catalog is an error, not a skip; the catch
                // blocks below wrap and rethrow it.
                if (re == null || re.size() == 0) {
                    throw new Exception("未找到表");
                }

                connection = DBTools.getConnection(driver, url, username, password);

                // 获取表字段信息
                if (dbType.equals("oracle")) {
                    // Each dialect's query returns columns labelled COLUMN_NAME, DATA_TYPE,
                    // DATA_LENGTH, DATA_PRECISION, DATA_SCALE, NULLABLE and COMMENTS, so the code
                    // after it does not depend on dbType.
                    sqlCols = " SELECT A.COLUMN_NAME,B.comments,A.DATA_TYPE,a.DATA_LENGTH,a.DATA_PRECISION,a.DATA_SCALE  ,a.NULLABLE " +
                            "FROM   USER_TAB_COLUMNS A " +
                            "LEFT JOIN user_col_comments B ON A.TABLE_NAME=B.table_name AND A.COLUMN_NAME=B.column_name " +
                            "WHERE  A.TABLE_NAME = '" + tableName + "'  order by column_id ";
                } else if (dbType.equals("mysql")) {
                    sqlCols = " SELECT COLUMN_NAME,COLUMN_COMMENT as COMMENTS , DATA_TYPE, CHARACTER_MAXIMUM_LENGTH as DATA_LENGTH,  NUMERIC_PRECISION as DATA_PRECISION ,NUMERIC_SCALE as DATA_SCALE ,IS_NULLABLE as NULLABLE " +
                            " FROM information_schema.columns WHERE table_schema = '" + tableSchema + "' and table_name='" + tableName + "' order by ordinal_position;";

                } else if (dbType.equals("dameng")) {
                    sqlCols = "SELECT c.COLUMN_NAME,c.DATA_TYPE,c.DATA_LENGTH,c.DATA_PRECISION,c.DATA_SCALE,c.NULLABLE,c.DATA_DEFAULT," +
                            "cc.COMMENTS FROM USER_TAB_COLUMNS c " +
                            "LEFT JOIN USER_COL_COMMENTS cc ON c.TABLE_NAME = cc.TABLE_NAME AND c.COLUMN_NAME = cc.COLUMN_NAME " +
                            "WHERE c.TABLE_NAME = '" + tableName + "'; ";
                }
                System.out.println(sqlCols);

                List<Map<String, Object>> cols = DBTools.executeQuery(connection, sqlCols, null);
                connection.close();

                if (cols == null || cols.size() == 0) {
                    throw new Exception("表无字段");
                }
                // 先删除表结构
                System.out.println("删除已存在的表结构");
                // Dropping first makes each export replace the SQLite copy instead of adding to
                // it, so the IF NOT EXISTS below always meets no table.
                sql = " DROP TABLE IF EXISTS " + tableName + " ;";
                SQLiteTools.executeInsert(sql);

                // 创建 sqlite表结构
                System.out.println("创建新的表结构");
                // Every exported table gets this same eight-column layout whatever its source
                // columns; Create later reads these rows back by table name.
                sql = " CREATE TABLE IF NOT EXISTS " + tableName + " (\n" +
                        "    name TEXT  ,\n" +
                        "    type TEXT  ,\n" +
                        "    length INTEGER  ,\n" +
                        "    precision INTEGER  ,\n" +
                        "    scale INTEGER  ,\n" +
                        "    comments TEXT  ,\n" +
                        "    nullable TEXT  ,\n" +
                        "    memo TEXT  \n" +
                        ");  ";
                SQLiteTools.executeInsert(sql);


                System.out.println("开始插入字段");

                for (int i = 0; i < cols.size(); i++) {
                    // Each metadata row becomes one INSERT, e.g. a column NAME of type VARCHAR2,
                    // length 50, with no precision, scale or comment and nullable N gives insert
                    // into  T values ('NAME','VARCHAR2',50,0,0,'','N','').
                    stringBuilder = new StringBuilder();
                    Map<String, Object> col = cols.get(i);

                    System.out.println("开始插入字段------" + col.get("COLUMN_NAME").toString().toUpperCase());
                    stringBuilder.append("insert into  " + tableName + " values (");
                    stringBuilder.append("'" + col.get("COLUMN_NAME").toString().toUpperCase() + "'").append(",");
                    stringBuilder.append("'" + col.get("DATA_TYPE").toString() + "'").append(",");
                    // Missing numeric metadata is stored as 0; a present value must parse as an
                    // int, or parseInt throws and ends the run.
                    if (col.get("DATA_LENGTH") != null) {
                        stringBuilder.append(Integer.parseInt(col.get("DATA_LENGTH").toString())).append(",");
                    } else {
                        stringBuilder.append(0).append(",");
                    }

                    if (col.get("DATA_PRECISION") != null) {
                        stringBuilder.append(Integer.parseInt(col.get("DATA_PRECISION").toString())).append(",");
                    } else {
                        stringBuilder.append(0).append(",");
                    }

                    if (col.get("DATA_SCALE") != null) {
                        stringBuilder.append(Integer.parseInt(col.get("DATA_SCALE").toString())).append(",");
                    } else {
                        stringBuilder.append(0).append(",");
                    }

                    if (col.get("COMMENTS") != null) {
                        // 单引号转义，避免注释内容破坏语句
                        stringBuilder.append("'" + col.get("COMMENTS").toString().replace("'", "''") + "'").append(",");
                    } else {
                        stringBuilder.append("''").append(",");
                    }

                    if (col.get("NULLABLE") != null) {
                        stringBuilder.append("'" + col.get("NULLABLE").toString() + "'").append(",");
                    } else {
                        // A missing nullable flag defaults to 'Y'.
                        stringBuilder.append("'Y'").append(",");
                    }

                    // The memo column is always written empty.
                    stringBuilder.append("''");

                    stringBuilder.append(")");

                    sql = stringBuilder.toString();
                    System.out.println(sql);

                    int successCount = SQLiteTools.executeInsert(sql);

                    System.out.println("成功条数:" + successCount);

                }

                // 获取导出数据的sql
                dataSql = row.get("data_sql") == null ? "" : row.get("data_sql").toString();
                System.out.println("dataSql--------" + dataSql);

                // A null or empty data_sql means only the structure of this table is captured.
                if (StringUtils.isEmpty(dataSql)) {
                    System.out.println("无sql语句，不导出数据");
                    continue;
                }

                System.out.println("开始导出数据");
                System.out.println("导出数据sql======" + dataSql);

                connection = DBTools.getConnection(driver, url, username, password);

                // The data query runs exactly as stored in table_export, and its whole result is
                // held in memory before the file is written.
                re = DBTools.executeQuery(connection, dataSql, null);
                connection.close();

                // 设置导出的sql文件路径
                writer = new PrintWriter(exportFilePath + File.separator + tableName + ".sql", "utf-8");

                // Output is one UTF-8 file per table named after the upper-cased table name,
                // replacing any existing file, with one INSERT line per result row.
                for (int i = 0; i < re.size(); i++) {
                    Map<String, Object> map = re.get(i);
                    String sqlInsert = "";
                    String columns = "";
                    String values = "";
                    // 按字段类型拼接值，空值字段不导出
                    for (Map.Entry<String, Object> entry : map.entrySet()) {
                        // Null values are left out of both the column list and the value list, so
                        // the target applies its own default; column order follows the entry order
                        // of the row map.
                        String key = entry.getKey();
                        Object value = entry.getValue();

                        final String finalKey = key;
                        // Finds the source type by exact match of the result key against
                        // COLUMN_NAME; a key with no match makes get() throw
                        // NoSuchElementException.
                        Object dataType = cols.stream().filter(m -> m.get("COLUMN_NAME").toString().equals(finalKey)).findFirst().get().get("DATA_TYPE");

                        if (value != null) {
                            columns += key + ",";
                            // DATE values are reformatted and wrapped in to_date, which Insert
                            // rewrites for mysql targets; DATETIME values become plain quoted
                            // strings, NUMBER values are written bare, and all others are quoted
                            // with single quotes doubled.
                            if ("DATE".equals(dataType)) {
                                value = DateUtil.format(DateUtil.parse(value.toString()), "yyyy-MM-dd HH:mm:ss");
                                values += "to_date('" + value + "' ,'yyyy-MM-dd hh24:mi:ss')" + ",";
                            } else if ("DATETIME".equals(dataType) || "datetime".equals(dataType)) {
                                value = DateUtil.format(DateUtil.parse(value.toString()), "yyyy-MM-dd HH:mm:ss");
                                values += "'" + value + "'" + ",";
                            } else if ("NUMBER".equals(dataType)) {
                                values += value + ",";
                            } else {
                                values += "'" + value.toString().replace("'", "''") + "'" + ",";

                            }

                        }

                    }
                    // 全为空值的行无字段可导出
                    if (columns.isEmpty()) {
                        // A row whose values are all null would give an empty column list, so it
                        // is skipped instead of producing a broken statement.
                        continue;
                    }
                    // Trailing commas are cut with substring, e.g. ID=5 and NAME=O'Hara with types
                    // NUMBER and VARCHAR2 and tableSchema S give insert into S.T(ID,NAME) values
                    // (5,'O''Hara');
                    sqlInsert = "insert into " + tableSchema + "." + tableName + "(" + columns.substring(0, columns.length() - 1) + ") values (" + values.substring(0, values.length() - 1) + ");";
                    writer.println(sqlInsert);
                }

                writer.close();

                System.out.println("结束导出数据：----------------");

            }
            System.out.println("数据导出路径exportFilePath：" + exportFilePath);

        } catch (FileNotFoundException e) {
            // Each catch wraps the failure in a RuntimeException, so any error ends main with an
            // uncaught exception.
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            // Closes the writer if a failure left it open; closing a PrintWriter that is already
            // closed has no effect.
            if (writer != null) {
                writer.close();
            }
        }
    }

    /**
     * 以行为单位读取文件，常用于读面向行的格式化文件
     *
     * @param filePath 文件名
     * @return 以空格连接的文件内容
     */
    public static String readFileByLines(String filePath) throws Exception {
        BufferedReader reader = null;
        String tempString = null;
        StringBuffer str = new StringBuffer();
        int line = 1;
        try {

            // Each line is appended after one space, so lines a and b give ' a b': line breaks are
            // dropped and a non-empty result starts with a space.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), "UTF-8"));
            while ((tempString = reader.readLine()) != null) {

                str = str.append(" " + tempString);

                line++;
            }

            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Read errors are printed and then passed on to the caller.
            throw e;
        } finally {
            if (reader != null) {
                try {
                    // The second close after the one in the try does no harm, and any failure it
                    // raises is ignored.
                    reader.close();
                } catch (IOException e1) {
                }
            }
        }
        return str.toString();
    }
}
