insert into TOOLS_N (ID, ADD_TIME) values ('1', to_date('2024-01-02 03:04:05','yyyy-MM-dd hh24:mi:ss'));
insert into TOOLS_N (ID, ADD_TIME) values ('2', to_date('2024-02-03 04:05:06','yyyy-MM-dd hh24:mi:ss'));
