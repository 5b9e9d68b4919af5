/*
 * Background WorkManager job that pushes complaints saved in the local database to the server. The
 * constructor opens ClientDatabaseHelper and keeps the context. doWork counts the stored
 * complaints and, when there is at least one, hands the context and a status view to
 * ComplaintSubmitter.postComplaints, which reports its outcome only through printed lines.
 */
package com.telvotec.clientmanagement.Service;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.database.ClientDatabaseHelper;
import app.contract.StatusContract;
import app.api.responses.ComplaintSubmitter;

public class TaskWorker extends Worker {

    public Context context;
    public ClientDatabaseHelper localDatabase;


    public TaskWorker(Context context, WorkerParameters params) {
        super(context, params);
        System.out.println("----------------aaaaaaaaaaaaaaaa-------problem---");
        localDatabase = new ClientDatabaseHelper(context);
        this.context = context;
    }

    @Override
    public ListenableWorker.Result doWork() {
        // Sends locally stored complaints to the server when there are any

        ComplaintSubmitter submitter = new ComplaintSubmitter();
        // Locks on this worker instance, so it serializes only calls made on the same worker
        // object.
        synchronized (this)
        {
            int complaints = localDatabase.countComplaints();
            if (complaints > 0)
            {
                StatusContract.StatusView statusView = new StatusContract.StatusView() {
                    @Override
                    public void showError(String title, String message, boolean serverError) {
                        System.out.println("------TTTTTTTTTTTTTTTTTWWWWWW------SyncKmReadingFailed---");

                    }

                    @Override
                    public void showMessage(String message) {
                        System.out.println("------TTTTTTTTTTTTTTTTTWWWWWW------SyncKmReadingsuccess---");

                    }
                };
                submitter.postComplaints(statusView, context);
            }
        }

        // Success is returned whether complaints were posted, absent or failed, so WorkManager
        // does not retry this run.
        return new ListenableWorker.Result.Success();
    }


}
