/*
 * Starts the Spring Boot application with Feign clients enabled and MyBatis mapper interfaces
 * registered from the com.norvatia.generator.mapper package.
 */
package com.norvatia;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;

@SpringBootApplication
@EnableFeignClients
@MapperScan("com.norvatia.generator.mapper")
public class Main {
    public static void main(String[] args) {
        SpringApplication.run(Main.class, args);
    }
}
