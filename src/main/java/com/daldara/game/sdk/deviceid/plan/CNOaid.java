/*
 * Asks the factory-made OAID provider for the device's OAID and reports the outcome to the
 * listener. The constructor starts the lookup right away and receives the answer through its own
 * IGetter callbacks. On success the ID is stored in IDHelper's shared ID info before the listener
 * hears onSuccess. A provider error or any exception thrown while starting ends in
 * listener.onFailure.
 */
package com.daldara.game.sdk.deviceid.plan;

import android.app.Application;

import com.daldara.game.sdk.deviceid.IDHelper;
import com.daldara.game.sdk.deviceid.callback.IDResultListener;
import com.daldara.oaidcn.IGetter;
import com.daldara.oaidcn.IOAID;
import com.daldara.oaidcn.OAIDLog;
import com.daldara.oaidcn.impl.OAIDFactory;

public class CNOaid implements IGetter {
    private final Application application;
    private final IDResultListener listener;

    /**
     * Set from supported() before the lookup starts; it is only logged and does not stop doGet
     * from being called.
     */
    private boolean isOaidSupport;

    public CNOaid(Application application, IDResultListener listener) {
        this.application = application;
        this.listener = listener;
        try {
            OAIDLog.print("oaid   startRun:  start");

            IOAID iOAID = OAIDFactory.create(application);
            isOaidSupport = iOAID.supported();
            // Passes this object as the callback, so the result comes back through
            // onOAIDGetComplete or onOAIDGetError.
            iOAID.doGet(this);

            OAIDLog.print("oaid   startRun:  end" + ":  " + isOaidSupport);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFailure();
        }
    }

    /**
     * 获取OAID成功
     *
     * @param id OAID
     */
    @Override
    public void onOAIDGetComplete(String id) {
        // The ID is stored before onSuccess fires, so listeners can read it from IDHelper straight
        // away.
        IDHelper.getIdInfo().setOAID(id);
        OAIDLog.print("oaid: " + id);
        listener.onSuccess();
    }

    /**
     * 获取OAID失败
     *
     * @param error Exception
     */
    @Override
    public void onOAIDGetError(Exception error) {
        error.printStackTrace();
        onRequestOtherId();
        listener.onFailure();
    }

    private void onRequestOtherId() {

    }
}
