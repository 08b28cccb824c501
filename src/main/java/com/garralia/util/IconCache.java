/*
 * Loads app icons through the package manager on background tasks and keeps them in a byte-limited
 * LRU cache keyed by package name. loadImage shows a cached icon right away, or tags the ImageView
 * with the package and starts a task. When the task finishes it sets the icon only if the view's
 * tag still names that package, so a view rebound to another app keeps its newer request. Tasks
 * add themselves to pendingTasks before they run and remove themselves when done. All static
 * methods go through instance, so init must be called first.
 */
package com.garralia.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.util.HashMap;

public class IconCache {
    public static IconCache instance;

    /**
     * Capacity is counted in bytes through the sizeOf override below.
     */
    private LruCache<String, Drawable> iconCache;
    private PackageManager packageManager;
    /**
     * Maps each running task to its view; entries are added in onPreExecute and removed in
     * onPostExecute.
     */
    private HashMap<IconLoadTask, View> pendingTasks = new HashMap();
    private Context context;

    private static class IconLoadTask extends AsyncTask<Void, Void, Drawable> {
        private ImageView imageView;
        private String packageName;

        public IconLoadTask(String packageName, ImageView imageView) {
            this.packageName = packageName;
            this.imageView = imageView;
        }

        /**
         * Runs on a worker thread; a found icon is cached before it is returned, so the next
         * loadImage for that package hits the cache.
         */
        protected Drawable loadIcon(Void... params) {
            Drawable drawable = loadAppIcon(packageName);
            if (drawable != null) {
                cacheIcon(packageName, drawable);
            }
            return drawable;
        }

        /**
         * Runs on the main thread; the task is removed from pendingTasks whether or not its icon
         * was applied, and a null result clears a still-matching view.
         */
        protected void showIcon(Drawable drawable) {
            super.onPostExecute(drawable);
            String tag = (String) imageView.getTag();
            if (packageName.equals(tag)) {
                this.imageView.setImageDrawable(drawable);
            }
            IconCache.instance.pendingTasks.remove(this);
        }

        @Override
        protected Drawable doInBackground(Void... params) {
            return loadIcon(params);
        }

        @Override
        protected void onPostExecute(Drawable result) {
            showIcon(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            IconCache.instance.pendingTasks.put(this, imageView);
        }
    }

    private IconCache(Context context) {
        this.context = context;
        this.packageManager = this.context.getPackageManager();
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int memoryCacheSize = 33554432;
        int eighthOfMemory = (maxMemory >> 3);
        // The cache is 32 MiB unless an eighth of the heap is at least that or the heap is at most
        // 32 MiB; then an eighth is used. E.g. a 512 MiB heap gives 64 MiB, a 128 MiB heap keeps
        // 32 MiB, and a 16 MiB heap gives 2 MiB.
        if (eighthOfMemory >= 33554432 || 33554432 >= maxMemory) {
            memoryCacheSize = eighthOfMemory;
        }
        Logger.log("cacheSize=" + memoryCacheSize + ", " + Runtime.getRuntime().maxMemory());
        this.iconCache = new LruCache<String, Drawable>(memoryCacheSize) {
            @Override
            protected int sizeOf(String packageName, Drawable drawable) {
                // A bitmap icon counts its pixel bytes; any other drawable counts as a flat 4096
                // bytes.
                if (drawable instanceof BitmapDrawable) {
                    return ((BitmapDrawable) drawable).getBitmap().getByteCount();
                }
                return 4096;
            }
        };
    }

    public static void clearCache() {
        instance.iconCache.evictAll();
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new IconCache(context);
        }
    }

    public static void loadImage(ImageView imageView, String packageName, boolean load) {
        Drawable drawable = instance.iconCache.get(packageName);
        // With load false, a cache miss sets a null drawable and starts no load.
        if (drawable == null && load) {
            imageView.setTag(packageName);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // From Honeycomb on, execute() runs tasks one at a time, so the thread pool
                    // executor is used to load several icons at once.
                    new IconLoadTask(packageName, imageView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new IconLoadTask(packageName, imageView).execute();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Setting the tag here too makes any older task still loading for this view see a
            // mismatch and leave this icon in place.
            imageView.setTag(packageName);
            imageView.setImageDrawable(drawable);
        }
    }

    public static void cacheIcon(String packageName, Drawable drawable) {
        instance.iconCache.put(packageName, drawable);
    }

    private static Drawable loadAppIcon(String packageName) {
        try {
            // A package that is not installed logs the exception and yields null, which is not
            // cached.
            return instance.packageManager.getApplicationIcon(instance.packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
