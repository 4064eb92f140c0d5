/*
 * Hosts a notice-board page inside an activity. It reads the board category and open type from the
 * launching intent's extras, builds a vertical layout with a title bar and a WebView under an
 * error view, and loads a board URL whose query carries language, country, version, device and
 * user data. The owning activity must call setWebViewClient before the first loadBoard, because
 * the client is read when the WebView is built. It also forwards resume, back, destroy and
 * activity-result events here. Links the page follows go through shouldOverrideUrl, which keeps
 * only non-PDF https pages in the WebView and hands every other link to the browser, a market
 * handler or the notice handler.
 */
package jp.quatenex.common.android.notice.board;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Map;

import jp.quatenex.common.android.notice.notification.view.WebViewErrorView;

import unnamed.BoardInfo;
import unnamed.DensityUtil;
import unnamed.DeviceInfo2;
import unnamed.PopupImageLoader;
import unnamed.LanLinkUtil;
import unnamed.LogcatLogger;
import unnamed.LineNoticeConfig;
import unnamed.NoticeCookieManager;
import unnamed.NoticeUrls;
import unnamed.SchemePair;
import unnamed.VersionUtil;

public final class NoticeBoardActivityImpl {
	private LogcatLogger logger = new LogcatLogger("LAN-Board");
	protected Activity activity;
	protected LinearLayout contentLayout;
	protected WebViewErrorView errorView;
	protected WebView webView;
	protected WebViewClient webViewClient;
	/**
	 * Board settings looked up by the intent's category name; loadBoard reuses this value when
	 * loadCategory already set it.
	 */
	protected BoardInfo category;
	/**
	 * Set when the page opens a file chooser. onActivityResult passes it one result and then
	 * clears it.
	 */
	private ValueCallback<Uri> fileChooserCallback;
	/**
	 * Parsed base URL of the last board page loaded, without its query. It stays null until
	 * loadBoard runs, and isBoardHostUrl returns false while it is null.
	 */
	private Uri boardUri;

	// Used by the reload listener of the error view: reloads the page and hides the error view.
	static void reloadWebView(NoticeBoardActivityImpl impl) {
		impl.webView.reload();
		impl.errorView.setVisibility(View.GONE);
	}

