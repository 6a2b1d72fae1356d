/*
 * Maps plugin codes to PhotoTool classes and creates each instance lazily, on first lookup,
 * keeping one per code. Each new instance is attached to the shared context and host. The
 * constructor lets the editor model register the codes. switchTo deactivates the current tool
 * before showing and starting the new one. release stops and detaches every created instance, then
 * forgets all registrations.
 */
package com.ixneren.photosuite.editor.plugins;

import android.content.Context;
import android.view.ViewGroup;

import com.ixneren.photosuite.editor.gallery.EditorModelHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Manages tool plugins.
 */
public class PluginManager {

  /**
   * instance stays null until getPlugin first creates it.
   */
  private static class PluginEntry {
    private PhotoTool instance;
    private Class<? extends PhotoTool> pluginClass;

    private PluginEntry(Class<? extends PhotoTool> pluginClass) {
      this.pluginClass = pluginClass;
    }
  }

  private Context context;
  private ToolHost host;
  private PhotoTool activePlugin = null;
  private Map<String, PluginEntry> plugins = new HashMap<String, PluginEntry>();

  public enum PluginStatus {
    OK,
    NO_SUCH_PLUGIN,
    EMPTY_LAYER_NOT_SUPPORTED,
  }

  public PluginManager(Context context, ToolHost host) {
    this.context = context;
    this.host = host;
    EditorModelHolder.getModel().registerPlugins(this);
  }

  /**
   * Asking for the plugin that is already active does nothing.
   */
  public void switchTo(String pluginCode, ViewGroup container) {
    PhotoTool plugin = getPlugin(pluginCode);
    if (plugin != activePlugin) {
      deactivate(container);
      activePlugin = getPlugin(pluginCode);
      activePlugin.showToolbar(container);
      activePlugin.start2();
      host.invalidate();
    }
  }

  /**
   * Returns NO_SUCH_PLUGIN for an unregistered code and OK for any other. Looking up a registered
   * code creates its instance as a side effect.
   */
  public PluginStatus checkPlugin(String pluginCode) {
    PhotoTool plugin = getPlugin(pluginCode);
    if (plugin == null) {
      return PluginStatus.NO_SUCH_PLUGIN;
    }

    return PluginStatus.OK;
  }

  /**
   * After this the map is empty, so getPlugin returns null for every code.
   */
  public void release() {
    context = null;
    for (PluginEntry entry : plugins.values()) {
      if (entry.instance != null) {
        entry.instance.stopIfRunning();
        entry.instance.attach(null, null);
        entry.instance = null;
      }
    }
    plugins.clear();
  }

  public boolean hasActivePlugin() {
    return activePlugin != null;
  }

  /**
   * Returns false when no plugin is active. Otherwise it hides both toolbars and stops the plugin
   * before clearing the host's tip and brush-size display.
   */
  public boolean deactivate(ViewGroup container) {
    if (activePlugin == null) {
      return false;
    }
    activePlugin.hideSecondaryToolbarAnimated();
    activePlugin.hideToolbar(container);
    activePlugin.stop();
    activePlugin = null;
    host.setTip(null);
    host.setShowBrushSize(false);
    host.invalidate();

    return true;
  }

  /**
   * A code can be registered only once; a second attempt throws.
   */
  public void registerPlugin(String pluginCode, Class<? extends PhotoTool> pluginClass) {
    if (plugins.containsKey(pluginCode)) {
      throw new IllegalArgumentException("Plugin already registered [" + pluginCode + "]");
    }
    plugins.put(pluginCode, new PluginEntry(pluginClass));
  }

  /**
   * Returns null for an unknown code. Creation uses Class.newInstance, so each plugin class needs
   * an accessible no-argument constructor, and reflection failures are rethrown as
   * IllegalStateException.
   */
  PhotoTool getPlugin(String pluginCode) {
    PluginEntry entry = plugins.get(pluginCode);
    if (entry == null) {
      return null;
    }
    PhotoTool plugin = entry.instance;
    if (plugin == null) {
      try {
        plugin = entry.pluginClass.newInstance();
      } catch (InstantiationException e) {
        throw new IllegalStateException(e);
      } catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
      plugin.attach(context, host);
      plugin.onHostPause();
      entry.instance = plugin;
    }

    return plugin;
  }

  public PhotoTool getActivePlugin() {
    return activePlugin;  
  }
}
