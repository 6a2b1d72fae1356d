/*
 * Keeps the editor's undo history and drives the undo, redo and show-all-changes buttons. In
 * editor mode the buttons act on the document's UndoStack, wrapped in UndoManager2 together with a
 * bitmap cache; in plugin mode they act on the active PhotoTool's own stack. Image states point to
 * cached bitmaps by id, and undo and redo load those bitmaps on a single-thread executor, with
 * BitmapResultCallback filling the EditorView. Each move through the document history sends a
 * local broadcast naming the old and new state types. Every change then recomputes which buttons
 * show and where they sit.
 */
package com.ixneren.photosuite.editor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import app.startup.AppSettings;
import base.app.general.R;

import com.ixneren.common.Proguard;
import com.ixneren.common.android.DensityUtils;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.bitmapio.BaseBitmapCache;
import com.ixneren.common.android.undo.ImageState;
import com.ixneren.common.android.undo.MixImageState;
import com.ixneren.common.android.undo.SizeChangeImageState;
import com.ixneren.common.android.undo.UndoManager2;
import com.ixneren.common.android.undo.UndoStack;
import com.ixneren.common.android.undo.UndoState;
import com.ixneren.photosuite.editor.plugins.PhotoTool;
import com.ixneren.photosuite.editor.ui.ShowAllChangesButton;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Encapsulates all undo logic.
 */
public class UndoManager {

    /**
     * UndoState with no fields, so an instance carries only its type.
     */
    public static class InitialPluginState implements UndoState, Proguard.Keep {
    }

    private static final String LOG_TAG = "UndoManager";

    /**
     * Action of the local broadcasts sent after undo or redo; the extras OLD_STATE_TYPE and
     * NEW_STATE_TYPE hold the class names of the states before and after.
     */
    public static final String OPERATION_ACTION = UndoManager.class.getName() + ".OPERATION";
    /**
     * Decelerate eases buttons in as they grow; accelerate is used when they shrink away and when
     * they slide to a new margin.
     */
    private static final Interpolator SHOW_INTERPOLATOR = new DecelerateInterpolator();
    private static final Interpolator HIDE_INTERPOLATOR = new AccelerateInterpolator();
    private static final Interpolator MOVE_INTERPOLATOR = new AccelerateInterpolator();


    /**
     * Package-visible because StateSizeResolver reads context and BitmapResultCallback drives
     * editorView.
     */
    Context context;
    EditorView editorView;
    private ShowAllChangesButton showAllChangesButton;
    private ImageButton undoButton;
    private ImageButton redoButton;
    /**
     * Right-margin steps in pixels: 16dp from the edge for the first button, plus 48dp for each
     * shown button before the next.
     */
    private int smallMargin;
    private int largeMargin;



    /**
     * inPlugin picks the stack that undo, redo and updateButtons use: false means the document
     * history, true means the active plugin's stack. pluginChanged lets the show-all button appear
     * in plugin mode before the plugin has any undo entry.
     */
    private boolean inPlugin = false;
    private boolean pluginChanged = false;
    /**
     * When false, updateButtons hides all three buttons whatever the stacks hold.
     */
    private boolean enabled = true;
    /**
     * One worker thread shared by bitmap stores, bitmap loads and UndoManager2, so these jobs run
     * one after another in submission order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Cache whose files live under the document's undo bitmaps directory and whose memory part is
     * cleared in release; image states refer to its entries by id.
     */
    private BaseBitmapCache bitmapStore;
    private UndoManager2 undoHistory;
    
