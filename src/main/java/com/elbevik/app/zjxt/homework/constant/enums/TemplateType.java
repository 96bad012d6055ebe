/*
 * Lists the ten question templates used for homework items, with int codes 1–10 in declaration
 * order and Chinese names. Examples are single choice, multiple choice, fill-in-the-blank, short
 * answer, composite questions, sentence breaking, text-only, image-only, word and dialogue.
 */
package com.elbevik.app.zjxt.homework.constant.enums;

public enum TemplateType {

    SINGLE {
        @Override
        public int getValue() {
            return 1;
        }

        @Override
        public String getName() {
            return "单选模板";
        }
    },
    MULTIPLE {
        @Override
        public int getValue() {
            return 2;
        }

        @Override
        public String getName() {
            return "多选模板";
        }
    },
    BLANKS {
        @Override
        public int getValue() {
            return 3;
        }

        @Override
        public String getName() {
            return "填空模板";
        }
    },
    BRIEF {
        @Override
        public int getValue() {
            return 4;
        }

        @Override
        public String getName() {
            return "简答模板";
        }
    },
    /**
     * "大小题" covers a main question with sub-questions, under code 5.
     */
    MATERIAL {
        @Override
        public int getValue() {
            return 5;
        }

        @Override
        public String getName() {
            return "大小题模板";
        }
    },
    PUNCTUATION {
        @Override
        public int getValue() {
            return 6;
        }

        @Override
        public String getName() {
            return "断句模板";
        }
    },
    TEXT {
        @Override
        public int getValue() {
            return 7;
        }

        @Override
        public String getName() {
            return "纯文字模板";
        }
    },
    IMAGE {
        @Override
        public int getValue() {
            return 8;
        }

        @Override
        public String getName() {
            return "纯图片模板";
        }
    },
    /**
     * This WORD is a separate constant from HomeworkTaskType.WORD; the two enums share the name
     * but not their values.
     */
    WORD {
        @Override
        public int getValue() {
            return 9;
        }

        @Override
        public String getName() {
            return "词语/单词模板";
        }
    },
    DIALOGUE {
        @Override
        public int getValue() {
            return 10;
        }

        @Override
        public String getName() {
            return "对话模板";
        }
    };

    /**
     * The codes are contiguous from 1, yet there is no static lookup here, so converting a code to
     * a template means scanning values() and comparing getValue.
     */
    public abstract int getValue();
    public abstract String getName();
}
