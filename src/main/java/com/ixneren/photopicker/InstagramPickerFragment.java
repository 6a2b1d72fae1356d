/*
 * Fragment tab that shows photos from an Instagram feed. When its view is created it builds an
 * InstagramClient from the picker options; if the client is already logged in it shows the feed
 * filter spinner and loads images, otherwise it offers the login button. startLogin resets the
 * client and logs in, and the results come back through InstagramLoginCallback on the thread that
 * started the login. loadImages cancels any earlier LoadImagesTask and starts a new one, which
 * clears the grid, fetches the chosen feed in the background, adds each image, and then shows the
 * grid or a message, logging in again after an authentication failure.
 */
package com.ixneren.photopicker;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixneren.common.android.Logger;
import com.ixneren.common.android.instagram.InstagramClient;
import com.ixneren.photopicker.resources.ArrayRes;
import com.ixneren.photopicker.resources.LayoutIds;
import com.ixneren.photopicker.resources.StringRes;
import com.ixneren.photopicker.resources.ViewIds;

import java.io.IOException;
import java.util.List;

public class InstagramPickerFragment extends PhotoPickerFragment {
    static final String TAG = "x";
    /**
     * Feed currently shown; its ordinal selects the spinner row, so the enum order has to line up
     * with the entries of the filter array resource.
     */
    InstagramClient.FeedType filter = InstagramClient.FeedType.RECENT;
    Spinner filterSpinner;
    Button loginButton;
    private InstagramClient loginClient;
    private LoadImagesTask loginTask;
    private TextView errorView;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(LayoutIds.photopicker_fragment_instagram, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        refreshGrid();
        this.loginButton = (Button) view.findViewById(ViewIds.login);
        this.loginButton.setOnClickListener(new ButtonClickListener2(this));
        this.filterSpinner = (Spinner) view.findViewById(ViewIds.filter);
        ArrayAdapter<CharSequence> createFromResource = ArrayAdapter.createFromResource(getActivity(), ArrayRes.photopicker_instagram_filter, 17367048);
        createFromResource.setDropDownViewResource(17367049);
        this.filterSpinner.setAdapter(createFromResource);
        this.filterSpinner.setSelection(this.filter.ordinal());
        this.filterSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
        this.errorView = (TextView) view.findViewById(ViewIds.error_message);
        this.errorView.setVisibility(8);
        PhotoPickerActivity.PickerOptions options = getPickerState();
        this.loginClient = new InstagramClient(getActivity(), options.instagramClientId, options.instagramClientSecret, options.instagramRedirectUri);
        // When already logged in, the current feed is fetched only if hasImages() reports nothing,
        // so images kept from an earlier load are not requested again.
        if (this.loginClient.isLoggedIn()) {
            Logger.info(TAG, "Already logged in to Instagram");
            this.loginButton.setVisibility(8);
            this.errorView.setVisibility(8);
            this.filterSpinner.setVisibility(0);
            if (!hasImages()) {
                loadImages(this.filter);
                return;
            }
            return;
        }
        // When not logged in, the login button is enabled and the two visibilities are set the
        // opposite way to the logged-in branch.
        this.loginButton.setVisibility(0);
        this.loginButton.setEnabled(true);
        this.filterSpinner.setVisibility(8);
    }

    /**
     * new Handler() binds to the calling thread's looper, so the caller must be on a looper thread
     * such as the main thread; the login results are then posted back to it.
     */
    final void startLogin() {
        this.errorView.setVisibility(8);
        Handler handler = new Handler();
        this.loginClient.resetLogin();
        this.loginClient.login(new InstagramLoginCallback(this, handler));
    }

    /**
     * Does nothing unless logged in. The earlier task is cancelled without interruption; a
     * cancelled AsyncTask gets onCancelled rather than onPostExecute, so it no longer changes the
     * views.
     */
    void loadImages(InstagramClient.FeedType feedType) {
        if (this.loginClient.isLoggedIn()) {
            if (this.loginTask != null) {
                this.loginTask.cancel(false);
            }
            this.loginTask = new LoadImagesTask();
            // The shared thread pool keeps the fetch from queuing behind other AsyncTasks on the
            // default serial executor.
            this.loginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new InstagramClient.FeedType[]{feedType});
        }
    }

    /**
     * Shows a login failure: the progress indicator is hidden, the login button is enabled again
     * and the message is displayed.
     */
    void showError(String str) {
        hideProgress();
        this.loginButton.setVisibility(0);
        this.loginButton.setEnabled(true);
        this.errorView.setText(str);
        this.errorView.setVisibility(0);
        this.filterSpinner.setVisibility(8);
    }

    /**
     * Loads one feed: doInBackground fills the inherited image list off the main thread, and the
     * pre and post hooks update the views on the main thread.
     */
    private class LoadImagesTask extends AsyncTask<InstagramClient.FeedType, Void, Boolean> {
        /**
         * Set when the fetch throws an authentication exception; onPostExecute then logs out and
         * starts a new login.
         */
        private boolean authError;
        /**
         * Size of the fetched list; a successful fetch with zero images shows the no-images
         * message instead of the grid.
         */
        private int imageCount;
        /**
         * Feed requested by this task; copied to the fragment only when images were found.
         */
        private InstagramClient.FeedType filter;

        private LoadImagesTask() {
        }

        @Override
        protected Boolean doInBackground(InstagramClient.FeedType... feedTypes) {
            boolean success = false;
            this.filter = feedTypes[0];
            Logger.info(TAG, "AsyncTask Fetching instagram images: " + this.filter.name());
            try {
                List<InstagramClient.ImageInfo> images = loginClient.fetchImages(this.filter);
                // If the task was cancelled during the blocking fetch, its images are dropped so
                // they do not mix with a newer task's results.
                if (isCancelled()) {
                    return Boolean.valueOf(false);
                }
                for (InstagramClient.ImageInfo image : images) {
                    addImage(new PickerImage(ImageSource.INSTAGRAM, image.getImageUrl(), image.getThumbnailUrl()));
                }
                this.imageCount = images.size();
                success = true;
            } catch (InstagramClient.AuthenticationException e) {
                Logger.error("Instagram", "Authentication exception:", e);
                this.authError = true;
            } catch (IOException e2) {
                Logger.error("Instagram", "Can't get images: ", e2);
            }
            return Boolean.valueOf(success);
        }

        @Override
        protected void onPreExecute() {
            errorView.setVisibility(8);
            showProgress();
            // Emptying the grid before the fetch starts keeps the previous feed from showing while
            // the new one loads.
            clearImages();
            refreshGrid();
        }

        @Override
        protected void onPostExecute(Boolean bool) {
            hideProgress();
            filterSpinner.setVisibility(0);
            if (bool.booleanValue()) {
                if (this.imageCount == 0) {
                    errorView.setText(StringRes.photopicker_no_instagram_images);
                    errorView.setVisibility(0);
                } else {
                    refreshGrid();
                    // For an empty or failed feed the fragment keeps its last good filter.
                    InstagramPickerFragment.this.filter = this.filter;
                }
            } else {
                errorView.setText(StringRes.photopicker_error_loading_instagram_images);
                errorView.setVisibility(0);
            }
            // startLogin clears the error message that was just set before the new login begins.
            if (this.authError) {
                loginClient.logout();
                startLogin();
            }
        }
    }
}
