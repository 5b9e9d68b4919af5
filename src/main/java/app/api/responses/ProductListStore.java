package app.api.responses;

import java.util.ArrayList;
import java.util.HashMap;

import app.contract.ComplaintDetailContract;
import app.session.ClientPrefs;

import k.m0;

/**
 * Product rows here are replaced by ProductListCallback on each reply.
 */
public class ProductListStore implements ComplaintDetailContract {

    public m.d<m0> apiCall = null;
    public ClientPrefs session;
    public ArrayList<HashMap<String, String>> products=new ArrayList<>();

}
