package com.ixneren.photosuite.editor;

/**
 * One entry of the editor's main toolbar: icon, title, the plugin it opens and, optionally, the
 * tip shown the first time the tool opens (an onboarding layout or a help video name).
 */
public class EditorTool {
	private final int iconRes;
	private final int titleRes;
	private final String pluginName;
	private final char tooltipKey;
	private final int tooltipRes;
	private final String tooltipText;

	public EditorTool(int iconRes, int titleRes, String pluginName) {
		this(iconRes, titleRes, pluginName, (char) 0, 0, null);
	}

	public EditorTool(int iconRes, int titleRes, String pluginName, char tooltipKey, int tooltipRes) {
		this(iconRes, titleRes, pluginName, tooltipKey, tooltipRes, null);
	}

	public EditorTool(int iconRes, int titleRes, String pluginName, char tooltipKey, String tooltipText) {
		this(iconRes, titleRes, pluginName, tooltipKey, 0, tooltipText);
	}

	private EditorTool(int iconRes, int titleRes, String pluginName, char tooltipKey, int tooltipRes, String tooltipText) {
		this.iconRes = iconRes;
		this.titleRes = titleRes;
		this.pluginName = pluginName;
		this.tooltipKey = tooltipKey;
		this.tooltipRes = tooltipRes;
		this.tooltipText = tooltipText;
	}

	public int getIconRes() {
		return iconRes;
	}

	public int getTitleRes() {
		return titleRes;
	}

	public String getPluginName() {
		return pluginName;
	}

	public char getTooltipKey() {
		return tooltipKey;
	}

	public int getTooltipRes() {
		return tooltipRes;
	}

	public String getTooltipText() {
		return tooltipText;
	}
}
