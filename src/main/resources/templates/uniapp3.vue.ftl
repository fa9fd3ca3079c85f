<template>
  <view class="container">
    <!-- 查询条件 -->
    <view class="query">
<#list queryList as field>
      <input class="input" v-model="queryForm.${field.prop!}" placeholder="${field.label!}" />
</#list>
      <button size="mini" type="primary" @click="handleQuery">查询</button>
    </view>

    <!-- 列表 -->
    <view class="item" v-for="(row, index) in list" :key="index" @click="form = { ...row }">
<#list showList as field>
      <view class="cell"><text class="label">${field.label!}：</text><text>{{ row.${field.prop!} }}</text></view>
</#list>
    </view>

    <!-- 录入表单 -->
    <view class="form">
<#list inputList as field>
      <view class="cell"><text class="label"><#if field.requireFlag! == "1">*</#if>${field.label!}</text><input class="input" v-model="form.${field.prop!}" /></view>
</#list>
      <button type="primary" @click="handleSave">保存</button>
    </view>
  </view>
</template>

<script setup>
import { ref, reactive } from 'vue'
import { onLoad } from '@dcloudio/uni-app'

const baseUrl = '/${lowCode.serviceName!}<#if package.ModuleName?has_content>/${package.ModuleName}</#if>/${table.entityPath}'
const queryForm = reactive({})
const form = ref({})
const list = ref([])

function handleQuery() {
  uni.request({ url: baseUrl + '/query', data: queryForm, success: res => { list.value = res.data.data } })
}

function handleSave() {
  uni.request({ url: baseUrl + '/save', method: 'POST', data: form.value, success: () => { form.value = {}; handleQuery() } })
}

onLoad(handleQuery)
</script>

<style>
.cell { display: flex; padding: 8rpx 0; }
.label { width: 200rpx; color: #666; }
.input { flex: 1; border-bottom: 1px solid #eee; }
</style>
