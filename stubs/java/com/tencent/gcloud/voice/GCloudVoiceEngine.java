package com.tencent.gcloud.voice;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for Tencent's GCloud voice engine: there is no voice service here. init succeeds.
 */
public class GCloudVoiceEngine {

    private static final GCloudVoiceEngine instance = new GCloudVoiceEngine();

    public static GCloudVoiceEngine getInstance() {
        return instance;
    }

    /** Returns 0, success. */
    public int init(Context context, Activity activity) {
        return 0;
    }
}
