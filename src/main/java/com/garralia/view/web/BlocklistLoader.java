/*
 * Reads an asset text file line by line on a new background thread and adds each line,
 * lower-cased, to a private set. loadAssetWords returns at once, before the set is filled, and a
 * read error is swallowed, leaving only the lines added so far.
 */
package com.garralia.view.web;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

public class BlocklistLoader {

    private final Set<String> words = new HashSet<String>();

    public void loadAssetWords(final Context context, final String fileName) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                AssetManager assetManager = context.getAssets();

                try (BufferedReader reader = new BufferedReader(new InputStreamReader(assetManager.open(fileName)))) {

                    String word;
                    while ((word = reader.readLine()) != null) {
                        // Lines that differ only in case collapse into one entry.
                        words.add(word.toLowerCase());
                    }
                } catch (IOException e) {
                }
            }
        }).start();
    }
}
