/*
 * Remembers the last grade, textbook and volume choices in shared preferences through
 * SharedPrefUtil, one entry per field. Each key is a fixed prefix constant followed directly by
 * identifiers: grade keys by unitId, userId and subject type, textbook keys by unitId, userId and
 * the SubjectType value, and volume keys by a caller-supplied keyPrefix. A load only sees what a
 * save wrote when both build the same string. So saveGrade pairs with loadGradeByKey, and with
 * loadGrade only when keyPrefix equals unitId followed by userId. Missing entries read back as ""
 * or the -1 sentinel.
 */
package com.elbevik.app.zjxt.homework.util;

import android.content.Context;

import com.elbevik.app.library.support.util.SharedPrefUtil;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.zjxt.homework.constant.enums.SubjectType;
import com.elbevik.app.zjxt.homework.constant.enums.VolumeType;
import com.elbevik.app.zjxt.homework.model.BookVolumesInfo;
import com.elbevik.app.zjxt.homework.model.GradeInfo;
import com.elbevik.app.zjxt.homework.model.TextbookResourceInfo;

public class SelectionCache {

    /**
     * Builds keys as prefix + keyPrefix + subjectType, e.g. keyPrefix "u7" and subjectType 2 give
     * "select_grade_codeu72". Always returns a GradeInfo; a never-saved grade yields an object
     * whose four fields are all "".
     */
    public static GradeInfo loadGrade(Context context, String keyPrefix, int subjectType) {
        GradeInfo gradeInfo = new GradeInfo();
        String gradeCode = SharedPrefUtil.get(context, new StringBuffer(KEY_GRADE_CODE).append(keyPrefix).append(subjectType).toString(), "");
        gradeInfo.setGradeCode(gradeCode);
        String gradeName = SharedPrefUtil.get(context, new StringBuffer(KEY_GRADE_NAME).append(keyPrefix).append(subjectType).toString(), "");
        gradeInfo.setGradeName(gradeName);
        String school = SharedPrefUtil.get(context, new StringBuffer(KEY_GRADE_SCHOOL).append(keyPrefix).append(subjectType).toString(), "");
        gradeInfo.setSchool(school);
        String codeGBK = SharedPrefUtil.get(context, new StringBuffer(KEY_GRADE_GBK).append(keyPrefix).append(subjectType).toString(), "");
        gradeInfo.setCodeGBK(codeGBK);

        return gradeInfo;
    }


    public static void saveGrade(Context context, String unitId, String userId, int subjectType, GradeInfo gradeInfo) {
        // When StringUtils.isEmpty reports the code empty, "" is stored instead of the getter's
        // value; the name, school and GBK fields are passed to SharedPrefUtil as they are.
        String gradeCode = StringUtils.isEmpty(gradeInfo.getGradeCode()) ? "" : gradeInfo.getGradeCode();
        // Keys are prefix + unitId + userId + subjectType, e.g. "10" and "5" with type 2 give
        // "select_grade_code1052", the strings loadGradeByKey reads.
        SharedPrefUtil.put(context, new StringBuffer(KEY_GRADE_CODE).append(unitId).append(userId).append(subjectType).toString(), gradeCode);
        SharedPrefUtil.put(context, new StringBuffer(KEY_GRADE_NAME).append(unitId).append(userId).append(subjectType).toString(), gradeInfo.getGradeName());
        SharedPrefUtil.put(context, new StringBuffer(KEY_GRADE_SCHOOL).append(unitId).append(userId).append(subjectType).toString(), gradeInfo.getSchool());
        SharedPrefUtil.put(context, new StringBuffer(KEY_GRADE_GBK).append(unitId).append(userId).append(subjectType).toString(), gradeInfo.getCodeGBK());

    }

