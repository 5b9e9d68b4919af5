package app.api.responses;

import app.contract.CallContract;
import app.session.ClientPrefs;

import java.util.ArrayList;
import java.util.HashMap;

import k.m0;

import m.d;

public class ProductListStore2 implements CallContract {

    public ClientPrefs client;

    public d<m0> call = null;

    /**
     * The callback clears this list and refills it on every parsed reply.
     */
    public ArrayList<HashMap<String, String>> products= new ArrayList<HashMap<String, String>>();

}
