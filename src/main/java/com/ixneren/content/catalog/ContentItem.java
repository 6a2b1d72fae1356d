package com.ixneren.content.catalog;

import com.ixneren.common.MultiTypeMap;
import com.ixneren.common.android.media.model.AnimatedSticker;
import com.ixneren.common.android.media.model.AssetUri;
import com.ixneren.common.android.media.model.FacePartSticker;
import com.ixneren.common.android.media.model.Sticker;

/**
 * One item of a content pack (a sticker, a face part, a frame or a font), as read from the catalog
 * with Gson. External assets live in the packs directory under the type's folder.
 */
public class ContentItem {
  /**
   * The kind of an item. The value is both the folder under the packs directory that holds the
   * item's files and the pack tag for the kind.
   */
  public enum ItemType {
    /**
     * Gson reads the type by the constant's name, e.g. "STICKER", not by the value. Renaming a
     * constant breaks reading the catalog, while changing a value moves the folder where files are
     * looked for.
     */
    STICKER("stickers"),
    ANIMATED_STICKER("animated_stickers"),
    FACE_PART("faceparts"),
    FRAME("frames"),
    FONT("fonts");

    private final String value;

    ItemType(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }
  }

  private String id;
  private ItemType type;
  /**
   * Set by the catalog to the pack the item is listed in, when the data leaves it out.
   */
  String contentPackId;
  private AssetUri iconUri;
  private AssetUri assetUri;
  private MultiTypeMap attributes;
  private String[] linkedPacks;
  private boolean hidden;

  /**
   * Used by Gson. Fields the catalog leaves out stay null or false.
   */
  public ContentItem() {
  }

  /**
   * Leaves linkedPacks null and hidden false.
   */
  public ContentItem(String id, ItemType type, String contentPackId, AssetUri iconUri, AssetUri assetUri, MultiTypeMap attributes) {
    this.id = id;
    this.type = type;
    this.contentPackId = contentPackId;
    this.iconUri = iconUri;
    this.assetUri = assetUri;
    this.attributes = attributes;
  }

  public String getId() {
    return id;
  }

  public ItemType getType() {
    return type;
  }

  public String getContentPackId() {
    return contentPackId;
  }

  public AssetUri getIconUri() {
    return iconUri;
  }

  public AssetUri getAssetUri() {
    return assetUri;
  }

  public MultiTypeMap getAttributes() {
    return attributes;
  }

  /**
   * Other packs whose pages also list this item; may be null.
   */
  public String[] getLinkedPacks() {
    return linkedPacks;
  }

  public boolean isHidden() {
    return hidden;
  }

  /**
   * AnimatedSticker is tested first. Anything else, including null, is a plain STICKER.
   */
  public static ItemType getStickerType(Sticker sticker) {
    if (sticker instanceof AnimatedSticker) {
      return ItemType.ANIMATED_STICKER;
    } else if (sticker instanceof FacePartSticker) {
      return ItemType.FACE_PART;
    }
    return ItemType.STICKER;
  }
}
