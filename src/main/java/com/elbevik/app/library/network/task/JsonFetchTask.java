/*
 * Runs a JsonRequest on an AsyncTask. fetch opens an HTTP connection to the request's URL on the
 * background thread and passes the body to onResult there. onFinish then runs on the main thread
 * after fetch returns.
 */
package com.elbevik.app.library.network.task;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;

@SuppressWarnings("unchecked")
class JsonFetchTask extends AsyncTask<Void, Void, Void> {
    final JsonRequest request;

    public JsonFetchTask (JsonRequest request) {
        this.request = request;
    }

    @Override
    protected Void doInBackground (Void[] params) {
        return fetch(params);
    }

    @Override
    protected void onPostExecute (Void aVoid) {
        finish(aVoid);
    }

    protected Void fetch (Void... voids) {
        HttpURLConnection urlConnection = null;
        try {
            final URL url = new URL(request.getUrl());

            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.connect();
            // Only a 200 response is read; any other status calls neither onResult nor onError,
            // though onFinish still runs.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                request.onResult(StreamUtils.read(urlConnection.getInputStream()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure inside the try, including a malformed URL or an exception thrown by
            // onResult, is reported as a RequestError built with code 2004.
            request.onError(new RequestError(2004));
        } finally {
            if (urlConnection != null) {
                // Disconnects on every path so the connection is not left open.
                urlConnection.disconnect();
            }
        }

        return null;
    }

    protected void finish (Void aVoid) {
        request.onFinish();
    }
}
