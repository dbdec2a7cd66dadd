/*
 * Extends ClassContentModel with a subtitle, adding a public no-argument constructor and a getter
 * and setter for that one field.
 */
package help.huhu.hhyy.clazz.raisechild.cell.impl;

import help.huhu.hhyy.classroom.model.ClassContentModel;

import java.io.Serializable;

/**
 *
 * 育儿话题
 *
 */
public class RaiseChildrenModel extends ClassContentModel implements Serializable{

    private String subTitle;//副标题

    public RaiseChildrenModel(){

    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

}
