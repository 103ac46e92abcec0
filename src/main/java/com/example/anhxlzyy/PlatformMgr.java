/*
 * Eagerly created singleton, reached through getInstance, holding a download callback and a
 * persistent path.
 */
package com.example.anhxlzyy;

public class PlatformMgr{

    private static PlatformMgr s_instance = new PlatformMgr();
    private DownloadObbCallback m_downloadCallback = null;
    private String m_persistentPath = "";

    public static final String LOG_TAG = "HaoXinSDK";

    public static PlatformMgr getInstance() {
        return s_instance;
    }

}
