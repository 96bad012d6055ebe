/*
 * Builds badge-count rows for the Room table badge_number. Each row has a type key that packs a
 * navigation module into the high 16 bits and a message type value into the low 16. The constants
 * fix those keys for each module block. getBadgeNumber turns a raw message type value and a count
 * into the rows for it, and uses copyOf when one message feeds two blocks.
 */
package com.elbevik.app.zjxt.common.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.elbevik.app.zjxt.common.enums.MessageType;

import java.util.ArrayList;

@Entity(tableName = "badge_number")
public class BadgeNumber {

    //导航模块
    public static final int CATEGORY_NAV_INCLASS = 1;
    /**
     * With CATEGORY_NAV_INCLASS above, these are the module numbers that go into the high 16 bits;
     * homework's 2 gives 2 << 16 = 0x20000, the base of the homework keys.
     */
    public static final int CATEGORY_NAV_HOMEWOK = 2;
    public static final int CATEGORY_NAV_FIND = 3;
    public static final int CATEGORY_NAV_ME = 4;

    /**
     * Equals 4 << 16 = 0x40000, which is what getType(CATEGORY_NAV_ME, 0) yields, so the me module
     * has one key with a zero low part.
     */
    public static final int TYPE_ME_ALL = 262144;

    public static final int CATEGORY_NAV_ME_MIN = TYPE_ME_ALL;
    public static final int CATEGORY_NAV_ME_MAX = TYPE_ME_ALL;

    //角标在父级上显示为圆点或具体数值
    public static final int DISPLAY_MODE_ON_PARENT_DOT = 0;
    /**
     * With dot mode 0 above, these are the values meant for displayMode; getBadgeNumber writes the
     * literal 0 in every case.
     */
    public static final int DISPLAY_MODE_ON_PARENT_NUMBER = 1;
    /**
     * 类型值 = (模块 << 16) + 消息类型值
     */
    public static final int TYPE_INCLASS_MESSAGE_ACTIVITY = MessageType.MESSAGE_ACTIVITY.getValue() + 0x10000;
    /**
     * Adding 0x10000, that is 1 << 16, to a MessageType value v matches getType(1, v); v must stay
     * under 0x10000 or it carries into the module bits.
     */
    public static final int TYPE_INCLASS_MESSAGE_TOPIC = MessageType.MESSAGE_TOPIC.getValue() + 0x10000;
    public static final int TYPE_INCLASS_MESSAGE_SYSTEM = MessageType.MESSAGE_SYSTEM.getValue() + 0x10000;

    /**
     * 作业
     */
    public static final int TYPE_HOMEWORK_WORK = MessageType.HOMEWORK.getValue() + 0x20000;//作业
    public static final int TYPE_HOMEWORK_NOTICE = MessageType.HOMEWORK_NOTICE.getValue() + 0x20000;//通知

    /**
     * 发现
     */
    //活动(SNS)
    public static final int TYPE_FIND_MESSAGE_ACTIVITY = MessageType.MESSAGE_ACTIVITY.getValue() + 0x30000;
    //话题(SNS)
    public static final int TYPE_FIND_MESSAGE_TOPIC = MessageType.MESSAGE_TOPIC.getValue() + 0x30000;
    //系统消息(SNS)
    public static final int TYPE_FIND_MESSAGE_SYSTEM = MessageType.MESSAGE_SYSTEM.getValue() + 0x30000;

    /**
     * Each MIN/MAX pair takes the first and last named key of a module's block, so both ends share
     * that module's high bits.
     */
    public static final int CATEGORY_NAV_INCLASS_MIN = TYPE_INCLASS_MESSAGE_ACTIVITY;
    public static final int CATEGORY_NAV_INCLASS_MAX = TYPE_INCLASS_MESSAGE_SYSTEM;
    public static final int CATEGORY_NAV_HOMEWORK_MIN = TYPE_HOMEWORK_WORK;
    public static final int CATEGORY_NAV_HOMEWORK_MAX = TYPE_HOMEWORK_NOTICE;
    public static final int CATEGORY_NAV_FIND_MIN = TYPE_FIND_MESSAGE_ACTIVITY;
    public static final int CATEGORY_NAV_FIND_MAX = TYPE_FIND_MESSAGE_SYSTEM;

