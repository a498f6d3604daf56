/*
 * Shows one of two web pages chosen by a page id argument. After each page load it injects a
 * script that removes layout elements, then turns off JavaScript and reveals the WebView. Id
 * "1258" also shows the app version below the page and picks a different tracking label. Phones
 * are locked to portrait, while tablets may rotate freely.
 */
package tv.bvn.app.fragments;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Locale;

import tv.bvn.app.AppTracker;
import tv.bvn.app.BVNAndroidApplication;
import tv.bvn.app.R;

public class PageFragment extends Fragment {
    // Identificeert de pagina die is opgevraagd
    private String PageId;
    // UI elementen
    private WebView mPageContent;
    private TextView mPageVersion;
    /**
     * Removes the first header, the first footer, the first element with class m-notification and
     * the element with id smartbanner, each only if present.
     */
    private static final String INJECTED_JS =
            "        javascript:(function() {\n" +
            "                                var header = document.querySelector('header');\n" +
            "                                if (header) { header.parentNode.removeChild(header); }\n" +
            "                                var footer = document.querySelector('footer');\n" +
            "                                if (footer) { footer.parentNode.removeChild(footer); }\n" +
            "                                var notification = document.querySelector('.m-notification');\n" +
            "                                if (notification) { notification.parentNode.removeChild(notification); }\n" +
            "                                var banner = document.getElementById('smartbanner');\n" +
            "                                if (banner) { banner.parentNode.removeChild(banner); }\n" +
            "                                })()\n";

    public PageFragment() {
        // Verplichte lege constructor
    }

    /**
     * The id is stored under the argument key "PageId".
     */
    public static PageFragment newInstance(String PageId) {
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        args.putString("PageId", PageId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            PageId = getArguments().getString("PageId");
        }

        String page;

        // Any id other than "1258" gets the second tracking label.
        if (PageId.equals("1258")) {
            page = "over deze app";
        } else {
            page = "over BVN";
        }
        AppTracker.INSTANCE.track(page, "instellingen", null, null, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Application app = getActivity().getApplication();

        if (((BVNAndroidApplication) app).isTablet()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        View rootView = inflater.inflate(R.layout.fragment_page, container, false);
        mPageContent = rootView.findViewById(R.id.page_content);
        mPageVersion = rootView.findViewById(R.id.page_version);
        // Both views stay hidden until the script has run, so the removed elements never appear.
        mPageContent.setVisibility(View.INVISIBLE);
        mPageVersion.setVisibility(View.INVISIBLE);

        mPageContent.getSettings().setJavaScriptEnabled(true);
        mPageContent.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Once the script returns, JavaScript is turned off and the page is made visible.
                mPageContent.evaluateJavascript(INJECTED_JS, result -> {
                    mPageContent.getSettings().setJavaScriptEnabled(false);
                    mPageContent.setVisibility(View.VISIBLE);
                });
            }
        });

        // The same id check chooses the URL and whether the version line is shown.
        if (PageId.equals("1258")) {
            mPageContent.loadUrl("https://www.tvchannel.example/over-deze-app/");
            PackageInfo pInfo = null;

            try {
                pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // Appends two line breaks and then label, version name and code; version "2.1" with
            // code 40 gives "<label>: 2.1 (40)".
            mPageVersion.append("\n\n" + String.format(Locale.getDefault(), "%s: %s (%d)", getString(R.string.app_version), pInfo.versionName, pInfo.versionCode));
            mPageVersion.setVisibility(View.VISIBLE);
        } else {
            mPageContent.loadUrl("https://www.tvchannel.example/over-zender-app/");
        }

        return rootView;
    }

}