	/**
     * Instantiates a new undo manager.
     *
     * @param context      the context
     * @param rootView     the root view
     * @param editorView   the editor view
     * @param documentName the document name
     * @param undoStack    the undo stack
     */
    UndoManager(Context context, View rootView, EditorView editorView, String documentName, UndoStack undoStack) {
        this.context = context;
        this.editorView = editorView;
        editorView.setUndoManager(this);

        showAllChangesButton = (ShowAllChangesButton) rootView.findViewById(R.id.show_all_changes);
        // Starting invisible lets the first updateButtons scale the button in only when there is
        // something to show.
        showAllChangesButton.setVisibility(View.INVISIBLE);
        showAllChangesButton.setOnPressListener(new ShowBeforeImageListener(this, editorView));

        undoButton = (ImageButton) rootView.findViewById(R.id.undo);
        redoButton = (ImageButton) rootView.findViewById(R.id.redo);

        undoButton.setOnClickListener(new UndoClickListener(this));
        redoButton.setOnClickListener(new RedoClickListener(this));

        smallMargin = (int) DensityUtils.dpToPx(context, 16.0F);
        largeMargin = (int) DensityUtils.dpToPx(context, 48.0F);
		// The cache must exist before UndoManager2 is built, because it receives the cache and the
		// executor.
		String outputDirName = DocumentStorage.getUndoBitmapsDir(context, documentName);
        bitmapStore = new BaseBitmapCache(0.18,  outputDirName);

		undoHistory = new UndoManager2(undoStack, bitmapStore, executor);

        // This runs last because it needs the buttons, margins and history set above; it sets the
        // first button state from the given stack.
        updateButtons();
    }

    /**
     * Redoes to the next state, skipping image states whose bitmap can no longer be found.
     */
    final void redo2() {
        // In editor mode each pass redoes one state. A non-image state ends the walk at once, and
        // an image state ends it only if its bitmap is still cached. Example: with redo states
        // [image with missing bitmap, image with present bitmap], the first pass logs and goes on,
        // and the second loads the bitmap, sets its frame and broadcasts. If every remaining image
        // is missing, the stack ends at the top with no load and no broadcast.
        if (!inPlugin) {
            UndoStack undoStack = undoHistory.getUndoStack();
            while (undoStack.hasRedo()) {
                // The state visible before this step is kept so the broadcast can name both sides.
                UndoState currentState = undoStack.getState(undoStack.getVisibleState());
                UndoState newState = undoStack.redo();
                if (newState == null || !(newState instanceof ImageState)) {
                    broadcastStateChange(currentState, newState);
                    break;
                }
                ImageState imageState = (ImageState) newState;
                String bitmapId = imageState.getBitmapId();
                if (bitmapStore.exists2(bitmapId)) {
                    loadBitmap(bitmapId);
                    editorView.setFrameId(imageState.getFrameId());
                    broadcastStateChange(currentState, newState);
                    break;
                } else {
                    Logger.info(LOG_TAG, "could not find bitmap " + bitmapId + " for redo, skipping.");
                }
            }

        } else {
            // In plugin mode only the plugin's stack moves; the plugin restores itself through
            // onUndoStateRestored and no broadcast is sent.
            UndoState newState = editorView.getActivePlugin().getUndoStack().redo();
            if (newState != null) {
                editorView.getActivePlugin().onUndoStateRestored(newState);
            }

        }
        // Buttons are refreshed whichever branch ran, since either stack may have moved.
        updateButtons();
    }

