/*
 * Fetches wallpaper photos and remote settings from Flickr's REST API, signing each request with
 * one of several encrypted credential sets picked at random and decrypted through Decode.
 * getNumberPage reads the photoset list and, for the configured set, parses its description into
 * paging, ad and message settings held in static fields. Along the way it may call getAllLinksAds
 * and getInterAd. getLinkOfPage then reads one page of that set using the PER_PAGE value
 * getNumberPage may have replaced, so getNumberPage should run first. CheckUpdateTask refreshes
 * thumbnail links of saved items in the background and stores them through the app's database
 * helper, while small helpers keep the current page and image in SharedPreferences.
 */
package com.valbenia.supercarwallpapershd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Base64;

import com.valbenia.util.Utils;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.ArrayList;
import java.util.Collections;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class Flickr {
	/**
	 * Page size used in both the signature and the URL of getLinkOfPage; starts at 32 and is
	 * replaced by the remote value in getNumberPage.
	 */
	public static int PER_PAGE = 32;
	/**
	 * Page count set by getNumberPage: 0 marks a failed or invalid configuration, 1 a photoset
	 * missing from the list, otherwise the computed count.
	 */
	public static int NUMBER_PAGE = 0;
	public static final String USERID = "";
	public static final String PUID = "W6mH/BatHl9+CFbuer6hoPYK2iUI9POyI7Qw2N+pzrU=";
	
	public static final String EN_PHOTOSETID = "jGYYBa0keYGU1iX88qWtYLy9wLLLaY350IRvYipC810=";
	
	
	/**
	 * AR_KEY, AR_SECRET and AR_AUTHTOKEN are parallel arrays read at one shared random index, so
	 * entry i of each must belong together. Every selection takes its range from AR_SECRET.length,
	 * so the other two must be at least as long. Entries are Base64 text that Decode turns back
	 * into plain values.
	 */
	public static final String[] AR_KEY = new String[] { 
	    "SbYud5YanNiWA+aCOF1bfzPrrhENP+TrN6pgb90JlzhlN5WLRRpBSwOeaQvE2qDp", 
	    "Cm8yo3DOywsKVDnQYPBDySL0UccVuM8BeZCOo1jI+oUkfJUuh2sp613eA4mo0wpf",
	    "NBigGmj3+kuqR81xZiaedKmRWDCpKdLidEKDQGWfj0Lq1hPSL7eIHqphRK87tlkK",
	    "/GH6c1lub9+vQQr5NrUbJFIaTYNC/wFFfcfgVJ7NSpF3oBUsHFaVlv6wxFBIglIf",
	    "gYHQJrOFkuJqAL1OaYfiBmJDMmimtFCtFgQYMeHwyC26nEFid50gqoYaqKlnFMz+",
	    "kMuQ6RME5VwdiQVuPjHH4rs3KjiqnCikoACcYEetvkLd5kZ1R1D01325NStZrBFX",
	    "sSjY2Vv8/CFntfq094o9xLMCEJsNNls8x0x9iE32aoNn0lU4v0Z/iSjCQ6/jqk6r",
	    "7gt4E9QCb89f6apDXIjYW16m7j+qYl+QlIS6uoHYZQmLfaPFUOi+EUAQ5VoLXfsk",
	    "rJXOo17gBQfjYz18pv25DatxDMluWi926ESqMS3elVbGA5sBys8Aw39o+98TIc8Q",
	    "gk1AU/JrjUwRobx2AxjJFXlEM8r9oMR8yLyWIyFw2+Yf5Qbrd4z/NzS/J1w+WovY",
	    "br7IkJrYWcW9QnGu11uxx7jP3Jc3NSIRxw8rCbsCPCLyiI5ppiMmHscn3Qt3KZA8",
	    "4YX5UPdLEWHca+tn9OOrTGxqrNZFEuYAA/UlvAWhPOhC/LTemgAFslK89M/pk7b+"
    };
	
	public static final String[] AR_SECRET = new String[] { 
	    "LDPNp0nlDpGhS+1W11rkCCMHIGPgitZKI9K25N4/Rmo=", 
	    "quecwrImwpv9Y/N7LZIihBpDXGTeMtJdHgvblRU+Y7I=",
	    "Y5EK9x/Vy8gO/r+xGFsmJYb3i9PkKYQ8lWZ6GBTWlbo=",
	    "LHQod3pyP5hn3q+SEEAJQ0m5MpzOSaAdoqy1P00bHnI=",
	    "2QsufsgF6L+raCFLvwuQItLlW+JNDkDKvqe87BHFJn0=",
	    "Lm+zqJNoTui37IQ3yobYTfSNWvVvElW3Qf4NdFge6w4=",
	    "7M169kg2Yy/vghKOlUx9bQPUa+EKT/qGExlEQmq2m5s=",
	    "XUgjrQHs2byUAw57Oev2WzOcvsFjEjhuYOcFdrKVQ4I=",
	    "UBGenahqzlkfrDNaDOAfCRIKqTLtQa7emtF5rcNHO7o=",
	    "zSBWTpyZb1ovlQaikzdqROUjFO4KArRTr/45BopuAJk=",
	    "bWDbBc+1tNV8EaOChiP24Ijr9Zt5AERQG3E6ShFwpQg=",
	    "5gOZhYhJeK3deYBh5/3uqNzqKHWxnTNFHz8L/XTC3m4="
    };
	
	public static final String[] AR_AUTHTOKEN = new String[] { 
	    "+yn5JxR28nSJQzGJmlwE97Dp+lJ9hMKuTZJQzjtQ++v2fH2+2P47QVpfi96Fxfxa", 
	    "+Y4jQ07zOnWfXaMj2VZTSNNN95bRaAEljp8+OTjE+B8IH+H7F+dvBWJAxh0Y4s2z",
	    "YFVVhd0B5QdEuGND5erRUKgPThJvj4OR4tdvqU/DUwwEa03lapYRPHqvT2IGyjkg",
	    "6FLCYlKDIg2RmfBJym1b04JhcrOneqFwoIAFcmieICCNgm+2pHt4B//OWnXB4EOm",
	    "CnzzClIZnchRD3VUwWpErXIB6ia8q0cUbI6q49fZ+qMPUxIOPjGcbvepD9pcvzQw",
	    "P6BqFK36bo/5py9KO4a6JpBTpyNhKrocjF5jrRT+oN78vAKPjgqjaDaFEtCxkXF6",
	    "k0LOVGskqrSddKbss+CENyDjDPhJtDQXlX2xP9QifbTZZ0Bv/ssfB/zJ5zL34Yqw",
	    "SbS09uyNdGRvkl91bM+f0jcW4BiKZ/JUyz7UkvR/aNpD06040MhIpxGVAln2DSdu",
	    "GSINcyRRIal25otqTAqtUb2f32vhJsKdMOd6ahta7S8U0QD8Kgb0J6VMKgUe7YxX",
	    "51sSH4NcgrKT5Nk5FYpgyc5t+IFtXlIZ3kPJCA2HhwPf/W4v9waQrrBQzp5odvRM",
	    "GC3a1a8ysLpqBF5VF5L4VL0hGJQGr/BXL+SZBwXyntcR9TtU25ruUUvKi3iWSjHW",
	    "vlBOHNuV3PX50pfyRLafXyFwqISt8jnz3qJDLl17214Ma/D+Pb0rdndkiw2z3nxr"
    };
	


	// Every request goes to this address; runs and tests point it at the stand-in of stubs/.
	public static String REST_URL = "https://www.flickr.com/services/rest/";

	/**
	 * Last credential set picked by getLinkOfPage or getInterAd; the other request builders
	 * declare locals with the same names and leave these untouched.
	 */
	public static String EN_KEY = "";
	public static String EN_SECRET = "";
	public static String EN_AUTHTOKEN = "";

	/**
	 * Builds a signed flickr.photosets.getList URL. The signature string is the secret followed by
	 * every parameter name and value, sorted by name (api_key, auth_token, format, method), as
	 * Flickr's signing requires; adding a URL parameter without adding it here in the same sorted
	 * place makes the signature fail.
	 */
	public static String getLinkPhotoSets() {
		int select = Utils.randInt(0, AR_SECRET.length - 1);
		String EN_SECRET = AR_SECRET[select];
		String EN_KEY = AR_KEY[select];
		String EN_AUTHTOKEN = AR_AUTHTOKEN[select];
		String DE_SECRET = Decode(EN_SECRET);
		String DE_KEY = Decode(EN_KEY);
		String DE_AUTHTOKEN = Decode(EN_AUTHTOKEN);
		String api_sig = MD5(DE_SECRET + "api_key" + DE_KEY + "auth_token"
				+ DE_AUTHTOKEN + "formatjsonmethodflickr.photosets.getList");

		return REST_URL + "?method=flickr.photosets.getList&format=json&api_key="
				+ DE_KEY
				+ "&auth_token="
				+ DE_AUTHTOKEN
				+ "&api_sig="
				+ api_sig;
	}	
	/**
	 * Loads one page of the configured photoset and turns each photo into an ImageItem. Signature
	 * parameters are sorted by name: api_key, auth_token, extras, format, method, page, per_page,
	 * photoset_id. On any network or JSON error the list built so far is returned, which is empty
	 * when the request itself failed.
	 */
	public static ArrayList<ImageItem> getLinkOfPage(int page) {
		int select = Utils.randInt(0,AR_SECRET.length-1);
		EN_SECRET = AR_SECRET[select];
		EN_KEY = AR_KEY[select];
		EN_AUTHTOKEN = AR_AUTHTOKEN[select];
		ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();

		String DE_SECRET = Decode(EN_SECRET);
		String DE_KEY = Decode(EN_KEY);
		String DE_AUTHTOKEN = Decode(EN_AUTHTOKEN);
		String photoSetId = Decode(EN_PHOTOSETID);
		String api_sig = MD5(DE_SECRET
				+ "api_key"
				+ DE_KEY
				+ "auth_token"
				+ DE_AUTHTOKEN
				+ "extrasurl_oformatjsonmethodflickr.photosets.getPhotospage"
				+ page + "per_page" + PER_PAGE + "photoset_id" + photoSetId);

		String url = REST_URL + "?method=flickr.photosets.getPhotos&per_page="
				+ PER_PAGE
				+ "&page="
				+ page
				+ "&extras=url_o&format=json&api_key="
				+ DE_KEY
				+ "&photoset_id="
				+ photoSetId
				+ "&auth_token="
				+ DE_AUTHTOKEN
				+ "&api_sig=" + api_sig;
		try {
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(url);
			HttpResponse response = client.execute(get);
			String result = null;
			JSONArray array = null;
			// With format=json Flickr wraps the body as jsonFlickrApi(...); removing the prefix
			// and the final parenthesis leaves plain JSON for JSONObject.
			if (response.getEntity() != null)
				result = EntityUtils.toString(response.getEntity())
						.replace("jsonFlickrApi(", "").replaceAll("\\)$", "");
			if (result != null) {
				JSONObject data = new JSONObject(result);
				if (data.getString("stat").equals("ok"))
					array = data.getJSONObject("photoset").getJSONArray("photo");
			}
			if(array != null){
				// Each photo needs id, url_o, secret, farm, server, title, width_o and height_o; a
				// missing key throws JSONException, which ends the loop and keeps the items
				// already added.
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					String photoId = obj.getString("id");
					String image_url = obj.getString("url_o");
					String image_secret = obj.getString("secret");
					String image_farm = obj.getString("farm");
					String image_server = obj.getString("server");
					String image_title = obj.getString("title");
					ImageItem item = new ImageItem();
					item.setUrl(image_url);
					item.setUrlThumb(getLinkThumb(image_farm, image_server, photoId, image_secret));
					item.setUrlDetail(getLinkThumbDetail(image_farm, image_server, photoId, image_secret));
					item.setWidth(Integer.parseInt(obj.getString("width_o")));
					item.setHeight(Integer.parseInt(obj.getString("height_o")));
					item.setTypeImage();
					item.setName();
					imageItems.add(item);
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return imageItems;
	}
	
	
	
	
	
	
	public static int COUNT_VIEW_CHANGE = 0;
	public static String ADMOB_APP_ID = "";
	public static String packageNew = "";
	public static boolean CHANGE = false;
	public static boolean isAds = false;
	public static String[] linksAd;
	public static String[] packageAd;
	public static boolean SHOW = true;
	public static ArrayList<InterAdItem> listInter;
	
	public static String MESSAGE = "";
	/**
	 * Finds the configured photoset in the account's list, stores its photo count and applies the
	 * remote settings kept in its description, then returns the photo count (0 on failure). The
	 * description is split on '@'. Field 0 is a mode flag, 1 holds three or more ad unit ids
	 * joined by '_', and 2 is a package name. 3 equals "isAds" to enable link ads and 4 is the
	 * photo id read by getAllLinksAds. 5 and 6 are page size and view-change count. 7 to 9 are the
	 * AdMob id, interstitial photoset id and message.
	 */
	public static int getNumberPage() {
		int numberImages = 0;
		String url_get_link = getLinkPhotoSets();
		try {
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(url_get_link);
			HttpResponse response = client.execute(get);
			String result = null;
			if (response.getEntity() != null)
				result = EntityUtils.toString(response.getEntity())
						.replace("jsonFlickrApi(", "").replaceAll("\\)$", "");
			if (result != null) {
				JSONObject data = new JSONObject(result);
				if (data.getString("stat").equals("ok")) {
					JSONArray array = data.getJSONObject("photosets")
							.getJSONArray("photoset");
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						String id = obj.getString("id");
						// The id is compared with a freshly decrypted photoset id on every
						// iteration; only the matching set applies settings and returns early.
						if (id.equals(Decode(EN_PHOTOSETID))) {
							numberImages = obj.getInt("photos");
							// The photoset description carries the remote settings, separated by '@'
							String description = obj.getJSONObject("description").getString("_content");
							String[] des = description.split("@");
							boolean limited = des.length > 0 && des[0].equals("devlimit3");
							String[] adUnits = des.length > 1 ? des[1].split("_") : new String[0];
							// The "devlimit3" mode reads only fields 0 to 6, so it needs 7 parts;
							// every other mode also reads 7 to 9 and needs 10. Rejecting short
							// input here keeps the indexes below in range, and NUMBER_PAGE = 0
							// signals the failure.
							if (des.length < (limited ? 7 : 10) || adUnits.length < 3) {
								NUMBER_PAGE = 0;
								return numberImages;
							}
							int perPage;
							int countViewChange;
							try {
								perPage = Integer.parseInt(des[5]);
								countViewChange = Integer.parseInt(des[6]);
							} catch (NumberFormatException e) {
								NUMBER_PAGE = 0;
								return numberImages;
							}
							// A zero or negative page size would break the division below, so it
							// is rejected before any setting is stored.
							if (perPage <= 0) {
								NUMBER_PAGE = 0;
								return numberImages;
							}
							// Settings are written only after every check above passed, so a
							// rejected description leaves earlier values in place.
							AdHelper.B_MAIN = adUnits[0];
							AdHelper.B_DETAIL = adUnits[1];
							AdHelper.A_INTE = adUnits[2];
							packageNew = des[2];
							isAds = des[3].equals("isAds");
							if(isAds){
								linksAd = getAllLinksAds(des[4]);
							}else{
								linksAd = null;
							}
							PER_PAGE = perPage;
							COUNT_VIEW_CHANGE = countViewChange;
							// Only a package value longer than 10 characters sets CHANGE; a
							// shorter value never clears a flag set earlier.
							if(packageNew.length() > 10)
								CHANGE = true;
							int numberPage;
							// In "devlimit3" mode the page count is fixed at 10 and SHOW is false,
							// whatever the photo count.
							if(des[0].equals("devlimit3")){
								SHOW = false;
								numberPage = 10;
							}else{
								SHOW = true;
								// Rounds up: 100 photos at 32 per page gives 100 / 32 = 3, and 3 *
								// 32 = 96 < 100 makes it 4. An empty set gives 0, which becomes 1.
								numberPage = numberImages / PER_PAGE;
								if (numberPage == 0)
									numberPage = 1;
								if (numberPage * PER_PAGE < numberImages)
									numberPage = numberPage + 1;
								// The literal "admob_app_id" acts as an unset marker that keeps
								// the current ADMOB_APP_ID.
								if(!des[7].equals("admob_app_id"))
									ADMOB_APP_ID = des[7];
								String interAd = des[8];
								// Values of 10 characters or fewer skip the extra request, leaving
								// listInter as it was.
								if(interAd.length() > 10)
									getInterAd(interAd);
								MESSAGE = des[9];
							}
							NUMBER_PAGE = numberPage;
							return numberImages;
						}
					}
					// Reached when the list came back but held no matching photoset; if stat was
					// not "ok", NUMBER_PAGE keeps its previous value.
					NUMBER_PAGE = 1;
				}
			}
		} catch (ClientProtocolException e) {
			NUMBER_PAGE = 0;
		} catch (IOException e) {
			NUMBER_PAGE = 0;
		} catch (JSONException e) {
			NUMBER_PAGE = 0;
		}
		return numberImages;
	}
	
	/**
	 * Fills listInter from the first 100 photos of the given photoset. Each usable photo title has
	 * the form title@package@description, and url_o becomes the item's link. listInter is replaced
	 * before the request, so after a failure it is an empty list rather than null.
	 */
	private static void getInterAd(String photoSetId) {
		int select = Utils.randInt(0,AR_SECRET.length-1);
		EN_SECRET = AR_SECRET[select];
		EN_KEY = AR_KEY[select];
		EN_AUTHTOKEN = AR_AUTHTOKEN[select];
		listInter = new ArrayList<InterAdItem>();
		String DE_SECRET = Decode(EN_SECRET);
		String DE_KEY = Decode(EN_KEY);
		String DE_AUTHTOKEN = Decode(EN_AUTHTOKEN);
		// Page and page size are fixed literals here, and they must match the values in the URL
		// below for the signature to hold.
		String api_sig = MD5(DE_SECRET
				+ "api_key"
				+ DE_KEY
				+ "auth_token"
				+ DE_AUTHTOKEN
				+ "extrasurl_oformatjsonmethodflickr.photosets.getPhotospage1per_page100photoset_id" + photoSetId);

		String url = REST_URL + "?method=flickr.photosets.getPhotos&per_page=100&page=1&extras=url_o&format=json&api_key="
				+ DE_KEY
				+ "&photoset_id="
				+ photoSetId
				+ "&auth_token="
				+ DE_AUTHTOKEN
				+ "&api_sig="
				+ api_sig;
		try {
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(url);
			HttpResponse response = client.execute(get);
			String result = null;
			JSONArray array = null;
			if (response.getEntity() != null)
				result = EntityUtils.toString(response.getEntity())
						.replace("jsonFlickrApi(", "").replaceAll("\\)$", "");
			if (result != null) {
				JSONObject data = new JSONObject(result);
				if (data.getString("stat").equals("ok"))
					array = data.getJSONObject("photoset").getJSONArray("photo");
			}
			if(array != null){
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					String image_url = obj.getString("url_o");
					String image_title = obj.getString("title");
					String[] des = image_title.split("@");
					// Titles with fewer than three '@' parts are skipped; any parts past the third
					// are ignored.
					if (des.length < 3)
						continue;
					InterAdItem item = new InterAdItem();
					item.setLink(image_url);
					item.setTitle(des[0]);
					item.setPackage(des[1]);
					item.setDescription(des[2]);
					listInter.add(item);
				}
				// The shuffle runs only when the photo array was read, so each load gives a new
				// random order of the same items.
				Collections.shuffle(listInter);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Reads the description of one photo through flickr.photos.getInfo and returns its decrypted
	 * link list, or null when nothing was read. No format parameter is sent, so the reply is
	 * parsed as XML. The decrypted text is '@'-separated entries of the form link;package. For
	 * "a;p1@b;p2" the result is [a, b] and packageAd becomes [p1, p2], so both arrays share
	 * indexes.
	 */
	private static String[] getAllLinksAds(String photoId) {
		String[] result = null;
		int select = Utils.randInt(0,AR_SECRET.length-1);
		String EN_SECRET = AR_SECRET[select];
		String EN_KEY = AR_KEY[select];
		String EN_AUTHTOKEN = AR_AUTHTOKEN[select];
		String DE_SECRET = Decode(EN_SECRET);
		String DE_KEY = Decode(EN_KEY);
		String DE_AUTHTOKEN = Decode(EN_AUTHTOKEN);
		String api_sig = Flickr.MD5(DE_SECRET
				+ "api_key"
				+ DE_KEY
				+ "auth_token"
				+ DE_AUTHTOKEN
				+ "methodflickr.photos.getInfophoto_id"
					+ photoId);

		String url = REST_URL + "?method=flickr.photos.getInfo&api_key="
				+ DE_KEY
				+ "&photo_id=" + photoId 
				+"&auth_token="
				+ DE_AUTHTOKEN
				+ "&api_sig="
				+ api_sig;
		try {
			String links = null;
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(url);
			HttpResponse response = client.execute(get);
		       HttpEntity entity = response.getEntity();
		       if (entity != null) {
		          String photoinfo = EntityUtils.toString(entity);
		          DocumentBuilderFactory fct = DocumentBuilderFactory.newInstance();
		          DocumentBuilder builder = fct.newDocumentBuilder();
		          InputSource is = new InputSource(new StringReader(photoinfo));
		          Document doc = builder.parse(is);
		          NodeList NL = doc.getElementsByTagName("photo");
		          // If several photo elements were present, the description of the last one wins.
		          for (int s = 0; s < NL.getLength(); s++) {
		              Node node= NL.item(s);
		              if (node.getNodeType() == Node.ELEMENT_NODE) {
		                  Element Elmnt = (Element) node;
		                  NodeList descList = Elmnt.getElementsByTagName("description");
		                  links = descList.item(0).getTextContent();
		              }
		          }
		       }
			if(links != null){
				links = Decode(links);
				String[] entries = links.split("@");
				result = new String[entries.length];
				// packageAd is replaced on every successful call and always has the same length as
				// the returned array.
				packageAd = new String[entries.length];
				for (int i = 0; i < entries.length; i++) {
					result[i] = entries[i].split(";")[0];
					packageAd[i] = entries[i].split(";")[1];
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		return result;
	}
	public static final String FILE_MORE = Utils.FOLDER_MAIN + "/.moreapp.json";
	public static final String LINKMOREAPP = "U6WTbFTCuhpR5+4NZ7D1IZwDlNwk4ENkTbAJG/npsxEF+mVO4jJBgjWs/3tIpynA";
	/**
	 * Builds the static image URL farm{farm}.staticflickr.com/{server}/{id}_{secret}.jpg from the
	 * photo's farm, server, id and secret.
	 */
	private static String getLinkThumb(String farm, String serverId,
			String id, String secret) {
		StringBuilder sb = new StringBuilder();
		sb.append("https://farm").append(farm).append(".staticflickr.com/")
				.append(serverId).append("/").append(id).append("_")
				.append(secret).append(".jpg");
		return sb.toString();
	}

	/**
	 * Same URL as getLinkThumb but with the _b suffix, which asks Flickr for its large size
	 * variant.
	 */
	private static String getLinkThumbDetail(String farm, String serverId,
			String id, String secret) {
		StringBuilder sb = new StringBuilder();
		sb.append("https://farm").append(farm).append(".staticflickr.com/")
				.append(serverId).append("/").append(id).append("_")
				.append(secret).append("_b.jpg");
		return sb.toString();
	}

	/**
	 * Returns the lowercase hex MD5 of the string's bytes in the platform default charset, as used
	 * for Flickr request signatures. Each byte is padded to two digits: 0x0a gives "a", padded to
	 * "0a". The result is "" if MD5 is unavailable.
	 */
	public static final String MD5(String s) {
		try {
			final MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(s.getBytes());
			final byte messageDigest[] = digest.digest();
			final StringBuilder hexString = new StringBuilder();
			for (final byte aMessageDigest : messageDigest) {
				String h = Integer.toHexString(0xFF & aMessageDigest);
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			return hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * AES_Encode and AES_Decode share this IV, so text produced by Encode can be read back by
	 * Decode with the same key.
	 */
	public static byte[] ivBytes = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

	/**
	 * Base64-decodes the input, then decrypts it with AES in CBC mode with PKCS5 padding through
	 * the "BC" provider. The key is the UTF-8 bytes of keyStr, which must be 16, 24 or 32 bytes
	 * long or init throws InvalidKeyException. Wrong key or corrupt input fails with
	 * BadPaddingException or IllegalBlockSizeException.
	 */
	public static String AES_Decode(String textDecodeStr, String keyStr)
			throws java.io.UnsupportedEncodingException,
			NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, InvalidAlgorithmParameterException,
			IllegalBlockSizeException, BadPaddingException,
			NoSuchProviderException {
		byte[] encryptedText = Base64.decode(textDecodeStr, Base64.DEFAULT);
		IvParameterSpec ivspec = new IvParameterSpec(ivBytes);
		SecretKeySpec newKey = new SecretKeySpec(keyStr.getBytes("UTF-8"), "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "BC");
		cipher.init(Cipher.DECRYPT_MODE, newKey, ivspec);
		byte[] decryption = cipher
				.doFinal(encryptedText, 0, encryptedText.length);
		return new String(decryption, "UTF-8");
	}

	/**
	 * Inverse of AES_Decode with the same key, IV and cipher settings. NO_WRAP keeps the Base64
	 * output on one line, and AES_Decode's DEFAULT flag accepts that form.
	 */
	@SuppressLint("TrulyRandom")
	public static String AES_Encode(String textEncodeStr, String keyStr)
			throws java.io.UnsupportedEncodingException,
			NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, InvalidAlgorithmParameterException,
			IllegalBlockSizeException, BadPaddingException,
			NoSuchProviderException {

		byte[] plainText = textEncodeStr.getBytes("UTF-8");
		IvParameterSpec ivspec = new IvParameterSpec(ivBytes);
		SecretKeySpec newKey = new SecretKeySpec(keyStr.getBytes("UTF-8"),
				"AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "BC");
		cipher.init(Cipher.ENCRYPT_MODE, newKey, ivspec);
		byte[] encrypted = cipher.doFinal(plainText);
		return Base64.encodeToString(encrypted,
				Base64.NO_WRAP);
	}

	/**
	 * Decrypts with Utils.KEY, printing any crypto error and returning null. Every caller above
	 * passes the result straight into strings or comparisons, so a failed decode shows up there as
	 * "null" text or an exception.
	 */
	public static String Decode(String string) {
		try {
			return AES_Decode(string, Utils.KEY);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Encrypts with Utils.KEY; on any crypto error it prints the trace and returns null.
	 */
	public static String Encode(String string) {
		try {
			return AES_Encode(string, Utils.KEY);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The four helpers below share the private preferences file "info_flickr"; commit writes
	 * synchronously before returning.
	 */
	public static void setCurrentImage(Context c, int s) {
		SharedPreferences pref = c.getSharedPreferences("info_flickr", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("image", s);
		editor.commit();
	}

	public static void setCurrentPage(Context c, int page) {
		SharedPreferences pref = c.getSharedPreferences("info_flickr", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("page", page);
		editor.commit();
	}

	/**
	 * Defaults to page 1 when nothing was stored, and getCurrentImage below defaults to 0.
	 */
	public static int getCurrentPage(Context c) {
		SharedPreferences pref = c.getSharedPreferences("info_flickr", Context.MODE_PRIVATE);
		return pref.getInt("page", 1);
	}

	public static int getCurrentImage(Context c) {
		SharedPreferences pref = c.getSharedPreferences("info_flickr", Context.MODE_PRIVATE);
		return pref.getInt("image", 0);
	}
	
	/**
	 * Starts a CheckUpdateTask on the given list; the task changes these same ImageItem objects in
	 * place.
	 */
	public static void check(ArrayList<ImageItem> listImage) {
		new CheckUpdateTask(listImage).execute();
	}
	
	/**
	 * Renews thumbnail and detail URLs of saved items from current photo info, then stores every
	 * item through ValbeNiaApp.dbHelper. ValbeNiaApp.LOADED is false while the task runs and true
	 * after it ends.
	 */
	public static class CheckUpdateTask extends AsyncTask<String, Void, Boolean> {
		private ArrayList<ImageItem> listImageOld;
		public CheckUpdateTask(ArrayList<ImageItem> data) {
			listImageOld = data;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Cleared on the background thread; onPostExecute sets it back on the UI thread.
			ValbeNiaApp.LOADED = false;
			// One client serves every request in the loop and is shut down once after it.
			HttpClient client = new DefaultHttpClient();
			for (int i = 0; i < listImageOld.size(); i++) {
				String base_link = listImageOld.get(i).getUrl();
				// Cuts the photo id from an original-size URL by dropping the last 17 characters,
				// an underscore, a 10-character secret and "_o.jpg". For
				// ".../2/12345_0123456789_o.jpg" the id is "12345".
				String photoId = base_link.substring(base_link.lastIndexOf("/") + 1,
						base_link.length() - 17);
				int select = Utils.randInt(0,Flickr.AR_SECRET.length-1);
				String EN_SECRET = Flickr.AR_SECRET[select];
				String EN_KEY = Flickr.AR_KEY[select];
				String EN_AUTHTOKEN = Flickr.AR_AUTHTOKEN[select];
				String DE_SECRET = Flickr.Decode(EN_SECRET);
				String DE_KEY = Flickr.Decode(EN_KEY);
				String DE_AUTHTOKEN = Flickr.Decode(EN_AUTHTOKEN);
				String api_sig = Flickr.MD5(DE_SECRET
						+ "api_key"
						+ DE_KEY
						+ "auth_token"
						+ DE_AUTHTOKEN
						+ "methodflickr.photos.getInfophoto_id"
							+ photoId);

				String url = REST_URL + "?method=flickr.photos.getInfo&api_key="
						+ DE_KEY
						+ "&photo_id=" + photoId 
						+"&auth_token="
						+ DE_AUTHTOKEN
						+ "&api_sig="
						+ api_sig;
				try {
					HttpGet get = new HttpGet(url);
			        HttpResponse response = client.execute(get);
			        HttpEntity entity = response.getEntity();
			        if (entity != null) {
			            String photoinfo = EntityUtils.toString(entity);
			            DocumentBuilderFactory fct = DocumentBuilderFactory.newInstance();
			            DocumentBuilder builder = fct.newDocumentBuilder();
			            InputSource is = new InputSource(new StringReader(photoinfo));
			            Document doc = builder.parse(is);
			            NodeList NL = doc.getElementsByTagName("photo");
			            for (int s = 0; s < NL.getLength(); s++) {
			                Node node= NL.item(s);
			                if (node.getNodeType() == Node.ELEMENT_NODE) {
			                    Element Elmnt = (Element) node;
			                    // Fresh farm, server and secret values replace the old thumbnail
			                    // and detail links; the original url field stays as it was.
			                    String image_secret = Elmnt.getAttribute("secret");
								String image_server = Elmnt.getAttribute("server");
								String image_farm = Elmnt.getAttribute("farm");
								listImageOld.get(i).setUrlThumb(Flickr.getLinkThumb(image_farm, image_server, photoId, image_secret));
								listImageOld.get(i).setUrlDetail(Flickr.getLinkThumbDetail(image_farm, image_server, photoId, image_secret));
								listImageOld.get(i).setTypeImage();
								listImageOld.get(i).setName();
			                }
			            }
			        }
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				}
			}
			client.getConnectionManager().shutdown();
			// Every item is stored, including any whose refresh failed, which then keep their
			// previous links.
			for (int i = 0; i < listImageOld.size(); i++) {
				ValbeNiaApp.dbHelper.insertLink(listImageOld.get(i));
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean s) {
			ValbeNiaApp.LOADED = true;
		}
	}
	
}
