/*
 * Plain, non-Serializable record of one grade version entry: own and parent ids, class id and
 * name, version name, creation date and term name, all strings with direct accessors.
 */
package com.elbevik.app.zjxt.homework.model;

public class GradeVersionAtom {
    private String Id;
    /**
     * Stored as given; nothing here links it to another entry's Id.
     */
    private String Pid;
    private String ClassID;
    private String ClassName;
    private String VersionName;
    /**
     * Kept as text; no date parsing happens here.
     */
    private String CreateDate;
    /**
     * The one lower-case field name; its accessors are getTermName and setTermName.
     */
    private String termName;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getPid() {
        return Pid;
    }

    public void setPid(String pid) {
        Pid = pid;
    }

    public String getClassID() {
        return ClassID;
    }

    public void setClassID(String classID) {
        ClassID = classID;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getVersionName() {
        return VersionName;
    }

    public void setVersionName(String versionName) {
        VersionName = versionName;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getTermName() {
        return termName;
    }

    public void setTermName(String termName) {
        this.termName = termName;
    }


}
