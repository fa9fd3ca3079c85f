/*
 * Runs the command-line tools' main methods in-process and checks what they leave in the MySQL
 * database, in the SQLite file and on the console. Before each test the SQLite file is reset from
 * the shipped init.db. Each test then seeds MySQL tables over a direct JDBC connection and seeds
 * SQLite lists such as table_name_all, table_export or table_create, runs one tool, and reads back
 * column records, rows or data files. Console output is captured by swapping System.out and
 * System.err. Another config is injected by swapping the thread's context class loader.
 */
package com.norvatia.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvatia.generator.test.SQLiteTest;
import com.norvatia.generator.test.Test;
import com.norvatia.generator.tools.SQLiteTools;
import com.norvatia.generator.tools.Tools;
import com.norvatia.tools.DBTools;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;

/**
 * 命令行工具，各自经 main() 运行，用测试自己的 SQLite 文件（src/test/resources/config.properties）与自己的表
 */
class ToolsTest {
    /**
     * Layout of a column-record table in SQLite, one row per column. Tests format it with a table
     * name to seed records by hand.
     */
    private static final String RECORD = "CREATE TABLE %s (name TEXT, type TEXT, length INTEGER, precision INTEGER, scale INTEGER, comments TEXT, nullable TEXT, memo TEXT)";

