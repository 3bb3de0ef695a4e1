// Stand-in for Google Play services' app indexing Action: not the real library; what a user does
// with a piece of content (a type, a title and the content's URI).
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Action {

    private final String type;
    private final String name;
    private final Uri url;

    private Action(String type, String name, Uri url) {
        this.type = type;
        this.name = name;
        this.url = url;
    }

    public static Action newAction(String type, String name, Uri url) {
        return new Action(type, name, url);
    }

    @Override
    public String toString() {
        return type + " \"" + name + "\" " + url;
    }
}
