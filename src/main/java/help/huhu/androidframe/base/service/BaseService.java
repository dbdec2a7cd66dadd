/*
 * Delegates onBind to the abstract bind method, so each subclass supplies the IBinder that clients
 * receive, or null to refuse binding.
 */
package help.huhu.androidframe.base.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service抽象
 * <p>与系统的方法一致
 */
public abstract class BaseService extends Service {
    
    /**
     * {@inheritDoc}
     */
    @Override
    public IBinder onBind(Intent intent) {
        return bind();
    }
    
    /**
     * bind返回
     * @return
     */
    protected abstract IBinder bind();
    
}
