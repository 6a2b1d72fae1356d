/*
 * Runs the photo editor screen. It loads a stored document by the id in its arguments and builds
 * the editor view, a main toolbar of tool buttons, a popup menu and the undo controls. openPlugin
 * saves the viewport, recolors the toolbars and hands the plugin toolbar container to the plugin
 * manager. setUndoable later either pushes the tool's undo state or only switches the undo manager
 * back, then refreshToolbar restores the main mode. documentModified and the undo manager's
 * modified flag together decide whether saveDocument writes anything. releaseViews drops the view
 * references when the view is destroyed, and several methods return early on the resulting nulls.
 */
package com.ixneren.photosuite.editor;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.FloatingButton;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.ThemeUtils;
import com.ixneren.common.android.sound.SoundPlayer;
import com.ixneren.common.android.undo.UndoState;
import com.ixneren.common.geometry.MathUtils;
import com.ixneren.photosuite.editor.gallery.EditorModelHolder;
import com.ixneren.photosuite.editor.gallery.EditorViewHolder;
import com.ixneren.photosuite.editor.gallery.PanelController;
import com.ixneren.photosuite.editor.gallery.PanelControllerHolder;
import com.ixneren.photosuite.editor.model.Document;
import com.ixneren.photosuite.editor.model.DocumentJson;
import com.ixneren.photosuite.editor.plugins.PhotoTool;
import com.ixneren.photosuite.editor.plugins.PluginManager;

import app.startup.AppSettings;
import app.photosuite.core.R;

public class EditorFragment extends Fragment implements EditorHost2 {
	private static final String logTag;
	/**
	 * All four are read once from the EditorModelHolder model in the static initializer.
	 * toolbarColors is indexed modulo its length, so it may be shorter than toolbarButtons.
	 */
	private static final int iconTint;
	private static final int[] toolbarColors;
	private static final EditorTool[] toolbarButtons;
	private static final int clickSoundRes;
	
	private EditorView editorView;
	ViewGroup mainToolbar;
	private ViewGroup pluginToolbarContainer;
    private ViewGroup secondaryToolbarContainer;
	private int fabMargin;
	private FloatingButton floatingButton;
	private BitmapLoader imageManager;    
	private Document document;
	private RelativeLayout popupContainer;
	private View popupOverlay;
	private UndoManager undoManager;
	private PluginManager pluginManager;
	/**
	 * Has one slot per toolbar button and is filled in onCreateView. Its length comes from the
	 * static toolbarButtons, which is set before any instance is constructed.
	 */
	private ImageView[] iconViews = new ImageView[toolbarButtons.length]; 
	private String documentId;
    private SoundPlayer tipHelper;
    
	/**
	 * Holds the image center and scale that saveViewport captures when a tool opens.
	 * refreshToolbar gives them back to the editor view only when the tool had blocked back.
	 */
	private ImageViewport viewport = new ImageViewport(); 
	/**
	 * Set by hidePanel and finishPlugin. Together with the undo manager's wasModified2 flag, it
	 * decides whether saveDocument writes.
	 */
	private boolean documentModified = false;
	/**
	 * Remembers hideEditView calls made while no editor view exists, so onCreateView can create
	 * the view already invisible.
	 */
	private boolean editVisible = true;
	private com.ixneren.photosuite.editor.gallery.EditorView presenter;
	private PanelController sessionTracker = PanelControllerHolder.getPanel();
	/**
	 * Fixed when the fragment is constructed. A null panel from PanelControllerHolder disables
	 * every sessionTracker call below.
	 */
	private final boolean hasSession = sessionTracker != null;
	private View rootView;
	private boolean fullScreenArgument = false;

	/**
	 * The hosting activity must implement EditorHost, or this cast fails. After detach getActivity
	 * returns null, which openTool, refresh and save check for.
	 */
	final EditorHost getEditorHost() {
		return (EditorHost) getActivity();
	}
	
