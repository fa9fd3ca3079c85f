<template>
  <div class="app-container">
    <!-- 查询条件 -->
    <el-form :model="queryForm" inline>
<#list queryList as field>
      <el-form-item label="${field.label!}" prop="${field.prop!}">
<#if field.controllerType! == "日期时间" || field.controllerType! == "日期">
        <el-date-picker v-model="queryForm.${field.prop!}" type="<#if field.controllerType == "日期">date<#else>datetime</#if>" clearable />
<#else>
        <el-input v-model="queryForm.${field.prop!}" placeholder="请输入${field.label!}" clearable />
</#if>
      </el-form-item>
</#list>
      <el-form-item>
        <el-button type="primary" @click="handleQuery">查询</el-button>
        <el-button @click="handleAdd">新增</el-button>
      </el-form-item>
    </el-form>

    <!-- 表格 -->
    <el-table :data="tableData" border @row-dblclick="handleEdit">
<#list showList as field>
      <el-table-column label="${field.label!}" prop="${field.prop!}" width="${field.width!}" header-align="${field.headerAlign!"center"}" align="${field.align!"center"}"<#if field.sortable! == "1"> sortable</#if> />
</#list>
    </el-table>

    <!-- 录入表单 -->
    <el-dialog v-model="dialogVisible" title="${lowCode.tableName!entity}">
      <el-form :model="form" label-width="120px">
<#list inputList as field>
        <el-form-item label="${field.label!}" prop="${field.prop!}"<#if field.requireFlag! == "1"> required</#if>>
<#if field.controllerType! == "日期时间" || field.controllerType! == "日期">
          <el-date-picker v-model="form.${field.prop!}" type="<#if field.controllerType == "日期">date<#else>datetime</#if>" />
<#else>
          <el-input v-model="form.${field.prop!}" />
</#if>
        </el-form-item>
</#list>
      </el-form>
      <template #footer>
        <el-button @click="dialogVisible = false">取消</el-button>
        <el-button type="primary" @click="handleSave">保存</el-button>
      </template>
    </el-dialog>
  </div>
</template>

<script setup>
import { ref, reactive, onMounted } from 'vue'
import axios from 'axios'

const baseUrl = '/${lowCode.serviceName!}<#if package.ModuleName?has_content>/${package.ModuleName}</#if>/${table.entityPath}'
const queryForm = reactive({})
const form = ref({})
const tableData = ref([])
const dialogVisible = ref(false)

function handleQuery() {
  axios.get(baseUrl + '/query', { params: queryForm }).then(res => { tableData.value = res.data.data })
}

function handleAdd() {
  form.value = {}
  dialogVisible.value = true
}

function handleEdit(row) {
  form.value = { ...row }
  dialogVisible.value = true
}

function handleSave() {
  axios.post(baseUrl + '/save', form.value).then(() => {
    dialogVisible.value = false
    handleQuery()
  })
}

onMounted(handleQuery)
</script>
