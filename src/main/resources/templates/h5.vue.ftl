<template>
  <div class="page">
    <!-- 查询条件 -->
    <van-cell-group inset>
<#list queryList as field>
      <van-field v-model="queryForm.${field.prop!}" label="${field.label!}" placeholder="请输入${field.label!}" clearable />
</#list>
    </van-cell-group>
    <van-button type="primary" block @click="handleQuery">查询</van-button>

    <!-- 列表 -->
    <van-cell-group v-for="(row, index) in list" :key="index" inset @click="form = { ...row }">
<#list showList as field>
      <van-cell title="${field.label!}" :value="row.${field.prop!}" />
</#list>
    </van-cell-group>

    <!-- 录入表单 -->
    <van-form @submit="handleSave">
      <van-cell-group inset>
<#list inputList as field>
        <van-field v-model="form.${field.prop!}" name="${field.prop!}" label="${field.label!}"<#if field.requireFlag! == "1"> :rules="[{ required: true }]"</#if> />
</#list>
      </van-cell-group>
      <van-button type="primary" block native-type="submit">保存</van-button>
    </van-form>
  </div>
</template>

<script setup>
import { ref, reactive, onMounted } from 'vue'
import axios from 'axios'

const baseUrl = '/${lowCode.serviceName!}<#if package.ModuleName?has_content>/${package.ModuleName}</#if>/${table.entityPath}'
const queryForm = reactive({})
const form = ref({})
const list = ref([])

function handleQuery() {
  axios.get(baseUrl + '/query', { params: queryForm }).then(res => { list.value = res.data.data })
}

function handleSave() {
  axios.post(baseUrl + '/save', form.value).then(() => {
    form.value = {}
    handleQuery()
  })
}

onMounted(handleQuery)
</script>
