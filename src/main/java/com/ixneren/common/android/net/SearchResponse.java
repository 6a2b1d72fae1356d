/*
 * Collects image search results as link, image and host triples, normalizing both URLs as each
 * result is added.
 */
package com.ixneren.common.android.net;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SearchResponse {

	public enum ResultStatus {
		SUCCESS,
		NETWORK_ERROR,
		REQUEST_FAILED,
		REQUEST_INTERRUPTED
	}
	
	public static class ImageResult {
		String linkUrl;
		String imageUrl;
		String host;
		
		ImageResult(String linkUrl, String imageUrl, String host) {
			this.linkUrl = linkUrl;
			this.imageUrl = imageUrl;
			this.host = host;
		}
		
		public String getImageUrl() {
			return imageUrl;
		}
		
		public String getLinkUrl() {
			return linkUrl;
		}
		
	}
	
	private ResultStatus status = ResultStatus.SUCCESS;
	private List<ImageResult> results;
	
	public SearchResponse() {
		results = new ArrayList<ImageResult>();
	}
	
	public List<ImageResult> getResults() {
		return results;
	}
	
	void addResult(String linkUrl, String imageUrl, String host) {
		linkUrl = normalizeUrl(linkUrl);
		imageUrl = normalizeUrl(imageUrl);
		ImageResult result = new ImageResult(linkUrl, imageUrl, host);
		results.add(result);
	}
	
	/**
	 * A string that parses as both URL and URI is returned unchanged. A valid URL that is an
	 * invalid URI is rebuilt with the multi-argument URI constructor, which quotes illegal
	 * characters, so a space becomes %20. Any other failure returns the input as is.
	 */
	private String normalizeUrl(String url) {
		try {
			URL urlObj = new URL(url);
			try {
				new URI(url);
				return url;
			} catch (URISyntaxException e) {
			}
			url = new URI(urlObj.getProtocol(), urlObj.getAuthority(), urlObj.getPath(), urlObj.getQuery(), urlObj.getRef()).toString();
		} catch (MalformedURLException e) {
			
		} catch (URISyntaxException e) {
		}
		
		return url;
	}
}
