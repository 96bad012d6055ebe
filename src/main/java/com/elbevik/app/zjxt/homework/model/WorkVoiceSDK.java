/*
 * Maps the int VoiceSDK code to a speech EngineType. Code 2 gives SKEGN and code 1 gives CHIVOX.
 * Any other code, such as 0 or 3, also gives SKEGN.
 */
package com.elbevik.app.zjxt.homework.model;

import com.elbevik.app.zjxt.homework.util.speech.EngineType;

import java.io.Serializable;

public class WorkVoiceSDK implements Serializable {

    /**
     * 1驰声 2声通
     */
    private int VoiceSDK;

    public int getVoiceSDK() {
        return VoiceSDK;
    }

    public void setVoiceSDK(int voiceSDK) {
        VoiceSDK = voiceSDK;
    }

    /**
     * 条件：驰声
     */
    public boolean isChiSheng() {
        return getVoiceSDK() == 1;
    }

    /**
     * 条件：声通
     */
    public boolean isShengTong() {
        return getVoiceSDK() == 2;
    }

    /**
     * 使用驰声或声通的语音引擎的枚举类型，默认声通
     */
    public EngineType getEngineEnumType() {
        if (isShengTong()) {
            return EngineType.SKEGN;
        } else if (isChiSheng()) {
            return EngineType.CHIVOX;
        }
        // Default for any code other than 1 or 2.
        return EngineType.SKEGN;
    }

}
