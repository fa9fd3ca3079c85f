<#setting number_format="computer">
<#assign pks = []>
<#list fields as field><#if (field.pkFlag!"") == "1"><#assign pks = pks + [field.fieldName]></#if></#list>
CREATE TABLE ${tableName} (
<#list fields as field>
    <#assign type = field.fieldType?upper_case>
    ${field.fieldName} ${field.fieldType}<#if type == "VARCHAR2" || type == "NVARCHAR2" || type == "CHAR">(${field.dataLength})<#elseif type == "NUMBER" && (field.dataLength!0)?number gt 0>(${field.dataLength},${field.dataPrecision!0})</#if><#if (field.nullFlag!"") == "1"> NOT NULL</#if><#if field?has_next || pks?has_content>,</#if>
</#list>
<#if pks?has_content>
    CONSTRAINT PK_${tableName} PRIMARY KEY (${pks?join(", ")})
</#if>
)<#if tablespace?has_content> TABLESPACE ${tablespace}</#if>;
<#list fields as field>
COMMENT ON COLUMN ${tableName}.${field.fieldName} IS '${(field.fieldComment!"")?replace("'", "''")}';
</#list>
