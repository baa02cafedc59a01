package cn.pelvevik.k8.activity;

import com.iflytek.cloud.InitListener;

/**
 * This class is part of the SpeechActivity activity model. SpeechInitListener extends InitListener.
 */
final class SpeechInitListener implements InitListener {

    /**
     * This constructor takes the owning activity, which is not used.
     *
     * @param owner is the activity that owns this SpeechInitListener.
     */
    SpeechInitListener(final SpeechActivity owner) {
    }

    @Override
    public final void onInit(final int code) {
        // Only logs the code; a failed init triggers no other action.
        SpeechActivity.logger.debug("SpeechRecognizer init() code = " + code);
    }
}
