package com.evvanor.base.tools.parmas;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads the game's settings from the config file in its assets, one "KEY = value" a line.
 */
public class ConfigINIUtil {
    public static final String CONFIG_FILE = "qx_config.ini";

    /**
     * Returns the value of key, trimmed, or defaultValue when the file or the key is missing.
     */
    public static String readConfigFromFile(Context context, String key, String defaultValue) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(CONFIG_FILE), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int split = line.indexOf('=');
                if (split > 0 && line.substring(0, split).trim().equals(key)) {
                    return line.substring(split + 1).trim();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }
}
