package app.api.responses;

import java.util.ArrayList;
import java.util.HashMap;

import app.contract.HelpContract;
import app.session.ClientPrefs;

import k.m0;

/**
 * Reference rows here are replaced by PendingListCallback on each reply.
 */
public class PendingListStore implements HelpContract {

    public m.d<m0> apiCall = null;
    public ClientPrefs session;
    public ArrayList<HashMap<String, String>> pendingList=new ArrayList<>();

}