    /** 每个测试从随附的 SQLite 文件开始 */
    @BeforeEach
    void copyShippedSQLiteFile() throws Exception {
        // REPLACE_EXISTING gives every test the same starting SQLite content, whatever earlier
        // tests wrote.
        Files.copy(Paths.get("src/main/resources/init.db"), Paths.get("target/tools-test.db"), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Every string but the last is executed only for its effect, and the last is the query whose
     * rows are returned. So at least one string is needed, and callers end with select 1 when they
     * want no result.
     */
    private static List<Map<String, Object>> mysql(String... sqls) throws Exception {
        Map<String, String> config = Tools.getConfig();
        try (Connection connection = DBTools.getConnection(config.get("driver"), config.get("url"), config.get("username"), config.get("password"))) {
            for (int i = 0; i < sqls.length - 1; i++) {
                connection.createStatement().execute(sqls[i]);
            }
            // DBTools leaves the connection open, and the try-with-resources closes it.
            return DBTools.executeQuery(connection, sqls[sqls.length - 1], null);
        }
    }

    private static void sqlite(String... sqls) {
        for (String sql : sqls) {
            SQLiteTools.executeInsert(sql);
        }
    }

    /** SQLite 中记录的字段：名称|类型|长度|精度|小数位|注释|可空 */
    private static List<String> records(String table) {
        // Joins each record with | into one string, such as ID|varchar|32|0|0|主键|N. The table name
        // is concatenated into the SQL, so callers pass fixed names.
        return SQLiteTools.executeQuery("select name||'|'||type||'|'||length||'|'||precision||'|'||scale||'|'||comments||'|'||nullable as r from " + table)
                .stream().map(row -> row.get("r").toString()).collect(Collectors.toList());
    }

    /** 运行 main()，返回其标准输出与错误输出 */
    private static String run(Consumer<String[]> main) {
        // The originals are kept so that finally restores them even if main throws. In that case
        // the exception propagates and nothing is returned.
        PrintStream stdout = System.out;
        PrintStream stderr = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        // Error output goes into the same buffer, so messages from both streams appear in the
        // returned text in the order they were written.
        System.setErr(System.out);
        try {
            main.accept(new String[0]);
        } finally {
            System.setOut(stdout);
            System.setErr(stderr);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /** 以给定内容的 config.properties 运行 main()（经线程上下文类加载器读入） */
    private static String runWithConfig(String config, Consumer<String[]> main) throws Exception {
        // The file sits alone in its folder. A loader whose only entry is that folder and which
        // has no parent finds this config.properties, not the one in the test resources.
        Path dir = Files.createDirectories(Paths.get("target", "tools-config"));
        Files.writeString(dir.resolve("config.properties"), config);
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[]{dir.toUri().toURL()}, null));
        try {
            return run(main);
        } finally {
            // Restoring the loader even when main throws keeps the normal config for later tests.
            Thread.currentThread().setContextClassLoader(loader);
        }
    }

    /** 本库用户的其他数据库连接（先前测试遗留的连接可能随垃圾回收关闭，只比较有无新增） */
    private static List<Object> connections() throws Exception {
        // Lists this user's other sessions, leaving out the querying one. A tool that leaves
        // connections open would add IDs to this list.
        return mysql("select ID from information_schema.PROCESSLIST where USER = 'lowcode' and ID <> connection_id()")
                .stream().map(row -> row.get("ID")).collect(Collectors.toList());
    }

    @org.junit.jupiter.api.Test
    void writeSQLiteAndSQLiteTestRecordTheColumns() throws Exception {
        // The doubled quote stores the comment 用户'名. decimal(8,2) is recorded as length 0,
        // precision 8 and scale 2.
        mysql("drop table if exists TOOLS_W", "create table TOOLS_W (ID varchar(32) not null comment '主键',"
                + " NAME varchar(50) comment '用户''名', QTY decimal(8,2))", "select 1");
        // The name is listed twice and in lower case, yet the records must still come out once per
        // column.
        sqlite("insert into table_name_all values ('tools_w'), ('tools_w')");
        List<String> expected = List.of("ID|varchar|32|0|0|主键|N", "NAME|varchar|50|0|0|用户'名|Y", "QTY|decimal|0|8|2||Y");

        List<Object> before = connections();
        run(WriteSQLite::main);
        assertEquals(expected, records("TOOLS_W"));
        // Every session left after the run must have existed before it, so the tool closed what it
        // opened.
        assertTrue(before.containsAll(connections()));
        // Dropping the records lets SQLiteTest rebuild them, and it must write the same records.
        sqlite("drop table TOOLS_W");
        run(SQLiteTest::main);
        assertEquals(expected, records("TOOLS_W"));
    }

    @org.junit.jupiter.api.Test
    void exportRecordsTheStructureAndWritesTheRowsOfDataSql() throws Exception {
        // One row holds a quote and a decimal, and the other holds nulls. TOOLS_E2 is listed with
        // an empty export query.
        mysql("drop table if exists TOOLS_E", "create table TOOLS_E (ID varchar(32) not null, NAME varchar(50), AMOUNT decimal(10,2), ADD_TIME datetime)",
                "insert into TOOLS_E values ('1', 'a''b', 1.5, '2024-01-02 03:04:05'), ('2', 'c', null, null)",
                "drop table if exists TOOLS_E2", "create table TOOLS_E2 (ID varchar(32))", "select 1");
        Path data = Paths.get(Tools.getPath(), "data");
        // Deleted first, so that its absence afterwards shows the empty query wrote no data file.
        Files.deleteIfExists(data.resolve("TOOLS_E2.sql"));
        sqlite("insert into table_export values ('tools_e', 'select * from TOOLS_E order by ID')", "insert into table_export values ('tools_e2', '')");

        run(Export::main);
        // Export records nullable as YES or NO and no comments, where WriteSQLite writes Y or N.
        assertEquals(List.of("ID|varchar|32|0|0||NO", "NAME|varchar|50|0|0||YES", "AMOUNT|decimal|0|10|2||YES", "ADD_TIME|datetime|0|0|0||YES"), records("TOOLS_E"));
        // Null columns are left out of their insert, the decimal keeps two places and the quote is
        // doubled.
        assertEquals(List.of("insert into lowcode.TOOLS_E(ID,NAME,AMOUNT,ADD_TIME) values ('1','a''b','1.50','2024-01-02 03:04:05');",
                "insert into lowcode.TOOLS_E(ID,NAME) values ('2','c');"), Files.readAllLines(data.resolve("TOOLS_E.sql")));
        assertEquals(List.of("ID|varchar|32|0|0||YES"), records("TOOLS_E2"));
        assertFalse(Files.exists(data.resolve("TOOLS_E2.sql")));
    }

    @org.junit.jupiter.api.Test
    void createCreatesAMissingTableFromItsRecordAndLeavesAnExistingOne() throws Exception {
        // TOOLS_C is missing, and TOOLS_C2 exists with one row, so create must build the first and
        // leave the second and its row in place.
        mysql("drop table if exists TOOLS_C", "drop table if exists TOOLS_C2", "create table TOOLS_C2 (X int)", "insert into TOOLS_C2 values (1)", "select 1");
        // VARCHAR2 maps to varchar, NUMBER(22) with precision 10 and scale 2 maps to
        // decimal(10,2), and DATE maps to datetime. Nullable N or NO gives NOT NULL.
        sqlite(String.format(RECORD, "TOOLS_C"), "insert into TOOLS_C values ('ID','VARCHAR2',32,0,0,'主键','N',''),"
                        + " ('PRICE','NUMBER',22,10,2,'价格','Y',''), ('ADD_TIME','DATE',7,0,0,'时间','Y',''), ('QTY','int',0,10,0,'','NO','')",
                "insert into table_create values ('tools_c'), ('tools_c2')");

        run(Create::main);
        List<Map<String, Object>> cols = mysql("select COLUMN_NAME, COLUMN_TYPE, IS_NULLABLE, COLUMN_COMMENT from information_schema.COLUMNS"
                + " where TABLE_SCHEMA = database() and TABLE_NAME = 'TOOLS_C' order by ORDINAL_POSITION");
        assertEquals("[{COLUMN_NAME=ID, COLUMN_TYPE=varchar(32), IS_NULLABLE=NO, COLUMN_COMMENT=主键},"
                + " {COLUMN_NAME=PRICE, COLUMN_TYPE=decimal(10,2), IS_NULLABLE=YES, COLUMN_COMMENT=价格},"
                + " {COLUMN_NAME=ADD_TIME, COLUMN_TYPE=datetime, IS_NULLABLE=YES, COLUMN_COMMENT=时间},"
                + " {COLUMN_NAME=QTY, COLUMN_TYPE=int(11), IS_NULLABLE=NO, COLUMN_COMMENT=}]", cols.toString());
        // count(*) comes back as a Long, hence 1L.
        assertEquals(1L, mysql("select count(*) as n from TOOLS_C2").get(0).get("n"));
    }

    @org.junit.jupiter.api.Test
    void initCreatesTheTableAndLoadsItsData() throws Exception {
        mysql("drop table if exists TOOLS_I", "select 1");
        // No rows are inserted here, so the row checked afterwards must come from data that Init
        // loads for this table.
        sqlite(String.format(RECORD, "TOOLS_I"), "insert into TOOLS_I values ('ID','varchar',32,0,0,'主键','N',''),"
                + " ('NAME','varchar',50,0,0,'名称','Y',''), ('ADD_TIME','datetime',0,0,0,'时间','Y','')", "insert into table_init values ('tools_i')");

        run(Init::main);
        assertEquals("[{ID=1, NAME=初始, ADD_TIME=2024-05-06T07:08:09}]", mysql("select * from TOOLS_I").toString());
    }

    @org.junit.jupiter.api.Test
    void insertRunsTheDataFileIntoTheDatabase() throws Exception {
        mysql("drop table if exists TOOLS_N", "create table TOOLS_N (ID varchar(32), ADD_TIME datetime)", "select 1");
        // tools_n0 is listed first and has no MySQL table. TOOLS_N must still be loaded with its
        // two rows.
        sqlite("insert into table_create values ('tools_n0'), ('tools_n')");

        run(Insert::main);
        assertEquals("[{ID=1, ADD_TIME=2024-01-02T03:04:05}, {ID=2, ADD_TIME=2024-02-03T04:05:06}]", mysql("select * from TOOLS_N order by ID").toString());
    }

    @org.junit.jupiter.api.Test
    void autoSqlPrintsThePromptOfTheThreeTablesAndDeepseeksReply() throws Exception {
        // The prompt must list each table with its column comments. The tool prints the reply
        // after "chat result:".
        mysql("drop table if exists SYS_USER", "drop table if exists SYS_DEPARTMENT", "drop table if exists SYS_USER_DEPARTMENT",
                "create table SYS_USER (ID varchar(32) comment '主键', USER_NAME varchar(50) comment '用户姓名')",
                "create table SYS_DEPARTMENT (ID varchar(32) comment '主键', DEPT_NAME varchar(50) comment '部门名称')",
                "create table SYS_USER_DEPARTMENT (USER_ID varchar(32) comment '用户id', DEPT_ID varchar(32) comment '部门id')", "select 1");

        String out = run(AutoSql::main);
        assertTrue(out.contains("表：SYS_USER 用户表，字段：ID 主键,USER_NAME 用户姓名,表：SYS_DEPARTMENT 部门表，字段：ID 主键,DEPT_NAME 部门名称,"
                + "表：SYS_USER_DEPARTMENT 用户部门表，字段：USER_ID 用户id,DEPT_ID 部门id,根据表内容和要求，3张表关联查询"), out);
        assertTrue(out.contains("chat result:SELECT t1.ID, t1.USER_NAME, t2.ID, t2.DEPT_NAME, t3.USER_ID, t3.DEPT_ID\n"
                + "FROM SYS_USER t1, SYS_DEPARTMENT t2, SYS_USER_DEPARTMENT t3"), out);
    }

    @org.junit.jupiter.api.Test
    void testReportsTheConfigItLoaded() {
        // With the normal resources, the tool reports the config file it loaded. A config holding
        // only a driver makes it throw IllegalStateException.
        assertTrue(run(Test::main).contains("加载 resources 中的配置文件: config.properties"));
        assertThrows(IllegalStateException.class, () -> runWithConfig("driver=org.h2.Driver", Test::main));
    }

    @org.junit.jupiter.api.Test
    void aSQLiteFileThatCannotBeOpenedIsReportedWithItsCause() throws Exception {
        // dbPath points into a missing folder. The output must report the SQLite failure with its
        // cause and must not show a later NullPointerException.
        String out = runWithConfig("driver=com.mysql.cj.jdbc.Driver\ndbPath=target/missing/tools.db", Insert::main);
        assertTrue(out.contains("无法连接 SQLite 数据库") && out.contains("does not exist"), out);
        assertFalse(out.contains("NullPointerException"), out);
    }
}
