package com.evvanor;

import android.app.Activity;
import android.content.res.AssetManager;

import java.io.File;

/**
 * An Activity whose assets hold src/test/assets/qx_config.ini, the config with empty settings.
 */
public class OtherConfigActivity extends Activity {
    private final AssetManager assets = new AssetManager();

    public OtherConfigActivity() {
        assets.addAssetPath(new File("target/qxsdk-test.ap_").getAbsolutePath());
    }

    @Override
    public AssetManager getAssets() {
        return assets;
    }
}
