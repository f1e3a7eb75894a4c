package com.valbenia.supercarwallpapershd;

/**
 * One wallpaper: its favourites row id, the original url, the two Flickr thumbnail links and its
 * size.
 */
public class ImageItem {
	private int id;
	private String url;
	private String urlThumb;
	private String urlDetail;
	private int width;
	private int height;
	private String typeImage;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrlThumb() {
		return urlThumb;
	}

	public void setUrlThumb(String urlThumb) {
		this.urlThumb = urlThumb;
	}

	public String getUrlDetail() {
		return urlDetail;
	}

	public void setUrlDetail(String urlDetail) {
		this.urlDetail = urlDetail;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * The file type, from the extension of the url.
	 */
	public void setTypeImage() {
		typeImage = url.substring(url.lastIndexOf(".") + 1);
	}

	/**
	 * The file name, from the last segment of the url.
	 */
	public void setName() {
		name = url.substring(url.lastIndexOf("/") + 1);
	}
}
