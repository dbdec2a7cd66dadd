/*
 * Callback that NowDate.noticeChange invokes with the date it was passed.
 */
package help.huhu.hhyy.service.now;

import java.util.Date;

public interface NowDateListener {
	void onNowDateChange(Date now);
}
