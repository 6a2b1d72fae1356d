/*
 * Describes the editor's tool set. A static list, built once in the class initializer, gives each
 * tool an icon, a label and a key, and gives some tools a letter plus an onboarding layout or a
 * help video name. getItems returns the tools in list order, and registerPlugins maps each key to
 * its plugin class on the given PluginManager. Each of the 13 keys in the list is registered
 * exactly once, so adding a tool needs both a list entry and a registration.
 */
package com.ixneren.facechanger2.editor;

import com.ixneren.facechanger2.R;
import com.ixneren.facechanger2.plugin.AutoReshapePlugin;
import com.ixneren.facechanger2.plugin.FacePartPlugin;
import com.ixneren.facechanger2.plugin.FaceSwapPlugin;
import com.ixneren.facechanger2.plugin.ReplayPlugin;
import com.ixneren.photosuite.editor.EditorTool;
import com.ixneren.photosuite.editor.gallery.EditorModel;
import com.ixneren.photosuite.editor.plugins.CloneTool;
import com.ixneren.photosuite.editor.plugins.CropTool;
import com.ixneren.photosuite.editor.plugins.DrawPlugin;
import com.ixneren.photosuite.editor.plugins.FilterTool;
import com.ixneren.photosuite.editor.plugins.MakeupPlugin;
import com.ixneren.photosuite.editor.plugins.MixPlugin;
import com.ixneren.photosuite.editor.plugins.PluginManager;
import com.ixneren.photosuite.editor.plugins.ReshapePlugin;
import com.ixneren.photosuite.editor.plugins.StickerPlugin;
import com.ixneren.photosuite.editor.plugins.TextToolPlugin;

import java.util.ArrayList;
import java.util.List;

public class FaceChangerTools implements EditorModel {
  /**
   * Tool order here is the order getItems returns; each key must match a registerPlugin call in
   * registerPlugins.
   */
  private static final List<EditorTool> tools = new ArrayList<EditorTool>();

  /**
   * Six opaque ARGB colors (alpha 0xff). getColorValues returns this same array, so a caller that
   * writes into it changes it for every later caller.
   */
  private static final int[] toolColors = new int[] {
    0xffa051ac,
    0xff5d6eb6,
    0xff1fa1d2,
    0xff9cbe6a,
    0xfff07e4a,
    0xfffbad17
  };

  static {
    // Five tools carry a letter: autoReshape and draw pair it with an onboarding layout, while
    // reshape, makeup and clone pair it with a help video name.
    tools.add(new EditorTool(R.drawable.ic_warp, R.string.warp, "autoReshape", 'a',    R.layout.onboard_autoreshape));
    tools.add(new EditorTool(R.drawable.ic_face_swap, R.string.swap, "faceSwap"));
    tools.add(new EditorTool(R.drawable.ic_face_sticker, R.string.facepart, "facepart"));
    tools.add(new EditorTool(R.drawable.ic_sticker, R.string.sticker, "sticker"));
    tools.add(new EditorTool(R.drawable.ic_mix, R.string.fuse, "mix"));
    tools.add(new EditorTool(R.drawable.ic_play, R.string.replay, "replay"));
    tools.add(new EditorTool(R.drawable.ic_reshape, R.string.reshape, "reshape", 'r', "help_video_reshape"));
    tools.add(new EditorTool(R.drawable.ic_draw, R.string.draw, "draw", 'd',    R.layout.onboard_draw));
    tools.add(new EditorTool(R.drawable.ic_text_with_bubble, R.string.text, "text"));
    tools.add(new EditorTool(R.drawable.ic_filter, R.string.filter, "filter"));
    tools.add(new EditorTool(R.drawable.ic_crop, R.string.crop, "crop"));
    tools.add(new EditorTool(R.drawable.ic_makeup, R.string.makeup, "makeup", 'm', "help_video_lipstick"));
    tools.add(new EditorTool(R.drawable.ic_clone, R.string.clone, "clone", 'n',   "help_video_clone"));
  }

  @Override
  public EditorTool[] getItems() {
    // Returns a new array on each call, so changing it leaves the static list unchanged, though
    // the EditorTool objects themselves are shared.
    EditorTool[] itemArray = new EditorTool[tools.size()];
    return tools.toArray(itemArray);
  }

  @Override
  public int[] getColorValues() {
    return toolColors;
  }

  @Override
  public void registerPlugins(PluginManager pluginManager) {
    pluginManager.registerPlugin("autoReshape", AutoReshapePlugin.class);
    pluginManager.registerPlugin("draw", DrawPlugin.class);
    pluginManager.registerPlugin("filter", FilterTool.class);
    pluginManager.registerPlugin("reshape", ReshapePlugin.class);
    pluginManager.registerPlugin("crop", CropTool.class);
    pluginManager.registerPlugin("text", TextToolPlugin.class);
    pluginManager.registerPlugin("sticker", StickerPlugin.class);
    pluginManager.registerPlugin("facepart", FacePartPlugin.class);
    pluginManager.registerPlugin("replay", ReplayPlugin.class);
    pluginManager.registerPlugin("makeup", MakeupPlugin.class);
    pluginManager.registerPlugin("clone", CloneTool.class);
    pluginManager.registerPlugin("mix", MixPlugin.class);
    pluginManager.registerPlugin("faceSwap", FaceSwapPlugin.class);
  }

  @Override
  public int getIconTint() {
    // As an ARGB int, -1 equals 0xffffffff.
    return -1;
  }

  @Override
  public int getClickSoundRes() {
    return R.raw.click1;
  }
}
