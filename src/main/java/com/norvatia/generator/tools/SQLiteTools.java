/*
 * Gives access to the local SQLite database: it finds bundled files beside the jar or on the
 * classpath, opens connections through the SQLite JDBC driver, and runs statements with positional
 * parameters. Overloads without a Connection open a new connection per call from dbPath in
 * Tools.getConfig and close it afterwards. Overloads that take a Connection leave closing it to
 * the caller. The execute methods print SQLException instead of throwing it, so callers see an
 * empty or partial list, 0 or -1.
 */
package com.norvatia.generator.tools;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/****************************************************************
 * SQL基础工具类 - 用于处理数据库连接、预处理及资源关闭等基础操作 *
 ****************************************************************/
public class SQLiteTools {

	/**
	 * 获取数据初始化数据库文件路径
	 * @return 文件路径，未找到时返回null
	 */
	public static String getInitDbPath() {
		// In a development run init.db comes from the classpath; otherwise it must sit in the same
		// directory as the jar holding this class. Returns null when the file is not found or the
		// resource URL cannot be turned into a URI.
		if (isDevelopmentEnvironment()) {
			URL resource = SQLiteTools.class.getClassLoader().getResource("init.db");
			if (resource != null) {
				try {
					return new File(resource.toURI()).getPath();
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
			}
		} else {
			// URI.create(...).getPath() decodes escapes such as %20, so the file path contains
			// real spaces.
			String jarPath = URI.create(SQLiteTools.class.getProtectionDomain().getCodeSource().getLocation().toString()).getPath();
			File jarFile = new File(jarPath);
			File initDbFile = new File(jarFile.getParent(), "init.db");
			if (initDbFile.exists()) {
				return initDbFile.getPath();
			}
		}
		return null;
	}

	/**
	 * 获取data目录下文件路径
	 * 
	 * @param fileName 文件名
	 * @return 文件路径，未找到时返回null
	 */
	public static String getDataSqlPath(String fileName) {
		if (isDevelopmentEnvironment()) {
			// Same lookup as getInitDbPath, but under a data/ subdirectory, e.g. a.sql resolves to
			// data/a.sql beside the jar.
			URL resource = SQLiteTools.class.getClassLoader().getResource("data/" + fileName);
			if (resource != null) {
				try {
					return new File(resource.toURI()).getPath();
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
			}
		} else {
			String jarPath = URI.create(SQLiteTools.class.getProtectionDomain().getCodeSource().getLocation().toString()).getPath();
			File jarFile = new File(jarPath);
			File initDbFile = new File(jarFile.getParent(), "data/" + fileName);
			if (initDbFile.exists()) {
				return initDbFile.getPath();
			}
		}
		return null;
	}

	public static boolean isDevelopmentEnvironment() {
		// classpath中含有路径分隔符时视为开发环境
		String classPath = System.getProperty("java.class.path");
		// With java -jar the class path is the single jar and has no separator. A run listing
		// several entries, e.g. target/classes:lib/x.jar on Unix, counts as development.
		return classPath.contains(File.pathSeparator);
	}

	/**
	 * 获取数据库连接
	 * 
	 * @param dbPath 数据库文件路径
	 * @return 数据库连接对象
	 */
	public static Connection getConnection(String dbPath) throws SQLException {
		Connection connection = null;
		try {
			String dbUrl = "jdbc:sqlite:" + dbPath;
			// 加载 SQLite 驱动程序
			Class.forName("org.sqlite.JDBC");

			// 建立数据库连接
			connection = DriverManager.getConnection(dbUrl);

		} catch (Exception exception) {
			// A missing driver class and a failed connection both arrive as SQLException, with the
			// cause attached.
			throw new SQLException("无法连接 SQLite 数据库", exception);
		}
		return connection;
	}

	/**
	 * 获取数据库连接
	 * 
	 * @return 数据库连接对象
	 */
	public static Connection getConnection() throws SQLException {
		Connection connection = null;
		try {
			// The config is reread on every call, so an edited config.properties takes effect on
			// the next connection. A config failure also surfaces as SQLException.
			Map<String, String> mapConfig = Tools.getConfig();
			String dbPath = mapConfig.get("dbPath");
			String dbUrl = "jdbc:sqlite:" + dbPath;
			// 加载 SQLite 驱动程序
			Class.forName("org.sqlite.JDBC");

			// 建立数据库连接
			connection = DriverManager.getConnection(dbUrl);

		} catch (Exception exception) {
			throw new SQLException("无法连接 SQLite 数据库", exception);
		}
		return connection;
	}

	/**
	 * 执行查询操作，返回结果集映射成 Map 列表
	 * 
	 * @param sql    查询语句
	 * @param params 查询参数
	 * @return 结果集映射成 Map 列表
	 */
	public static List<Map<String, Object>> executeQuery(String sql, Object... params) {
		List<Map<String, Object>> resultList = new ArrayList<>();
		try (Connection connection = SQLiteTools.getConnection();
				PreparedStatement statement = connection.prepareStatement(sql)) {
			// An explicit null array skips binding; otherwise values bind to placeholders 1..n in
			// argument order.
			if (params != null) {
				for (int i = 0; i < params.length; i++) {
					statement.setObject(i + 1, params[i]);
				}
			}
			try (ResultSet resultSet = statement.executeQuery()) {
				int columnCount = resultSet.getMetaData().getColumnCount();
				while (resultSet.next()) {
					// One HashMap per row, keyed by getColumnName. Two result columns with the
					// same name keep only the later value, and key order is not kept.
					Map<String, Object> row = new HashMap<>();
					for (int i = 1; i <= columnCount; i++) {
						String columnName = resultSet.getMetaData().getColumnName(i);
						Object value = resultSet.getObject(i);
						row.put(columnName, value);
					}
					resultList.add(row);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// After a SQLException, rows read before the failure are still returned.
		return resultList;
	}

	/**
	 * 执行查询操作，返回结果集映射成 Map 列表
	 * 
	 * @param connection 数据库连接
	 * @param sql        查询语句
	 * @param params     查询参数
	 * @return 结果集映射成 Map 列表
	 */
	public static List<Map<String, Object>> executeQuery(Connection connection, String sql, Object... params) {
		List<Map<String, Object>> resultList = new ArrayList<>();
		// Only the statement and result set are closed here; the caller's connection stays open.
		try (PreparedStatement statement = connection.prepareStatement(sql)) {
			if (params != null) {
				for (int i = 0; i < params.length; i++) {
					statement.setObject(i + 1, params[i]);
				}
			}
			try (ResultSet resultSet = statement.executeQuery()) {
				int columnCount = resultSet.getMetaData().getColumnCount();
				while (resultSet.next()) {
					Map<String, Object> row = new HashMap<>();
					for (int i = 1; i <= columnCount; i++) {
						String columnName = resultSet.getMetaData().getColumnName(i);
						Object value = resultSet.getObject(i);
						row.put(columnName, value);
					}
					resultList.add(row);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return resultList;
	}

	/**
	 * 执行更新操作
	 * 
	 * @param sql    更新语句
	 * @param params 更新参数
	 * @return 受影响的行数
	 */
	public static int executeUpdate(String sql, Object... params) {
		try (Connection connection = SQLiteTools.getConnection();
				PreparedStatement statement = connection.prepareStatement(sql)) {
			if (params != null) {
				for (int i = 0; i < params.length; i++) {
					statement.setObject(i + 1, params[i]);
				}
			}
			return statement.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
			// -1 separates a failure from an update that touched 0 rows.
			return -1;
		}
	}

	/**
	 * 执行更新操作
	 * 
	 * @param sql    更新语句
	 * @param params 更新参数
	 * @return 受影响的行数
	 */
	public static int executeInsert(String sql, Object... params) {
		// Unlike executeUpdate, a failure leaves this at 0.
		int rowsAffected = 0;
		try (Connection connection = SQLiteTools.getConnection()) {

			// 准备插入数据的 SQL 语句
			try (PreparedStatement statement = connection.prepareStatement(sql)) {
				// 设置插入数据的参数
				for (int i = 0; i < params.length; i++) {
					statement.setObject(i + 1, params[i]);
				}
				// 执行插入操作
				rowsAffected = statement.executeUpdate();

			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return rowsAffected;
	}

	/**
	 * 执行更新操作
	 * 
	 * @param connection 数据库连接
	 * @param sql        更新语句
	 * @param params     更新参数
	 * @return 受影响的行数
	 */
	public static int executeInsert(Connection connection, String sql, Object... params) {
		// Uses the caller's connection and leaves it open; a failure yields 0.
		int rowsAffected = 0;

		// 准备插入数据的 SQL 语句
		try (PreparedStatement statement = connection.prepareStatement(sql)) {
			// 设置插入数据的参数

			for (int i = 0; i < params.length; i++) {
				statement.setObject(i + 1, params[i]);
			}
			// 执行插入操作
			rowsAffected = statement.executeUpdate();

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return rowsAffected;
	}

	/**
	 * 关闭资源，避免空指针异常
	 * 
	 * @param closeable 可关闭的资源
	 */
	public static void closeQuietly(AutoCloseable closeable) {
		// Null is ignored and close errors are only printed, so this can run in finally blocks
		// without replacing an earlier exception.
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