	public NoticeBoardActivityImpl(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Throws when the intent carries no extras, because getExtras then returns null.
	 */
	public final BoardInfo loadCategory() {
		String categoryName = activity.getIntent().getExtras().getString("category");
		category = NoticeBoard.find(categoryName);
		return category;
	}

	public final void setWebViewClient(WebViewClient webViewClient) {
		this.webViewClient = webViewClient;
	}

	/**
	 * Builds the views on the first call only, then loads the board URL into the WebView. Every
	 * value is read from the intent extras.
	 */
	public final void loadBoard() {
		int orientation = OrientationUtil.getOrientation();
		// Only 0 and 1, the platform's landscape and portrait constants, are applied; any other
		// value leaves the requested orientation unchanged.
		if (orientation == 0 || orientation == 1) {
			activity.setRequestedOrientation(orientation);
		}
		// openType 0, the default, asks for a list with size and newTerm parameters; any other
		// value opens a single item by contentId or documentId.
		int queryType = activity.getIntent().getExtras().getInt("openType", 0);
		String categoryName = activity.getIntent().getExtras().getString("category");
		String param = activity.getIntent().getExtras().getString("documentId");

		long timeStampMillis = this.activity.getIntent().getExtras().getLong("timestamp", 0);
		String contentId = this.activity.getIntent().getExtras().getString("contentId");
		if (this.category == null) {
			this.category = NoticeBoard.find(categoryName);
		}
		NoticeCookieManager.createCookieSyncManager(activity);
		// A second call reuses the same layout and WebView and only loads a new URL; after
		// onDestroy clears contentLayout, the views are built again.
		if (contentLayout == null) {
			createContentLayout();
			addTopBar(contentLayout);
			createWebView(contentLayout);
		}
		activity.setContentView(contentLayout);

		String url;
		// For help, the base URL depends on the category's pcView flag. For terms, the documentId
		// extra selects the page. Any other category name goes into the document URL.
		if (categoryName.equals("help")) {
			url = NoticeUrls.getHelpUrl(this.category.pcView);
		} else if (categoryName.equals("terms")) {
			url = NoticeUrls.getTermsUrl(param);
		} else {
			url = NoticeUrls.getDocumentUrl(categoryName);
		}
		// Saved before the query is appended, so isBoardHostUrl compares against the bare board
		// address.
		this.boardUri = Uri.parse(url);

		// Pairs are written as name=value and joined by &, in this fixed order. Both version
		// strings are cut by VersionUtil.truncateVersion with a limit of 3.
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append('?');
		queryBuilder.append(buildParam("lang", LineNoticeConfig.getLanguage())).append("&");
		queryBuilder.append(buildParam("country", LineNoticeConfig.getCountry())).append("&");
		queryBuilder.append(
				buildParam("platformVer", VersionUtil.truncateVersion(DeviceInfo2.getPlatformVer(), 3))).append("&");
		queryBuilder.append(buildParam("appVer", VersionUtil.truncateVersion(DeviceInfo2.getAppVer(), 3))).append(
				"&");
		queryBuilder.append(buildParam("device", DeviceInfo2.getDeviceModel())).append("&");
		queryBuilder.append(buildParam("userHash", NoticeUrls.getUserHash()));
		if (LineNoticeConfig.isDebugMode()) {
			queryBuilder.append("&").append(buildParam("isNewly", "true"));
		}
		// List mode adds timestamp only when it is nonzero, because 0 is also what a missing extra
		// reads as.
		if (queryType == 0) {
			queryBuilder.append("&").append(buildParam("size", this.category.listSize + "")).append("&");
			queryBuilder.append(buildParam("newTerm", this.category.newMarkTerm + ""));
			if (timeStampMillis != 0) {
				queryBuilder.append("&").append(buildParam("timestamp", timeStampMillis + ""));
			}
		} else {
			if (categoryName.equals("help")) {
				queryBuilder.append("&").append(buildParam("contentId", param + ""));
			} else {
				// For categories other than help, a non-empty contentId takes precedence over
				// documentId, and only that branch adds the timestamp.
				if ((contentId != null) && (contentId.length() > 0)) {
					queryBuilder.append("&").append(buildParam("contentId", contentId));
					if (timeStampMillis != 0) {
						queryBuilder.append("&").append(buildParam("timestamp", timeStampMillis + ""));
					}
				} else {
					queryBuilder.append("&").append(buildParam("documentId", param + ""));
				}
			}
		}
		// Extra parameters from LineNoticeConfig always come last, in the map's iteration order.
		appendExtraParams(queryBuilder);
		url = url + queryBuilder.toString();
		this.webView.loadUrl(url);
	}

	/**
	 * Restarts cookie syncing when the shared sync manager exists, then resumes the WebView's
	 * timers. This needs webView, so it only works between loadBoard and onDestroy.
	 */
	public final void onResume() {
		CookieSyncManager cookieSyncManager = NoticeCookieManager.getCookieSyncManager();
		if (cookieSyncManager != null) {
			cookieSyncManager.startSync();
		}
		this.webView.resumeTimers();
	}

	/**
	 * Clears the view references so that a later loadBoard builds fresh views.
	 */
	public final void onDestroy() {
		this.webView = null;
		this.contentLayout = null;
		logger.debug("onDestroy");
	}

	/**
	 * Returns true when the WebView handled back by moving to its previous page, hiding any error
	 * view first; false leaves the back press to the activity.
	 */
	public final boolean goBack() {
		if (webView.canGoBack()) {
			this.errorView.setVisibility(View.GONE);
			webView.goBack();
			return true;
		}
		return false;
	}

	/**
	 * Orientation 1 is vertical, so the top bar sits above the web area.
	 */
	public final LinearLayout createContentLayout() {
		this.contentLayout = new LinearLayout(this.activity);
		this.contentLayout.setOrientation(1);
		return this.contentLayout;
	}

	/**
	 * Adds another web area to the existing layout, so createContentLayout must have run first.
	 */
	public final void attachWebView() {
		createWebView(this.contentLayout);
	}

	public final void addTopBar(LinearLayout contentLayout) {
		String title = this.category.headerTitle;
		int headerResId = this.category.headerResId;

		Drawable topBarBgDrawable = null;
		if (headerResId != 0) {
			try {
				topBarBgDrawable = this.activity.getResources().getDrawable(headerResId);
			} catch (Resources.NotFoundException e) {
			}
		}
		// Null here both when headerResId is 0 and when the resource lookup threw
		// NotFoundException; either way the bundled nine-patch image is used.
		if (topBarBgDrawable == null) {
			topBarBgDrawable = PopupImageLoader.loadDrawable(this.activity, "images/img_topbar_bg.9.png");
		}
		// Full width by 42.67 dp, converted to pixels for this screen's density.
		RelativeLayout.LayoutParams topBarLayoutParams = new RelativeLayout.LayoutParams(-1, DensityUtil.dpToPx(activity, 42.67D));
		RelativeLayout topBar = new RelativeLayout(this.activity);
		topBar.setBackgroundDrawable(topBarBgDrawable);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-2, -2);
		// Rule 13 centres the title in the bar; style 1 below sets bold.
		titleParams.addRule(13);
		TextView titleText = new TextView(this.activity);
		titleText.setText(title);
		titleText.setTextSize(18.67F);
		titleText.setTextColor(Color.parseColor("#ffffff"));
		titleText.setTypeface(null, 1);
		titleText.setShadowLayer(1.0F, 0.0F, 1.0F, Color.parseColor("#181E2A"));
		topBar.addView(titleText, titleParams);
		contentLayout.addView(topBar, topBarLayoutParams);
	}