    @ColumnInfo(name = "type")
    @PrimaryKey(autoGenerate = false)
    private long type;

    @ColumnInfo(name = "count")
    private long count;

    @ColumnInfo(name = "display_mode")
    private int displayMode;

    /**
     * getBadgeNumber stores the raw message type value it was given here, not a CATEGORY_NAV_*
     * number, so the module block must be read from the high bits of type.
     */
    @ColumnInfo(name = "module")
    private int module;

    @ColumnInfo(name = "user_code")
    private String userCode;

    //高16位为模块，低16位为类型值
    public static Integer getType(int module, int type) {
        // Shift then add: getType(3, 5) = 196608 + 5 = 196613 (0x30005). A type of 0x10000 or more
        // would raise the module part.
        return (module << 16) + type;
    }

    public static ArrayList<BadgeNumber> getBadgeNumber(String userCode, int module, int count) {
        ArrayList<BadgeNumber> badgeNumbers = new ArrayList<>();

        // Null means no MessageType matches the value, and then an empty list is returned;
        // checking first keeps a null out of the switch, where it would throw.
        MessageType messageType = MessageType.get(module);
        if (null != messageType) {
            BadgeNumber badgeNumber = new BadgeNumber();
            badgeNumber.setUserCode(userCode);
            badgeNumber.setModule(module);
            badgeNumber.setCount(count);

            // Homework types give one row. Activity, topic and system messages give two rows,
            // in-class and find, with the same count: for a topic value v with count 3, the keys
            // are 0x10000 + v and 0x30000 + v, each with count 3. A constant without a case adds
            // nothing.
            switch (messageType) {
                case HOMEWORK://作业
                    badgeNumber.setType(TYPE_HOMEWORK_WORK);
                    badgeNumber.setDisplayMode(0);
                    badgeNumbers.add(badgeNumber);
                    break;
                case HOMEWORK_NOTICE://作业通知
                    badgeNumber.setType(TYPE_HOMEWORK_NOTICE);
                    badgeNumber.setDisplayMode(0);
                    badgeNumbers.add(badgeNumber);
                    break;
                case MESSAGE_ACTIVITY://活动通知
                    badgeNumber.setType(TYPE_INCLASS_MESSAGE_ACTIVITY);
                    badgeNumber.setDisplayMode(0);
                    badgeNumbers.add(badgeNumber);

                    // A new object is needed because the first one is already in the list, and
                    // setting the find type on it would overwrite that entry.
                    badgeNumber = copyOf(badgeNumber);
                    badgeNumber.setType(TYPE_FIND_MESSAGE_ACTIVITY);
                    badgeNumber.setDisplayMode(0);
                    badgeNumbers.add(badgeNumber);
                    break;
                case MESSAGE_TOPIC://话题通知
                    badgeNumber.setType(TYPE_INCLASS_MESSAGE_TOPIC);
                    badgeNumber.setDisplayMode(0);
                    badgeNumbers.add(badgeNumber);

                    badgeNumber = copyOf(badgeNumber);
                    badgeNumber.setType(TYPE_FIND_MESSAGE_TOPIC);
                    badgeNumber.setDisplayMode(0);
                    badgeNumbers.add(badgeNumber);
                    break;
                case MESSAGE_SYSTEM://系统通知
                    badgeNumber.setType(TYPE_INCLASS_MESSAGE_SYSTEM);
                    badgeNumber.setDisplayMode(0);
                    badgeNumbers.add(badgeNumber);

                    badgeNumber = copyOf(badgeNumber);
                    badgeNumber.setType(TYPE_FIND_MESSAGE_SYSTEM);
                    badgeNumber.setDisplayMode(0);
                    badgeNumbers.add(badgeNumber);
                    break;

            }


        }
        return badgeNumbers;
    }

    //同一消息在两个模块各有一条角标记录
    private static BadgeNumber copyOf(BadgeNumber source) {
        // Copies only userCode, module and count; type and displayMode start at 0 until the caller
        // sets them.
        BadgeNumber copy = new BadgeNumber();
        copy.setUserCode(source.getUserCode());
        copy.setModule(source.getModule());
        copy.setCount(source.getCount());
        return copy;
    }

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public int getModule() {
        return module;
    }

    public void setModule(int module) {
        this.module = module;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

}
