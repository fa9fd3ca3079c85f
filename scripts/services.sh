#!/usr/bin/env bash
# 安装缺少的软件，启动 MariaDB、Xvfb 以及 stubs/ 中的替身服务（framework、DeepSeek），建库建用户，载入 Oracle 数据字典替身。
# 可重复执行。
set -eu
cd "$(dirname "$0")/.."

need=""
command -v mariadbd >/dev/null || need="$need mariadb-server"
command -v Xvfb >/dev/null || need="$need xvfb"
dpkg -s libgtk-3-0 >/dev/null 2>&1 || need="$need libgtk-3-0"
dpkg -s fonts-wqy-microhei >/dev/null 2>&1 || need="$need fonts-wqy-microhei"
if [ -n "$need" ]; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y $need
fi

# MariaDB: 127.0.0.1:3306，表名不区分大小写
cat > /etc/mysql/mariadb.conf.d/99-lowcode.cnf <<'CNF'
[mysqld]
bind-address = 127.0.0.1
port = 3306
lower_case_table_names = 1
CNF
if [ "$(mysql -uroot -N -e 'select @@lower_case_table_names' 2>/dev/null)" != "1" ]; then
    service mariadb stop >/dev/null 2>&1 || true
    service mariadb start
fi
mysql -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS lowcode DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'lowcode'@'%' IDENTIFIED BY 'lowcode';
CREATE USER IF NOT EXISTS 'lowcode'@'localhost' IDENTIFIED BY 'lowcode';
GRANT ALL ON lowcode.* TO 'lowcode'@'%';
GRANT ALL ON lowcode.* TO 'lowcode'@'localhost';
SQL
mysql -uroot lowcode < stubs/oracle-dictionary.sql

# Xvfb: 显示 :99
pid=$(tr -d ' ' < /tmp/.X99-lock 2>/dev/null || true)
if [ "$(cat /proc/${pid:-0}/comm 2>/dev/null)" != Xvfb ]; then
    rm -f /tmp/.X99-lock /tmp/.X11-unix/X99
    nohup Xvfb :99 -screen 0 1280x1024x24 >/dev/null 2>&1 &
    for i in $(seq 30); do [ -e /tmp/.X11-unix/X99 ] && break; sleep 1; done
fi

# 替身服务: framework 18081, DeepSeek 18082
mkdir -p target
mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
for stub in FrameworkStub:18081 DeepseekStub:18082; do
    name=${stub%%:*}
    port=${stub##*:}
    if ! (exec 3<>/dev/tcp/127.0.0.1/$port) 2>/dev/null; then
        nohup java -cp "$(cat target/classpath.txt)" stubs/$name.java > target/$name.log 2>&1 &
        for i in $(seq 60); do (exec 3<>/dev/tcp/127.0.0.1/$port) 2>/dev/null && break; sleep 1; done
    fi
done