    /**
     * Undoes to the previous state, skipping image states whose bitmap can no longer be found.
     */
    final void undo2() {
        // If tryConsume succeeds for 'u', that character is then passed to allowUnlimited and the
        // settings are saved; this happens before the undo and does not change it.
        AppSettings appSettings = AppSettings.getInstance(context);
        if (appSettings.tryConsume('u')) {
            appSettings.allowUnlimited('u');
            appSettings.savePersistently(context);
        }
        if (!inPlugin) {
            UndoStack undoStack =  undoHistory.getUndoStack();
            // Each pass undoes one state. After an image state is reached, the image shown comes
            // from getPreviousStateOfType(ImageState), not from the state just undone to. When
            // that lookup gives null, or its bitmap is gone, the loop keeps undoing while undo
            // remains, and it ends with no broadcast if it runs out.
            while (undoStack.hasUndo()) {
                UndoState currentState = undoStack.getState(undoStack.getVisibleState());
                UndoState newState = undoStack.undo();
                if (newState == null || !(newState instanceof ImageState)) {
                    broadcastStateChange(currentState, newState);
                    break;
                }
                ImageState previousImageState = (ImageState) undoStack.getPreviousStateOfType(ImageState.class);
                if (previousImageState != null) {
                    String bitmapId = previousImageState.getBitmapId();
                    if (bitmapStore.exists2(bitmapId)) {
                        loadBitmap(bitmapId);
                        editorView.setFrameId(previousImageState.getFrameId());
                        broadcastStateChange(currentState, newState);
                        break;
                    } else {
                        Logger.info(LOG_TAG, "could not find bitmap " + bitmapId + " for undo, skipping.");
                    }
                }
            }

        } else {
            // As in redo2, plugin mode moves only the plugin's stack and sends no broadcast.
            UndoState newState = editorView.getActivePlugin().getUndoStack().undo();
            if (newState != null) {
                editorView.getActivePlugin().onUndoStateRestored(newState);
            }

        }
        updateButtons();
    }

    /**
     * Update the show all changes button, undo and redo icons depending on whether there are undo and redo states
     * available.
     */
    void updateButtons() {
        // All flags start false, so a disabled manager, or a plugin that cannot exit, hides every
        // button.
        boolean hasUndo = false;
        boolean hasRedo = false;
        boolean hasChanges = false;
        if (enabled) {
            if (inPlugin) {
                PhotoTool tool = editorView.getActivePlugin();
                if (tool.canExit()) {
                    hasChanges = tool.getUndoStack().hasUndo() || pluginChanged;
                    hasUndo = tool.getUndoStack().hasUndo();
                    hasRedo = tool.getUndoStack().hasRedo();
                }
            } else {
                hasUndo = undoHistory.getUndoStack().hasUndo();
                hasRedo = undoHistory.getUndoStack().hasRedo();
                // In editor mode hasChanges equals hasUndo, so the show-all button appears exactly
                // when undo or redo does.
                hasChanges = undoHistory.getUndoStack().hasUndo();
            }
        }
        boolean showOthers = hasUndo || hasRedo;
        boolean showAll = hasChanges || showOthers;

        // Buttons are placed right to left: show-all first, then redo, then undo, each 48dp
        // further in only when the one before it is shown. With all three shown the right margins
        // are 16, 64 and 112dp. In plugin mode with only pluginChanged set, show-all sits at 16dp
        // and the other two hide.
        int margin = smallMargin;

        animateVisibility(showAllChangesButton, showAll, margin);
        if (showAll) {
            margin += largeMargin;
        }
        animateVisibility(redoButton, showOthers, margin);
        if (showOthers) {
            margin += largeMargin;
        }
        animateVisibility(undoButton, showOthers, margin);

        // Shown and enabled are separate: with only redo available the undo button is shown but
        // disabled.
        showAllChangesButton.setEnabled(hasChanges);
        undoButton.setEnabled(hasUndo);
        redoButton.setEnabled(hasRedo);
    }

    /**
     * Gets the undo button.
     *
     * @return the undo button
     */
    protected ImageButton getUndoButton() {
        return undoButton;
    }

    /**
     * Disables the buttons.
     */
    public void disable() {
        // Guarded so repeated calls skip the refresh and its animations.
        if (enabled) {
            enabled = false;

            updateButtons();
        }
    }

    /**
     * Checks if is enabled.
     *
     * @return true, if is enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Whether the top state is a mix state
     *
     * @return true if a mix state on top.
     */
    public boolean isAtMixState() {
        // True only at the top of the history, with nothing to redo, when the visible state is a
        // MixImageState.
        UndoStack undoStack = undoHistory.getUndoStack();
        return !undoStack.hasRedo() && MixImageState.class.isInstance(undoStack.getState(undoStack.getVisibleState()));
    }

