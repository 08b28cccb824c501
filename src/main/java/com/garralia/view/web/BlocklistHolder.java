/*
 * Lazily creates one shared BlocklistLoader and starts loading the "kill" asset into it; later
 * calls do nothing.
 */
package com.garralia.view.web;

import android.content.Context;

public class BlocklistHolder {
    public static BlocklistLoader blocklist;

    public static void init(Context ctx) {
        if (blocklist == null) {
            blocklist = new BlocklistLoader();
            blocklist.loadAssetWords(ctx, "kill");
        }
    }
}
