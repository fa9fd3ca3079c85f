insert into TOOLS_I (ID, NAME, ADD_TIME) values ('1', '初始', to_date('2024-05-06 07:08:09','yyyy-MM-dd hh24:mi:ss'));
