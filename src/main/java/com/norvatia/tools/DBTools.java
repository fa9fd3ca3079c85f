package com.norvatia.tools;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.StatementCallback;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;
import org.springframework.stereotype.Component;

/**
 * 数据库工具类，查询结果每行为按列标签取值（不区分大小写）的Map
 */
@Component
public class DBTools {
    /**
     * Static so the static helpers can reach the Spring data source. It is set by the instance
     * setter, and any call made before Spring creates this component sees null.
     */
    private static DataSource dataSource;

    @Autowired
    public void setDataSource(DataSource dataSource) {
        DBTools.dataSource = dataSource;
    }

    /**
     * 在本服务的数据源上查询
     *
     * @param sql    查询语句
     * @param params 查询参数
     * @return 结果集
     */
    public static List<Map<String, Object>> executeQuery(String sql, Object[] params) {
        return new JdbcTemplate(dataSource).queryForList(sql, params);
    }

    /**
     * 在指定连接上查询，连接不关闭
     *
     * @param connection 数据库连接
     * @param sql        查询语句
     * @param params     查询参数
     * @return 结果集
     */
    public static List<Map<String, Object>> executeQuery(Connection connection, String sql, Object[] params) {
        // true = suppress close. The caller's connection stays open after the query, and the
        // caller must close it.
        return new JdbcTemplate(new SingleConnectionDataSource(connection, true)).queryForList(sql, params);
    }

    /**
     * 在本服务的数据源上执行更新
     *
     * @param sql 更新语句
     * @return 受影响的行数
     */
    public static int executeUpdate(String sql) {
        return new JdbcTemplate(dataSource).update(sql);
    }

    /**
     * 按本服务数据库的 JDBC 规则给标识符加引号，简单标识符原样返回
     *
     * @param identifier 标识符，如表名
     * @return 可拼入语句的标识符
     */
    public static String enquoteIdentifier(String identifier) {
        // The driver's Statement decides the quote character. With alwaysQuote false, a simple
        // identifier comes back unchanged. A statement is opened and closed just for this call.
        return new JdbcTemplate(dataSource).execute((StatementCallback<String>) statement -> statement.enquoteIdentifier(identifier, false));
    }

    /**
     * 获取数据库连接
     *
     * @param driver   驱动类名
     * @param url      连接地址
     * @param username 用户名
     * @param password 密码
     * @return 数据库连接
     */
    public static Connection getConnection(String driver, String url, String username, String password) throws ClassNotFoundException, SQLException {
        // Loads the driver class explicitly. Throws ClassNotFoundException if it is not on the
        // classpath.
        Class.forName(driver);
        return DriverManager.getConnection(url, username, password);
    }

}