	private static class ImageViewport {
		float centerX, centerY, scale; 
	}

	/**
	 * Does nothing once releaseViews has cleared editorView, so the previously stored values are
	 * kept.
	 */
	private void saveViewport() {
		if (editorView != null) {
			viewport.centerX = editorView.getImageScreenCenterX();
			viewport.centerY = editorView.getImageScreenCenterY();
			viewport.scale = editorView.getImageScale();
		}
	}

	/**
	 * Leaves tool mode and puts the floating button, main mode and host toolbar back. It shows at
	 * most one tip per call.
	 */
	private void refreshToolbar() {
		// Must be read before deactivate ends the active plugin. When the plugin blocked back, the
		// viewport saved in openPlugin is passed to editorView.setRotation.
		boolean finishPluginBack = pluginManager.hasActivePlugin() && pluginManager.getActivePlugin().isBackBlocked();
		pluginManager.deactivate(pluginToolbarContainer);
		if (finishPluginBack) {
			editorView.setRotation(viewport.centerX, viewport.centerY, viewport.scale);
		}

		floatingButton.setColorRes(ThemeUtils.getPrimaryColor(getActivity()));
		floatingButton.setIconRes(R.drawable.ic_done);
		floatingButton.setMini(false);
		floatingButton.show();
		setMode(0);
		EditorHost host = getEditorHost();
		host.setTitleAndTabs(null, false);

        host.showEditorHelp();
        // In full-screen mode the host toolbar keeps whatever color it has.
        if(!fullScreenArgument) {
			host.getToolbar().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.primary));
        }

		boolean displayedTip = false;

		// The compare and undo tips are only tried while the show-all-changes button is visible.
		// The share tip is tried only when neither of them was shown.
		if (undoManager.getShowAllChangesButton().getVisibility() == View.VISIBLE) {
			if (AppSettings.getInstance(getActivity()).tryConsume('c')) {
				getEditorHost().showPopupTooltip('c', undoManager.getShowAllChangesButton(), R.string.tip_compare_before_after);
				displayedTip = true;
			} else if (AppSettings.getInstance(getActivity()).tryConsume('u')) {
				getEditorHost().showPopupTooltip('u', undoManager.getUndoButton(), R.string.tip_undo);
				displayedTip = true;
			}
		}
		
		if (!displayedTip && AppSettings.getInstance(getActivity()).tryConsume('s')) {
			getEditorHost().showTooltip('s', R.string.action_share, R.string.tip_actionbar_share);
		}
	}

	/**
	 * Needs a laid-out editor view. A width of 0 means layout has not happened yet, and nothing
	 * changes.
	 */
	final void distributePadding() {
		if (editorView == null) {
			return;
		}
		int availableWidth = editorView.getWidth();
		if (availableWidth == 0) {
			return;
		}
		// set all padding to 0 and find out the actual width of the buttons
		int padding; 
		final int childCount = mainToolbar.getChildCount();
		int buttonWidth = 0;

		for (int i = 0; i < childCount; i++) {
			final View button = mainToolbar.getChildAt(i);
			// Subtracting the current padding gives each button's content width. Calling this
			// again after padding was applied therefore yields the same total instead of a growing
			// one.
			buttonWidth += button.getWidth() - button.getPaddingLeft() - button.getPaddingRight();
			button.setPadding(0, 0, 0, 0);
		}
		// A zero or negative remainder, where the buttons are wider than the view, leaves every
		// button with zero padding.
		int leftToDistribute = availableWidth - buttonWidth;

		if (leftToDistribute > 0) {
			// spread the remaining width as left and right padding of each button
			padding = MathUtils.roundAway(leftToDistribute / (float) childCount / 2f);

			for (int i = 0; i < childCount; i++) {
				final View button = mainToolbar.getChildAt(i);
				if (leftToDistribute > 0) {
					// Each side is capped by what remains. If rounding makes the padding too
					// large, the total never exceeds the spare width, and the last buttons get
					// less or none.
					int paddingLeft = Math.min(padding, leftToDistribute);
					leftToDistribute -= paddingLeft;
					int paddingRight = Math.min(padding, leftToDistribute);
					leftToDistribute -= paddingRight;
					button.setPadding(paddingLeft, 0, paddingRight, 0);
				}
			}
		}
	}

	@Override
	public void hidePanel() {
		documentModified = true;
	}

	@Override
	public void updateUi() {
		// Closes the popup opened by swapToolbarViews with a 150 ms fade and shrink, then resets
		// the editor tool. The floating button is shown whether or not a popup was open.
		if (popupOverlay.getVisibility() == View.VISIBLE) {
			final AlphaAnimation animation = new AlphaAnimation(1, 0);
			animation.setDuration(150);
			popupOverlay.startAnimation(animation);

			final ScaleAnimation animation2 = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			animation2.setDuration(150);
			popupContainer.startAnimation(animation2);
			popupOverlay.setVisibility(View.INVISIBLE);

			editorView.resetTool();
		}
		floatingButton.show();
	}

    @Override
	public void invalidateView() {
		// Paired with closeTool, which shows the floating button again and re-enables undo.
		floatingButton.hide();
		undoManager.disable();
	}

    @Override
    public void closeTool() {
		floatingButton.show();
        undoManager.enable();
    }
    
	@Override
    public Document getDocument() {
		return document;
	}
    
    @Override
    public String getDocumentId() {
		return documentId;
	}

	@Override
    public View getSecondaryToolbarAndShadowContainer() {
		return (View) secondaryToolbarContainer.getParent();
	}

	@Override
	public ViewGroup getSecondaryToolbarContainer() {
		return secondaryToolbarContainer;
	}
    
    public void refreshLayout() {
        saveViewport();
		distributePadding();
    }
    
    /**
     * Releases the plugin manager, editor view and undo manager and clears the view references.
     * Afterwards saveViewport and distributePadding return early, openPlugin does nothing, and
     * saveDocument stops before saving.
     */
    public void releaseViews() {
        pluginToolbarContainer = null;
        if (pluginManager != null) {
        	pluginManager.release();
        	pluginManager =null;
        }
        if (editorView != null) {
        	editorView.release();
        	editorView = null;
        }
        imageManager = null;
		if (undoManager != null) {
			undoManager.release();
			undoManager = null;
		}
        popupOverlay = null;
        popupContainer = null;
        secondaryToolbarContainer = null;
        for (int i=0; i<iconViews.length; i++) {
			if (iconViews[i] != null) {
				iconViews[i].setOnClickListener(null);
			}
		}
		if (popupOverlay != null) {
			popupOverlay.setOnClickListener(null);
		}
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.photosuite_editor_fragment_editor, container, false);
		Bundle args = this.getArguments();
        // Arguments are required: the full-screen flag here and the document id below are read
        // without a null check.
        fullScreenArgument = args.getBoolean("fsa");
		editorView = (EditorView) rootView.findViewById(R.id.editor_view);
		pluginToolbarContainer = (ViewGroup) rootView.findViewById(R.id.plugin_toolbar_container);
        secondaryToolbarContainer = (ViewGroup) rootView.findViewById(R.id.plugin_secondary_toolbar_container);
		pluginManager = new PluginManager(getActivity(), editorView);
        editorView.setPluginManager(pluginManager);
        editorView.setController(this);
		
		imageManager = new BitmapLoader(getActivity());
		editorView.setImageManager(imageManager);            
		
		documentId = args.getString("did");
		// If the document cannot be loaded, the fragment shows an error toast, posts
		// ShowEditorRunnable 50 ms later and returns no view, so none of the setup below runs.
		document = DocumentStorage.loadDocument(getActivity(), documentId);
		if (document == null) {
			Handler handler = new Handler();
			handler.postDelayed(new ShowEditorRunnable(this), 50);
			AppUtils.showToast(getContext(), R.string.editor_error_opening_document);
			return null;
		}
		editorView.setFrameId(document.getFrameId());
		
		undoManager = new UndoManager(getActivity(), rootView, editorView, documentId, document.getUndoStack());
		
		if (!editVisible) {
			editorView.setVisibility(View.INVISIBLE);
		}

		// A cached bitmap for this document skips decoding the edited image. Only the original is
		// loaded, as the before image.
		Bitmap bmp = DocumentStorage.getCachedBitmap(documentId);
		if (bmp != null) {
			editorView.setImageBitmap(bmp);
			editorView.loadBeforeImage(document.getOriginalImagePath());
		} else {
			editorView.loadImages(document.getEditedImagePath(), document.getOriginalImagePath());
		}
    	
		mainToolbar = (ViewGroup) rootView.findViewById(R.id.main_toolbar);
		for (int i=0; i<toolbarButtons.length; i++) {
			EditorTool button = toolbarButtons[i];
	    	
	    	View buttonView = inflater.inflate(R.layout.photosuite_editor_main_toolbar_button, mainToolbar, false);
	    	// Colors repeat when there are more buttons than colors.
	    	buttonView.setBackgroundColor(toolbarColors[i % toolbarColors.length]);
	    	ImageView icon = (ImageView) buttonView.findViewById(R.id.icon);
	    	iconViews[i]=icon;
	    	// mutate gives this button its own drawable state, so the color filter does not tint
	    	// other users of the same resource.
	    	final Drawable iconDrawable = getResources().getDrawable(button.getIconRes()).mutate();
	    	iconDrawable.setColorFilter(iconTint, PorterDuff.Mode.SRC_ATOP);
	    	icon.setImageDrawable(iconDrawable);
    		((TextView)buttonView.findViewById(R.id.text)).setText(button.getTitleRes());
	    	mainToolbar.addView(buttonView);
	    	// The index passed here is the button's position in toolbarButtons, which is also used
	    	// to pick its color from toolbarColors.
	    	icon.setOnClickListener(new PageClickListener(this, i));
	    	
	    	// the toolbar plays its own click sound
	    	if (clickSoundRes != 0) {
	    		// When a sound resource is set, openPlugin plays it through tipHelper, so the
	    		// system click sound is turned off to avoid playing two sounds.
	    		icon.setSoundEffectsEnabled(false);
	    	}	    	
		}

		// Button widths are only known after layout, and distributePadding returns early before
		// that.
		mainToolbar.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
		
		popupOverlay = rootView.findViewById(R.id.popup_menu_screen_overlay);
		popupOverlay.setOnClickListener(new EditorClickListener(this));

		popupContainer = (RelativeLayout)rootView.findViewById(R.id.popup_menu_container);

		presenter = EditorViewHolder.getView();
		presenter.bindEditor(this);
		presenter.show();

		rootView.setVisibility(View.VISIBLE);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
        if (presenter != null) {
            presenter.onDestroyView();
        }
		releaseViews();
	}

	@Override
	public void onPause() {
		Logger.flush();
		if(pluginManager != null && pluginManager.hasActivePlugin()) {
			pluginManager.getActivePlugin().onImageChanged();
		}
        if (hasSession) {
            sessionTracker.onPause();
        }
		super.onPause();
	}

	@Override
	public void onStart() {
		Logger.flush();
		super.onStart();
        if (hasSession) {
            sessionTracker.init(getContext(), getEditorHost(), this, documentId);
        }
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.flush();
        if (hasSession) {
            sessionTracker.onStop();
        }
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		fabMargin = (int) getResources().getDimension(R.dimen.photosuite_editor_fab_margin);
		floatingButton = getEditorHost().getFab();
		floatingButton.setIconRes(R.drawable.ic_done);
		floatingButton.placeRelativeTo(null, FloatingButton.HorizontalAlignment.INNER_LEFT, fabMargin, FloatingButton.VerticalAlignment.INNER_BOTTOM, fabMargin+(int) getResources().getDimension(R.dimen.photosuite_editor_toolbar_height));

		getEditorHost().showTooltip('h', R.string.help, R.string.tip_actionbar_help);
        // The player holds the single sound clickSoundRes, which openPlugin plays on each tool
        // open.
        tipHelper = new SoundPlayer(getContext(), new int[]{clickSoundRes}, 1);
	}

	static {
		// logTag tags this class's log lines. The other four values are read once from the shared
		// editor model when the class loads.
		logTag = "q";
		iconTint = EditorModelHolder.getModel().getIconTint();
		toolbarColors = EditorModelHolder.getModel().getColorValues();
		toolbarButtons = EditorModelHolder.getModel().getItems();
		clickSoundRes = EditorModelHolder.getModel().getClickSoundRes();
	}

	public boolean hasSession() {
		return hasSession;
	}

	public PanelController getSessionTracker() {
		return sessionTracker;
	}

	public boolean handleBackPressed() {
		// While the session panel is visible, back is consumed without touching the active tool.
		if(hasSession && sessionTracker.isVisible()) {
			return true;
		}
		if (pluginManager != null && pluginManager.hasActivePlugin()) {
			PhotoTool activePlugin = pluginManager.getActivePlugin();
			// When the tool does not consume back itself, it is closed: its undo state is pushed
			// if it has changes. Back counts as handled in either case.
			boolean back = activePlugin.consumeBack();
			if(!back) {
				setUndoable(activePlugin.hasChanges());
			}
			return true;
		}
		return false;
	}

	public void hideOverlay() {
		if (rootView != null) {
			rootView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * With a tool open, the menu key closes it the same way back does. Otherwise the editor closes
	 * with animation, passing -1 as the deselect index.
	 */
	public void onMenuPressed() {
		if (pluginManager != null && pluginManager.hasActivePlugin()) {
			setUndoable(pluginManager.getActivePlugin().hasChanges());
		} else {
			getEditorHost().closeEditorAnimated(true, -1, true);
		}
	}

	public void showEditView() {
		editVisible = true;
		if (editorView != null) {
			editorView.setVisibility(View.VISIBLE);
			int from = getResources().getColor(R.color.photosuite_editor_background_gallery);
			int to = getResources().getColor(R.color.photosuite_editor_background_editview);
			ObjectAnimator.ofObject(editorView, "backgroundColor", new ArgbEvaluator(), from, to).setDuration(200).start();
		}
	}

	public void hideEditView() {
		editVisible = false;
		if (editorView != null) {
			editorView.setVisibility(View.INVISIBLE);
		}
	}

	public void saveDocument() {
		// Writes only if this fragment or the undo manager recorded a change. Once undoManager has
		// been released, only documentModified counts.
		if (!documentModified && (undoManager == null || !undoManager.wasModified2())) {
			Logger.info(logTag, "Document not modified, not saving.");
			return;
		}
		if (imageManager == null) {
			return;
		}
		final Bitmap image = imageManager.getBitmap();
		Logger.info(logTag, "Saving.");
		Context applicationContext = getActivity().getApplicationContext();
		// Saves the document JSON, then the full image asynchronously, then the thumbnail, and
		// finally deletes any earlier export for this id.
		DocumentStorage.saveDocument(applicationContext, documentId, DocumentJson.toJson(document));
		DocumentStorage.saveImageAsync(applicationContext, documentId, image, null);
		DocumentStorage.saveThumbnail(applicationContext, documentId, image);
        PhotoExporter.deleteExport(applicationContext, documentId);
        if (hasSession) {
            sessionTracker.hide();
        }
		// Both modified flags are cleared only after everything has been queued, so an early
		// return above leaves them set.
		documentModified = false;
		undoManager.setWasModified2(false);
	}
	
	public boolean isModified() {
		return documentModified;
	}

	final void openPlugin(int index) {
		// Only one tool can be open at a time, and taps made while one is active are ignored.
		if (pluginManager == null || pluginManager.hasActivePlugin()) {
			return;
		}

		tipHelper.play(clickSoundRes);

		EditorTool button = toolbarButtons[index];
		String pluginName =  button.getPluginName();

		// An unknown plugin name in the toolbar model throws instead of opening nothing.
		if (pluginManager.checkPlugin(pluginName) == PluginManager.PluginStatus.NO_SUCH_PLUGIN) {
			throw new IllegalStateException("No such plugin [" + pluginName + "]");
		}

		// Saved before the tool changes the view, so refreshToolbar can restore it if the tool
		// blocked back.
		saveViewport();
		getEditorHost().setTitleAndTabs(getResources().getString(button.getTitleRes()), false);
    	
		floatingButton.setColorRes(-986896);
		floatingButton.setIconRes(R.drawable.ic_done_accent);
		floatingButton.setMini(true);
		setMode(0);

		AnalyticsFactory.getAnalytics().trackEvent("openPlugin", new String[]{pluginName});

		// A color of 0 keeps the default secondary background and leaves the plugin container and
		// host toolbar colors unchanged. Any other color is applied, and the secondary bar gets it
		// blended with the selected-toolbar color.
		final int color = toolbarColors[index % toolbarColors.length];
		final int secondaryColor;
		if (color == 0) {
			secondaryColor = getContext().getResources().getColor(R.color.photosuite_editor_background_secondary_toolbar);
		} else {
			pluginToolbarContainer.setBackgroundColor(color);
			secondaryColor = ThemeUtils.blendColors(color, getContext().getResources().getColor(R.color.photosuite_editor_background_toolbar_selected));
            if(!fullScreenArgument) {
                getEditorHost().getToolbar().setBackgroundColor(color);
            }
		}
        secondaryToolbarContainer.setBackgroundColor(secondaryColor);

		pluginManager.switchTo(pluginName, pluginToolbarContainer);

		undoManager.switchToPlugin();
		
		// A tooltip resource takes precedence. The video tooltip is shown only when there is no
		// resource but text is set.
		if (button.getTooltipRes() != 0) {
			getEditorHost().showTooltip(button.getTooltipKey(), button.getTooltipRes());
		} else if (button.getTooltipText() != null) {
			getEditorHost().showVideoTooltip(button.getTooltipKey(), button.getTooltipText());
		}
    }
	
	public boolean onPluginAction(int actionId) {
		if (pluginManager.hasActivePlugin()) {
			PhotoTool activePlugin = pluginManager.getActivePlugin();
			if (activePlugin.onMenuItem(actionId)) {
				return true;
			}
		}
		return false;
	}
	
    @Override
    public boolean setUndoable(boolean undoable) {
    	if (pluginManager == null) {
    		return false;
    	}
    	final PhotoTool activeTool = pluginManager.getActivePlugin();
    	if (activeTool != null) {
    		if (undoable && activeTool.hasChanges()) {
				finishPlugin(activeTool);
    		} else {
    			undoManager.switchToEditor();
    		}
    		refreshToolbar();
    		return true;
    	} else {
    		return false;
    	}
    }
    
    @Override
    public void openTool(String title) {
    	EditorHost host = getEditorHost();
    	if (host != null) {
    		host.showProgressMessage(title);    		
    	}
    }
    
    @Override
	public void refresh() {
    	EditorHost host = getEditorHost();
    	if (host != null) {
    		host.hideProgress();    		
    	}
	}
    
	@Override
	public void showDialog(final DialogFragment dialog) {
		dialog.show(getFragmentManager(), dialog.getClass().getSimpleName());
	}
	
	@Override
	public void swapToolbarViews(View newView, View anchor) {
		popupContainer.removeAllViews();
		popupContainer.addView(newView);

		int[] anchorPos = new int[] {0, 0};
		anchor.getLocationInWindow(anchorPos);

		int[] containerPos = {0, 0};
		popupOverlay.getLocationInWindow(containerPos);

		// The anchor's position relative to the overlay, taken as the difference of their window
		// coordinates.
		int left = anchorPos[0]-containerPos[0];
		int top = anchorPos[1]-containerPos[1];
		int width = popupOverlay.getWidth(); 
		int height = popupOverlay.getHeight();
		int anchorWidth = anchor.getWidth();
		int anchorHeight = anchor.getHeight();

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) popupContainer.getLayoutParams();

		// An anchor in the left half aligns the popup's left edge with it; any other anchor aligns
		// the popup's right edge with the anchor's right edge. Example: an overlay 1080 wide and
		// an anchor at left 800, 100 wide, give a rightMargin of 1080 - 900 = 180. The opposite
		// rule is reset to 0 because the layout params keep the rules from the previous popup.
		if (left < width / 2) {
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			params.leftMargin = left;
			params.rightMargin = 0;
		} else {
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			params.leftMargin = 0;
			params.rightMargin = width - (left+anchorWidth);		
		}

		// The popup opens below the anchor unless the anchor's bottom lies in the lowest quarter
		// of the overlay; in that case it opens above the anchor. Example: a height of 1920 and an
		// anchor at top 1700, 120 tall, give 1820, which is not below 1440, so bottomMargin = 1920
		// - 1700 = 220.
		if (top + anchorHeight < 0.75f * height) {
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			params.topMargin = top + anchorHeight;
			params.bottomMargin = 0;
		} else {
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			params.topMargin = 0;
			params.bottomMargin = height - top;		
		}

		popupOverlay.setVisibility(View.VISIBLE);

		final AlphaAnimation animation = new AlphaAnimation(0, 1); 
		animation.setDuration(200);
		popupOverlay.startAnimation(animation);

		final ScaleAnimation animation2 = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f); 
		animation2.setDuration(200);
		popupContainer.startAnimation(animation2);

		floatingButton.hide();
    }
	
	@Override
	public void save() {
		EditorHost host = getEditorHost();
		if (host != null) {
			host.openGalleryView();    		
		}
	}
	
	@Override
	public void setMode(int topMargin) {
		floatingButton.placeRelativeTo(editorView, FloatingButton.HorizontalAlignment.INNER_LEFT, fabMargin, FloatingButton.VerticalAlignment.INNER_BOTTOM, fabMargin+topMargin);
		undoManager.layoutButtons(topMargin);
	}
	
    /**
     * onHostReady runs before createUndoState. The state is then pushed, the document is marked
     * modified and the plugin is handed to the presenter's bindOverlay.
     */
    private void finishPlugin(PhotoTool plugin) {
		plugin.onHostReady();
        UndoState undoState = plugin.createUndoState();
		undoManager.switchToEditorAndPush(undoState);
		documentModified = true;
		presenter.bindOverlay(plugin);
    }

	public void forwardActivityResult (int resultCode, Intent data) {
		PhotoTool tool = pluginManager.getActivePlugin();
		if (tool != null) {
			tool.onActivityResult(resultCode, data);
		}
	}

    public void exportDocument(PhotoExporter.ExportSize size) {
		AppSettings appSettings = AppSettings.getInstance(getActivity());
		if (appSettings.tryConsume('s')) {
			appSettings.allowUnlimited('s');
			appSettings.savePersistently(getContext());
		}

		// When storage is short, nothing is committed or saved.
		if (!EditorUtils.hasEnoughStorage()) {
			EditorUtils.showNoStorageError(getActivity());
			return;
		}
		// Any open tool is closed with its changes committed first, so saveDocument writes them
		// before the host exports by document id.
		setUndoable(true);
		saveDocument();

		getEditorHost().exportDocument(getDocumentId(), size);
	}

	public static Rect computeRect(int topDegrees, int leftPercent, int bottomDegrees, int rightPercent) {
		return EditorView.computeRect(topDegrees, leftPercent, bottomDegrees, rightPercent);
	}
}