    /**
     * Switch to editor.
     */
    void switchToEditor() {
        Logger.flush();
        inPlugin = false;
        updateButtons();
    }

    /**
     * Enters plugin mode and clears pluginChanged, so the show-all button reflects only this
     * plugin session.
     */
    void switchToPlugin() {
        Logger.flush();
        inPlugin = true;
        pluginChanged = false;
        updateButtons();
    }

    /**
     * Undo without triggering a state change, to be called if you know the exact state you need after the undo on the
     * stack.
     */
    public void undoSilently() {
        // Only the stack position moves: no bitmap load, broadcast or button refresh, so the view
        // and the buttons keep their old state until something else updates them.
        UndoStack undoStack = undoHistory.getUndoStack();
        undoStack.undo();
    }

    /**
     * Enables the buttons.
     */
    public void enable() {
        // Guarded like disable, so only a real change triggers a refresh.
        if (!enabled) {
            enabled = true;
            updateButtons();
        }
    }

    /**
     * Whether the undo stack was modified.
     *
     * @return true, if modified
     */
    public boolean wasModified2() {
        return undoHistory.getUndoStack().wasModified();
    }

    /**
     * Release.
     */
    void release() {
        // Detaching the listeners stops further clicks from reaching this manager; clearMemory
        // drops the cache's memory part.
        undoButton.setOnClickListener(null);
        redoButton.setOnClickListener(null);
        showAllChangesButton.setOnPressListener(null);
        bitmapStore.clearMemory();
    }

    /**
     * Push state.
     *
     * @param newState the new state
     */
    public void pushState(UndoState newState) {
        Logger.dump("IsInPlugin? " + inPlugin);
        // Logger.checkTrue flags a push made while inPlugin is true, since pushes target the
        // document history.
        Logger.checkTrue(!inPlugin);
        undoHistory.pushState(newState);
        updateButtons();
    }

    /**
     * Gets the show all changes button.
     *
     * @return the show all changes button
     */
    protected ShowAllChangesButton getShowAllChangesButton() {
        return showAllChangesButton;
    }

    public List<UndoState> getSizeChangeStates() {
        return undoHistory.getUndoStack().getPreviousStatesOfType(SizeChangeImageState.class);
    }

    /**
     * Records plugin-mode changes that have no undo entry; updateButtons reads this flag only
     * while inPlugin is set.
     */
    void setHasPluginChanges(boolean hasChanges) {
        pluginChanged = hasChanges;
        updateButtons();
    }

    public List<UndoState> getMixStates() {
        return undoHistory.getUndoStack().getPreviousStatesOfType(MixImageState.class);
    }

    /**
     * Passes the result of Bitmap.createBitmap on the given bitmap to the cache, then wraps the
     * returned id with the frame id. Returns null when createBitmap yields null, when memory runs
     * out, or when any other exception occurs; only those other exceptions also go to LogRegistry.
     */
    public ImageState createImageState(Bitmap bitmap, String frameId) {
        ImageState state = null;
        try {
            bitmap = Bitmap.createBitmap(bitmap);
            if (bitmap != null) {
                String bitmapId = bitmapStore.store(bitmap, executor);
                state =  new ImageState(bitmapId, frameId);
            } else {
                Logger.error(LOG_TAG, "Null from copy bitmap, probably OOM");

            }
        } catch (OutOfMemoryError e) {
            Logger.error(LOG_TAG, "OOM: ", e);
        } catch (Exception e) {
            Logger.error(LOG_TAG, "Exception: ", e);
            LogRegistry.getLogger().logException(e);
        }

        return state;
    }

    /**
     * inPlugin is cleared before pushState so its plugin-mode check passes; the buttons are
     * refreshed once, inside pushState.
     */
    void switchToEditorAndPush(UndoState state) {
        Logger.flush();
        inPlugin = false;
        pushState(state);
    }

    public void layoutButtons(int fabHeight) {
        // All three buttons share one bottom margin: the dimension resource plus fabHeight.
        int bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.photosuite_editor_undo_redo_margin_bottom) + fabHeight;

