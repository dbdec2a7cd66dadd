package help.huhu.hhyy.classroom.model.ClassroomTopic;

import help.huhu.hhyy.classroom.model.ClassContentModel;

import java.io.Serializable;

//话题
public class ClazzTopicModel extends ClassContentModel implements Serializable
{

}
