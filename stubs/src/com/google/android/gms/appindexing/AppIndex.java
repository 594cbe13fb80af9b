// Stand-in for Google app indexing (com.google.android.gms.appindexing.AppIndex): only the API token.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public class AppIndex {
    public static final Api API = new Api();
}
