/*
 * Fetches an image over HTTP on a background thread and hands it to the owning GroupRunView on the
 * main thread. doInBackground delegates to downloadBitmap, its result reaches onPostExecute, which
 * passes it to onBitmapLoaded, and the owner draws its share image only when a bitmap arrived.
 */
package com.talsaro.sport.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.litesuits.android.async.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// Image loader
class BitmapDownloadTask extends AsyncTask<Void, Void, Bitmap> {

    final GroupRunView owner;
    final String url;

    BitmapDownloadTask(GroupRunView owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return downloadBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        onBitmapLoaded(result);
    }

    /**
     * Any IOException, a malformed URL included, leaves the result null; BitmapFactory also
     * returns null for bytes it cannot decode.
     */
    protected Bitmap downloadBitmap(Void... params) {
        Bitmap bitmap = null;
        try {
            URL url2 = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) url2.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream input = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
        } catch (IOException e) {
        }
        return bitmap;
    }

    protected void onBitmapLoaded(Bitmap bitmap) {
        // A failed download or decode is dropped without calling the owner.
        if (bitmap != null) {
            owner.drawShareImage(bitmap);
        }
        super.onPostExecute(bitmap);
    }
}
