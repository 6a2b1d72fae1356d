/*
 * Drives rendering and sharing of a document's "making of" video. init stores the context,
 * activity and editor, listens for a local create-video broadcast, and binds the rendering service
 * through RenderServiceConnection. Both show and that broadcast lead to startRender. startRender
 * either shares an existing rendered file via ShareIntentTask or, after storage, binding and busy
 * checks, starts a VideoRenderThread. Progress UI and errors reach the UI thread through helper
 * runnables. onPause moves a running render of this document to a foreground notification, onStop
 * unregisters, unbinds and dismisses the dialog, and hide deletes the document's variants.
 */
package com.ixneren.facechanger2.editor;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.TextView;

import com.ixneren.common.FileUtils;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.BottomSheet;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.RoundProgressBar;
import com.ixneren.common.android.SaveButton;
import com.ixneren.common.android.media.model.AssetUri;
import com.ixneren.facechanger2.MakingOfMovieBuilder.Direction;
import com.ixneren.facechanger2.R;
import com.ixneren.photosuite.editor.DocumentStorage;
import com.ixneren.photosuite.editor.EditorFragment;
import com.ixneren.photosuite.editor.EditorHost;
import com.ixneren.photosuite.editor.MainActivity;
import com.ixneren.photosuite.editor.gallery.PanelController;
import com.ixneren.video.rendering.VideoProfile;
import com.ixneren.video.rendering.VideoRenderingServiceClient;
import com.ixneren.video.rendering.VideoRenderingService;

import java.io.IOException;
import java.io.InputStream;

/**
 * Renders and shares the "making of" video of a document.
 */
public class MakingOfController extends BroadcastReceiver implements PanelController {
	static final String TAG = "G";
	static final String DOC_TYPE = "TheMakingOf_";
	static final Interpolator interpolator = new DecelerateInterpolator();

	/**
	 * Used by show and by broadcasts that carry no "mdr" extra.
	 */
	private static Direction defaultMode = Direction.ORIGINAL_TO_EDITED;
	
	public static final VideoProfile[] profiles = new VideoProfile[] {
		VideoProfile.V1280x720_10Mbps
		};	
	
	Context context;
	VideoRenderingServiceClient renderer = new VideoRenderingServiceClient();
	String documentId;
	/**
	 * Null until a dialog is created. resetState dismisses it and sets it back to null, and
	 * ShareIntentTask and ShareGridAnimationListener check it before use.
	 */
	BottomSheet progressDialog = null;
	RoundProgressBar progressBar;
	TextView statusText;
	
	private Runnable refreshRunnable = new RenderDialogRunnable(this);
	/**
	 * Added to the service only by showOngoingNotification, and removed by RenderServiceConnection
	 * when it finds this document's job running on connect.
	 */
	VideoRenderingService.RenderListener renderListener = new RenderProgressListener(this);
	private ServiceConnection serviceConnection = new RenderServiceConnection(this);
	private MainActivity activity;
	private EditorFragment editor;
	/**
	 * Set together with saveButton by ShareIntentTask when the share sheet is built;
	 * ShareTargetListener updates both when the gallery item is tapped.
	 */
	TextView saveLabel;
	SaveButton saveButton;

