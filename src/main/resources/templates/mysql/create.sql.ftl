<#setting number_format="computer">
<#-- 记录的类型大写为 Oracle 类型（VARCHAR2、NUMBER、DATE），小写为 MySQL 类型 -->
CREATE TABLE ${tableName} (
<#list fields as field>
    <#assign type = field.type>
    ${field.name} <#if type == "VARCHAR2" || type == "NVARCHAR2" || type?lower_case == "varchar">varchar(${field.length})<#elseif type?lower_case == "char" || type == "NCHAR">char(${field.length})<#elseif type == "NUMBER"><#if field.precision gt 0>decimal(${field.precision},${field.scale})<#else>decimal(38,10)</#if><#elseif type == "decimal" || type == "numeric">decimal(${field.precision},${field.scale})<#elseif type == "DATE">datetime<#elseif type == "CLOB" || type == "NCLOB">longtext<#elseif type == "BLOB">longblob<#else>${type?lower_case}</#if><#if field.nullable == "N" || field.nullable == "NO"> NOT NULL</#if> COMMENT '${(field.comments!"")?replace("'", "''")}'<#sep>,</#sep>
</#list>
);
