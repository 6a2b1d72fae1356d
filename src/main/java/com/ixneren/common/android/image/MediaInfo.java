package com.ixneren.common.android.image;

/**
 * Information regarding the filename and display representation of a media (image or video)
 *
 * The full path is what's necessary to open it (an url or a local file or an id of a MediaStore image)
 */
public class MediaInfo {
  /**
   * Two types of media
   */
  public static enum MediaType {
    IMAGE,
    VIDEO
  }

  /**
   * Set only by the id constructor; it stays 0 otherwise.
   */
  private long contentResolverImageId;
  private String fullMediaUri;
  private String thumbnailUri;
  /**
   * Not set by any constructor; 0 until setNaturalOrientation is called.
   */
  protected int naturalOrientation;

  protected MediaType mediaType = MediaType.IMAGE;
  /**
   * Constructors without a date leave this at 0.
   */
  private long dateTaken = 0;

  /**
   * The full uri must be non-null, since equals and hashCode dereference it.
   */
  public MediaInfo(long mediaStoreImageId, String fullUri, MediaType mediaType, long dateTaken){
    this.contentResolverImageId = mediaStoreImageId;
    this.fullMediaUri = fullUri;
    this.mediaType = mediaType;
    this.dateTaken = dateTaken;
  }

  public MediaInfo(String fullUri, String thumbnailUri, MediaType mediaType, long dateTaken){
    this.fullMediaUri = fullUri;
    this.thumbnailUri = thumbnailUri;
    this.mediaType = mediaType;
    this.dateTaken = dateTaken;
  }

  /**
   * Media type defaults to IMAGE when not given.
   */
  public MediaInfo(String fullUri, String thumbnailUri) {
    this.fullMediaUri = fullUri;
    this.thumbnailUri = thumbnailUri;
  }

  public void setNaturalOrientation(int naturalOrientation) {
    this.naturalOrientation = naturalOrientation;
  }

  /**
   * @return the unique MediaStore image id to identify the image
   */
  public long getContentResolverImageId() {
    return contentResolverImageId;
  }

  /**
   * @return the epoch time of the time the photo was taken
   */
  public long getDateTaken() {
    return dateTaken;
  }

  /**
   * @return the url (http or file) to open the full image
   */
  public String getFullMediaUri() {
    return fullMediaUri;
  }

  public MediaType getMediaType(){
    return this.mediaType;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Exact class match, so a subclass never equals a base instance with the same uri.
    if (o == null || getClass() != o.getClass()) return false;

    MediaInfo mediaInfo = (MediaInfo) o;

    // Identity is the full uri alone; id, thumbnail, type and date are ignored.
    if (!getFullMediaUri().equals(mediaInfo.getFullMediaUri())) return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result;
    // Kept consistent with equals by hashing only the full uri.
    result = getFullMediaUri().hashCode();
    return result;
  }


  public int getNaturalOrientation() {
    return naturalOrientation;
  }

  public String getThumbnailUri() {
    return thumbnailUri;
  }

  @Override
  public String toString() {
    return "MediaInfo{" +
        "contentResolverImageId=" + contentResolverImageId +
        ", fullMediaUri='" + fullMediaUri + '\'' +
        ", thumbnailUri='" + thumbnailUri + '\'' +
        ", naturalOrientation=" + naturalOrientation +
        ", mediaType=" + mediaType +
        ", dateTaken=" + dateTaken +
        '}';
  }
}