	@Override
	public void onPause() {
		Logger.flush();
	
		// A foreground notification is requested only when the service is bound and its current
		// job is this document; an unbound service or another document's job leaves nothing shown.
		if (renderer.isBound()) {			
			if (documentId.equals(renderer.getService().getCurrentJobId())) {
				showOngoingNotification(documentId);
			}
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String m = intent.getStringExtra("mdr");
		// valueOf needs an exact Direction constant name and throws IllegalArgumentException for
		// any other text.
		Direction direction = (m==null? defaultMode : Direction.valueOf(m));
		startRender(direction);
	}
	
	
	@Override
	public void onStop() {
		Logger.flush();
		LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
		renderer.unbind(context);
		
		if (progressDialog!=null) {
			progressDialog.dismiss();
		}
	}
		
	/**
	 * Does nothing when no dialog exists, so repeated calls are harmless. Otherwise it dismisses a
	 * showing dialog, drops both progress views, re-enables the activity's banner ad and menu, and
	 * clears the dialog reference last.
	 */
	final void resetState() {
		if (progressDialog != null) {							
			if (progressDialog.isShowing()) 
				progressDialog.dismiss();
			progressBar  = null;
			statusText = null;
			if (getActivity() != null) {
				getActivity().createBannerAd();
				getActivity().setMenuEnabled(true);
			}

			progressDialog = null;
		}

	}
	
	private void postNotificationUpdate() {
		getActivity().runOnUiThread(new RenderStartRunnable(this));
	}

	final MainActivity getActivity() { return activity; }
	
	/**
	 * Activity.runOnUiThread runs the shared runnable at once when called on the UI thread, and
	 * queues it when called from a render thread or a service callback.
	 */
	final void refreshUi() {
		getActivity().runOnUiThread(refreshRunnable);
	}

	final void shareExistingVideo() {
		MainActivity activity = getActivity();
		new ShareIntentTask(this, activity).execute();
	}
	
	/**
	 * Returns true only when a progress dialog is showing, after either cancelling a running
	 * render or, when none is running, resetting the state. Otherwise it returns false and changes
	 * nothing.
	 */
	@Override
	public boolean isVisible() {
		Logger.flush();

		if (progressDialog != null && progressDialog.isShowing()) {
			cancelRender();
			if(renderer.isBound() && renderer.getService().isRendering()) {
				cancelRender();
			} else {
				resetState();
			}
			return true;
		}
		return false;
	}
	

	/**
	 * Does nothing while the service is unbound. resetState clears progressBar and statusText
	 * together, so a non-null bar means the label can show the cancelling text.
	 */
	public void cancelRender() {
		if (renderer.isBound()) {
			if (progressBar != null) {
					progressBar.cancel();
					statusText.setText(R.string.cancelling);
			}
			renderer.getService().cancel();
		}
	}
	
	/**
	 * Attaches renderListener to the service and posts a RenderStartRunnable. It then asks the
	 * service for a foreground notification whose tap reopens MainActivity with this document id.
	 */
	private void showOngoingNotification(String documentId) {
		Logger.info(TAG, "asking for an ongoing notification.");

		renderer.getService().addListener(renderListener);
		
		postNotificationUpdate();	

		Intent notifyIntent = new Intent(context, MainActivity.class);
		notifyIntent.putExtra("fn", true);		
		notifyIntent.putExtra("did", documentId);
		// A random data URI makes each intent differ under Intent.filterEquals, so
		// PendingIntent.getActivity builds a new pending intent instead of updating an earlier one
		// with request code 0.
		notifyIntent.setData(Uri.parse("http://"+Math.random()));
		PendingIntent pendingNotifyIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		String thumbPath = DocumentStorage.hasLargeThumb(context, documentId)
				? DocumentStorage.getLargeThumbPath(context, documentId)
				: DocumentStorage.getThumbPath(context, documentId);

		renderer.getService().showForegroundNotification(context, documentId, R.drawable.notification_icon, null,
				thumbPath,
				pendingNotifyIntent);
	}

	@Override
	public void init(Context context, EditorHost editorHost, EditorFragment editorFragment, String documentId2) {
		Logger.flush();
		this.context = context;
		this.documentId = documentId2;
		this.activity = (MainActivity)editorHost;
		this.editor = editorFragment;
		LocalBroadcastManager.getInstance(context).registerReceiver(this,
				  new IntentFilter("com.ixneren.facechanger2.CREATE_MAKING_OF_VIDEO"));
		renderer.bind(context, serviceConnection);
	}

	@Override
	public void show() {
		startRender(defaultMode);
	}

	@Override
	public void hide() {
		Logger.flush();
		DocumentStorage.deleteVariants(context, DOC_TYPE, documentId);
	}
	
	private void startRender(Direction direction) {
		// The document is saved first, so the render or share starts from the document as it is
		// now stored.
		editor.saveDocument();
		final String fileName = DocumentStorage.getVariantPath(context, DOC_TYPE, documentId); 
		// An existing file at the variant path is shared as is, with no new render.
		if (FileUtils.exists(fileName)) {
			Logger.trace(TAG, "Video already rendered. sharing...");
			refreshUi();
			progressDialog.findViewById(R.id.render_progress_wrapper).setVisibility(View.GONE);
			shareExistingVideo();
		} else {

			// getExternalFilesDir returns null when external storage is unavailable; the user is
			// told and no render starts.
			if (context.getExternalFilesDir(null)==null) {
				AppUtils.showMessage(context, R.string.failed, R.string.error_storage_should_be_available);
				return;
			}
			
			if (!renderer.isBound()) {
				final IllegalStateException exception = new IllegalStateException("error_not_bound_to_vrl");
				LogRegistry.getLogger().logException(exception);
				showRenderError("Service not connected");
				return;
			}
			
			// Any running job, for this document or another, blocks a new render, and the user is
			// asked to wait.
			if (renderer.getService().isRendering()) {
				AppUtils.showMessage(getActivity(), R.string.please_wait, R.string.error_another_video_currently_rendering);
				return;
		    }
						
			refreshUi();

			new VideoRenderThread(this, "PrepareVideoThread", direction).start();
		}
		
	}
	
	/**
	 * Copies a resource sound into the sounds directory, unless it is already there.
	 * @param context Context used to open the resource
	 * @param assetUri Sound asset, stored as NAME.m4a
	 * @return Sound file path, or <code>null</code> if copying failed
	 */
	static String copySoundFromResources(Context context, AssetUri assetUri) {
		InputStream inputStream = context.getResources().openRawResource(assetUri.getResourceId(context));
		
		String soundDir = DocumentStorage.getSoundsDir(context);
		FileUtils.createDirectory(soundDir, true);
		String soundPath = FileUtils.joinPath(soundDir, assetUri.getName()+".m4a");
		if (FileUtils.exists(soundPath)) {
			Logger.info(TAG, "Not copying sound file from resources. already exists: "+soundPath);
			
			return soundPath;
		}
		
		try {
			Logger.info(TAG, "Copying sound: "+assetUri.getName()+" to: "+soundPath);
			
			FileUtils.copyStream(inputStream, soundPath);
		} catch (IOException e) {
			Logger.error(TAG, "Could not copy sound "+assetUri.getName()+" from resources: ", e);
			return null;
		}
		
		return soundPath;
	}

	/**
	 * The dialog must be built on the UI thread, so errors from render threads and service
	 * callbacks are posted through runOnUiThread.
	 */
	void showRenderError(String errorMessage) {
		MainActivity context = getActivity();
		context.runOnUiThread(new ErrorDialogRunnable(this, errorMessage));
	}
	
}
