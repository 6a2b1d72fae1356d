/*
 * Base class for editor tools: a ToolHost attaches context and host, then start2 and stop bracket
 * a session in which the tool owns a temp-directory bitmap cache, an undo stack and a
 * single-thread executor shared by cache loads and clears. Touches go through dispatchTouch, which
 * puts colour picking first, then the added TouchHandle layers, then the subclass hook
 * onTouchEvent2. drawOverlays layers the subclass drawing, an animated dashed selection outline
 * and the handles. Toolbar helpers slide the main and secondary toolbar views in and out and tell
 * the host the resulting toolbar height. Subclasses record edits with pushBitmapState and read the
 * image and its screen geometry through the host accessors.
 */
package com.ixneren.photosuite.editor.plugins;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import app.resources3.ColorResourceIds;
import app.resources3.Dimens;

import com.ixneren.common.FileUtils;
import com.ixneren.common.ProgressListener;
import com.ixneren.common.TimeFormatter;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.BitmapHelper;
import com.ixneren.common.android.DensityUtils;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.LogSink;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.bitmapio.SwapBitmapCache;
import com.ixneren.common.android.undo.ImageState;
import com.ixneren.common.android.undo.UndoStack;
import com.ixneren.common.android.undo.UndoState;
import com.ixneren.common.geometry.MathUtils;
import com.ixneren.photosuite.editor.DocumentStorage;
import com.ixneren.photosuite.editor.MemoryLogger;
import com.ixneren.photosuite.editor.UndoManager;
import com.ixneren.photosuite.editor.ui.ToolSeekBar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class PhotoTool {

	static final String LOG_TAG = "h";
	private Context context;
	private ToolHost host;
	
	/**
	 * Created lazily by showToolbar from createToolbarView and reused on later shows; hideToolbar
	 * does nothing while it is null.
	 */
	View toolbarView;
	

	/**
	 * Height requested by the last showSecondaryToolbar call; -1 means the container fills the
	 * screen height and later follows the view height in updateToolbarHeight.
	 */
	private int savedToolbarHeight;
	private TouchMode touchMode = TouchMode.NONE;
	private boolean hasChanges = false;
	/**
	 * True between showSecondaryViews and closeSecondaryToolbar; consumeBack uses it so a back
	 * press closes that view first.
	 */
	private boolean hasSecondaryView = false;
	/**
	 * The host's secondary toolbar-and-shadow view, fetched on the first showSecondaryToolbar;
	 * until then visibility checks report hidden and hides do nothing.
	 */
	private View secondaryToolbarAndShadow;

	private boolean interactive = true;
	/**
	 * While set, dispatchTouch sends every event to pickColor instead of the layers and the tool.
	 */
	private boolean pickingColor = false;
	/**
	 * Controls whether start2 and stop call the host's showSecondaryToolbar.
	 */
	private boolean animateOnShow = true;

	boolean started=false;
	/**
	 * Set in start2 before the undo reset and cleared at the top of stop; stopIfRunning checks it
	 * so stop only runs when a session created the stack and cache that clearUndo needs.
	 */
	boolean running = false;

	/**
	 * Random temp directory created per session in start2, backing bitmapStore, and deleted by
	 * clearUndo.
	 */
	private String cacheDir;
	protected UndoStack undoStack;
	protected SwapBitmapCache bitmapStore;
	
	/**
	 * Touch handles added by addLayer, in insertion order: earlier handles are offered touches
	 * first and are drawn first, so later ones paint over them.
	 */
	private List<TouchHandle> layers = new ArrayList<TouchHandle>();

	/**
	 * Background colour of the secondary toolbar container captured in start2, only when it is a
	 * ColorDrawable; restoreToolbarColor puts it back.
	 */
	private int originalToolbarColor;

	/**
	 * Private copy of the current selection outline drawn by drawSelection; null means no
	 * selection.
	 */
	Path path = null;
	private Paint primaryPaint = null;
	private Paint secondaryPaint = null;
	private float dashLength;
	private DashPathEffect[] dashEffects = null;
	/**
	 * One worker thread for bitmap cache work; clearUndo shuts it down and replaces it.
	 */
	private ExecutorService executor = createExecutor();

	/**
	 * Touch handling mode reported through getTouchMode and chosen by subclasses with
	 * setTouchMode.
	 */
	public enum TouchMode {
		NONE,
		SINGLE_FINGER,
		ALL,
		BLOCK,
	}
	
	/**
	 * Chooses whether the secondary toolbar show and hide calls run their slide animation.
	 */
	public enum AnimationMode {
		ANIMATE,
		DONT_ANIMATE,
	}

	public TouchMode getTouchMode() {
		return touchMode;
	}

	protected void setTouchMode(TouchMode touchMode) {
		this.touchMode = touchMode;
	}
	
	public UndoStack getUndoStack() {
		return undoStack;
	}
	
	/**
	 * Returns true after closing a secondary view opened by showSecondaryViews; otherwise returns
	 * false and changes nothing.
	 */
	public boolean consumeBack() {
		if (hasSecondaryView) {
			closeSecondaryToolbar();
			return true;
		}
		return false;
	}
	
	/**
	 * Hook for subclasses to add data to each image state before saveBitmapUndo pushes it; the
	 * returned object is what gets saved.
	 */
	public ImageState decorateUndoState(ImageState state) {
		// by default, do nothing
		return state;
	}
	
	public boolean hasChanges() {
		return hasChanges;
	}
	
	public void onFlagChanged(int flag, boolean newValue) {
	}
	
	public View createToolbarView() {
		return null;
	}
	
	public boolean onMenuItem(int itemId) {
		return false;
	}
	
	public boolean canExit() {
		return true;
	}
	
	public boolean onDrawForeground(Canvas g) {
		return false;
	}
	
	public void onDrawOverlay(float offsetX, float offsetY, Canvas g) {
	}
	
	public void onUndoStateRestored(UndoState state) {
	}

	/**
	 * Builds an undo state for the current image through the host's UndoManager and frame id. With
	 * no image bitmap it logs an IllegalStateException and returns null, so callers must handle
	 * null.
	 */
	public UndoState createUndoState() {
		Bitmap bitmap = getImageBitmap();
		if (bitmap == null) {
			LogRegistry.getLogger().logException(new IllegalStateException("Applying undo state with null bitmap from: [" + getClass().getName() + "] when hasChanges is [" + Boolean.toString(hasChanges) + "]"));
			return null;
		}
		return host.getUndoManager().createImageState(bitmap, host.getFrameId());
	}
	
	public boolean isBackBlocked() {
		return false;
	}

	public void hideSecondaryToolbarAnimated() {
		hideSecondaryToolbar(AnimationMode.ANIMATE);
	}
	
	/**
	 * Begins a session; attach must have run first because this reads host and context. The undo
	 * stack gets InitialPluginState as its first entry before running is set and the host's undo
	 * state is reset with no plugin data.
	 */
	void start2() {
		hasSecondaryView = false;

		hasChanges = false;
		if (animateOnShow) {
			// Start makes this call with (false, true) and stop with (true, true), both only when
			// animateOnShow is set.
			getHost().showSecondaryToolbar(false, true);
		}
		
		Drawable d = host.getSecondaryToolbarContainer().getBackground();
		if (d instanceof ColorDrawable) {
			originalToolbarColor = ((ColorDrawable)d).getColor();
		}
		

		// Each session gets a fresh temp dir, undo stack and bitmap cache; the cache is built over
		// this dir, the current executor and the value 0.25.
		cacheDir = DocumentStorage.createRandomTempDir(context);
		undoStack = new UndoStack();
		bitmapStore = new SwapBitmapCache(0.25, cacheDir, executor);
		
		final UndoManager.InitialPluginState initialState = new UndoManager.InitialPluginState();
		undoStack.saveState(initialState);
		running = true;
		resetUndoState();
		started = true;
	}

	/**
	 * Ends a session. clearUndo runs before bitmapStore is dropped because it clears that cache
	 * and the undo stack; the host's undo menu is refreshed afterwards.
	 */
	void stop() {
		running = false;
		clearUndo();
		bitmapStore = null;
		if (animateOnShow) {
			getHost().showSecondaryToolbar(true, true);
		}
		getHost().refreshUndoMenu();
		started = false;
		invalidateRunnable = null;
	}
	
	/**
	 * One worker over an unbounded queue, so cache tasks run one at a time in submission order.
	 */
	private ExecutorService createExecutor(){ 
		ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
		executor.setRejectedExecutionHandler(new RejectionReporter());
		return executor;
	}
	
	/**
	 * Rejected tasks never run. A rejection after shutdown, such as a task sent to the executor
	 * clearUndo shut down, is dropped silently; any other rejection is logged as an exception.
	 */
	private static class RejectionReporter implements RejectedExecutionHandler {
		public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
			if (!executor.isShutdown()) {
				LogRegistry.getLogger().logException(new RejectedExecutionException("RejectedExecutionException and thread is not shutdown"));
			}
		}
	}
	
	public final boolean isInteractive() {
		return interactive;
	}

	protected void setInteractive(boolean interactive) {
		this.interactive = interactive;
	}

	/**
	 * Routes one MotionEvent: while picking is armed, pickColor takes it; otherwise each layer is
	 * offered it in insertion order and the first to return true ends the search; only when none
	 * does, onTouchEvent2 decides the result.
	 */
	public final boolean dispatchTouch(MotionEvent event){
		if (pickingColor) {
			return pickColor(event);
		}
		for (TouchHandle touchHandle: layers) {
			boolean result = touchHandle.onTouchEvent(event);
			
			if (result) {
				return result;
			}
		}
		
		boolean result = onTouchEvent2(event);
		
		return result;
	}
	
	public boolean onTouchEvent2(MotionEvent event){
		return false;
	}

	/**
	 * The next touch picks a colour from the image instead of reaching the tool: while the finger
	 * moves, the colour under it goes to onFlagChanged with false, and with true once it lifts.
	 */
	void applyColor() {
		pickingColor = true;
	}

	/**
	 * Maps the screen point into bitmap pixels through the host's screen-to-bitmap matrix and
	 * clamps it to the bitmap, e.g. a mapped (-3.2, 50.7) on a 100x80 bitmap casts to (-3, 50) and
	 * clamps to (0, 50). The alpha is forced to 0xff so the reported colour is opaque, and the
	 * event is always consumed.
	 */
	private boolean pickColor(MotionEvent event) {
		int action = event.getActionMasked();
		boolean done = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
		Bitmap bitmap = getImageBitmap();
		float[] p = {event.getX(), event.getY()};
		host.getScreenToBitmapMapping().mapPoints(p);
		int x = Math.max(0, Math.min(bitmap.getWidth() - 1, (int) p[0]));
		int y = Math.max(0, Math.min(bitmap.getHeight() - 1, (int) p[1]));
		// Lift or cancel disarms picking so the next gesture reaches layers and the tool again;
		// during moves the host gets 4 dp in pixels and the finger position through
		// setImageOffset.
		if (done) {
			pickingColor = false;
		} else {
			host.setImageOffset((int) DensityUtils.dpToPx(context, 4), event.getX(), event.getY());
		}
		onFlagChanged(bitmap.getPixel(x, y) | 0xff000000, done);
		return true;
	}

	public boolean isSecondaryToolbarVisible() {
		// not set until the secondary toolbar was shown for the first time
		if (secondaryToolbarAndShadow == null) {
			return false;
		} else {
			return secondaryToolbarAndShadow.getVisibility() == View.VISIBLE;
		}
	}

	public boolean isRunning() {
		return running;
	}

	public void onHostPause() {
	}

	public void stopIfRunning() {
		if (running){
			stop();
		}
	}

	public void onHostResume() {
	}

	protected void resetUndoState() {
		getHost().resetUndoState(null, null);
	}

	/**
	 * Tears down session storage and needs undoStack, bitmapStore and cacheDir from start2.
	 * shutdownNow drops queued cache tasks, whose count is logged, and a new executor is created
	 * at once so the async cache clear and later loads still have a worker. The temp directory is
	 * deleted right after the clear is queued.
	 */
	protected void clearUndo() {
		Logger.flush();
		
		if (getHost() != null) {
			getHost().resetSecondaryToolbar();
		}
		List<Runnable> pending = executor.shutdownNow();
		executor = createExecutor();
		undoStack.clear();
		bitmapStore.clearAsync(executor);
		FileUtils.deleteFile(cacheDir);
		Logger.info(LOG_TAG, "Clearing undo, thread had: " + pending.size() +" pending tasks that were killed.");
	}
	
	public void onToolbarHidden() {
		
	}

	public void onHostReady() {
	}

	protected void refreshUi() {
		host.updateUi();
	}

	protected void refreshHostImage() {
		host.refreshImage();
	}

	protected void updateHostTools() {
		host.refreshUndoMenu();
	}

	protected void updateHostView() {
		host.invalidateToolbar();
	}
	
	protected String getString2(int stringId) {
		return context.getString(stringId);
	}

	/**
	 * Passes the toolbar height for the host to account for; hideSecondaryToolbar passes 0.
	 */
	protected void setHostMode(int mode) {
		host.setToolbarHeight(mode);
	}

	protected void closeSecondaryToolbar() {
		getHost().closeToolbar();
		hasSecondaryView = false;
	}

	protected TouchHandle addLayer(){
		return addLayer(TouchHandle.HandleSize.NORMAL, 0,0);
	}
	
	protected TouchHandle addLayer(TouchHandle.HandleSize size){
		return addLayer(size, 0,0);
	}
	protected TouchHandle addLayer(float hotspotX, float hotspotY){
		return addLayer(TouchHandle.HandleSize.NORMAL, hotspotX, hotspotY);
	}
	
	/**
	 * Creates a handle bound to this tool, appends it to layers so it gets touches and is drawn
	 * after earlier handles, and repaints. The shorter overloads default the size to NORMAL and
	 * the hotspot to (0, 0).
	 */
	protected TouchHandle addLayer(TouchHandle.HandleSize size, float hotspotX, float hotspotY){
		TouchHandle handle = new TouchHandle(context, size, this, hotspotX, hotspotY);
		layers .add(handle);
		invalidateHost();
		return handle;
	}
	
	public void onLayerDragged(TouchHandle handle, float startX, float startY, float previousX, float previousY){};

	
	public void onLayerRemoved(TouchHandle handle){
	}

	public void onLayerAdded(TouchHandle handle){
	}
	
	
	protected void applyHostPosition(int viewWidth, float centerX, float centerY) {
		host.setImageOffset(viewWidth, centerX, centerY);
	}
	
	protected void setImageBitmap(Bitmap bitmap) {
		host.setImageBitmap(bitmap);
	}
	
	protected String formatPercent(int percent) {
		return percent +"%";
	}

	protected void setAnimateOnShow(boolean animateOnShow) {
		this.animateOnShow = animateOnShow;
	}

	/**
	 * Builds the toolbar view once and reuses it. The group is emptied even with no toolbar view,
	 * but is only shown and slid up from its own height over 220 ms when there is one.
	 */
	public final void showToolbar(ViewGroup group) {
		if (toolbarView == null) {
			toolbarView = createToolbarView();
			if (toolbarView != null) {
				toolbarView.setMinimumHeight(getContext().getResources().getDimensionPixelSize(Dimens.photosuite_editor_toolbar_height));
			}
		}
		group.removeAllViews();
		if (toolbarView != null) {
			group.addView(toolbarView);
			TranslateAnimation anim = new TranslateAnimation(0, 0, group.getHeight(), 0);
			anim.setDuration(220);
			anim.setInterpolator(decelerateInterpolator);
			group.setVisibility(View.VISIBLE);
			group.startAnimation(anim);
		}
	}

	/**
	 * Does nothing before the first showSecondaryToolbar or when already hidden. The slide-down
	 * starts and the view is set GONE right after it, then the host toolbar height becomes 0.
	 */
	public void hideSecondaryToolbar(AnimationMode animationMode) {
		// not set until the secondary toolbar was shown for the first time
		if (secondaryToolbarAndShadow == null) {
			return;
		}
		if (secondaryToolbarAndShadow.getVisibility() != View.VISIBLE) {
			return;
		}
		
		if (animationMode == AnimationMode.ANIMATE) {
			TranslateAnimation anim = new TranslateAnimation(0, 0, 0, secondaryToolbarAndShadow.getHeight());
			anim.setDuration(120);
			anim.setInterpolator(accelerateInterpolator);
			secondaryToolbarAndShadow.startAnimation(anim);
		}
		secondaryToolbarAndShadow.setVisibility(View.GONE);
		setHostMode(0);
	}

	public void restoreToolbarColor() {
		host.getSecondaryToolbarContainer().setBackgroundColor(originalToolbarColor);
	}

	public void setToolbarColor(int color) {
		host.getSecondaryToolbarContainer().setBackgroundColor(color);
	}
	
	protected void updateHostTools2() {
		host.showProgress();
	}

	
	private static final Interpolator decelerateInterpolator = new DecelerateInterpolator();
	private static final Interpolator accelerateInterpolator = new AccelerateInterpolator();

	/**
	 * This form also uses the toolbar height as the host mode.
	 */
	protected void showSecondaryToolbar(View v, int toolbarHeight) {
		showSecondaryToolbar(v, toolbarHeight, toolbarHeight, AnimationMode.ANIMATE);
	}

	protected void showSecondaryToolbar(View v, int toolbarHeight, int hostMode) {
		showSecondaryToolbar(v, toolbarHeight, hostMode, AnimationMode.ANIMATE);
	}
	
	/**
	 * Returns at once if the secondary toolbar is already visible, so the existing content stays
	 * and v is not added. Otherwise the container's previous children are removed before v is
	 * added, and the slide-in distance covers the toolbar plus its top shadow.
	 */
	protected void showSecondaryToolbar(View v, int toolbarHeight, int hostMode, AnimationMode animationMode) {

		if (secondaryToolbarAndShadow == null) {
			secondaryToolbarAndShadow = host.getSecondaryToolbarAndShadowContainer();
		}
		
		if (secondaryToolbarAndShadow.getVisibility() == View.VISIBLE) {
			return;
		}
		
		
		ViewGroup container = host.getSecondaryToolbarContainer();
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)container.getLayoutParams();
		
		// save original height
		
		savedToolbarHeight = toolbarHeight;
		
		// -1 asks for the full screen height, e.g. on a 1920 px tall screen the container is laid
		// out 1920 px tall and slides in from 1920 px plus the shadow height.
		if (savedToolbarHeight == -1) {
			toolbarHeight = getScreenHeight();
		}
		
		lp.height = toolbarHeight;
		container.removeAllViews();
		
		if (v!= null) {
			container.addView(v);
		}

		container.requestLayout();
		
		secondaryToolbarAndShadow.setVisibility(View.VISIBLE);
		if (animationMode == AnimationMode.ANIMATE) {
			TranslateAnimation anim = new TranslateAnimation(0, 0, toolbarHeight + getContext().getResources().getDimensionPixelSize(Dimens.photosuite_editor_toolbar_top_shadow_height), 0);
			anim.setDuration(220);
			anim.setInterpolator(decelerateInterpolator);
			
			secondaryToolbarAndShadow.startAnimation(anim);
		}
		setHostMode(hostMode);
	}

	/**
	 * Runs once, on the first non-null selection. Both strokes are 1 dp wide and only the
	 * secondary one is dashed. Each of the four patterns has period 2d (d = 6 dp) and moves the
	 * dash by d/2 from the one before: dash at 0..d, then d/2..3d/2, then d..2d, then 3d/2..2d
	 * plus 0..d/2.
	 */
	private void initPaints() {
		if (primaryPaint == null) {
			primaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			secondaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			primaryPaint.setStyle(Paint.Style.STROKE);
			primaryPaint.setStrokeWidth(DensityUtils.dpToPx(context, 1));
			primaryPaint.setColor(getContext().getResources().getColor(ColorResourceIds.photosuite_editor_indicator_color));
			
			secondaryPaint.setStyle(Paint.Style.STROKE);
			secondaryPaint.setStrokeWidth(DensityUtils.dpToPx(context, 1));
			secondaryPaint.setColor(getContext().getResources().getColor(ColorResourceIds.photosuite_editor_indicator_color_secondary));
			
			dashLength = DensityUtils.dpToPx(context, 6);
			float gapLength = dashLength;
			
			dashEffects = new DashPathEffect[4];
			dashEffects[0] = new DashPathEffect(new float[]{dashLength,gapLength}, 0);
			dashEffects[1] = new DashPathEffect(new float[]{0, dashLength * 0.5f, dashLength, dashLength * 0.5f}, 0);
			dashEffects[2] = new DashPathEffect(new float[]{0, dashLength, gapLength, 0}, 0);
			dashEffects[3] = new DashPathEffect(new float[]{dashLength * 0.5f, dashLength, dashLength * 0.5f, 0}, 0);
			
			
			secondaryPaint.setPathEffect(dashEffects[0]);
		}
		
	}
	
	/**
	 * Posted to the host view each time a non-null selection path is set.
	 */
	Runnable invalidateRunnable = new RefreshRunnable(this);
	

	private void drawSelection(Canvas g) {
		if (path == null) {
			return;
		}
		
		// cycle through the dash phases to animate the selection outline
		long now = System.currentTimeMillis();
		// Each pattern is shown for 200 ms of an 800 ms cycle, e.g. now % 800 = 450 gives index 2.
		// The solid primary stroke under the dashed secondary one gives a two-colour outline whose
		// dashes shift at each phase change.
		int index = (int) (now % (dashEffects.length * 200)) / 200;
		secondaryPaint.setPathEffect(dashEffects[index]);
		
		g.drawPath(path, primaryPaint);
		g.drawPath(path, secondaryPaint);
	}
	
	/**
	 * Draw order is subclass drawing, then the selection outline, then every handle, so handles
	 * sit on top.
	 */
	public final void drawOverlays(Canvas g) {
		onDraw2(g);
		drawSelection(g);
		
		for (TouchHandle layer: layers) {
			layer.draw(g);
		}
	}
	
	public void onDraw2(Canvas g) {
		
	}

	public void onActivityResult(int resultCode, Intent data) {
		
	}

	/**
	 * Acts only while the secondary toolbar is visible with a -1 height: the container height
	 * becomes viewHeight and LayoutRunnable, posted on the container, receives the container.
	 */
	public void updateToolbarHeight(int viewWidth, int viewHeight, int selectedSize, int sizeInPx) {
		// only a secondary toolbar shown with automatic height (-1) follows the view height
		if (isSecondaryToolbarVisible() && savedToolbarHeight == -1) {
			final ViewGroup container = host.getSecondaryToolbarContainer();
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)container.getLayoutParams();
			lp.height = viewHeight;
			container.post(new LayoutRunnable(this, container));
		}
	}
	
	public void onImageChanged() {
		
	}
	
	/**
	 * Null clears the selection and repaints only if one existed. Otherwise the path's contours
	 * are copied by addPath into a reused Path, so later edits to the caller's path do not change
	 * the outline; the paints are created on first use.
	 */
	protected void setSelectionPath(Path path) {

		
		if (path == null) {
			if (this.path != null) {
				this.path = null;
				invalidateHost();
			}
			return;
		}
		
		initPaints();
		
		if (this.path == null) {
			this.path = new Path();
		} else {
			this.path .reset();
		}
		
		this.path.addPath(path);
		getHost().getView().post(invalidateRunnable);
		invalidateHost();

	}

	protected void setSelection(QuadOutlineBuilder outline) {
		if (outline == null) {
			setSelectionPath(null);
		} else {
			// The outline is built for the full screen size.
			setSelectionPath(outline.buildOutline(getScreenWidth(), getScreenHeight()));
		}
	}
	

	public void invalidateHost() {
		if (host != null) {
			host.invalidate();
		}
	}
	
	/**
	 * Maps bitmap pixels to the screen: centre the bitmap on the origin, scale, then move it to
	 * the image's screen centre. E.g. a 1000x800 bitmap at scale 0.5 centred at (540, 960) sends
	 * pixel (0, 0) to (-500, -400), then (-250, -200), then (290, 760). The halving uses integer
	 * division, so an odd width of 1001 shifts by 500.
	 */
	protected void computeImageMatrix(Matrix m) {
		m.reset();
		
		m.postTranslate(-getImageBitmapWidth()/2, -getImageBitmapHeight()/2);
		m.postScale(getImageScale(), getImageScale());
		m.postTranslate(getImageScreenCenterX(), getImageScreenCenterY());
	}
	
	/**
	 * Records an undo entry for the bitmap; null is ignored. If the last image state on the stack
	 * is under 500 old by TimeFormatter.elapsedSince, it is undone and its cached bitmap removed
	 * first, so a burst of saves keeps only the newest.
	 */
	protected final void pushBitmapState(Bitmap bitmap){
		if (bitmap == null) {
			return;
		}
		
		// a state saved in quick succession replaces the previous one
		ImageState prevState = (ImageState)undoStack.getPreviousStateOfType(ImageState.class);
		if ((prevState != null) && (TimeFormatter.elapsedSince(prevState.getTimestamp()) < 500) ) {
			Logger.info(LOG_TAG, "popping previous undo state due to fast saveState pase.");
			undoStack.undo();
			bitmapStore.remove(prevState.getBitmapId());
		}
		
		saveBitmapUndo(bitmap);
	}
	
	/**
	 * Skips the state when the bitmap's byte count is at least the available memory. Otherwise a
	 * copy made with Bitmap.createBitmap goes into bitmapStore and only its id and the frame id go
	 * on the stack, after decorateUndoState. On OutOfMemoryError or NullPointerException nothing
	 * is saved; the error is logged and the cache is asked to free twice the bitmap's byte count.
	 */
	private void saveBitmapUndo(Bitmap bitmap){
		LogSink logger = LogRegistry.getLogger();
		int byteCount = BitmapHelper.getByteCount(bitmap);
		long availableMemory = AppUtils.getAvailableMemory();
		
		MemoryLogger.logMemoryWithBitmap(byteCount);
		
		if (byteCount >= availableMemory) {
			Logger.error(LOG_TAG, "There is not enough memory to store plugin bitmap undo state. skipping this state.");
			logger.logException(new Exception("Not enough memory for saving undo bitmap."));
		} else {
			try{
				Bitmap bitmapClone = Bitmap.createBitmap(bitmap);
				String bitmapId = bitmapStore.cacheBitmap(bitmapClone);
				ImageState state = new ImageState(bitmapId, host.getFrameId());
				state = decorateUndoState(state);
				
				undoStack.saveState(state);
			} catch (OutOfMemoryError e) {
				Logger.error(LOG_TAG, "Error when trying to save undo state", e);
				logger.logException(e);
				bitmapStore.ensureMemory(BitmapHelper.getByteCount(bitmap) * 2);
			} catch (NullPointerException e) {
				Logger.error(LOG_TAG, "Error when trying to save undo state", e);
				logger.logException(e);
				bitmapStore.ensureMemory(BitmapHelper.getByteCount(bitmap) * 2);
			}
		}
	}

	/**
	 * Does nothing when no toolbar view was built; otherwise slides the group down by its height
	 * over 120 ms, with ViewRemovalListener receiving the animation callbacks.
	 */
	public final void hideToolbar(final ViewGroup group) {
		if (toolbarView == null) {
			return;
		}
		
		TranslateAnimation anim = new TranslateAnimation(0, 0, 0, group.getHeight());
		anim.setDuration(120);
		anim.setInterpolator(accelerateInterpolator);
		anim.setAnimationListener(new ViewRemovalListener(this, group));
		
		group.startAnimation(anim);
	}

	/**
	 * Returns computeFitScale with the same dp padding on both axes.
	 */
	protected float toPixels(final int dpValue) {
		return computeFitScale(dpValue, dpValue);
	}

	/**
	 * Must run before start2 and before any method that reads host or context.
	 */
	void attach(Context context, ToolHost host) {
		this.context = context;
		this.host = host;
	}
	
	/**
	 * Per axis, divides the screen size left after padding both edges by the bitmap size, then
	 * combines the two ratios with MathUtils.min2. E.g. with the padding converting to 60 px, a
	 * 1080x1920 screen and a 2000x1500 bitmap give 960/2000 = 0.48 and 1800/1500 = 1.2.
	 */
	protected float computeFitScale(int xDp, int yDp) {
		int w = getScreenWidth();
		int h = getScreenHeight();
		
		int widthPaddingPx = (int)DensityUtils.dpToPx(getContext(), xDp);
		int heightPaddingPx = (int)DensityUtils.dpToPx(getContext(), yDp);

		return MathUtils.min2((float) (w - 2 * widthPaddingPx) / getImageBitmapWidth(),
				(float) (h - 2 * heightPaddingPx) / getImageBitmapHeight());
	}
	
	/**
	 * Keeps the host's changed-image flag in step with this tool's.
	 */
	protected void setHasChanges(boolean hasChanges) {
		this.hasChanges = hasChanges;
		host.setImageChangedDuringPlugin(hasChanges);
	}

	protected void loadImageAsync(String frameId, ProgressListener<Bitmap> listener) {
		// Runs on this tool's executor, after earlier cache work, with the listener wrapped in
		// CachedBitmapCallback; needs a running session because bitmapStore is null outside one.
		bitmapStore.load(frameId, executor, new StringResolver(this), new CachedBitmapCallback(this, listener));
	}

	/**
	 * Marks a secondary view as open so the next consumeBack closes it.
	 */
	protected void showSecondaryViews(View fragmentContainer, View secondaryView) {
		getHost().showSecondaryView(fragmentContainer, secondaryView);
		
		hasSecondaryView = true;
	}

	/**
	 * Creates a new blank ARGB_8888 bitmap sized to the host image times scale, at least 1x1,
	 * without copying the image's pixels; e.g. 4000x3000 at 0.25 gives 1000x750, and a scale of
	 * 0.0001 gives 1x1.
	 */
	public Bitmap getScaledBitmap(float scale) {
		int w = (int) (host.getImageBitmapWidth() * scale);
		int h = (int) (host.getImageBitmapHeight() * scale);
		return Bitmap.createBitmap(Math.max(1, w), Math.max(1, h), Bitmap.Config.ARGB_8888);
	}

	public Bitmap getFullSizeBitmap() {
		return getScaledBitmap(1.0f);
	}

	/**
	 * Places the tip at the seekbar's window position, moved right by the touch x and up by 96 dp.
	 */
	protected void showSeekBarTip(ToolSeekBar seekBar, String tip) {
		int[] location = new int[2];
		seekBar.getLocationInWindow(location);
		int x = location[0];
		int y = location[1];
		host.showTip(tip, x + seekBar.getTouchX(), y - DensityUtils.dpToPx(getContext(), 96));
	}
	
	// accessors to the host
	public ToolHost getHost() { return host;}
	public Context getContext() { return context;}
	protected LayoutInflater getLayoutInflater() { return (LayoutInflater) context.getSystemService("layout_inflater");}
	protected void setTip(String tip) { host.setTip(tip);}
	protected Bitmap getImageBitmap() { return host.getImageBitmap();}
	protected int getImageBitmapWidth() { return host.getImageBitmapWidth();}
	protected int getImageBitmapHeight() { return host.getImageBitmapHeight();}
	protected float getImageScale() { return host.getImageScale();}
	protected float getImageScreenCenterX() { return host.getImageScreenCenterX();}
	protected float getImageScreenCenterY() { return host.getImageScreenCenterY();}
	protected float getImageScreenWidth() { return host.getImageScreenWidth();}
	protected float getImageScreenHeight() { return host.getImageScreenHeight();}
	/**
	 * Edges come from the on-screen centre and size, e.g. centre x 540 and width 800 give left 140
	 * and right 940.
	 */
	protected float getImageScreenLeft() { return host.getImageScreenCenterX() - host.getImageScreenWidth() * 0.5f;}
	protected float getImageScreenRight() { return host.getImageScreenCenterX() + host.getImageScreenWidth() * 0.5f;}
	protected float getImageScreenTop() { return host.getImageScreenCenterY() - host.getImageScreenHeight() * 0.5f;}
	protected float getImageScreenBottom() { return host.getImageScreenCenterY() + host.getImageScreenHeight() * 0.5f;}
	protected int getScreenWidth() { return getHost().getScreenWidth();}
	protected int getScreenHeight() { return getHost().getScreenHeight();}
}
