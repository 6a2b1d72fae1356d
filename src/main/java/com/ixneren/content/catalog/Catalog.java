package com.ixneren.content.catalog;

import java.util.List;

/**
 * The packs the app offers, in catalog order (the order decides which pack unlocks next). Read
 * with Gson from the catalog file, {"packs": [...]}.
 */
public class Catalog {
  /**
   * Filled by Gson from "packs". It is null if the file has no such key.
   */
  private List<ContentPack> packs;

  public List<ContentPack> getAllContentPacks() {
    return packs;
  }

  /**
   * @return the pack with the given id, or null if the catalog has none.
   */
  public ContentPack getPackById(String id) {
    for (ContentPack pack : packs) {
      // With duplicate ids, the first pack in catalog order wins.
      if (pack.getId().equals(id)) {
        return pack;
      }
    }
    return null;
  }
}
