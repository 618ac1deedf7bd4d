/*
 * Shows a web page in a WebView, configured entirely from fragment arguments: URL, title, a help
 * flag and a home-shopping flag. init wires the WebView through WebViewUtil, loads the URL, sets
 * the title, and hooks up the close button, the back button and the hardware back key. In help
 * mode it also reads a list of codes from the local database. It then offers them in a
 * single-choice dialog and reloads the page with a URL built from the chosen code. Help mode also
 * stops the back key and WebViewUtil from taking part in page-history navigation.
 */
package com.tordenix.android.dmb.fragments;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tordenix.android.dmb.core.db.DMBTables;
import com.tordenix.android.dmb.core.model.AppCode;
import com.tordenix.android.dmb.network.HttpRequestWorker;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.dialog.CustomAlertDialog;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.webkit.WebViewUtil;

import java.util.List;

public class WebFragment extends BaseFragment {
    private String TAG = getLogTag();
    public static final String KEY_ARGUMENTS_URL = "URL";
    public static final String KEY_ARGUMENTS_TITLE = "TITLE";
    public static final String KEY_ARGUMENTS_HOMESHOPPING = "HOMESHOPPING";
    public static final String KEY_ARGUMENTS_HELP = "HELP";
    public static final String KEY_ARGUMENTS_NOTICE_SEQ = "_view?seq=";

    /**
     * Index of the last help category picked; it starts at 0 so the first entry is checked the
     * first time the dialog opens, and it persists across openings because it is a field.
     */
    private int mWhich = 0;
    /**
     * Filled only in help mode; it supplies both the dialog rows and the index-to-code mapping
     * used when a row is picked.
     */
    private List<AppCode> appCodes;

    @Override
    protected String getLogTag()
    {
        return LogUtils.makeLogTag(WebFragment.class);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_webview;
    }

    @Override
    protected void init(final ViewGroup viewGroup) {

        final WebView webview = (WebView) viewGroup.findViewById(R.id.webview);

        // Stays null in help mode, so WebViewUtil receives no back button there; otherwise the
        // layout's back button is handed over.
        View btn_back = null;

        if(!getArguments().getBoolean(KEY_ARGUMENTS_HELP,false))
            btn_back = viewGroup.findViewById(R.id.btn_back);

        WebViewUtil.initDefaultWebView(
                getPlayerActivity(),
                webview,
                btn_back,
                viewGroup.findViewById(R.id.loading_webview),
                getArguments().getString(KEY_ARGUMENTS_TITLE)
        );

        WebViewUtil.initDefaultWebviewSettings(webview);
        // In help mode this argument URL is what shows until the user picks a category.
        webview.loadUrl(getArguments().getString(KEY_ARGUMENTS_URL));

        ((TextView)viewGroup.findViewById(R.id.tab_title)).setText(getArguments().getString(KEY_ARGUMENTS_TITLE));

        boolean bHomeShopping = getArguments().getBoolean(KEY_ARGUMENTS_HOMESHOPPING,false);

        if(getArguments().getBoolean(KEY_ARGUMENTS_HELP,false)) {
            // Reads the app codes for the group key "1310" from the content resolver, also passing
            // an extra AppCode built from a label; how that entry is placed is decided by
            // selectAppCodeList.
            appCodes = new DMBTables.AppCodeListQuery().selectAppCodeList(getPlayerActivity().getContentResolver(), "1310", new AppCode("전체"));
            // The category selector is made visible only in help mode; outside it the layout's
            // default visibility applies.
            viewGroup.findViewById(R.id.title_type_layout).setVisibility(View.VISIBLE);
            viewGroup.findViewById(R.id.title_type_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomAlertDialog.Builder dialog = new CustomAlertDialog.Builder(getPlayerActivity());
                    dialog.setTitle(getArguments().getString(KEY_ARGUMENTS_TITLE));
                    // ArrayAdapter shows each AppCode through its toString, and mWhich preselects
                    // the last choice.
                    dialog.setSingleChoiceItems(
                            new ArrayAdapter<AppCode>(getPlayerActivity(), R.layout.select_dialog_singlechoice_check_box, appCodes),
                            mWhich,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The index is stored before dismissing so that reopening the
                                    // dialog shows this row checked.
                                    mWhich = which;
                                    dialog.dismiss();
                                    // The help URL from resources goes through
                                    // HttpRequestWorker.getHttpUrl and then String.format, so the
                                    // chosen code fills the template's format specifier; a
                                    // template with one %s and code "A" yields the template with
                                    // "A" in its place.
                                    String url = String.format(HttpRequestWorker.getHttpUrl(getString(R.string.url_setting_help)), appCodes.get(which).getCode_code());
                                    ((TextView)viewGroup.findViewById(R.id.title_type)).setText(appCodes.get(which).getCode_name());
                                    webview.loadUrl(url);
                                }
                            });
                    dialog.show();
                }
            });
        }

        // 닫기버튼
        viewGroup.findViewById(R.id.btn_close).setVisibility(View.VISIBLE);
        // Closing removes this fragment from the activity by its own tag.
        viewGroup.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPlayerActivity().removeFragment(getTag());
            }

        });

        // 뒤로가기 버튼
        viewGroup.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no history the button does nothing.
                if (webview.canGoBack()) {
                    webview.goBack();
                }
            }
        });

        webview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // In help mode the back key is never consumed here and falls through to default
                // handling.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && !getArguments().getBoolean(KEY_ARGUMENTS_HELP,false)) {

                    if (webview.canGoBack()) {
                        // Both the down and up events return true so the key is consumed, but
                        // goBack fires only once, on the up event.
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            webview.goBack();
                        }
                        return true;
                    }
                }
                // Returning false lets the activity handle the back key, for example when the page
                // has no history.
                return false;
            }
        });
    }
}
