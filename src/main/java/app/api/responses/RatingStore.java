package app.api.responses;

import java.util.ArrayList;
import java.util.HashMap;

import app.contract.SettingsContract;

import k.m0;

/**
 * Rating rows here are cleared by RatingCallback on each reply.
 */
public class RatingStore implements SettingsContract {

    public m.d<m0> apiCall = null;
    public ArrayList<HashMap<String, String>> ratings = new ArrayList<>();

}
