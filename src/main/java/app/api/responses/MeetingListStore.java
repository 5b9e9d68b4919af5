package app.api.responses;

import app.contract.ImageContract;
import app.session.ClientPrefs;

import java.util.ArrayList;
import java.util.HashMap;

import k.m0;

import m.d;

public class MeetingListStore implements ImageContract {

    public ClientPrefs client;

    public d<m0> call = null;

    /**
     * The callback clears this list and refills it on every parsed reply.
     */
    public ArrayList<HashMap<String, String>> meetings= new ArrayList<HashMap<String, String>>();

}
