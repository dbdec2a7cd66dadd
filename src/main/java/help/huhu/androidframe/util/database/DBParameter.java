/*
 * Empty DBParameter type; AbstractDatabase keeps one per database instance.
 */
package help.huhu.androidframe.util.database;

public class DBParameter {
}
