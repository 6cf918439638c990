/*
 * Shows a loading screen while it computes the stored average up to the current moment in the
 * background and passes it to the host activity as a background tint. After a half-second pause it
 * asks the host to show another screen, picked by the key given to newInstance: the details tag
 * leads to the main screen and the main tag to the details screen. The average load and the pause
 * run independently, so neither waits for the other.
 */
package com.tortavio.swearjar;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.tortavio.swearjar.data.CoinRepository;

import java.util.Date;

public class LoadingFragment extends Fragment implements LoaderManager.LoaderCallbacks<Float> {

    private MainActivity mainActivity;
    /**
     * Holds the last applied average, truncated to an int; only applyAverage writes it.
     */
    private int average = 0;

    private void applyAverage(float average) {
        // The cast drops the fraction, so an average of 72.9 becomes 72 before it reaches
        // applyBackground.
        this.average = (int) average;

        mainActivity.applyBackground(this.average);
    }

    /**
     * Hosts must create this fragment through here, because onActivityCreated reads the key back
     * from the arguments bundle.
     */
    public static LoadingFragment newInstance(String key) {
        LoadingFragment fragment = new LoadingFragment();
        Bundle args = new Bundle();
        args.putString("keyFromTag", key);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_loading, container, false);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public Loader<Float> onCreateLoader(int id, Bundle args) {

        Loader<Float> loader = null;

        switch (id) {
            case 555:
                // Only id 555 gets a loader; any other id returns null.
                loader = new AsyncTaskLoader<Float>(getActivity()) {
                    @Override
                    public Float loadInBackground() {
                        return (float) CoinRepository.getAverageUntil(getContext(), new Date());
                    }
                };
                break;
        }

        return loader;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity, or this cast throws a ClassCastException.
        mainActivity = (MainActivity) activity;
    }

    @Override
    public void onLoaderReset(Loader<Float> loader) {

    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onLoadFinished(Loader<Float> loader, Float data) {

        // A null result counts as 0, so applyAverage never unboxes null.
        if(data == null)
            data = 0f;

        switch (loader.getId()) {
            case 555:
                applyAverage(data);
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);

        // AsyncTaskLoader does not start loading by itself, so forceLoad is needed to run
        // loadInBackground; the result arrives in onLoadFinished.
        getLoaderManager().initLoader(555, null, this).forceLoad();

        // switches to the requested screen after a short pause
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // The sleep runs on a background thread, so the loading screen stays visible
                    // without blocking the UI thread.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // A key matching neither tag leaves the loading screen in place.
                String key = getArguments().getString("keyFromTag");
                if(key.equals("SwearometerDetailsFragmentTag")) {
                    mainActivity.showMainFragment();
                } else if(key.equals("MainFragmentTag")) {
                    mainActivity.showDetailsFragment();
                }
            }
        };
        task.execute();
    }
}
