/*
 * Maps primary grades one to six to display names and zero-based dictionary codes 0–5. These codes
 * are one lower than GradeType's values for the same grades, so the two must not be mixed.
 */
package com.elbevik.app.zjxt.homework.constant.enums;

/**
 * 学校年级
 *
 */
public enum SchoolGrade {
	
	FIRSTGRADE("一年级",0),  
	SECONDGRADE("二年级",1),  
	THREEGRADE("三年级",2),  
	FOURTHGRADE("四年级",3),  
	FIVEGRADE("五年级",4),  
	SIXGRADE("六年级",5);  

	private String name ;  //名称
    /**
     * Because the constructor is the only writer, name and code are fixed per constant; there is
     * no lookup from a code back to a constant.
     */
    private int code;  //字典code
    
    private SchoolGrade( String name , int code ){  
        this.name = name ;  
        this.code = code ;  
    }  
    public String getName() {  
        return this.name;  
    }  
    public int getCode(){  
        return this.code ;  
    } 

}
