/*
 * Picker tab that runs an image search for typed queries and fills the fragment's grid with the
 * hits. The text helper reports submit and clear events. The search controller works through the
 * fragment's web view and reports results or errors to this listener, whose callbacks post
 * runnables onto the UI thread. onCreateView must run before a submit, because it creates both the
 * search controller and the recent-search store that onSubmitted uses.
 */
package com.ixneren.photopicker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.KpiAnalyticsHolder;
import com.ixneren.common.android.TextInputHelper;
import com.ixneren.common.android.net.ImageSearchController;
import com.ixneren.common.android.net.SearchResponse;
import com.ixneren.photopicker.resources.LayoutIds;
import com.ixneren.photopicker.resources.StringRes;
import com.ixneren.photopicker.resources.ViewIds;

public class SearchFragment extends PhotoPickerFragment implements
		TextInputHelper.TextInputListener,
		ImageSearchController.Listener {

	static final String TAG3 = "Q";

	private WebView webView;
	private TextInputHelper queryController;
	private RecentSearchStore recentSearches;

	private ImageSearchController imageSearchController = null;

	@Override
	public void onCleared(TextInputHelper controller) {
		// Clearing the field cancels any running search and hides its spinner, then reopens the
		// keyboard for a new query.
		cancelImageSearch();
		hideProgress();
		controller.showKeyboard(getActivity());
	}

	private void cancelImageSearch() {
		if (this.imageSearchController != null) {
			imageSearchController.cancelSearch();
		}
	}

	@Override
	public void onSubmitted(TextInputHelper controller, String queryString) {
		String query = queryString.trim();

		// Even a blank query replaces the remembered one, so submitting whitespace stores an empty
		// string.
		recentSearches.setLastQuery(query);
		recentSearches.saveInBackground(getContext());

		if (query.length() == 0) {
			return;
		}

		controller.hideKeyboard(getActivity());

		// Old hits are removed and the grid redrawn before the new search starts, so the grid is
		// empty while it runs.
		showProgress();
		clearImages();
		refreshGrid();

		// Any search still in progress is cancelled before the new one starts.
		cancelImageSearch();
		Logger.info(TAG3, "imageSearch starting query: " + query);
		KpiAnalyticsHolder.getAnalytics().logQuery(getContext(), query);
		// A false return is treated as having no connection, and that error is shown at once.
		if (!imageSearchController.search(query)) {
			hideProgress();
			showSearchError(getString(StringRes.photopicker_search_err_not_connected));
		}
	}

	final void showSearchError(String error) {
		// The dialog is skipped when the fragment is detached, since search callbacks can arrive
		// after it has left its activity.
		if (isAttached()) {
			AppUtils.showMessage(
					getActivity(),
					getString(StringRes.photopicker_imagesearch_error),
					error);
		}
	}

	private void initImageSearch() {
		// Created only on the first onCreateView of this fragment instance.
		if (imageSearchController == null) {
			imageSearchController = new ImageSearchController(webView);
			imageSearchController.setListener(this);
		}
	}

	@Override
	public void onTextChanged2(TextInputHelper controller, String newText) {
	}

	@Override
	public void onResults(SearchResponse results) {
		// Results are moved onto the UI thread, and are dropped when the fragment is detached or
		// its activity is finishing.
		if (isAttached() && !getActivity().isFinishing()) {
			getActivity().runOnUiThread(new SearchResultsRunnable(this, results));
		}
	}

	@Override
	public void onError() {
		if (isAttached() && !getActivity().isFinishing()) {
			getActivity().runOnUiThread(new NotConnectedRunnable(this));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutIds.photopicker_fragment_search,
				container, false);

		recentSearches = RecentSearchStore.getInstance(getActivity());

		EditText queryView = view
				.findViewById(ViewIds.query);
		View clearQuery = view.findViewById(ViewIds.clear_query);

		// The remembered query prefills the field; it is null once it is older than seven days.
		String lastQuery = recentSearches.getLastQuery();
		queryController = new TextInputHelper(queryView, clearQuery, this, lastQuery);

		webView = view.findViewById(ViewIds.search_webview);
		initImageSearch();

		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		queryController.hideKeyboard(getActivity());
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		this.refreshGrid();
	}

	@Override
	void onPickerStart() {
		super.onPickerStart();
		// The keyboard opens on entering the tab only while the grid has no images.
		if (isAttached() && !hasImages()) {
			queryController.showKeyboard(getActivity());
		}
	}

	@Override
	void onPickerStop() {
		super.onPickerStop();
		// The keyboard is hidden on leaving the tab only while the fragment is attached, because
		// it needs the activity.
		if (isAttached()) {
			queryController.hideKeyboard(getActivity());
		}
	}
}
