<#setting number_format="computer">
<#-- 记录的类型大写为 Oracle 类型（VARCHAR2、NUMBER、DATE），小写为 MySQL 类型 -->
CREATE TABLE ${username}.${tableName} (
<#list fields as field>
    <#assign type = field.type?upper_case>
    ${field.name} <#if type == "VARCHAR2" || type == "NVARCHAR2" || type == "VARCHAR">VARCHAR(${field.length})<#elseif type == "CHAR" || type == "NCHAR">CHAR(${field.length})<#elseif type == "NUMBER" || type == "DECIMAL" || type == "NUMERIC" || type?ends_with("INT") || type == "INTEGER" || type == "DOUBLE" || type == "FLOAT"><#if field.precision gt 0>NUMBER(${field.precision},${field.scale})<#else>NUMBER</#if><#elseif field.type == "DATE" || type == "DATETIME" || type == "TIMESTAMP">DATETIME<#elseif type == "DATE">DATE<#elseif type?ends_with("TEXT") || type == "CLOB">CLOB<#else>${field.type}</#if><#if field.nullable == "N" || field.nullable == "NO"> NOT NULL</#if><#sep>,</#sep>
</#list>
)<#if tableSpace?has_content> STORAGE(ON ${tableSpace})</#if>;
<#list fields as field>
COMMENT ON COLUMN ${username}.${tableName}.${field.name} IS '${(field.comments!"")?replace("'", "''")}';
</#list>
