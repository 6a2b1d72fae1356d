/*
 * Holds seven int menu constants numbered 0x7f0c0000 through 0x7f0c0006, with no gaps and in
 * declaration order. The 0x7f0c upper half keeps them distinct from the layout and raw values.
 */
package app.resources3;

public final class MenuIds {
    public static final int photopicker_main_activity_actions = 0x7f0c0000;
    public static final int photosuite_drawer_menu = 0x7f0c0001;
    public static final int photosuite_drawer_menu_single = 0x7f0c0002;
    public static final int photosuite_editor_activity_main_actionmode = 0x7f0c0003;
    public static final int photosuite_editor_activity_main_drawer = 0x7f0c0004;
    public static final int photosuite_editor_activity_main_editor = 0x7f0c0005;
    public static final int photosuite_editor_activity_main_gallery = 0x7f0c0006;
}
