/*
 * Drives the /Generate endpoints: checking and reading tables, writing CREATE TABLE scripts,
 * creating and dropping tables, and writing Java and page files. Table names carry the per-run
 * suffix, and generated files go under target/generate-RUN through serviceName or the path fields.
 * Each test then checks the results with JdbcTemplate and by reading the files on disk. Some tests
 * post a path that starts with .. and expect code 500, with no folder and no table made outside
 * the project.
 */
package com.norvatia.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvatia.WebTest;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class GenerateControllerTest extends WebTest {
    /**
     * The three columns ID, QTY and ADD_TIME take their types from String.format, so one template
     * serves lowercase and uppercase type names. ID alone has nullFlag and pkFlag 1.
     */
    private static final String FIELDS = "[{\"fieldName\":\"ID\",\"fieldType\":\"%s\",\"fieldComment\":\"主键\",\"dataLength\":32,\"dataPrecision\":0,\"nullFlag\":\"1\",\"pkFlag\":\"1\"},"
            + "{\"fieldName\":\"QTY\",\"fieldType\":\"%s\",\"fieldComment\":\"数量\",\"dataLength\":10,\"dataPrecision\":0,\"nullFlag\":\"0\",\"pkFlag\":\"0\"},"
            + "{\"fieldName\":\"ADD_TIME\",\"fieldType\":\"%s\",\"fieldComment\":\"添加时间\",\"dataLength\":0,\"dataPrecision\":0,\"nullFlag\":\"0\",\"pkFlag\":\"0\"}]";
    /**
     * Fills the types in order: varchar for ID, int for QTY, datetime for ADD_TIME.
     */
    private static final String MYSQL_FIELDS = String.format(FIELDS, "varchar", "int", "datetime");

    /**
     * serviceName is a relative path, so output lands under target/generate-RUN in the working
     * directory. The tablespace is sent as an empty string.
     */
    private String form(String table) {
        return "{\"tableName\":\"" + table + "\",\"serviceName\":\"target/generate-" + RUN + "\",\"tablespace\":\"\"}";
    }

    /**
     * Counts rows of ALL_TABLES with exactly this name. A result of 0 is how the tests confirm
     * that no table was made.
     */
    private int tables(String table) {
        return jdbc.queryForObject("select count(*) from ALL_TABLES where TABLE_NAME = ?", Integer.class, table);
    }

    /** 生成的文件，其相对路径以 prefix 开头（Windows 分隔符在 Linux 上成为文件夹名的一部分） */
    private List<Path> files(String prefix) throws Exception {
        // Files.walk throws NoSuchFileException when root is missing, so this is called only after
        // an endpoint has written files.
        Path root = Paths.get("target", "generate-" + RUN);
        try (Stream<Path> walk = Files.walk(root)) {
            // Matches by string prefix of the path relative to root. So "src" finds the scripts,
            // and "java" or "vue" finds the files under those output folders.
            return walk.filter(p -> Files.isRegularFile(p) && root.relativize(p).toString().startsWith(prefix)).collect(Collectors.toList());
        }
    }

    @Test
    void checkTellsWhetherATableExists() throws Exception {
        // The table is made directly so that check finds it. An existing table is reported as code
        // 500 with a message, not as data.
        jdbc.execute("create table CHK_" + RUN + " (ID varchar(32))");
        JSONObject re = post("/Generate/check", "tableName", "CHK_" + RUN);
        assertEquals(500, re.getIntValue("code"));
        assertEquals("该表已存在,无法建表", re.getString("msg"));
        // A missing table is answered in data. The name containing a quote must also come back as
        // missing, not as an error.
        assertEquals("数据库内无该表", post("/Generate/check", "tableName", "NO_" + RUN).getString("data"));
        assertEquals("数据库内无该表", post("/Generate/check", "tableName", "O'NO_" + RUN).getString("data"));
    }

    @Test
    void queryReadsTheColumnsIntoFieldDefinitions() throws Exception {
        // NAME is not null but is not a key, and QTY is nullable, so the flags read back can be
        // told apart.
        jdbc.execute("create table Q_" + RUN + " (ID varchar(32) not null comment '主键', NAME varchar(50) not null comment '名称',"
                + " QTY int, ADD_TIME datetime, primary key (ID))");
        JSONObject data = post("/Generate/query", "tableName", "Q_" + RUN).getJSONObject("data");
        assertEquals("mysql", data.getString("dbType"));
        JSONArray fields = data.getJSONArray("fields");
        JSONObject id = fields.getJSONObject(0);
        // ID reads back as varchar(32), with both key and not-null flags set, and with its column
        // comment as the label.
        assertEquals(List.of("varchar", 32, "1", "1", "主键"), List.of(id.getString("fieldType"), id.getIntValue("dataLength"),
                id.getString("pkFlag"), id.getString("nullFlag"), id.getString("label")));
        // prop is the column name in camel case: ID becomes id and ADD_TIME becomes addTime.
        assertEquals("id", id.getString("prop"));
        assertEquals(List.of("0", "1"), List.of(fields.getJSONObject(1).getString("pkFlag"), fields.getJSONObject(1).getString("nullFlag")));
        // An int declared without a length reads back with length 10, MySQL's numeric precision
        // for int, and nullFlag 0 because it is nullable.
        assertEquals(List.of("int", 10, "0"), List.of(fields.getJSONObject(2).getString("fieldType"),
                fields.getJSONObject(2).getIntValue("dataLength"), fields.getJSONObject(2).getString("nullFlag")));
        assertEquals("日期时间", fields.getJSONObject(3).getString("controllerType"));
        assertEquals("addTime", fields.getJSONObject(3).getString("prop"));
    }

    @Test
    void queryRefusesATableWithoutPrimaryKeyAndAMissingTable() throws Exception {
        // A table with no primary key is refused. A missing name, with or without a quote, answers
        // 表不存在.
        jdbc.execute("create table NOPK_" + RUN + " (ID varchar(32))");
        assertEquals("表无主键", post("/Generate/query", "tableName", "NOPK_" + RUN).getString("msg"));
        assertEquals("表不存在", post("/Generate/query", "tableName", "NO_" + RUN).getString("msg"));
        assertEquals("表不存在", post("/Generate/query", "tableName", "O'NO_" + RUN).getString("msg"));
    }

    @Test
    void queryDBTypeAnswersTheTypeTablespacesAndPaths() throws Exception {
        // Takes no parameters. javaPath is the working directory, and vuePath is its parent with a
        // trailing slash.
        JSONObject data = post("/Generate/queryDBType").getJSONObject("data");
        assertEquals("mysql", data.getString("dbType"));
        assertEquals("lowcode", data.getJSONArray("tablespaces").getJSONObject(0).getString("value"));
        assertEquals(System.getProperty("user.dir"), data.getString("javaPath"));
        assertEquals(Paths.get(System.getProperty("user.dir")).getParent().toString() + "/", data.getString("vuePath"));
    }

    @Test
    void createWritesTheSqlAndCreatesTheTableOnce() throws Exception {
        String table = "CR_" + RUN;
        // Replacing the closing bracket appends a PRICE double(10,2) column, which reads back as
        // the fourth field, index 3.
        String fields = MYSQL_FIELDS.replace("]", ",{\"fieldName\":\"PRICE\",\"fieldType\":\"double\",\"fieldComment\":\"单价\","
                + "\"dataLength\":10,\"dataPrecision\":2,\"nullFlag\":\"0\",\"pkFlag\":\"0\"}]");
        assertEquals("建表成功", post("/Generate/create", "form", form(table), "json", fields).getString("data"));
        // The first file under src is the written script, and it must contain this table's CREATE
        // TABLE.
        assertTrue(Files.readString(files("src").get(0)).contains("CREATE TABLE " + table));
        assertEquals("ID", jdbc.queryForObject("select COLUMN_NAME from information_schema.KEY_COLUMN_USAGE"
                + " where TABLE_SCHEMA = database() and TABLE_NAME = ? and CONSTRAINT_NAME = 'PRIMARY'", String.class, table));
        // 读回字段定义：double 保留长度与精度
        JSONObject price = post("/Generate/query", "tableName", table).getJSONObject("data").getJSONArray("fields").getJSONObject(3);
        assertEquals(List.of("PRICE", 10, 2), List.of(price.getString("fieldName"), price.getIntValue("dataLength"), price.getIntValue("dataPrecision")));

        // A second create fails because the table exists now. An empty field list fails before any
        // table is made, as the count of 0 shows.
        assertEquals("该表已存在,无法建表", post("/Generate/create", "form", form(table), "json", MYSQL_FIELDS).getString("msg"));
        assertEquals("无字段信息,无法建表", post("/Generate/create", "form", form("CR2_" + RUN), "json", "[]").getString("msg"));
        assertEquals(0, tables("CR2_" + RUN));

        // 文件须在工程目录内
        String outside = "{\"tableName\":\"CR3_" + RUN + "\",\"serviceName\":\"../generate-" + RUN + "\"}";
        // A serviceName starting with .. points beside the project, so the request must fail with
        // no folder and no table created.
        assertEquals(500, post("/Generate/create", "form", outside, "json", MYSQL_FIELDS).getIntValue("code"));
        assertFalse(Files.exists(Paths.get("..", "generate-" + RUN)));
        assertEquals(0, tables("CR3_" + RUN));
    }

    @Test
    void createSqlMapsTheTypesOfTheChosenDatabase() throws Exception {
        // Uppercase types show that the type mapping ignores case. Each dbType writes its own
        // script under sql/mysql or sql/oracle.
        String fields = String.format(FIELDS, "VARCHAR", "INT", "DATETIME");
        post("/Generate/createSql", "form", form("CS_" + RUN), "json", fields, "dbType", "mysql");
        post("/Generate/createSql", "form", form("CS_" + RUN), "json", fields, "dbType", "oracle");
        String base = "target/generate-" + RUN + "/src/main/resources/sql/";
        String mysql = Files.readString(Paths.get(base + "mysql/CS_" + RUN + ".sql"));
        assertTrue(mysql.contains("ID varchar(32) NOT NULL COMMENT '主键'"));
        assertTrue(mysql.contains("QTY int COMMENT '数量'"));
        assertTrue(mysql.contains("ADD_TIME datetime"));
        String oracle = Files.readString(Paths.get(base + "oracle/CS_" + RUN + ".sql"));
        // For Oracle, varchar becomes VARCHAR2, int becomes NUMBER(10,0) and datetime becomes
        // DATE, and comments go into separate COMMENT ON COLUMN statements.
        assertTrue(oracle.contains("ID VARCHAR2(32) NOT NULL"));
        assertTrue(oracle.contains("QTY NUMBER(10,0)"));
        assertTrue(oracle.contains("ADD_TIME DATE"));
        assertTrue(oracle.contains("COMMENT ON COLUMN CS_" + RUN + ".QTY IS '数量';"));
        // createSql only writes scripts, so the table must not exist afterwards.
        assertEquals(0, tables("CS_" + RUN));

        String outside = "{\"tableName\":\"CS_" + RUN + "\",\"serviceName\":\"../generate-" + RUN + "\"}";
        // The same path check as create applies to createSql.
        assertEquals(500, post("/Generate/createSql", "form", outside, "json", fields, "dbType", "mysql").getIntValue("code"));
        assertFalse(Files.exists(Paths.get("..", "generate-" + RUN)));
    }

    @Test
    void dropRemovesTheTableAndItsDefinition() throws Exception {
        String table = "DR_" + RUN;
        jdbc.execute("create table " + table + " (ID varchar(32))");
        // The fId of the saved field links the field rows to the definition, so the test can check
        // that both were removed.
        String id = saveLowCode(table, "m", "tab", "ID:varchar:id").getJSONArray("data").getJSONObject(0).getString("fId");
        // Given only tableName, drop removes the table, its SYS_LOW_CODE row and its
        // SYS_LOW_CODE_FIELD rows.
        assertEquals(200, post("/Generate/drop", "form", "{\"tableName\":\"" + table + "\"}").getIntValue("code"));
        assertEquals(0, tables(table));
        assertEquals(0, jdbc.queryForObject("select count(*) from SYS_LOW_CODE where TABLE_NAME = ?", Integer.class, table));
        assertEquals(0, jdbc.queryForObject("select count(*) from SYS_LOW_CODE_FIELD where F_ID = ?", Integer.class, id));
    }

    @Test
    void generateWritesTheJavaCodeAndThePageOfTheShownColumns() throws Exception {
        String table = "GEN_" + RUN;
        String menu = "gen" + RUN;
        jdbc.execute("create table " + table + " (ID varchar(32) not null, NAME varchar(50), QTY int, primary key (ID))");
        // The menu id doubles as the row ID of both rows. Together they give this menu a NAME
        // column in the table and a NAME item on the form.
        jdbc.update("insert into SYS_MENU_TABLE (ID, USER_ID, MENU_ID, T_NAME, LABEL, PROP) values (?, 'default', ?, 'tab', '名称', 'name')", menu, menu);
        jdbc.update("insert into SYS_MENU_FORM (ID, MENU_ID, FORM_TYPE, FORM_NAME, LABEL, PROP) values (?, ?, 'input', 'main', '名称', 'name')", menu, menu);
        // NAME and QTY are saved with prop old. The check after generate shows that NAME's prop
        // was rewritten to name.
        JSONArray fields = saveLowCode(table, menu, "tab", "ID:varchar:id", "NAME:varchar:old", "QTY:int:old").getJSONArray("data");
        // Only NAME and QTY are marked as shown, so the page must list those two columns and leave
        // out ID.
        fields.getJSONObject(1).put("showFlag", "1");
        fields.getJSONObject(2).put("showFlag", "1");
        // Absolute javaPath and vuePath under the run folder, so files("java") and files("vue")
        // find the output.
        String root = Paths.get("target", "generate-" + RUN).toAbsolutePath().toString();
        String form = "{\"tableName\":\"" + table + "\",\"tablePrefix\":\"GEN_\",\"serviceName\":\"svc\",\"parentPackageName\":\"com.demo\","
                + "\"moduleName\":\"biz\",\"menu\":{\"id\":\"" + menu + "\"},\"javaPath\":\"" + root + "/java\",\"vuePath\":\"" + root + "/vue\"}";

        // Type code writes six Java files. The one under a model folder is the entity, and it
        // holds QTY as Integer.
        assertEquals(200, post("/Generate/generate", "jsonForm", form, "jsonFields", fields.toJSONString(), "type", "code").getIntValue("code"));
        List<Path> java = files("java");
        assertEquals(6, java.size());
        Path entity = java.stream().filter(p -> p.toString().contains("/model/")).findFirst().get();
        assertTrue(Files.readString(entity).contains("private Integer qty;"));
        assertEquals("name", jdbc.queryForObject("select PROP from SYS_LOW_CODE_FIELD where ID = ?", String.class, fields.getJSONObject(1).getString("id")));

        // Type column writes the page. Its column labels come from the field comments, NAME说明 and
        // QTY说明.
        assertEquals(200, post("/Generate/generate", "jsonForm", form, "jsonFields", fields.toJSONString(), "type", "column").getIntValue("code"));
        String vue = Files.readString(files("vue").get(0));
        assertTrue(vue.contains("<el-table-column label=\"NAME说明\" prop=\"name\""));
        assertTrue(vue.contains("<el-table-column label=\"QTY说明\" prop=\"qty\""));
        assertFalse(vue.contains("ID说明"));
    }
}
