/*
 * Defines minimum-score requirements: none (0), 60, 70 and 85. Each carries a full label that
 * includes the score and a short level label. getQualityName picks one of the two labels for a
 * given score.
 */
package com.elbevik.app.zjxt.homework.constant.enums;

/**
 * 质量成绩级别
 */
public enum QualityLevel{

    QUALITY_DEFAULT(){
        @Override
        public int getValue() {
            return 0;
        }

        @Override
        public String getName() {
            return "无最低要求";
        }

        @Override
        public String getValueLevel() {
            return "无最低要求";
        }
    },
    QUALITY_60(){
        @Override
        public int getValue() {
            return 60;
        }

        @Override
        public String getName() {
            return "成绩达到60分(合格)";
        }

        @Override
        public String getValueLevel() {
            return "成绩达到合格";
        }
    },
    QUALITY_70(){
        @Override
        public int getValue() {
            return 70;
        }

        @Override
        public String getName() {
            return "成绩达到70分(良好)";
        }

        @Override
        public String getValueLevel() {
            return "成绩达到良好";
        }
    },
    QUALITY_85(){
        @Override
        public int getValue() {
            return 85;
        }

        @Override
        public String getName() {
            return "成绩达到85分(优秀)";
        }

        @Override
        public String getValueLevel() {
            return "成绩达到优秀";
        }
    };

    public abstract int getValue();
    public abstract String getName();
    public abstract String getValueLevel();
    /**
     * The code must equal a constant's value exactly, as this is not a threshold test. For
     * example, (70, false) gives "成绩达到良好", but (75, true) matches nothing and falls back to the
     * default name "无最低要求". The fallback always uses getName whatever isName is; for
     * QUALITY_DEFAULT the two labels are identical anyway.
     */
    public static String getQualityName(int code,boolean isName){
        for(QualityLevel quality:values()){
            if(quality.getValue() == code){
                return isName?quality.getName():quality.getValueLevel();
            }
        }
        return QualityLevel.QUALITY_DEFAULT.getName();
    }
}
