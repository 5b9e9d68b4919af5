/*
 * Runs one stored-complaint upload per start and stops itself when the upload reports either
 * outcome.
 */
package app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.api.responses.ComplaintSubmitter;
import app.contract.StatusContract;

/**
 * Started after a complaint is saved on the device: posts the stored complaints with
 * ComplaintSubmitter and stops once the server has answered.
 */
public class SyncService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // Both callbacks end with stopSelf(startId). This stops the service only if no later start
        // has arrived, so a newer start keeps it running for its own upload.
        new ComplaintSubmitter().postComplaints(new StatusContract.StatusView() {
            @Override
            public void showError(String str, String time, boolean isNetworkError) {
                stopSelf(startId);
            }

            @Override
            public void showMessage(String str) {
                stopSelf(startId);
            }
        }, this);
        // If the process is killed mid-upload, the system does not recreate the service on its
        // own.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