    /**
     * @param context    上下文
     * @param unitId     单位ID
     * @param userId     用户ID
     * @param subjectEnum 科目
     * @return 上次选择的教材
     */
    public static TextbookResourceInfo loadTextbook(Context context, String unitId, String userId, SubjectType subjectEnum) {
        // -1 is both the default and the "nothing saved" marker, so the method returns null then
        // and callers must check for it; a book saved with id -1 also reads back as null.
        int id = SharedPrefUtil.get(context, new StringBuffer(KEY_BOOK_ID).append(unitId).append(userId).append(subjectEnum.getValue()).toString(), -1);
        if (id == -1) {
            return null;
        }

        TextbookResourceInfo book = new TextbookResourceInfo();
        book.setId(id);
        String name = SharedPrefUtil.get(context, new StringBuffer(KEY_BOOK_NAME).append(unitId).append(userId).append(subjectEnum.getValue()).toString(), "");
        book.setName(name);
        String picUrl = SharedPrefUtil.get(context, new StringBuffer(KEY_BOOK_PICS).append(unitId).append(userId).append(subjectEnum.getValue()).toString(), "");
        book.setPics(picUrl);
        return book;
    }





    /**
     * Keeps the textbook picked, under the same keys loadTextbook reads.
     */
    public static void saveTextbook(Context context, String unitId, String userId, SubjectType subjectEnum, TextbookResourceInfo book) {
        // book must not be null, as its getters are called at once; the id written here is what
        // loadTextbook tests against -1.
        SharedPrefUtil.put(context, new StringBuffer(KEY_BOOK_ID).append(unitId).append(userId).append(subjectEnum.getValue()).toString(), book.getId());
        SharedPrefUtil.put(context, new StringBuffer(KEY_BOOK_NAME).append(unitId).append(userId).append(subjectEnum.getValue()).toString(), book.getName());
        SharedPrefUtil.put(context, new StringBuffer(KEY_BOOK_PICS).append(unitId).append(userId).append(subjectEnum.getValue()).toString(), book.getPics());
    }

    //根据KEY 取年级
    public static GradeInfo loadGradeByKey(Context context, String unitId, String userId, int subjectType) {
        // Reads the four keys saveGrade writes for the same unitId, userId and subjectType, with
        // "" for any that is absent.
        GradeInfo gradeInfo = new GradeInfo();
        String gradeCode = SharedPrefUtil.get(context, new StringBuffer(KEY_GRADE_CODE).append(unitId).append(userId).append(subjectType).toString(), "");
        gradeInfo.setGradeCode(gradeCode);
        String gradeName = SharedPrefUtil.get(context, new StringBuffer(KEY_GRADE_NAME).append(unitId).append(userId).append(subjectType).toString(), "");
        gradeInfo.setGradeName(gradeName);
        String school = SharedPrefUtil.get(context, new StringBuffer(KEY_GRADE_SCHOOL).append(unitId).append(userId).append(subjectType).toString(), "");
        gradeInfo.setSchool(school);
        String codeGBK = SharedPrefUtil.get(context, new StringBuffer(KEY_GRADE_GBK).append(unitId).append(userId).append(subjectType).toString(), "");
        gradeInfo.setCodeGBK(codeGBK);

        return gradeInfo;
    }

    public static BookVolumesInfo loadVolumes(Context context, String keyPrefix){

        BookVolumesInfo volumesInfo = new BookVolumesInfo();
        // Without a stored id (read as -1), a new BookVolumesInfo built from "",
        // VolumeType.ALLVOLUME.getValue() and true is returned, and the name key is not read.
        int value = SharedPrefUtil.get(context, new StringBuffer(KEY_VOLUMS_ID).append(keyPrefix).toString(), -1);
        if (value == -1){
            return new BookVolumesInfo("", VolumeType.ALLVOLUME.getValue(), true);
        }

        // Only value and name are set on this path; the name falls back to "" if absent.
        volumesInfo.setValue(value);

        String name = SharedPrefUtil.get(context, new StringBuffer(KEY_VOLUMS_NAME).append(keyPrefix).toString(), "");
        volumesInfo.setName(name);

        return volumesInfo;
    }








    // 年级
    private static final String KEY_GRADE_CODE = "select_grade_code";//年级Code
    private static final String KEY_GRADE_NAME = "select_grade_name";//年级名字
    private static final String KEY_GRADE_SCHOOL = "select_grade_school";//年级学校名字
    private static final String KEY_GRADE_GBK = "select_grade_gbk";//年级GBK编码
    //教材
    private static final String KEY_BOOK_ID = "select_book_id";
    private static final String KEY_BOOK_NAME = "select_book_name";
    private static final String KEY_BOOK_PICS = "select_book_pics";
    // 册别
    private static final String KEY_VOLUMS_ID = "select_volums_id";
    private static final String KEY_VOLUMS_NAME = "select_volums_name";
}
