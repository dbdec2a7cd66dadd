/*
 * Extends ClassContentModel with a display time, adding a public no-argument constructor and a
 * getter and setter for that one field.
 */
package help.huhu.hhyy.clazz.specialist.cell.impl;

import help.huhu.hhyy.classroom.model.ClassContentModel;

import java.io.Serializable;

/**
 *
 * 专家说
 *
 */
public class SpecialistSpeakModel extends ClassContentModel implements Serializable{

    private String showTime;//显示时间

    public SpecialistSpeakModel(){

    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

}
