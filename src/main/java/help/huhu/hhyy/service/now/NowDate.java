/*
 * Keeps one process-wide registry of listeners keyed by an integer id, and pushes a given date to
 * every registered listener when noticeChange is called.
 */
package help.huhu.hhyy.service.now;

import android.support.annotation.NonNull;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NowDate {
	
	/**
	 * Static, so every NowDate instance shares this one registry. Adding under an id that is
	 * already present replaces that listener.
	 */
	private static final Map<Integer, NowDateListener> nowDateListeners = new ConcurrentHashMap<>();
	
	public void addNowDateListener(@NonNull int listenerId, NowDateListener nowDateListener) {
		synchronized (nowDateListeners) {
			nowDateListeners.put(listenerId, nowDateListener);
		}
	}

	public void removeNowDateListener(@NonNull int listenerId) {
		synchronized (nowDateListeners) {
			nowDateListeners.remove(listenerId);
		}
	}
	
	public void noticeChange(Date now) {
		for(NowDateListener nowDateListener : nowDateListeners.values()) {
			nowDateListener.onNowDateChange(now);
		}
	}
	
}
