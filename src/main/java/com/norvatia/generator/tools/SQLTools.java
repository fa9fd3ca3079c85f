/*
 * Builds column-metadata queries for MySQL, Oracle and Dameng that return the same aliased
 * columns, in column order: COLUMN_NAME, COMMENTS, DATA_TYPE, DATA_LENGTH, DATA_PRECISION,
 * DATA_SCALE and NULLABLE. The strings hold ? placeholders that the caller binds in the documented
 * order. NULLABLE is recoded in all three so that '1' means the column is NOT NULL and '0' means
 * it allows nulls.
 */
package com.norvatia.generator.tools;

/****************************************************************
 * SQL工具类 - 用于生成各类数据库的字段信息查询语句 *
 ****************************************************************/
public class SQLTools {

	/**
	 * 获取MySQL字段数据量的信息SQL
	 * @param schema 模式	
	 * @param tableName 表名
	 * @return 查询SQL，参数依次为模式、表名
	 */
	public static  String getColsSqlMysql(String schema, String tableName) {
		// The caller binds the schema and then the table name, e.g. ("shop", "orders").
		// IS_NULLABLE YES becomes '0' and any other value becomes '1'.
		String sqlCols = " SELECT COLUMN_NAME,COLUMN_COMMENT as COMMENTS , DATA_TYPE,"
				+ " CHARACTER_MAXIMUM_LENGTH as DATA_LENGTH, " + " NUMERIC_PRECISION  as DATA_PRECISION ,"
				+ "NUMERIC_SCALE as DATA_SCALE , " + " case IS_NULLABLE when 'YES' then '0' else '1' end as NULLABLE"
				+ " FROM information_schema.columns" + " WHERE table_schema = ? and table_name = ?"
				+ " order by ordinal_position;";

		return sqlCols;
	}

	/**
	 * 获取Oracle字段数据量的信息SQL
	 * @param username 用户名称
	 * @param tableName 表名称
	 * @return 查询SQL，参数为表名
	 */
	public static String getColsSqlOracle(String username, String tableName) {
		// Reads the connected user's own USER_ views, so there is one placeholder, the table name.
		// upper(?) lets orders match ORDERS. The LEFT JOIN keeps columns that have no comment row,
		// with COMMENTS null.
		String sqlCols = " SELECT A.COLUMN_NAME,B.comments,A.DATA_TYPE,a.DATA_LENGTH,a.DATA_PRECISION,a.DATA_SCALE"
				+ " ,  case a.NULLABLE " + " when 'N' then '1' else '0' end as NULLABLE " + " FROM "
				+ "  USER_TAB_COLUMNS A" + " LEFT JOIN user_col_comments B"
				+ " ON A.TABLE_NAME=B.table_name AND A.COLUMN_NAME=B.column_name" + " WHERE " + " A.TABLE_NAME = upper(?) "
				+ " order by column_id ";
		return sqlCols;
	}
	
	/**
	 * 获取DM达梦(Dameng)字段数据量的信息SQL	
	 * @param username  用户名
	 * @param tableName 表名称
	 * @return 查询SQL，参数依次为用户名、表名
	 */
	public static String getColsSqlDameng(String username,String tableName) {
	    // DM数据库字段信息查询SQL
	    String sqlCols = " SELECT " +
	            "tc.COLUMN_NAME," +
	            "cc.COMMENTS," +
	            "tc.DATA_TYPE," +
	            "tc.DATA_LENGTH," +
	            "tc.DATA_PRECISION ," +
	            "tc.DATA_SCALE , " +
	            "CASE WHEN tc.NULLABLE = 'N' THEN '1' ELSE '0' END AS NULLABLE " +
	            "FROM DBA_TAB_COLUMNS tc " +
	            "JOIN DBA_COL_COMMENTS cc " +
	            "ON tc.OWNER = cc.OWNER " +  // 匹配所有者
	            " AND tc.TABLE_NAME = cc.TABLE_NAME" +
	            " AND tc.COLUMN_NAME = cc.COLUMN_NAME " +
	            "WHERE tc.OWNER = upper(?) " +  // 用户名需大写
	            "AND tc.TABLE_NAME = upper(?)" +  // 表名需大写
	            " ORDER BY  tc.COLUMN_ID;";

	    // Binds the owner and then the table name, both upper-cased in SQL. Because this is an
	    // inner join with DBA_COL_COMMENTS, only columns that have a matching comment row are
	    // returned.
	    return sqlCols;
	}

}
