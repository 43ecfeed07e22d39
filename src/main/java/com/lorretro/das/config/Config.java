package com.lorretro.das.config;

import com.lorretro.das.common.Constants;
import com.lorretro.das.service.ConfigStartUp;

public class Config {

    /**
     * The config folder that ConfigStartUp publishes as DAS_CONFIG_PATH, ending with the separator.
     * Runs the config start-up first when the platform has not started yet.
     */
    public static String getConfigPath() {
        if (System.getProperty(Constants.DAS_CONFIG_PATH) == null) {
            new ConfigStartUp().execute();
        }
        return System.getProperty(Constants.DAS_CONFIG_PATH);
    }
}
