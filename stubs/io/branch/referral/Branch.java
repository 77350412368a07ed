package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the deep-link service, which is not rebuilt here. A session's referring params are
 * the query parameters of the link that opened the activity (such as ?~channel=x); without a link
 * they are empty. getInstance() is null until getAutoInstance() has run at start.
 */
public class Branch {

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    private static Branch instance;

    public static Branch getAutoInstance(Context context) {
        if (instance == null) {
            instance = new Branch();
        }
        return instance;
    }

    public static Branch getInstance() {
        return instance;
    }

    public boolean initSession(BranchReferralInitListener listener, Uri data, Activity activity) {
        JSONObject params = new JSONObject();
        if (data != null && data.isHierarchical()) {
            for (String name : data.getQueryParameterNames()) {
                try {
                    params.put(name, data.getQueryParameter(name));
                } catch (JSONException e) {
                    throw new IllegalArgumentException(name, e);
                }
            }
        }
        // Runs the listener at once with a null error; the SDK reports later, after its servers
        // answer, with params they supply.
        listener.onInitFinished(params, null);
        return true;
    }
}
