/*
 * Abstract DatabaseHandler base that gives each instance one final DBParameter object.
 */
package help.huhu.androidframe.util.database;

public abstract class AbstractDatabase implements DatabaseHandler{
	private final DBParameter dbParameter = new DBParameter();
	
	public DBParameter getDbParameter(){
		return dbParameter;
	}
}
