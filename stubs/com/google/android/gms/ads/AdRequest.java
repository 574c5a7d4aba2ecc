// Stand-in for the ad service's request (Google Mobile Ads), which no registry here serves: it
// carries nothing, as the stand-in AdView loads no ad.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		/**
		 * Unlike the library's builder, this one has no setters such as addKeyword, only build.
		 */
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
