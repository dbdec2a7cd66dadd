/*
 * Keeps a played flag passed to its constructor, plus an empty nested class.
 */
package help.huhu.hhyy.classroom.widget;

public class FmBroadcast {
    private boolean isplayed;
    public FmBroadcast(boolean isplayed){
        super();
        this.isplayed=isplayed;

    }

    private class SendBroadcast {
    }
}
