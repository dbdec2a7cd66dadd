/*
 * Defines the calls a classroom list loader offers: start its worker, request a page, update the
 * cache, fetch audio for loaded models and release.
 */
package help.huhu.hhyy.classroom.Delegation;

import help.huhu.androidframe.base.action.ResponseActionHandler;

import java.util.List;

public interface DataListRequestDelegation {
	public void DataRequest(int nPageSize, int nPageLimit, int nExtraInt1, int nExtraInt2, Object obj);

    public boolean UpdateDataCache(Object obj, boolean bPush, ResponseActionHandler handler);

    public void RequestAudioList(List<?> modelList);

	public void ReleaseDataRequest();

	public void Start();
}
