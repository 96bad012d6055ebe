/*
 * Lists eleven subjects, each with an int code from 1 to 11 and a Chinese display name.
 * GradeType.getGradeLsit accepts a SubjectType as a parameter.
 */
package com.elbevik.app.zjxt.homework.constant.enums;

/**
 * 学科
 */
public enum SubjectType {
    /**
     * As declared, each subject's code equals ordinal()+1. Reordering the constants leaves
     * getValue unchanged but would change ordinal() and anything derived from it.
     */
    CHINESE {
        @Override
        public int getValue() {
            return 1;
        }

        @Override
        public String getName() {
            return "语文";
        }
    },
    MATH {
        @Override
        public int getValue() {
            return 2;
        }

        @Override
        public String getName() {
            return "数学";
        }
    },
    ENGLISH {
        @Override
        public int getValue() {
            return 3;
        }

        @Override
        public String getName() {
            return "英语";
        }
    },
    SCIENCE {
        @Override
        public int getValue() {
            return 4;
        }

        @Override
        public String getName() {
            return "科学";
        }
    },
    PHYSICS {
        @Override
        public int getValue() {
            return 5;
        }

        @Override
        public String getName() {
            return "物理";
        }
    },
    CHEMISTRY {
        @Override
        public int getValue() {
            return 6;
        }

        @Override
        public String getName() {
            return "化学";
        }
    },
    BIOLOGY {
        @Override
        public int getValue() {
            return 7;
        }

        @Override
        public String getName() {
            return "生物";
        }
    },
    GEOGRAPHY {
        @Override
        public int getValue() {
            return 8;
        }

        @Override
        public String getName() {
            return "地理";
        }
    },
    POLITICS {
        @Override
        public int getValue() {
            return 9;
        }

        // This is the only subject whose label combines two names, 政治 and 思品, under one code, 9.
        @Override
        public String getName() {
            return "政治思品";
        }
    },
    HISTORY {
        @Override
        public int getValue() {
            return 10;
        }

        @Override
        public String getName() {
            return "历史";
        }
    },
    HISTORYANDSOCIETY {
        @Override
        public int getValue() {
            return 11;
        }

        @Override
        public String getName() {
            return "历史与社会";
        }
    };

    /**
     * Returns the subject's numeric code; every constant returns a distinct value.
     */
    public abstract int getValue();

    public abstract String getName();
}