	public final void onPageStarted(String url) {
		logger.debug("onPageStarted : " + url);
	}

	public final void onPageFinished(String url) {
		logger.debug("onPageFinished : " + url);
	}

	/**
	 * Returns false only for https links that are not PDFs, so the WebView loads those itself.
	 * Every other URL is handed off or ignored while the page stays put. The scheme tests run in
	 * order, and the first one that matches decides.
	 */
	public final boolean shouldOverrideUrl(WebView view, String url) {
		boolean overrided = true;
		this.logger.debug("shouldOverrideUrlLoading : " + url);
		if (LanLinkUtil.isHttps(Uri.parse(url))) {
			if (LanLinkUtil.isPdf(Uri.parse(url))) {
				LanLinkUtil.sendToBrowser(view.getContext(), url);
			} else {
				overrided = false;
			}
		} else if (LanLinkUtil.isHttp(Uri.parse(url))) {
			LanLinkUtil.sendToBrowser(view.getContext(), url);
		} else if (LanLinkUtil.isMarket(Uri.parse(url))) {
			LanLinkUtil.sendToBrowserInCurrentTask(view.getContext(), url);
		} else if (LanLinkUtil.isLanScheme(Uri.parse(url))) {
			// A lan-scheme URL splits into a host command and a query. The browser command opens
			// the query externally. userInfo loads it here with cookies, but only on the board's
			// own scheme and host. close finishes the activity, and any other command goes to
			// handleNotice.
			SchemePair sp = LanLinkUtil.parseLanScheme(url);
			if (sp == null) {
				this.logger.debug("LanSchmePair null url:" + url);
			} else if (LanLinkUtil.isBrowserCommand(sp.host)) {
				LanLinkUtil.sendToBrowser(view.getContext(), sp.query);
			} else if (LanLinkUtil.isUserInfoCommand(sp.host)) {
				if (isBoardHostUrl(sp.query)) {
					LanLinkUtil.loadUrlWithCookie(view, sp.query);
				} else {
					this.logger.debug("userInfo url ignored:" + sp.query);
				}
			} else if (LanLinkUtil.isCloseCommand(sp.host)) {
				this.activity.finish();
			} else {
				LanLinkUtil.handleNotice(sp.toUrl());
			}
		} else {
			LanLinkUtil.handleNotice(url);
		}
		return overrided;
	}

	public final void onReceivedError(int errorCode, String description, String failingUrl) {
		this.logger.debug("onReceivedError : " + errorCode + " " + description + " url:" + failingUrl);

		// The error view lies over the WebView in the same frame; reload and goBack hide it again.
		this.errorView.setVisibility(View.VISIBLE);
	}

