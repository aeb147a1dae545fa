/*
 * Shows a remote privacy-settings page in a WebView and connects it to the view model. When the
 * view is created, the fragment reads the URL from the view model and configures the WebView. It
 * then gathers installation and advertising identifiers asynchronously, builds request headers,
 * and loads the page with a timeout. The page calls back into the app by navigating to "action"
 * URLs, which shouldOverrideUrlLoading intercepts and routes to view-model calls, data deletion or
 * event logging. A load error, a main-frame HTTP error or the timeout hides the WebView and shows
 * a non-cancelable dialog whose OK button closes the screen.
 */
package com.lorrafen.consent2.ui.privacysettings;

import al.Disposable;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;

import ba.AppDataCleaner;
import ba.WebViewCleaner;

import c9.ConsentWebViewClient;

import com.lorrafen.consent2.ui.base.BaseConsentFragment;
import com.lorrafen.consent2.utils.ConsentAlertDialogBuilder;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.unity3d.player.R;

import d8.Region;

import fa.DeviceInfo;

import g8.Logger;

import g9.SystemUiUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import mp.LanguageUtils;

import u8.BackPressHandler;

import xk.Single;

import zk.AndroidSchedulers;

/**
 * Fragment showing the privacy settings page in a WebView.
 */
public class PrivacySettingsFragment extends BaseConsentFragment<PrivacySettingsViewModel>
        implements BackPressHandler {

    private static final String EVENT_NAME_GDPR_SETTINGS_DELETE_YES = "gdpr_settings_delete_yes";
    private static final String EVENT_NAME_GDPR_SETTINGS_OOPS = "gdpr_settings_oops";

    /**
     * Milliseconds before the timeout runnable fires; it is posted after loadUrl and removed in
     * onPageFinished and onDestroyView.
     */
    private static final int WEBVIEW_TIMEOUT = 10_000;

    @NonNull
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept as a single instance so removeCallbacks cancels exactly the runnable that postDelayed
     * scheduled; a fresh method reference would not match.
     */
    @NonNull
    private final Runnable mTimeoutRunnable = this::showErrorDialog;

    @NonNull
    private final ViewModelProvider.Factory mViewModelFactory;
    @NonNull
    private final ViewModelLazy<PrivacySettingsViewModel> mViewModelDelegate;

    public ProgressBar mProgressBar;
    public WebView mWebView;
    public Toolbar mToolbar;
    @Nullable
    private Dialog mAlertDialog;
    /**
     * Set when the delete-confirmation event reports screen 2 and cleared by the oops event; while
     * true, onBackPressed ignores presses.
     */
    private boolean mIsBackButtonBlocked;
    public Disposable mRequestDisposable;
    /**
     * Only showErrorDialog sets this, and nothing here clears it, so after any error
     * onPageFinished leaves the WebView hidden.
     */
    private boolean mHasLoadError = false;

    /**
     * Create a new instance of {@link PrivacySettingsFragment}.
     *
     * @param factory for view model constructor
     */
    public PrivacySettingsFragment(@NonNull ViewModelProvider.Factory factory) {
        super(R.layout.eb_consent_privacy_settings_fragment);
        mViewModelFactory = factory;
        // The view model is created on the first getViewModel call, scoped to this fragment's
        // ViewModelStore and built by the injected factory.
        mViewModelDelegate = new ViewModelLazy<>(PrivacySettingsViewModel.PRIVACY_SETTINGS_VIEW_MODEL_KCLASS,
                this::getViewModelStore,
                () -> mViewModelFactory
        );
    }

    /**
     * Example: "gdpr_settings_delete_yes" with screen=2 blocks back; a missing or non-numeric
     * screen parses to 0 and leaves the flag unchanged; other event names never touch it.
     */
    private void changeBackButtonStateIfNeeded(@NonNull String eventName, @NonNull Uri uri) {
        String screen = uri.getQueryParameter("screen");
        if (EVENT_NAME_GDPR_SETTINGS_DELETE_YES.equals(eventName)) {
            int screenIndex = tryParseInt(screen, 0);
            if (screenIndex == 2) {
                mIsBackButtonBlocked = true;
            }
        } else if (EVENT_NAME_GDPR_SETTINGS_OOPS.equals(eventName)) {
            mIsBackButtonBlocked = false;
        }
    }

    private void deleteData(@NonNull String url) {
        // Failure to launch the URL is swallowed so the local data clearing below still runs, even
        // when no activity can handle the intent.
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception ignored) {
        }
        AppDataCleaner.getInstance(requireContext()).clearApplicationUserData();
    }

    /**
     * The do-not-sell header is added only for Region.US_CA, so other regions omit it rather than
     * send "0"; boolean flags are encoded as "1" or "0".
     */
    private HashMap buildRequestHeaders(
            @NonNull DeviceInfo deviceInfo,
            @NonNull String installationId,
            @NonNull AdvertisingIdClient.Info advertisingInfo
    ) throws Exception {
        final HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept-Language", LanguageUtils.getLanguage(requireContext()));
        headers.put("X-Easy-Installation-Id", installationId);
        headers.put("X-Easy-Advertising-Id", advertisingInfo.getId());
        headers.put("X-Easy-EAID", deviceInfo.getEaid());
        headers.put("x-easy-euid", deviceInfo.getEuid());
        headers.put("X-Easy-Applies", String.valueOf(getViewModel().getRegion().getValue()));

        if (getViewModel().getRegion() == Region.US_CA) {
            headers.put("X-Easy-CCPA-DNSO", getViewModel().isDoNotSellMyDataEnabled() ? "1" : "0");
        }

        headers.put("X-Easy-LAT", advertisingInfo.isLimitAdTrackingEnabled() ? "1" : "0");
        headers.put("X-Easy-Restart-Deeplink", "lorrafen://launch_" + requireContext().getPackageName());
        return headers;
    }

    private static void logLoadingUrl(@NonNull String url, @NonNull HashMap headers) throws Exception {
        Logger.w("Loading url: %s [%s]", url, headers);
    }

    /**
     * zip waits for both identifier singles and passes their values to buildRequestHeaders.
     * observeOn moves logging, loadUrl and timeout posting to the main thread. A failure in either
     * single or in header building reaches the error consumer, which shows the error dialog. The
     * disposable is kept so onDestroyView can cancel pending work.
     */
    private void makeRequest(@NonNull WebView webView, @NonNull String url) {
        final DeviceInfo deviceInfo = DeviceInfo.getInstance();
        mRequestDisposable = Single.zip(
                deviceInfo.getInstallationIdSingle(),
                deviceInfo.getAdvertisingInfoSingle(),
                (installationId, advertisingInfo) -> buildRequestHeaders(deviceInfo, installationId, advertisingInfo))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(headers -> logLoadingUrl(url, headers))
                .doOnSuccess(headers -> {
                    webView.loadUrl(url, headers);
                    // The timer starts only once the load has begun, and any finished page cancels
                    // it.
                    mUiHandler.postDelayed(mTimeoutRunnable, WEBVIEW_TIMEOUT);
                })
                .subscribe(headers -> {
                }, error -> {
                    Logger.w(error.getMessage());
                    showErrorDialog();
                });
    }

    private void processActionEvent(Uri uri) {
        final String eventName = uri.getQueryParameter("name");
        if (eventName == null) {
            return;
        }

        changeBackButtonStateIfNeeded(eventName, uri);

        final HashMap<String, String> params = new HashMap<>();
        final Set<String> queryParams = uri.getQueryParameterNames();
        for (String param : queryParams) {
            params.put(param, uri.getQueryParameter(param));
        }
        getViewModel().logEvent(eventName, params);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(@NonNull WebView webView) {
        final WebSettings webSettings = webView.getSettings();
        // Disabling the cache makes every opening fetch the page afresh.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new ConsentWebViewClient() {
            @Override
            public void onReceivedError(int errorCode) {
                Logger.w(String.format(Locale.US, "onReceivedError: %d", errorCode));
                showErrorDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(String url) {
                try {
                    // Delegates to the fragment's public method; any Exception or Error is logged
                    // and the URL is left for the WebView to load.
                    return PrivacySettingsFragment.this.shouldOverrideUrlLoading(url);
                } catch (Error | Exception error) {
                    Logger.w(error.getMessage());
                    return false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The first page to finish cancels the timeout, whatever its outcome.
                mUiHandler.removeCallbacks(mTimeoutRunnable);
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
                // A page that finishes after an error stays hidden behind the error dialog.
                if (!mHasLoadError) {
                    mWebView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // Only main-frame HTTP errors fail the screen; failures of subresources are
                // ignored.
                if (request.isForMainFrame()) {
                    showErrorDialog();
                }
            }
        });
    }

    private void showBlockingDialog(@StringRes int title,
                                    @StringRes int message,
                                    DialogInterface.OnClickListener onClickListener) {
        // At most one dialog shows at a time; a later request while one is visible is dropped and
        // keeps the first listener.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            return;
        }
        final MaterialAlertDialogBuilder builder = new ConsentAlertDialogBuilder(requireContext());
        // A resource id of 0 means the title or message is omitted.
        if (title != 0) {
            builder.setTitle(title);
        }
        if (message != 0) {
            builder.setMessage(message);
        }
        // Non-cancelable, so the dialog leaves only through its OK button and listener.
        mAlertDialog = builder
                .setPositiveButton(android.R.string.ok, onClickListener)
                .setCancelable(false)
                .create();
        mAlertDialog.show();
    }

    /**
     * Reachable from the timeout, WebView callbacks and request failure, possibly several times.
     * The flag and hiding run every time, but the dialog is skipped while the activity is
     * finishing.
     */
    private void showErrorDialog() {
        mHasLoadError = true;
        if (mWebView != null) {
            mWebView.setVisibility(View.INVISIBLE);
        }
        if (getActivity() != null && getActivity().isFinishing()) {
            return;
        }
        showBlockingDialog(R.string.eb_consent_site_connection_error_title,
                R.string.eb_consent_site_connection_error_message,
                (dialog, which) -> getViewModel().close());
    }

    /**
     * Integer.parseInt also throws NumberFormatException for null, so a missing value yields the
     * default.
     */
    private int tryParseInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public void onBackPressed() {
        // While blocked, the press is consumed with no effect.
        if (!mIsBackButtonBlocked) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                getViewModel().close();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Teardown order: dismiss the dialog and dispose the request so a late success cannot call
        // loadUrl, then remove the timeout, and clean and destroy the WebView last.
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
        if (mRequestDisposable != null) {
            mRequestDisposable.dispose();
            mRequestDisposable = null;
        }
        mUiHandler.removeCallbacks(mTimeoutRunnable);
        WebViewCleaner.clean(mWebView, true);
        mWebView.destroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SystemUiUtils.apply(requireActivity(), null);
        mWebView = view.findViewById(com.smaato.sdk.R.id.webView);
        mProgressBar = view.findViewById(com.smaato.sdk.R.id.progressBar);
        mToolbar = view.findViewById(R.id.toolbar);
        mToolbar.setNavigationOnClickListener(v -> getViewModel().close());
        getViewModel().getTitle().observe(getViewLifecycleOwner(), title -> mToolbar.setTitle(title));
        final String url = getViewModel().getUrl();
        // A null or empty URL closes the screen at once, without configuring the WebView or
        // starting a request.
        if (TextUtils.isEmpty(url)) {
            getViewModel().close();
        } else {
            // The client must be installed before makeRequest so that error callbacks and URL
            // interception cover the first load.
            setupWebView(mWebView);
            makeRequest(mWebView, url);
        }
    }

    /**
     * Handles action urls coming from the web view.
     *
     * @param url the url requested by the web view
     * @return true if processed or false otherwise
     */
    public boolean shouldOverrideUrlLoading(String url) {
        final Uri uri = Uri.parse(url);
        final boolean isActionUrl = "action".equals(uri.getScheme());
        final boolean hasHost = !TextUtils.isEmpty(uri.getHost());
        if (isActionUrl && hasHost) {
            Logger.w("Override url: %s", url);
            switch (uri.getHost()) {
                case "goto":
                    final String openUrl = uri.getQueryParameter("url");
                    getViewModel().openLink(openUrl);
                    break;
                case "support":
                    // The screen closes before support opens.
                    getViewModel().close();
                    getViewModel().openSupport();
                    break;
                case "open-gdpr-settings":
                    getViewModel().openAdsPreferencesScreen();
                    break;
                case "update-ccpa-settings":
                    final String status = uri.getQueryParameter("status");
                    getViewModel().setDoNotSellDataState(status);
                    break;
                case "delete-user-data":
                    final String deleteUrl = uri.getQueryParameter("url");
                    deleteData(deleteUrl);
                    break;
                case "event":
                    processActionEvent(uri);
                    break;
                case "open":
                    final String title = uri.getQueryParameter("title");
                    getViewModel().updateTitle(title);
                    break;
                default:
                    break;
            }
            // True is returned for unknown hosts as well, so the WebView never navigates to an
            // action URL.
            return true;
        } else {
            return false;
        }
    }

    @NonNull
    @Override
    public PrivacySettingsViewModel getViewModel() {
        // The first call creates the view model through the lazy delegate, and later calls return
        // the same instance.
        return mViewModelDelegate.getValue();
    }
}
