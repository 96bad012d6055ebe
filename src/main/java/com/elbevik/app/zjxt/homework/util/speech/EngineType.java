/*
 * Each constant overrides the abstract getType, so an added engine must supply its own code or the
 * enum will not compile.
 */
package com.elbevik.app.zjxt.homework.util.speech;

/**
 * 语音评测引擎，type 与服务器 GetVoiceSDK 返回的 VoiceSDK 一致（1 驰声，2 声通）
 */
public enum EngineType {
    CHIVOX {
        @Override
        public int getType() {
            return 1;
        }
    },
    SKEGN {
        @Override
        public int getType() {
            return 2;
        }
    };

    public abstract int getType();
}
