/*
 * Reacts to the rendering service binding for MakingOfController, enabling the menu while
 * connected and disabling it on disconnect. On connect, a running job for this document gets its
 * progress UI back, and a job for another document is only logged. With no job running, a launch
 * from the video notification shares the finished file or reports it missing. The activity's
 * launch source is reset after every connect, whichever branch ran.
 */
package com.ixneren.facechanger2.editor;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;

import com.ixneren.common.FileUtils;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.facechanger2.R;
import com.ixneren.photosuite.editor.DocumentStorage;
import com.ixneren.video.rendering.VideoRenderingService;

class RenderServiceConnection implements ServiceConnection {
	
	final MakingOfController controller;
	
	RenderServiceConnection(MakingOfController controller) {
		this.controller = controller;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		controller.getActivity().setMenuEnabled(true);
		
		VideoRenderingService vrService = controller.renderer.getService();
		
		
		String othersMovie = vrService.getCurrentJobId();
		if (othersMovie != null) {
			if (othersMovie.equals(controller.documentId)) {
				Logger.info(MakingOfController.TAG, "Video rendering still in progress: "+controller.documentId);
				
				controller.refreshUi();
				
				// Detaches the listener that onPause attached through showOngoingNotification.
				vrService.removeListener(controller.renderListener);
				
			} else {
				Logger.info(MakingOfController.TAG, "Another video with id: "+othersMovie+" still in progress, we are : "+controller.documentId+" - not showing progress");
			}
		} else if (controller.getActivity().isVideoNotificationLaunch()) {		
			String fileName = DocumentStorage.getVariantPath(controller.getActivity(), MakingOfController.DOC_TYPE, controller.documentId);
			if (FileUtils.exists(fileName)) {
				controller.refreshUi();
				controller.progressDialog.findViewById(R.id.render_progress_wrapper).setVisibility(View.GONE);
				controller.shareExistingVideo();
			} else {
				IllegalStateException e = new IllegalStateException("File not found for document ["+controller.documentId+"]");
				LogRegistry.getLogger().logException(e);
				controller.showRenderError("File not found");
			}
		}
		controller.getActivity().resetLaunchSource();
		
	}
	@Override
	public void onServiceDisconnected(ComponentName name) {
		controller.getActivity().setMenuEnabled(false);
	}
	
}
