/*
 * Reads the generator's configuration, works out the database type and schema, and locates files
 * on disk or on the classpath. getConfig prefers a config.properties in the working directory over
 * one on the classpath. It copies a fixed set of keys into a map and adds dbType, derived from the
 * driver class name by the same substring rules as getDbType. getSchema takes the database name
 * from a MySQL URL and otherwise uses the user name. getInputStream, getPath and
 * replaceInInputStream find a data file, find the directory of the running jar, and substitute
 * text within a stream.
 */
package com.norvatia.generator.tools;

import com.norvatia.generator.Export;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class Tools {

	
	/**
	 * 获取数据库类型
	 * @param driver 驱动类名
	 * @return 数据库类型
	 * @throws Exception 不支持的数据库驱动
	 */
	public static String getDbType(String driver) throws Exception {
		String dbType = "";
		// Checks run in this order and are case-sensitive. For example, oracle.jdbc.OracleDriver
		// gives oracle, com.mysql.cj.jdbc.Driver gives mysql and dm.jdbc.driver.DmDriver gives
		// dameng; any other name throws.
		if (driver.contains("oracle")) {
			dbType = "oracle";
		} else if (driver.contains("mysql")) {
			dbType = "mysql";
		} else if (driver.contains("DmDriver")) {
			dbType = "dameng";
		} else {
			throw new Exception("暂不支持该类型数据库，请检查连接驱动");
		}
		return dbType;
	}

	public static String getSchema(String username, String url, String driver) {
		// 格式化Schema
		String schema = "";
		System.out.println("getDBTYPE----------url:" + url);
		// 处理MySQL URL,获取数据库名称
		if (driver.toLowerCase().contains("mysql")) {
			schema = url;
			if (url.contains("?")) {
				schema = url.split("\\?")[0];
			}
			// The last /-separated segment, shop in the example, becomes the schema.
			schema = schema.split("/")[schema.split("/").length - 1];
		} else {
			schema = username;
		}
		return schema;
	}
	
	 

	/**
	 * 获取配置文件内容并判断数据库类型
	 * @return 包含配置信息的Map对象，包括dbType属性
	 */
	public static Map<String, String> getConfig() {
	    InputStream input = null;
	    Map<String, String> map = new HashMap<>();
	    Properties properties = new Properties();
	    
	    try {
	        // 先尝试加载外部config.properties文件（与jar包同级）
	        String configFileName = "config.properties";
	        // A relative File resolves against the working directory, so the external file is
	        // found only when the program starts in the folder that holds it.
	        File externalConfigFile = new File(configFileName);
	        
	        if (externalConfigFile.exists()) {
	            System.out.println("加载 JAR 同级目录下的配置文件: " + externalConfigFile.getAbsolutePath());
	            try (FileInputStream fis = new FileInputStream(externalConfigFile)) {
	                properties.load(fis);
	            }
	        } else {
	            // 如果外部文件不存在，则尝试从类路径加载
	            System.out.println("加载 resources 中的配置文件: " + configFileName);
	            try (InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(configFileName)) {
	                if (is == null) {
	                    // A missing classpath file becomes an exception, so it ends in the
	                    // IllegalStateException below like any other failure.
	                    throw new FileNotFoundException("配置文件未找到: " + configFileName);
	                }
	                properties.load(is);
	            }
	        }

	        // Keys absent from the file map to null; the map always holds these nine keys plus
	        // dbType.
	        map.put("username", properties.getProperty("username"));
	        map.put("password", properties.getProperty("password"));
	        map.put("driver", properties.getProperty("driver"));
	        map.put("url", properties.getProperty("url"));
	        map.put("tablespace", properties.getProperty("tablespace"));
	        map.put("tableSchema", properties.getProperty("tableSchema"));
	        map.put("dbPath", properties.getProperty("dbPath"));
	        map.put("deepseekUrl", properties.getProperty("deepseekUrl"));
	        map.put("deepseekKey", properties.getProperty("deepseekKey"));
	        
	        // 判断数据库类型并添加到map中
	        if (properties.getProperty("driver").contains("oracle")) {
	            // The driver property is required. Without it the contains call throws, and that
	            // too becomes the IllegalStateException.
	            map.put("dbType", "oracle");
	        } else if (properties.getProperty("driver").contains("mysql")) {
	            map.put("dbType", "mysql");
	        } else if (properties.getProperty("driver").contains("DmDriver")) {
	            map.put("dbType", "dameng");
	        } else {
	            throw new Exception("暂不支持该类型数据库，请检查连接驱动");
	        }
	    } catch (Exception exception) {
	        // Every failure, checked or not, reaches callers as IllegalStateException with the
	        // original cause.
	        throw new IllegalStateException("配置文件读取失败: " + exception.getMessage(), exception);
	    } finally {
	        if (input != null) {
	            try {
	                input.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
	    }
	    
	    return map;
	}
	
	/**
     * 获取文件输入流
     * @param fileName 文件名
     * @return 文件输入流，如果文件未找到则返回null
     */
    public static InputStream getInputStream(String fileName) {
        InputStream inputStream = null;
        
        // 首先尝试从外部文件系统读取
        File externalFile = new File("data/" + fileName);
        // The data/ folder under the working directory takes precedence over data/ on the
        // classpath. The method returns null when neither has the file, and the caller owns and
        // must close the returned stream.
        if (externalFile.exists()) {
            try {
                inputStream = new FileInputStream(externalFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            // 从内部资源中读取
            inputStream = Tools.class.getClassLoader().getResourceAsStream("data/" + fileName);
        }
        
        return inputStream;
    }
    
    
    
	 public static String getPath() {
		 
	        // Example on Windows: /C:/app/gen.jar loses its leading slash to become
	        // C:/app/gen.jar, then is cut after the last slash to give C:/app/. Outside a jar, the
	        // class directory path is returned unchanged.
	        String path = URI.create(Export.class.getProtectionDomain().getCodeSource().getLocation().toString()).getPath();

	        // 检查操作系统名称中是否包含 "dows"，即是否为 Windows 系统
	        if (System.getProperty("os.name").contains("dows")) {

	            // 如果是 Windows 系统，则删除路径中的第一个字符
	            path = path.substring(1, path.length());
	        }

	        // 检查字符串中是否包含 "jar"，如果是在 JAR 文件中运行，需要特殊处理路径
	        if (path.contains("jar")) {

	            // 通过查找最后一个 "/" 来获取路径中的文件夹部分，并截取相应部分
	            path = path.substring(0, path.lastIndexOf("/") + 1);
	        }
	        // 返回处理后的路径
	        return path;
	    }
	 
	 
	    /**
	     * 替换输入流中的字符串并返回一个包含替换结果的输入流
	     * 
	     * @param inputStream 原始输入流
	     * @param target 要替换的目标字符串
	     * @param replacement 替换的新字符串
	     * @return 替换后的输入流
	     * @throws IOException 如果读取或写入输入流时发生错误
	     */
	    public static InputStream replaceInInputStream(InputStream inputStream, String target, String replacement) throws IOException {
	        StringBuilder stringBuilder = new StringBuilder();
	        
	        // 创建一个字符缓冲区来读取输入流内容
	        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
	            String line;
	            // 逐行读取输入流内容，并添加到 StringBuilder 中
	            while ((line = reader.readLine()) != null) {
	                // Lines are re-joined with \n, so CRLF comes back as LF and a final newline is
	                // always added, e.g. a\r\nb becomes a\nb\n. Every literal occurrence of target
	                // is then replaced, with no regex. Closing the reader also closes the caller's
	                // stream.
	                stringBuilder.append(line).append("\n");
	            }
	        }

	        // 获取原始文本
	        String originalContent = stringBuilder.toString();
	        // 替换文本中的目标字符串
	        String updatedContent = originalContent.replace(target, replacement);

	        // 将替换后的文本转换为字节数组并创建一个新的输入流
	        return new ByteArrayInputStream(updatedContent.getBytes(StandardCharsets.UTF_8));
	    }

}
