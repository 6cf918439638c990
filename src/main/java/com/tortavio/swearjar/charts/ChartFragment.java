/*
 * Shows two charts of the stored coin records: a running total over daily sums and a scatter of
 * individual records split by category. When the activity is created it bumps the host's
 * main-screen counter, makes sure a record for today exists, then starts two background loads, 834
 * for daily sums and 837 for raw records. Each load result is drawn by its own chart builder into
 * its own layout.
 */
package com.tortavio.swearjar.charts;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.tortavio.swearjar.MainActivity;
import com.tortavio.swearjar.R;
import com.tortavio.swearjar.content.model.CoinRecord;
import com.tortavio.swearjar.data.CoinRepository;

import java.util.List;

public class ChartFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<CoinRecord>> {

    private MainActivity mainActivity;
    /**
     * Both layouts are found in onCreateView, which runs before onActivityCreated starts the loads
     * that fill them.
     */
    private RelativeLayout totalGraphLayout;
    private RelativeLayout averageGraphLayout;

    public static ChartFragment newInstance() {
        return new ChartFragment();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View fragmentLayout = inflater.inflate(R.layout.fragment_swearoeter, container, false);
        totalGraphLayout = fragmentLayout.findViewById(R.id.totalGraphLayout);
        averageGraphLayout = fragmentLayout.findViewById(R.id.averageGraphLayout);

        return fragmentLayout;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public Loader<List<CoinRecord>> onCreateLoader(int id, Bundle args) {

        Loader<List<CoinRecord>> loader = null;

        switch (id) {
            case 834:
                // Only ids 834 and 837 get a loader; any other id returns null.
                loader = new AsyncTaskLoader<List<CoinRecord>>(getActivity()) {
                    @Override
                    public List<CoinRecord> loadInBackground() {
                        return CoinRepository.getDailySums(getContext());
                    }
                };
                break;
            case 837:
                loader = new AsyncTaskLoader<List<CoinRecord>>(getActivity()) {
                    @Override
                    public List<CoinRecord> loadInBackground() {
                        return CoinRepository.getCoinRecords(getContext());
                    }
                };
                break;
        }

        return loader;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity, since onActivityCreated calls into it.
        mainActivity = (MainActivity) activity;
    }

    @Override
    public void onLoaderReset(Loader<List<CoinRecord>> loader) {

    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onLoadFinished(Loader<List<CoinRecord>> loader, List<CoinRecord> data) {

        // Every finished load replaces the chart view in its layout.
        switch (loader.getId()) {
            case 834:
                TotalChart totalChart = new TotalChart();
                totalGraphLayout.removeAllViews();
                totalGraphLayout.addView(totalChart.createView(getActivity(), data));
                break;
            case 837:
                CategoryChart categoryChart = new CategoryChart();
                averageGraphLayout.removeAllViews();
                averageGraphLayout.addView(categoryChart.createView(getActivity(), data));
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);

        // Each setup of this screen counts toward the host's interstitial counter.
        mainActivity.onMainScreenShown();

        // Called ahead of both loads, which then read the stored records.
        CoinRepository.ensureTodayRecord(getActivity());

        // forceLoad is needed because AsyncTaskLoader does not start on its own; initLoader reuses
        // an existing loader with the same id, and forceLoad reloads it.
        getLoaderManager().initLoader(834, null, this).forceLoad();
        getLoaderManager().initLoader(837, null, this).forceLoad();
    }
}
