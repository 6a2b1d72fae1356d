/*
 * Base state shared by all document types: an id, a kind and a last-modification timestamp, each
 * changeable through setters.
 */
package com.ixneren.common.android.documents;

import com.ixneren.common.Proguard;

/**
 * Base class for all documents.
 */
public abstract class Document implements Proguard.Keep {
  /**
   * Stays 0 until setLastModificationTime is called, because the constructor does not set it.
   */
  private long lastModificationTime;
  private String documentId;
  private DocumentType documentType;
  
  public enum DocumentType implements Proguard.Keep {
    USER_GENERATED,
    PHOTOSHOOT,
    DELETED,
  }
  
  protected Document(String documentId, DocumentType documentType) {
    this.documentId = documentId;
    this.documentType = documentType;
  }
  
  public String getDocumentId() {
    return documentId;
  }
  
  public DocumentType getDocumentType() {
    return documentType;
  }
  
  public long getLastModificationTime() {
    return lastModificationTime;
  }
  
  public void setDocumentId(String documentId) {
    this.documentId = documentId;
  }
  
  public void setDocumentType(DocumentType documentType) {
    this.documentType = documentType;
  }
  
  /**
   * Takes no argument and stamps the current wall-clock time in milliseconds since the epoch.
   */
  public void setLastModificationTime() {
    this.lastModificationTime = System.currentTimeMillis();
  }
}
