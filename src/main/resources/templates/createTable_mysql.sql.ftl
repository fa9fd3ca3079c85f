<#setting number_format="computer">
<#assign pks = []>
<#list fields as field><#if (field.pkFlag!"") == "1"><#assign pks = pks + [field.fieldName]></#if></#list>
CREATE TABLE ${tableName} (
<#list fields as field>
    <#assign type = field.fieldType?lower_case>
    ${field.fieldName} ${field.fieldType}<#if type == "varchar" || type == "char">(${field.dataLength})<#elseif (type == "decimal" || type == "numeric" || type == "double" || type == "float") && (field.dataLength!0)?number gt 0>(${field.dataLength},${field.dataPrecision!0})</#if><#if (field.nullFlag!"") == "1"> NOT NULL</#if> COMMENT '${(field.fieldComment!"")?replace("'", "''")}'<#if field?has_next || pks?has_content>,</#if>
</#list>
<#if pks?has_content>
    PRIMARY KEY (${pks?join(", ")})
</#if>
);