        animateBottomMargin(showAllChangesButton, bottomMargin);
        animateBottomMargin(undoButton, bottomMargin);
        animateBottomMargin(redoButton, bottomMargin);
    }


    public void setWasModified2(boolean wasModified) {
        undoHistory.getUndoStack().setWasModified(wasModified);
    }

    /**
     * Does nothing when the margin is unchanged. A visible view gets a 200ms slide from its old
     * spot: moving from 40px to 100px gives dy 60, so it starts 60px lower and rises to the new
     * margin. A hidden view only takes the new margin.
     */
    private void animateBottomMargin(final View view, final int bottomMargin) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();

        if (params.bottomMargin != bottomMargin) {
            if (view.getVisibility() == View.VISIBLE) {
                int dy = bottomMargin - params.bottomMargin;
                TranslateAnimation moveAnim = new TranslateAnimation(0, 0, dy, 0);
                moveAnim.setDuration(200);
                view.startAnimation(moveAnim);
            }

            params.bottomMargin = bottomMargin;
            showAllChangesButton.requestLayout();
        }
    }

    /**
     * Shows or hides a button and sets its right margin. A newly shown view scales in from its
     * centre over 200ms and takes the new margin without sliding. An already visible view whose
     * margin changed slides from where it was: going from 64px to 112px gives dx 48, so it starts
     * 48px right and moves in. Hiding scales the view down over 150ms and leaves its margin
     * unchanged.
     */
    private void animateVisibility(final View view, boolean show, int margin) {
        boolean isVisible = view.getVisibility() == View.VISIBLE;
        if (show) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            int currentMargin = params.rightMargin;

            Animation animation = null;

            if (!isVisible) {
                view.setVisibility(View.VISIBLE);
                animation = new ScaleAnimation(0, 1, 0, 1,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(200);
                animation.setInterpolator(SHOW_INTERPOLATOR);
            }

            if (currentMargin != margin) {
                params.rightMargin = margin;
                view.requestLayout();

                if (isVisible) {
                    int dx = margin - currentMargin;
                    animation = new TranslateAnimation(dx, 0, 0, 0);
                    animation.setDuration(200);
                    animation.setInterpolator(MOVE_INTERPOLATOR);
                }
            }

            if (animation != null) {
                // clearAnimation cancels any running show, hide or slide before the new one
                // starts.
                view.clearAnimation();
                view.startAnimation(animation);
            }
        } else {
            if (isVisible) {
                Animation animation = new ScaleAnimation(1, 0, 1, 0,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(150);
                animation.setInterpolator(HIDE_INTERPOLATOR);
                view.clearAnimation();
                view.startAnimation(animation);
                // Visibility flips at once rather than when the animation ends, so the next
                // updateButtons already sees the button as hidden.
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void pushInitialImage(Bitmap bitmap, String frameId) {
        // Only an empty history is seeded, so a document that already has states gets no second
        // initial image.
        if (undoHistory.getUndoStack().isEmpty()) {
            ImageState imageState = createImageState(bitmap, frameId);
            pushState(imageState);
        }
    }

    private void broadcastStateChange(UndoState before, UndoState after) {
        // Receivers get only the class names of the two states; LocalBroadcastManager keeps the
        // intent within this app's process.
        Intent intent = new Intent(OPERATION_ACTION);
        intent.putExtra("OLD_STATE_TYPE", before.getClass().getName());
        intent.putExtra("NEW_STATE_TYPE", after.getClass().getName());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void loadBitmap(String imageFilePath) {
        // Shows progress, then loads the cached bitmap with this id on the executor;
        // StateSizeResolver picks the sample size, and BitmapResultCallback hides progress and
        // sets the image.
        editorView.showProgress();
        bitmapStore.load(imageFilePath, executor, new StateSizeResolver(this), new BitmapResultCallback(this));
    }
}
