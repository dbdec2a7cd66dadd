/*
 * Callbacks a sharing target uses to report a result, error, cancellation or completion.
 */
package help.huhu.androidframe.util.share;

public interface ShareResponseListener {

    void onResponse(ShareObject shareObject);

    void onError(ShareObject shareObject);

    void onCancel();

    void onComplete();

}