	/**
	 * Appends &name=value for each map entry; a null map adds nothing.
	 */
	private void appendExtraParams(StringBuilder queryBuilder) {
		Map<String, String> extraParams = LineNoticeConfig.getExtraParams();
		if (extraParams != null) {
			for (String paramName : extraParams.keySet()) {
				queryBuilder.append("&").append(buildParam(paramName, extraParams.get(paramName)));
			}
		}
	}

	private static String buildParam(String name, String value) {
		return name + "=" + value;
	}

	/**
	 * Compares only scheme and host, both ignoring letter case, so a target that differs in path,
	 * query or case still counts as the board host.
	 */
	private boolean isBoardHostUrl(String url) {
		if (url == null || boardUri == null || boardUri.getHost() == null || boardUri.getScheme() == null) {
			return false;
		}
		Uri target = Uri.parse(url);
		return boardUri.getScheme().equalsIgnoreCase(target.getScheme())
				&& boardUri.getHost().equalsIgnoreCase(target.getHost());
	}

	/**
	 * The WebView and the error view share one FrameLayout, so the visible error view covers the
	 * page. The client stored by setWebViewClient is attached here, and a client set afterwards is
	 * not applied to this WebView.
	 */
	private void createWebView(LinearLayout contentLayout) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
		FrameLayout webLayout = new FrameLayout(this.activity);

		this.webView = new WebView(this.activity);
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.setWebChromeClient(new AlertWebChromeClient());
		this.webView.setWebViewClient(this.webViewClient);
		// Style 0 draws the scroll bars inside the content area, over the page.
		this.webView.setScrollBarStyle(0);
		LinearLayout.LayoutParams provider = new LinearLayout.LayoutParams(-1, -1);
		webLayout.addView(this.webView, provider);

		this.errorView = new WebViewErrorView(this.activity);
		FrameLayout.LayoutParams provider2 = new FrameLayout.LayoutParams(-1, -1);
		webLayout.addView(this.errorView, provider2);
		// The reload listener calls reloadWebView, which reloads the page and hides this view.
		this.errorView.setReloadOnClickListener(new ReloadClickListener(this));
		this.errorView.setVisibility(View.GONE);
		contentLayout.addView(webLayout, params);
	}

	/**
	 * Request code 1 matches the one openFileChooser uses. A missing intent or a result code other
	 * than -1 (RESULT_OK) sends null to the callback.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == 1 && this.fileChooserCallback != null) {
			Uri newUri = null;
			if ((intent != null) && (resultCode == -1)) {
				newUri = intent.getData();
			}
			this.fileChooserCallback.onReceiveValue(newUri);
			this.fileChooserCallback = null;
		}
	}

	/**
	 * Shows page alerts in a native dialog and answers file inputs with the system content picker.
	 */
	public class AlertWebChromeClient extends WebChromeClient {
		public AlertWebChromeClient() {
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			boolean alertOk = true;

			Activity parentActivity = activity.getParent();
			if ((parentActivity != null) && (!parentActivity.isFinishing()) && (!parentActivity.isRestricted())) {
				try {
					new AlertDialog.Builder(parentActivity).setMessage(message).setPositiveButton("OK", new JsAlertClickListener(this, result)).setCancelable(true).create().show();
				} catch (Exception e) {
				}
			} else {
				alertOk = false;
			}
			return alertOk;
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			openFileChooser(uploadMsg, null, null);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			openFileChooser(uploadMsg, acceptType, null);
		}

		/**
		 * Stores the callback for onActivityResult and asks for any openable content. The one- and
		 * two-argument overloads pass null for the missing arguments, and an empty acceptType
		 * widens the filter to every type.
		 */
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			fileChooserCallback = uploadMsg;
			Intent contentIntent = new Intent("android.intent.action.GET_CONTENT");
			contentIntent.addCategory("android.intent.category.OPENABLE");
			if (TextUtils.isEmpty(acceptType)) {
				contentIntent.setType("*/*");
			} else {
				contentIntent.setType(acceptType);
			}
			if (activity != null) {
				activity.startActivityForResult(Intent.createChooser(contentIntent, null), 1);
			}
		}
	}
}
