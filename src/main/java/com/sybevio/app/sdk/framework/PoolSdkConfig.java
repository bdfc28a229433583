/*
 * Loads a properties file from the classpath once and answers every key lookup from that cached
 * copy.
 */
package com.sybevio.app.sdk.framework;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 渠道配置：poolsdk_config.properties，随主代码打包
 */
public class PoolSdkConfig {

    private static final String CONFIG_FILE = "poolsdk_config.properties";
    private static Properties config;

    /**
     * 取配置项，没有该项时返回null
     */
    public static synchronized String getConfigByKey(String key) {
        if (config == null) {
            Properties properties = new Properties();
            try (InputStream in = PoolSdkConfig.class.getClassLoader().getResourceAsStream(CONFIG_FILE)) {
                properties.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("can't read " + CONFIG_FILE, e);
            }
            // config is set only after a complete load, so a failed read leaves it null and the
            // next call tries again.
            config = properties;
        }
        return config.getProperty(key);
    }
}
