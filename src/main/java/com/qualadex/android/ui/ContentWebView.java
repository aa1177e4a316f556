/*
 * Renders HTML content fragments in a WebView. setContent stores the asset and analytics
 * properties, hides the view and hands a jsoup Document to one shared background thread. There,
 * applyContent wraps or styles the document, wires click and media handlers through
 * setClickListeners, swaps MathML for cached images or injects MathJax, and attaches stored
 * highlights. It then posts the serialized HTML back through mHandler to be loaded. Page scripts
 * call back through WebInterface, registered as "Android", which posts to mHandler so listeners,
 * action modes and overlays run on the handler's thread. Audio and video play and stop events are
 * paired by media URL in mMediaEvents so end events can report elapsed seconds, and destroy()
 * flushes any unpaired starts.
 */
package com.qualadex.android.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.Utils;
import com.qualadex.android.activity.BaseActivity;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.mathml.MathmlUtils;
import com.qualadex.android.model.AnnotationAsset;
import com.qualadex.android.model.App;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.HighlightState;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.Syncable;
import com.qualadex.android.provider.DatabaseContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.jsoup.nodes.DataNode;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ContentWebView extends WebView {

	/**
	 * String keys passed as the first argument of Android.onClickElement by the injected page
	 * scripts; onClickElement switches on them, and the *_PLAY and *_STOP values drive the paired
	 * media timing analytics.
	 */
	public static class DataType {
		public static final String AUDIO = "audio";
		public static final String VIDEO = "video";
		public static final String IMAGE = "image";
		public static final String HIGHLIGHT = "highlight";
		public static final String ANNOTATION = "annotation";
		public static final String SHOW_MORE = "show_more";

		public static final String AUDIO_PLAY = "audio_play";
		public static final String AUDIO_STOP = "audio_stop";
		public static final String VIDEO_PLAY = "video_play";
		public static final String VIDEO_STOP = "video_stop";
	}

	private static final String DEFAULT_CSS = "@font-face {" +
			"    font-family: \"open_sans\";" +
			"    src: url(\"file:///android_res/font/open_sans_light.ttf\");" +
			"    font-weight: 300;" +
			"    font-style: normal;" +
			"}" +
			"@font-face {" +
			"    font-family: \"open_sans\";" +
			"    src: url(\"file:///android_res/font/open_sans_light_italic.ttf\");" +
			"    font-weight: 300;" +
			"    font-style: italic;" +
			"}" +
			"@font-face {" +
			"    font-family: \"open_sans\";" +
			"    src: url(\"file:///android_res/font/open_sans_regular.ttf\");" +
			"    font-weight: 400;" +
			"    font-style: normal;" +
			"}" +
			"@font-face {" +
			"    font-family: \"open_sans\";" +
			"    src: url(\"file:///android_res/font/open_sans_italic.ttf\");" +
			"    font-weight: 400;" +
			"    font-style: italic;" +
			"}" +
			"@font-face {" +
			"    font-family: \"open_sans\";" +
			"    src: url(\"file:///android_res/font/open_sans_medium.ttf\");" +
			"    font-weight: 500;" +
			"    font-style: normal;" +
			"}" +
			"@font-face {" +
			"    font-family: \"open_sans\";" +
			"    src: url(\"file:///android_res/font/open_sans_medium_italic.ttf\");" +
			"    font-weight: 500;" +
			"    font-style: italic;" +
			"}" +
			"@font-face {" +
			"    font-family: \"open_sans\";" +
			"    src: url(\"file:///android_res/font/open_sans_semi_bold.ttf\");" +
			"    font-weight: 600;" +
			"    font-style: normal;" +
			"}" +
			"@font-face {" +
			"    font-family: \"open_sans\";" +
			"    src: url(\"file:///android_res/font/open_sans_semi_bold_italic.ttf\");" +
			"    font-weight: 600;" +
			"    font-style: italic;" +
			"}" +
			"@font-face {" +
			"    font-family: \"open_sans\";" +
			"    src: url(\"file:///android_res/font/open_sans_bold.ttf\");" +
			"    font-weight: 700;" +
			"    font-style: normal;" +
			"}" +
			"@font-face {" +
			"    font-family: \"open_sans\";" +
			"    src: url(\"file:///android_res/font/open_sans_bold_italic.ttf\");" +
			"    font-weight: 700;" +
			"    font-style: italic;" +
			"}" +
			"@font-face {" +
			"    font-family: \"open_sans\";" +
			"    src: url(\"file:///android_res/font/open_sans_extra_bold.ttf\");" +
			"    font-weight: 800;" +
			"    font-style: normal;" +
			"}" +
			"@font-face {" +
			"    font-family: \"open_sans\";" +
			"    src: url(\"file:///android_res/font/open_sans_extra_bold_italic.ttf\");" +
			"    font-weight: 800;" +
			"    font-style: italic;" +
			"}" +
			"body {" +
			"    font-family: 'open_sans';" +
			"    background-color: transparent;" +
			"}";

	/**
	 * Skeleton used by applyContent when the parsed input has no html, head or body; the fragment
	 * is appended into its body, and user-scalable=no matches the zoom controls turned off in
	 * setupView.
	 */
	private static final String DEFAULT_HTML_TEMPLATE = "<html>" +
			"<head>" +
			"<meta name='viewport' content='width=device-width, user-scalable=no'>" +
			"<style>" + DEFAULT_CSS + "</style>" +
			"</head>" +
			"<body></body>" +
			"</html>";

	/**
	 * A single worker thread shared by every instance, so applyContent runs one call at a time in
	 * submission order, even across several views.
	 */
	private static final ExecutorService sExecutorService = Executors.newSingleThreadExecutor();
	/**
	 * Evaluated when the "Highlight" menu item is tapped; the value the script returns is parsed
	 * by onCreateHighlightResult.
	 */
	public static final String JS_CREATE_HIGHLIGHT = "Highlighter.createHighlight();";
	/**
	 * The %s is filled with the highlight data string from the tapped highlight, inside single
	 * quotes, by onRemoveHighlightItemClick.
	 */
	public static final String JS_REMOVE_HIGHLIGHT = "Highlighter.removeHighlight('%s');";
	private static final String JS_MATHML_SUPPORT = "<script type='text/x-mathjax-config'>" +
			"MathJax.Hub.Config({ showMathMenu:false,messageStyle:'none',jax:['input/MathML','output/HTML-CSS'],extensions:['mml2jax.js'],'HTML-CSS':{linebreaks:{automatic:true}}});" +
			"MathJax.Hub.Queue(function() { Android.onMathJaxRenderCompleted(); });" +
			"</script>" +
			"<script type='text/javascript' src='MathJax/MathJax.js'></script>";
    /**
     * Relative path resolved against the asset base URL; applyContent adds it to the head only
     * when a syncable asset is set.
     */
    private static final String JS_HIGHLIGHTER = "<script type='text/javascript' src='highlighter/highlighter.js'></script>";
    /**
     * Initializes the page highlighter and routes a tap on a highlight to onClickElement with type
     * 'highlight' and the highlight id as data, which opens the remove menu.
     */
    private static final String JS_RESTORE_HIGHLIGHTS = "<script type='text/javascript'> Highlighter.init({  onClick: function(hid) {   Android.onClickElement('highlight', hid, '');  } }); </script>";
    /**
     * Defined in the head by setClickListeners. Image, annotation and media handlers call it so
     * that a tap on them does not also bubble up to the body's Android.onClick().
     */
    private static final String JS_ONCLICK = "<script>function onClickStopPropagate(e, type, data, textContent) { var evt = e ? e:window.event; if (evt.stopPropagation) evt.stopPropagation(); if (evt.cancelBubble!=null) evt.cancelBubble = true; Android.onClickElement(type, data, textContent);}</script>";
    /**
     * Run from onPageFinished after every load. It looks for an element with id showMore and, when
     * one exists, forwards its clicks as a 'show_more' event with empty data.
     */
    private static final String JS_ON_SHOW_MORE_CLICK = "(function() { var element = document.getElementById(\"showMore\"); if (element) {  console.log(\"Found element id: showMore\");  element.addEventListener(\"click\",    function() {    Android.onClickElement('show_more', '', '');   }  ); }}())";

	/**
	 * The %s receives the fontWeight passed to setContent; applyContent adds this only for a
	 * non-zero weight.
	 */
	private static final String CSS_FONT_WEIGHT = "<style>body {font-weight: %s; vertical-align: -0.650ex}path {stroke-width: 40}</style>";
	/**
	 * Both %s receive mTextColorString, and %% yields a literal percent sign, so the body gets a
	 * 142% line height. It is appended after the theme CSS in the head.
	 */
	private static final String CSS_HTML_STYLE_OVERRIDE = "<style>body {color:%s; margin:0; padding:0; line-height:142%%;}a {color:%s; opacity:0.6}</style>";
	/**
	 * Evaluated by pauseEmbeddedMedia. Pausing fires each element's onPause handler, which
	 * setClickListeners wired to the *_STOP analytics event.
	 */
	private static final String JS_PAUSE_EMBEDDED_MEDIA = "(function() { var medias = document.querySelectorAll('audio, video'); medias.forEach(function(media) {  media.pause(); })}())";

	/**
	 * Cloze dropdown markup for the back side: the positional specifiers take the CSS class and
	 * then the button text, and it carries no click handler.
	 */
	public static final String HTML_CLOZE_DROPDOWN_X_CSSCLASS_X_TEXT_BACK = "<span class=\"button-cloze\"><button class=\"%1$s\">%2$s<span class=\"button__arrow button__arrow--down\"></span></button></span>";
	/**
	 * Front-side variant: the onclick reports the first argument through onClickClozeDropdown to
	 * the WebViewCallback, and the second and third arguments are the class and the text.
	 */
	public static final String HTML_CLOZE_DROPDOWN_X_CLICKIDENTIFIER_X_CSSCLASS_X_TEXT_FRONT = "<span onclick=\"Android.onClickClozeDropdown('%1$s')\" class=\"button-cloze\"><button class=\"%2$s\">%3$s<span class=\"button__arrow button__arrow--down\"></span></button></span>";
	public static final String HTML_CLOZE_DROPDOWN_X_CSSCLASS_X_TEXT_BACK_ANSWER = "<span class=\"button-cloze\"><button class=\"%1$s\">%2$s</button></span>";
	/**
	 * The %3$d specifier needs an integer argument, which onClickHighlight passes on as a string
	 * to WebViewCallback.onValueSelected. The inline function then toggles the span between the
	 * selected and non-selected classes named in HtmlHighlightCssClassNames.
	 */
	public static final String HTML_HIGHLIGHT_X_IDENTIFIER_X_CSSCLASS_X_CLICKIDENTIFIER_X_IDENTIFIER_X_TEXT_FRONT = "<span id=\"%1$s\" class=\"%2$s\" onclick=\"Android.onClickHighlight('%3$d'); (function() { var el=getElementById('%4$s'); el.className = el.className === 'highlight-selected' ? 'highlight-non-selected' : 'highlight-selected'; }());\">%5$s</span>";
	public static final String HTML_HIGHLIGHT_X_ICONCSSCLASS_X_IDENTIFIER_X_CSSCLASS_X_TEXT_BACK = "<span class=\"%1$s\"></span><span id=\"%2$s\" class=\"%3$s\">%4$s</span>";
	/**
	 * Three legend rows, each made of a checkmark icon span and a text span, for the
	 * selected-correct, selected-incorrect and non-selected-correct cases, in argument order.
	 */
	public static final String HTML_HIGHLIGHT_LEGEND_X_X_X = "<span class=\"highlight-checkmark-correct\"></span><span style=\"line-height: 2.5;\" class=\"highlight-selected-correct\">%1$s</span><br/><span class=\"highlight-checkmark-incorrect\"></span><span style=\"line-height: 2.5;\" class=\"highlight-selected-incorrect\">%2$s</span><br/><span class=\"highlight-checkmark-correct\"></span><span style=\"line-height: 2.5;\" class=\"highlight-non-selected-correct\">%3$s</span>";

	protected Context mContext;
    /**
     * Serialized HTML written on the worker thread by applyContent and read on the handler's
     * thread by reloadContent.
     */
    protected String mContent;
    /**
     * CSS color used both by the style override and to tint cached MathML images. applyContent
     * reads it when it runs, so it has to be set before setContent for the content it should
     * affect.
     */
    protected String mTextColorString;
    /**
     * Bound to the looper of the thread that constructs the view; the JavaScript bridge callbacks
     * and the worker thread post through it to reach that thread.
     */
    protected Handler mHandler = new Handler();

    /**
     * Read by onClickElement at tap time; disableImageClick flips it.
     */
    private boolean mImageClickEnabled = true;
	/**
	 * These two are read by applyContent on the worker thread, so they take effect only for
	 * setContent calls made after they change.
	 */
	private boolean mStyleOverrideEnabled = true;
	private boolean mExcludeCmsCss = false;
	/**
	 * Asset that highlights and analytics ids belong to. A non-null value enables the highlighter
	 * script, highlight restore and highlight taps; long press stays enabled only when the asset
	 * is also highlightable.
	 */
	private Syncable mSyncableAsset;
	private WebViewCallback mWebViewCallback;
	private View.OnClickListener mOnClickListener;
	/**
	 * Raw screen coordinates of the last ACTION_DOWN, used as the anchor rectangle for the
	 * remove-highlight floating action mode.
	 */
	private float mTouchX;
	private float mTouchY;

	public static final String PROPERTY_MEDIA_TYPE = "Media Type";
	public static final String PROPERTY_MEDIA_AUDIO = "Audio";
	public static final String PROPERTY_MEDIA_VIDEO = "Video";
	public static final String PROPERTY_TIME_START = "Time Start";
	public static final String PROPERTY_TIME_END = "Time End";
	/**
	 * Caller-supplied analytics properties merged into every event. trackAnalyticsEvent puts them
	 * after the per-event ones, so they win on a key clash.
	 */
	private HashMap<String, String> mProperties;

	// Used for tracking Time Spent Watching and Time Spent Listening A/V event timing.
	// The key is the media URL and the value is a SparseArray containing the event ID as
	// the key and the properties as the value.
	private final HashMap<String, SparseArray<HashMap<String, String>>> mMediaEvents = new HashMap<>();

	/**
	 * Used only as a holder of string constants for the highlight span classes; IconNone is empty,
	 * so no icon class is added.
	 */
	public @interface HtmlHighlightCssClassNames {
		String IconNone = "";
		String IconCorrect = "highlight-checkmark-correct";
		String IconIncorrect = "highlight-checkmark-incorrect";
		String TextNonSelected = "highlight-non-selected";
		String TextSelected = "highlight-selected";
		String TextSelectedCorrect = "highlight-selected-correct";
		String TextSelectedIncorrect = "highlight-selected-incorrect";
		String TextNonSelectedCorrect = "highlight-non-selected-correct";
	}
	/**
	 * Class names for cloze dropdown buttons; Unselected is empty, so the button gets no extra
	 * class.
	 */
	public @interface HtmlClozeDropdownCssClassNames {
		String Unselected = "";
		String Selected = "cloze-selected";
		String Correct = "cloze-correct";
		String Incorrect = "cloze-incorrect";
		String Disabled = "cloze-disabled";
	}

	/**
	 * Hands HTML5 fullscreen video to the hosting activity; when the context does not resolve to a
	 * BaseActivity, both callbacks do nothing.
	 */
	private class ChromeClient extends WebChromeClient {
		@Override
		public void onHideCustomView() {
			Debug.v();
			Activity activity = Utils.getActivity(mContext);
			if (activity instanceof BaseActivity) {
				((BaseActivity) activity).hideHTML5FullscreenVideo();
			}
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			Debug.v();
			Activity activity = Utils.getActivity(mContext);
			if (activity instanceof BaseActivity) {
				((BaseActivity) activity).showHTML5FullscreenVideo(view, callback);
			}
		}

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			return super.onConsoleMessage(consoleMessage);
		}
	}

	private class WebClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			Uri uri = request.getUrl();
			Debug.v("url: %s", uri.toString());

			Context context = view.getContext();
			Activity activity = Utils.getActivity(context);

			NavigationItemAsset navigationItemAsset = Utils.getNavigationItemAssetFromUri(context, uri);
			Debug.v("navigationItemAsset: %s", navigationItemAsset);
			if (activity != null && navigationItemAsset != null) {
				FragmentFactory.startDeeplinkNavigationItem(activity, navigationItemAsset);
			} else if (activity != null && uri.getScheme().equalsIgnoreCase("mailto")) {
				new Utils.SupportEmailIntentBuilder(activity)
						.setUri(uri)
						.startIntent();
			} else {
				Utils.openUrlInCustomTabs(context, uri.toString(), mContext.getString(R.string.value_web_view));
			}
			return true;
		}

		@Override
		public void onPageCommitVisible(WebView view, String url) {
			// Shows the view as soon as the new page is first drawn, undoing the INVISIBLE set by
			// setContent.
			super.onPageCommitVisible(view, url);
			Debug.v();
			view.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The show-more wiring has to wait until the DOM is complete, since the script looks
			// the element up by id.
			evaluateJavascript(JS_ON_SHOW_MORE_CLICK, null);
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Receives values from cloze dropdown and highlight spans; WebInterface delivers them by
	 * posting to mHandler.
	 */
	public interface WebViewCallback {
		void onValueSelected(String value);
	}

    public class WebInterface {
        private final WebView webView;

        public WebInterface(WebView webView) {
            this.webView = webView;
        }

		@JavascriptInterface
		public void onClickClozeDropdown(@Nullable final String optionIdentifier) {
			Debug.v("value: %s", optionIdentifier);
			if (getWebViewCallback() != null) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						getWebViewCallback().onValueSelected(optionIdentifier);
					}
				});
			}
		}

		@JavascriptInterface
		public void onClickHighlight(@Nullable final String value) {
			Debug.v("value: %s", value);
			if (getWebViewCallback() != null) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						getWebViewCallback().onValueSelected(value);
					}
				});
			}
		}

		@JavascriptInterface
		public void onClick() {
			Debug.v();
			if (getOnClickListener() != null) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						getOnClickListener().onClick(webView);
					}
				});
			}
		}

        @JavascriptInterface
		public void onClickElement(String type, String data, String textContent) {
        	Debug.v("type: %s, data: %s, textContent: %s", type, data, textContent);
			switch (type) {
				case DataType.SHOW_MORE:
					Debug.v("Clicked Show More button");
                    if (getOnClickListener() != null) {
                        // The new view with id R.id.more lets the single OnClickListener tell a
                        // show-more tap apart from a tap on the page, which passes the WebView
                        // itself.
                        View v = new View(mContext);
                        v.setId(R.id.more);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                getOnClickListener().onClick(v);
                            }
                        });
                    }
					break;
				case DataType.IMAGE:
					Debug.v("imageClickEnabled: %b, url: %s", isImageClickEnabled(), data);
					if (isImageClickEnabled()) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								openImageFullscreen(data);
							}
						});
					}
					break;
				case DataType.HIGHLIGHT:
					// A highlight tap opens the remove menu only when an asset is set and the
					// highlight id is non-empty.
					if (getSyncableAsset() != null && !TextUtils.isEmpty(data)) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								startHighlightActionMode(data);
							}
						});
					}
					break;
				case DataType.VIDEO:
					Debug.v("onVideoClick");
					break;
				case DataType.AUDIO:
					Debug.v("onAudioClick");
					break;
				// createEmbeddedMediaUrlProperties stamps each play and stop with the time of
				// arrival, and trackAnalyticsEvent pairs them by media URL; both pause and ended
				// arrive as stops.
				case DataType.AUDIO_PLAY:
					Debug.v("onAudioPlay url: %s", data);
					trackAnalyticsEvent(R.string.event_viewed_av_track, createEmbeddedMediaUrlProperties(data, textContent, PROPERTY_MEDIA_AUDIO, PROPERTY_TIME_START));
					break;
				case DataType.AUDIO_STOP:
					Debug.v("onAudioStop url: %s", data);
					trackAnalyticsEvent(R.string.event_ended_av_track, createEmbeddedMediaUrlProperties(data, textContent, PROPERTY_MEDIA_AUDIO, PROPERTY_TIME_END));
					break;
				case DataType.VIDEO_PLAY:
					Debug.v("onVideoPlay url: %s", data);
					trackAnalyticsEvent(R.string.event_viewed_av_track, createEmbeddedMediaUrlProperties(data, textContent, PROPERTY_MEDIA_VIDEO, PROPERTY_TIME_START));
					break;
				case DataType.VIDEO_STOP:
					Debug.v("onVideoStop url: %s", data);
					trackAnalyticsEvent(R.string.event_ended_av_track, createEmbeddedMediaUrlProperties(data, textContent, PROPERTY_MEDIA_VIDEO, PROPERTY_TIME_END));
					break;
				case DataType.ANNOTATION:
					// The annotation is loaded on the bridge thread before posting, and data must
					// parse as an integer.
					AnnotationAsset annotation = AssetHelper.loadAnnotation(mContext.getContentResolver(), Integer.parseInt(data));
					Debug.v("annotation: %s", annotation);
					if (annotation != null && mContext instanceof BaseActivity) {
						mHandler.post(() -> {
							openAnnotationOverlay(annotation, textContent);
						});
					}
					break;
				default:
					break;
			}
        }

		private void openImageFullscreen(String data) {
			Utils.openImageUrlInFullscreen(mContext, data);
		}

        private void openAnnotationOverlay(AnnotationAsset annotation, String textContent) {
			((BaseActivity) mContext).showAnnotationOverlay(annotation, textContent, getSyncableAsset());
        }

		/**
		 * Opens a floating action mode whose menu addRemoveHighlightActionMode replaces with
		 * Remove and Close items. onGetContentRect anchors it to a zero-size rectangle at the last
		 * recorded touch-down coordinates.
		 */
		private void startHighlightActionMode(final String highlightJson) {
			Activity activity = Utils.getActivity(mContext);
			if (activity == null) {
				return;
			}
			// Started through the activity rather than through this view, so this view's
			// startActionMode override, which offers only "Highlight", does not replace this
			// callback.
			activity.startActionMode(new ActionMode.Callback2() {

				@Override
				public boolean onCreateActionMode(ActionMode mode, Menu menu) {
					addRemoveHighlightActionMode(mode, highlightJson);
					return true;
				}

				@Override
				public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
					return false;
				}

				@Override
				public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
					return false;
				}

				@Override
				public void onDestroyActionMode(ActionMode mode) {

				}

				@Override
				public void onGetContentRect(ActionMode mode, View view, Rect outRect) {
					super.onGetContentRect(mode, view, outRect);
					outRect.set((int)ContentWebView.this.mTouchX, (int)ContentWebView.this.mTouchY, (int)ContentWebView.this.mTouchX, (int)ContentWebView.this.mTouchY);
				}
			}, ActionMode.TYPE_FLOATING);
		}

		private void removeHighlightFromPage(String dataJson) {
			// Used for removals started from the page, so a failed lookup shows no toast, unlike
			// the menu path.
			deleteHighlight(dataJson, false);
		}

        @JavascriptInterface
        public void removeHighlight(String dataJson) {
			mHandler.post(() -> {
				removeHighlightFromPage(dataJson);
			});
        }

		@JavascriptInterface
		public void onMathJaxRenderCompleted() {
			Debug.v();
			// Posted to the view because this is called on the bridge thread; it ends the hidden
			// state set by useMathmlFallback.
			if (webView != null) {
				webView.post(() -> webView.setVisibility(View.VISIBLE));
			}
		}
    }

	/**
	 * Mutates the document in place and returns it. The body tap goes to Android.onClick, and
	 * images and annotation spans go to onClickStopPropagate unless their data-hlt-ignore value
	 * parses as true. Audio and video elements get play, pause and ended analytics hooks plus a
	 * click stopper.
	 */
	private Document setClickListeners(@NonNull Document document) {
		Debug.v("Document: %s", document);

		Element body = document.body();
		if (body != null) {
			body.attr("onClick", "Android.onClick()");
		}

		Element head = document.head();
		if (head != null) {
            head.appendChild(new DataNode(JS_ONCLICK));
		}

        for (Element element: document.getElementsByTag("img")) {
            if (!Boolean.parseBoolean(element.attr("data-hlt-ignore"))) {
                element.attr("onClick", "onClickStopPropagate(event, '" + DataType.IMAGE + "', this.src)");
            }
            Debug.v("element: %s", element);
        }

		// Matches only spans whose class attribute is exactly "annotation"; the handler reads the
		// span's data-id as the annotation id.
		Elements elements = document.select("span[class=annotation]");
        for (Element element: elements) {
            if (!Boolean.parseBoolean(element.attr("data-hlt-ignore"))) {
                element.attr("onClick", "onClickStopPropagate(event, '" + DataType.ANNOTATION + "', getAttribute('data-id'), this.textContent)");
            }
            Debug.v("element: %s", element);
        }

		// Only the first source child supplies the URL and the attachment id. With no source, both
		// stay empty, and createEmbeddedMediaUrlProperties then skips the attachment lookup. Both
		// values are inlined into single-quoted JavaScript string literals.
		elements = document.getElementsByTag("video");
		for (Element frame: elements) {
			String mediaUrl = "";
			String attachmentId = "";
			Elements sources = frame.getElementsByTag("source");
			Element source = sources.first();
			if (source != null) {
				mediaUrl = source.attr("src");
				attachmentId = source.attr("data-hlt-attachment-id");
			}
			frame.attr("onPlay", "Android.onClickElement('" + DataType.VIDEO_PLAY + "', '" + mediaUrl + "', '" + attachmentId + "')");
			// Pause and ended both report a stop, so an ended track closes its timing pair the
			// same way a paused one does.
			frame.attr("onPause", "Android.onClickElement('" + DataType.VIDEO_STOP + "', '" + mediaUrl + "', '" + attachmentId + "')");
			frame.attr("onEnded", "Android.onClickElement('" + DataType.VIDEO_STOP + "', '" + mediaUrl + "', '" + attachmentId + "')");
			frame.attr("onClick", "onClickStopPropagate(event, '" + DataType.VIDEO + "', '')");
		}

		elements = document.getElementsByTag("audio");
        for (Element frame: elements) {
            String mediaUrl = "";
            String attachmentId = "";
            Elements sources = frame.getElementsByTag("source");
            Element source = sources.first();
            if (source != null) {
                mediaUrl = source.attr("src");
                attachmentId = source.attr("data-hlt-attachment-id");
            }
            frame.attr("onPlay", "Android.onClickElement('" + DataType.AUDIO_PLAY + "', '" + mediaUrl + "', '" + attachmentId + "')");
            frame.attr("onPause", "Android.onClickElement('" + DataType.AUDIO_STOP + "', '" + mediaUrl + "', '" + attachmentId + "')");
            frame.attr("onEnded", "Android.onClickElement('" + DataType.AUDIO_STOP + "', '" + mediaUrl + "', '" + attachmentId + "')");
            frame.attr("onClick", "onClickStopPropagate(event, '" + DataType.AUDIO + "', '')");
        }

		return document;
	}

	public ContentWebView(Context context) {
		super(context);
		setupView(context);
	}

	public ContentWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupView(context);
	}

	public ContentWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setupView(context);
	}

	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	private void setupView(Context context) {
		Debug.v();
		this.setFocusable(false);

        mContext = context;
		if (!isInEditMode()) {
			setWebChromeClient(new ChromeClient());
			setWebViewClient(new WebClient());
			setBackgroundColor(Color.TRANSPARENT);
			setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			// This interface links the Android device back to Javascript code running in the page.
			addJavascriptInterface(new WebInterface(this), "Android");

			WebSettings settings = getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setBuiltInZoomControls(false);
			settings.setLoadsImagesAutomatically(true);
			settings.setAllowFileAccess(true);
			settings.setDomStorageEnabled(true);
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		}
	}

	public String getContent() {
		return mContent;
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		// Records only the touch-down position, for anchoring the remove-highlight toolbar, and
		// leaves handling to WebView.
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			mTouchX = motionEvent.getRawX();
			mTouchY = motionEvent.getRawY();
		}
		return super.onTouchEvent(motionEvent);
	}

    /**
     * Pausing triggers the onPause hooks, so each playing track also sends its end event.
     */
    public void pauseEmbeddedMedia() {
        Debug.v();
        evaluateJavascript(JS_PAUSE_EMBEDDED_MEDIA, null);
    }

	public void setContent(@Nullable Syncable syncableAsset, @Nullable String content) {
		// The shorter overloads fill missing arguments with null, and with fontWeight 0 (no weight
		// CSS), and all end at the Document overload.
		setContent(syncableAsset, content, null);
	}

	public void setContent(@Nullable Syncable syncableAsset, @Nullable String content, @Nullable String analyticsDeeplink) {
		setContent(syncableAsset, null, content, analyticsDeeplink);
	}

	public void setContent(@Nullable Syncable syncableAsset, @Nullable String content, @Nullable String analyticsDeeplink, int fontWeight) {
		setContent(syncableAsset, null, content, analyticsDeeplink, fontWeight);
	}

	public void setContent(@Nullable final Syncable syncableAsset, @Nullable final HashMap<String, String> properties, @Nullable String content) {
		setContent(syncableAsset, properties, content, null);
	}

	public void setContent(@Nullable final Syncable syncableAsset, @Nullable final HashMap<String, String> properties, @Nullable String content, @Nullable String analyticsDeeplink) {
		setContent(syncableAsset, properties, content, analyticsDeeplink, 0);
	}

	public void setContent(@Nullable final Syncable syncableAsset, @Nullable final HashMap<String, String> properties, @Nullable String content, @Nullable String analyticsDeeplink, int fontWeight) {
		Debug.v(content);
		// Null content becomes an empty string, so a document is always produced.
		setContent(syncableAsset, properties, Utils.createJsoupDocument(content != null ? content : ""), analyticsDeeplink, fontWeight);
	}

	/**
	 * Hides the view until the page commits and records the asset and properties on the calling
	 * thread, then queues applyContent. The content is not loaded yet when this returns.
	 */
	public void setContent(@Nullable final Syncable syncableAsset, @Nullable final HashMap<String, String> properties, @NonNull final Document document, @Nullable final String analyticsDeeplink, int fontWeight) {
		Debug.v();
		setVisibility(View.INVISIBLE);

        mSyncableAsset = syncableAsset;
		mProperties = properties;

		// Disable long-press selection when highlighting isn't supported
		if (!supportsActionMenu()) {
			setLongClickable(false);
			// Returning true consumes the long press, so no text selection, and therefore no
			// highlight menu, can start.
			setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					return true;
				}
			});
			setHapticFeedbackEnabled(false);
		}

		sExecutorService.submit(() -> applyContent(document, fontWeight, analyticsDeeplink));
	}

	public void setTextColor(String textColorString) {
		Debug.v(textColorString);
		mTextColorString = textColorString;
	}

	public void setTextSize(int sizeSp) {
		Debug.v(sizeSp);
		// Applies at once through WebView settings, unlike the text color, which only affects
		// later setContent calls.
		getSettings().setDefaultFontSize(sizeSp);
	}

	public void setWebViewCallback(@Nullable WebViewCallback webViewCallback) {
		Debug.v();
		mWebViewCallback = webViewCallback;
	}

	@Override
	public void setOnClickListener(@Nullable OnClickListener listener) {
		Debug.v();
		mOnClickListener = listener;
	}

	// Highlight actions are only offered for highlightable assets.
	private boolean supportsActionMenu() {
		return mSyncableAsset != null && mSyncableAsset.isHighlightable();
	}

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        Debug.v();
        return super.startActionMode(new ActionMode.Callback2() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                addCreateHighlightActionMode(mode, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        }, type);
    }

	private void addCreateHighlightActionMode(@NonNull ActionMode mode, Menu menu) {
		Debug.v();
		// Tapping the item runs the create-highlight script, and the mode is finished once its
		// result comes back.
		if (menu != null) {
			menu.add(R.string.highlight)
					.setOnMenuItemClickListener((item) -> this.onCreateHighlightItemClick(mode, item));
		}
	}

	private void addRemoveHighlightActionMode(@NonNull ActionMode mode, @NonNull String dataJson) {
		Debug.v(dataJson);
		// The menu is cleared before the items are added, so only Remove highlight and Close
		// appear; Close just finishes the mode.
		Menu menu = mode.getMenu();
		if (menu != null) {
			menu.clear();
			menu.add(R.string.remove_highlight)
					.setOnMenuItemClickListener((item) -> this.onRemoveHighlightItemClick(dataJson, mode, item));
			menu.add(R.string.close).setIcon(R.drawable.icon_close)
					.setOnMenuItemClickListener((item) -> {
						mode.finish();
						return true;
					});
		}
	}

	public void disableCmsCss(boolean disable) {
		mExcludeCmsCss = disable;
	}

    public void disableImageClick(boolean disable) {
        Debug.v("disable: %b", disable);
        mImageClickEnabled = !disable;
    }

	public void disableStyleOverride(boolean disable) {
		Debug.v("disable: %b", disable);
		mStyleOverrideEnabled = !disable;
	}

	// Keeps the view hidden until MathJax reports that rendering has completed.
	public void useMathmlFallback(boolean useFallback) {
		Debug.v(useFallback);
		// False leaves visibility as it is.
		if (useFallback) {
			setVisibility(INVISIBLE);
		}
	}

	private boolean isImageClickEnabled() {
	    return mImageClickEnabled;
    }

    private Syncable getSyncableAsset() {
		return mSyncableAsset;
	}

	private View.OnClickListener getOnClickListener() {
		return mOnClickListener;
	}

	private WebViewCallback getWebViewCallback() {
		return mWebViewCallback;
	}

	private boolean onCreateHighlightItemClick(ActionMode mode, MenuItem item) {
		// evaluateJavascript delivers the script's result on the UI thread; returning true marks
		// the item click as handled.
		evaluateJavascript(JS_CREATE_HIGHLIGHT, value -> onCreateHighlightResult(mode, value));
		return true;
	}

	/**
	 * Saves the highlight only when an asset is set, the result parses, its error code is 0 and
	 * its text is non-empty; otherwise a toast explains the failure. The action mode is finished
	 * in both cases.
	 */
	private void onCreateHighlightResult(ActionMode mode, String value) {
		Debug.v("highlight: %s; highlightableAsset: %s", value, mSyncableAsset);
		HighlightState highlightState = HighlightState.fromHighlighterJson(value);
		Debug.v("highlightState: %s", highlightState);
		if (mSyncableAsset != null && highlightState != null
				&& highlightState.getJsErrorCode() == 0
				&& !TextUtils.isEmpty(highlightState.getHighlightText())) {
			AssetHelper.updateHighlight(mContext, highlightState, mSyncableAsset, false);
			trackAnalyticsEvent(R.string.event_highlighted_text);
		} else {
			int error = R.string.cannot_save_highlight;
			// Error code 100: the selection spans multiple sections
			if (highlightState != null
					&& highlightState.getJsErrorCode() == 100) {
				error = R.string.cannot_highlight_multiple_sections;
			}
			Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
		}
		mode.finish();
	}

	/**
	 * showError is true only on the menu path. A missing asset or an unparsable or empty result is
	 * then reported by toast; from the page path it is silently ignored.
	 */
	private void deleteHighlight(String dataJson, boolean showError) {
		Debug.v("Highlight to delete: %s", dataJson);
		final HighlightState highlightState = HighlightState.fromHighlighterJson(dataJson);
		if (mSyncableAsset != null && highlightState != null
				&& !TextUtils.isEmpty(highlightState.getHighlightText())) {
			AssetHelper.updateHighlight(mContext, highlightState, mSyncableAsset, true);
			trackAnalyticsEvent(R.string.event_remove_highlighted_text);
		} else if (showError) {
			Toast.makeText(mContext, mContext.getString(R.string.cannot_delete_highlight), Toast.LENGTH_SHORT).show();
		}
	}

	private boolean onRemoveHighlightItemClick(String highlightData, ActionMode mode, MenuItem item) {
		// What gets deleted is the value the script returns, not the data string passed in.
		evaluateJavascript(String.format(JS_REMOVE_HIGHLIGHT, highlightData), value -> {
			deleteHighlight(value, true);
			mode.finish();
		});
		return true;
	}

	private void trackAnalyticsEvent(@StringRes int analyticsResId) {
		trackAnalyticsEvent(analyticsResId, null);
	}

	/**
	 * Merges the per-event properties with mProperties. Media start and stop events add the A/V
	 * resource ids and are paired through mMediaEvents; every other event gets the asset id and
	 * type and is sent at once. For example, a start at 1000000 ms is stored under its URL and
	 * sent without the media type and start time, and a stop for the same URL at 1045500 ms
	 * reports 45 seconds.
	 */
	private void trackAnalyticsEvent(@StringRes int analyticsResId, @Nullable HashMap<String, String> extraProperties) {
		Debug.v();
		HashMap<String, String> properties = new HashMap<>();

		if (extraProperties != null) {
			properties.putAll(extraProperties);
		}
		if (mProperties != null) {
			properties.putAll(mProperties);
		}

		boolean mediaEventStart = false;
		boolean mediaEventEnd = false;
		String mediaUrl = null;
		if (extraProperties != null) {
			mediaEventStart = extraProperties.containsKey(PROPERTY_TIME_START);
			mediaEventEnd = extraProperties.containsKey(PROPERTY_TIME_END);
			// Read under the same property-name key that createEmbeddedMediaUrlProperties uses for
			// the URL, so starts and stops for one source share a mMediaEvents key.
			mediaUrl = extraProperties.get(mContext.getString(R.string.property_media_name));
		}
		Debug.v("mediaEventStart: %b, mediaEventEnd: %b, mediaUrl: %s", mediaEventStart, mediaEventEnd, mediaUrl);

		if (mediaEventStart || mediaEventEnd) {
			if (mSyncableAsset != null) {
				properties.put(mContext.getString(R.string.property_av_resource_id), String.valueOf(mSyncableAsset.getId()));
				properties.put(mContext.getString(R.string.property_av_resource_type), mSyncableAsset.getType());
			}
			if (mediaEventStart) {
			    // A new start for the same URL replaces any earlier unpaired start, so only the
			    // latest play is timed.
			    SparseArray<HashMap<String, String>> mediaEvent = new SparseArray<>();
			    mediaEvent.append(analyticsResId, properties);
			    synchronized (mMediaEvents) {
			        mMediaEvents.put(mediaUrl, mediaEvent);
			    }

			    // A copy is sent so that the stored map keeps the start time and media type for
			    // the end event.
			    HashMap<String, String> startProperties = new HashMap<>(properties);
			    startProperties.remove(PROPERTY_MEDIA_TYPE);
			    startProperties.remove(PROPERTY_TIME_START);
				Analytics.getInstance().trackEvent(analyticsResId, startProperties);
			}
			if (mediaEventEnd) {
				SparseArray<HashMap<String, String>> mediaEvent;
				synchronized (mMediaEvents) {
					// A stop with no stored start, such as a second pause in a row, yields null,
					// and trackMediaEndEvent then sends nothing.
					mediaEvent = mMediaEvents.remove(mediaUrl);
				}
				String timeEnd = extraProperties.remove(PROPERTY_TIME_END);
				trackMediaEndEvent(analyticsResId, mediaEvent, timeEnd != null ? Long.parseLong(timeEnd) : 0);
			}
		} else {
			if (mSyncableAsset != null) {
				properties.put(mContext.getString(R.string.property_asset_id), String.valueOf(mSyncableAsset.getId()));
				properties.put(mContext.getString(R.string.property_asset_type), mSyncableAsset.getType());
			}
			Analytics.getInstance().trackEvent(analyticsResId, properties);
		}
	}

	/**
	 * Stamps the event with wall-clock milliseconds at the time the bridge call arrives. A failed
	 * attachment lookup, including a non-numeric id, is ignored, leaving just the id without a
	 * title.
	 */
	private HashMap<String, String> createEmbeddedMediaUrlProperties(String url, String attachmentId, String mediaType, String timeKey) {
	    Debug.v("url: %s, attachmentId: %s", url, attachmentId);
        HashMap<String, String> properties = new HashMap<>();
        properties.put(mContext.getString(R.string.property_media_name), url);
        properties.put(timeKey, String.valueOf(System.currentTimeMillis()));
        properties.put(PROPERTY_MEDIA_TYPE, mediaType);
        if (!TextUtils.isEmpty(attachmentId)) {
            properties.put(mContext.getString(R.string.property_av_id), String.valueOf(attachmentId));
            try {
                AttachmentAsset attachment = AssetHelper.loadAttachment(mContext, Integer.parseInt(attachmentId));
                Debug.v("attachmentAsset: %s", attachment);
                if (attachment != null) {
                    properties.put(mContext.getString(R.string.property_av_title), attachment.getName());
                }
            } catch (Exception e) {
                // Swallow
            }
        }
        return properties;
    }

	/**
	 * Reports the end under analyticsResId using the properties stored with the start, not those
	 * of the stop. The time spent is added only when both timestamps are positive, and toSeconds
	 * truncates. For example, 1045500 minus 1000000 gives 45 seconds, filed as viewing for video
	 * or listening for audio. The media type and start time are removed before sending.
	 */
	private void trackMediaEndEvent(@StringRes int analyticsResId, @Nullable SparseArray<HashMap<String, String>> mediaEvent, long timeEnd) {
        Debug.v("eventResId: %s, mediaEvent: %s", analyticsResId, mediaEvent);
	    if (mediaEvent != null) {
            int startEventId = mediaEvent.keyAt(0);
            HashMap<String, String> properties = mediaEvent.get(startEventId);
            String timeStart = properties.remove(PROPERTY_TIME_START);
            long timeStartValue = timeStart != null ? Long.parseLong(timeStart) : 0;
            Debug.v("eventTimeStart: %s, eventTimeEnd: %s", timeStartValue, timeEnd);

            if (timeStartValue > 0 && timeEnd > 0) {
                long mediaPlaybackTime = TimeUnit.MILLISECONDS.toSeconds(timeEnd - timeStartValue);
                Debug.v("mediaPlaybackTime: %d", mediaPlaybackTime);
                String mediaType = properties.remove(PROPERTY_MEDIA_TYPE);
                Debug.v("mediaType: %s", mediaType);
                if (mediaType != null) {
                    switch (mediaType) {
                        case PROPERTY_MEDIA_VIDEO:
                            properties.put(mContext.getString(R.string.property_time_spent_viewing), String.valueOf(mediaPlaybackTime));
                            break;
                        case PROPERTY_MEDIA_AUDIO:
                            properties.put(mContext.getString(R.string.property_time_spent_listening), String.valueOf(mediaPlaybackTime));
                            break;
                    }
                }
            }
            // Sends the same map that was edited above, now without the start time and media type.
            Analytics.getInstance().trackEvent(analyticsResId, mediaEvent.get(startEventId));
        }
    }

    @Override
    public void destroy() {
        Debug.v();

        ArrayList<String> mediaUrls;
        synchronized (mMediaEvents) {
            mediaUrls = new ArrayList<>(mMediaEvents.keySet());
        }
        for (String mediaUrl: mediaUrls) {
            SparseArray<HashMap<String, String>> mediaEvent;
            synchronized (mMediaEvents) {
                mediaEvent = mMediaEvents.remove(mediaUrl);
            }
            if (mediaEvent != null && mediaEvent.keyAt(0) == R.string.event_viewed_av_track) {
                trackMediaEndEvent(R.string.event_ended_av_track, mediaEvent, System.currentTimeMillis());
            }
        }

        super.destroy();
    }

	/**
	 * Runs on sExecutorService. Input with no html, head or body is appended into the template's
	 * body. Otherwise DEFAULT_CSS is appended to the first style element, which is created in the
	 * head when missing.
	 */
	private void applyContent(Document document, int fontWeight, String analyticsDeeplink) {
		Debug.v();

		if (document.html() == null && document.head() == null && document.body() == null) {
			Document template = Utils.createJsoupDocument(DEFAULT_HTML_TEMPLATE);
			template.body().appendChild(document);
			document = template;
		} else {
			Element style = document.select("style").first();
			if (style == null) {
				document.head().appendElement("style");
				style = document.select("style").first();
			}
			if (style != null) {
				style.append(DEFAULT_CSS);
			}
		}

		// True when some MathML could not be replaced by a cached image and has to be rendered by MathJax
		boolean hasMathmlTag = false;
		// Click handlers are added before the math pass.
		document = setClickListeners(document);
		Elements elements = document.getElementsByTag("math");
		// Each math element's markup is hashed to look up a cached image in the provider, which is
		// tinted with mTextColorString and replaces the element. The first miss stops the loop.
		// For example, with three math elements and no cache row for the second, the first becomes
		// an image, the second and third stay MathML, and MathJax is injected.
		if (elements.size() > 0) {
			for (Element element : elements) {
				boolean success = false;
				String hash = MathmlUtils.getMD5Hash(element.toString());
				if (hash != null) {
					Cursor cursor = mContext.getContentResolver().query(DatabaseContract.MathmlImages.buildMathmlImageUri(hash), null, null, null, null);
					if (cursor != null) {
						if (cursor.moveToFirst()) {
							// The cached row keeps the image in its "content" column; when that
							// column is missing, the element counts as a miss.
							int columnIndex = cursor.getColumnIndex("content");
							if (columnIndex != -1) {
								String replacement = cursor.getString(columnIndex);
								replacement = MathmlUtils.getColoredImage(replacement, mTextColorString);
								success = !TextUtils.isEmpty(replacement);
								if (success) {
									element.replaceWith(new DataNode(replacement));
								}
							}
						}
						cursor.close();
					}
				}

				if (!success) {
					hasMathmlTag = true;
					break;
				}
			}
		}

		Element elementHead = document.head();
		if (elementHead != null) {
			// Head additions go in this order: MathJax, highlighter, theme CSS, font weight, then
			// the color override, so later rules win on equal specificity.
			if (hasMathmlTag) {
				elementHead.appendChild(new DataNode(JS_MATHML_SUPPORT));
			}
			if (getSyncableAsset() != null) {
			    elementHead.appendChild(new DataNode(JS_HIGHLIGHTER));
            }
			if (!mExcludeCmsCss) {
				String css = App.getInstance(mContext).getThemeContentCss();
				// A null theme CSS still produces an empty style element.
				if (css == null) {
					css = "";
				}
				elementHead.appendChild(new Element("style").append(css));
			}
			if (fontWeight != 0) {
				elementHead.appendChild(new DataNode(String.format(CSS_FONT_WEIGHT, fontWeight)));
			}
			if (mStyleOverrideEnabled) {
				elementHead.appendChild(new DataNode(String.format(Locale.getDefault(), CSS_HTML_STYLE_OVERRIDE, mTextColorString, mTextColorString)));
			}
		}

        if (getSyncableAsset() != null) {
            // Highlights are loaded grouped by highlightable id. Each element that has a
            // data-highlightable-id receives its group, serialized into data-highlights, for the
            // highlighter script to restore.
            HashMap<String, ArrayList<HighlightState>> allHighlights = AssetHelper.loadHighlightStatesForHighlightableAsset(mContext.getContentResolver(), null, getSyncableAsset());
            Element elementBody = document.body();

			// A deeplink turns the whole body into a highlightable section keyed by that string.
			if (analyticsDeeplink != null) {
            	elementBody.attr("data-highlightable-id", analyticsDeeplink);
			}

			elements = elementBody.getElementsByAttribute("data-highlightable-id");
            for (Element element: elements) {
                String hltId = element.attr("data-highlightable-id");
                ArrayList<HighlightState> highlights = allHighlights.get(hltId);
                if (highlights != null) {
                    element.attr("data-highlights", HighlightState.toHighlighterJson(highlights));
                }
            }

            Elements scripts = elementBody.getElementsByTag("script");
            if (scripts.size() != 0) {
                // The restore script is inserted before the first script in the body, or appended
                // to the body when there is none.
                scripts.first().before(JS_RESTORE_HIGHLIGHTS);
            } else {
                elementBody.append(JS_RESTORE_HIGHLIGHTS);
            }
        }

        // Serialized on the worker thread and then posted, because the WebView must be driven from
        // the handler's thread.
        mContent = document.toString();
        final boolean useFallback = hasMathmlTag;
        mHandler.post(() -> reloadContent(useFallback));
	}

	private void loadContent(@NonNull String stringDoc, boolean useFallback) {
		Debug.v();
        useMathmlFallback(useFallback);
		// The asset base URL lets the relative MathJax and highlighter paths load from the app's
		// assets; a null MIME type defaults to text/html.
		loadDataWithBaseURL("file:///android_asset/", stringDoc, null, null, null);
	}

	private void reloadContent(boolean useFallback) {
		Debug.v();
        // Loads whatever mContent holds when the post runs, so with several setContent calls
        // queued, a post may load a later document.
        loadContent(mContent, useFallback);
	}
}
