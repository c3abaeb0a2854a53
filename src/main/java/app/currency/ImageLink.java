/*
 * Serializable holder of three strings, where the one-argument constructor sets only url.
 */
package app.currency;

import java.io.Serializable;

public class ImageLink implements Serializable {

	public ImageLink() {}

	public ImageLink(String url) {
		this.url = url;
	}

	public String id;
	public String thumbnail;
	public String url;

}
