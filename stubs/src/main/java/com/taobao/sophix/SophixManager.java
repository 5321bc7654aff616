// Stand-in for Sophix hot-fix (com.taobao.sophix), a patch service that can't be had here: there is no
// patch to load.
package com.taobao.sophix;

public class SophixManager {

    private static final SophixManager INSTANCE = new SophixManager();

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    /**
     * Empty; the library's manager fetches a patch from its server.
     */
    public void queryAndLoadNewPatch() {
    }
}
