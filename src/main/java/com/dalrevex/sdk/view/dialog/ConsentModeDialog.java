/*
 * Consent dialog: shows the server's consent pages (the index page, and the settings page with one
 * switch per consent item), hands the user's choice as a ConsentModeRequest to the consumer, then
 * closes. Buttons act by position: left denies every item, right grants every item, middle keeps
 * the switches as set, management opens the settings page. A value of 2 means granted, 1 denied.
 */
package com.dalrevex.sdk.view.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.bean.UnionConsentData;
import com.dalrevex.sdk.bean.UnionContentIInfo;
import com.dalrevex.sdk.bean.UnionContentIndex;
import com.dalrevex.sdk.bean.UnionContentSetting;
import com.dalrevex.sdk.bean.UnionContentSettingButton;
import com.dalrevex.sdk.bean.UnionContentSettingItemInfo;
import com.dalrevex.sdk.bean.UnionIndexButton;
import com.dalrevex.sdk.common.utils.GsonUtils;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.functions.Consumer;
import com.dalrevex.sdk.http.request.ConsentModeItemRequest;
import com.dalrevex.sdk.http.request.ConsentModeRequest;
import com.dalrevex.sdk.views.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The switches in lltItems are built in the order of the settings list, and submit reads them back
 * by that same index, so both must come from the same data.
 */
public class ConsentModeDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Indexed like buttons 0 to 2; onClick sends the clicked button's key as the tag, with
     * "setting_" in front on the settings page, e.g. "setting_middle_button".
     */
    private static final String[] BUTTON_KEYS = {"left_button", "middle_button", "right_button"};

    private final Consumer<ConsentModeRequest> consumer;
    private UnionConsentData data;
    private boolean settingPage;
    private TextView tvTitle;
    private TextView tvContent;
    private LinearLayout lltItems;
    // left, middle, right, management
    private TextView[] buttons;

    /**
     * The view fields are null until initView runs; setData calls initData, which uses lltItems,
     * so it needs initView to have run first.
     */
    public ConsentModeDialog(Activity activity, UnionConsentData data, Consumer<ConsentModeRequest> consumer) {
        super(activity);
        this.data = data;
        this.consumer = consumer;
    }

    /**
     * New data for a dialog already on screen: the pages are drawn again from it.
     */
    public void setData(UnionConsentData data) {
        this.data = data;
        initData();
    }

    @Override
    protected void beforeInitView() {
        setContentView(Resource.getLayout(context, "union_layout_ui_consent_mode"));
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(Resource.getId(context, "tv_union_consent_title"));
        tvContent = findViewById(Resource.getId(context, "tv_union_consent_content"));
        lltItems = findViewById(Resource.getId(context, "llt_union_consent_items"));
        // Order matters: indexes 0 to 2 match BUTTON_KEYS and the labels passed to show, and index
        // 3 is the management link.
        buttons = new TextView[]{findViewById(Resource.getId(context, "btn_union_consent_left")),
                findViewById(Resource.getId(context, "btn_union_consent_middle")),
                findViewById(Resource.getId(context, "btn_union_consent_right")),
                findViewById(Resource.getId(context, "tv_union_consent_manage"))};
    }

    @Override
    protected void initListener() {
        for (TextView button : buttons) {
            button.setOnClickListener(this);
        }
    }

    /**
     * One switch per item, on when the server's value is 2; a refresh from the web page opens
     * straight on the settings page.
     */
    @Override
    protected void initData() {
        // Only the starting choice; render turns to the settings page when there is no index page,
        // and back to the index when there is no settings page.
        settingPage = data.isUpdatePage();
        // Cleared first so a setData doesn't add a second set of switches and shift the indexes
        // submit reads.
        lltItems.removeAllViews();
        for (UnionContentSettingItemInfo item : settingItems()) {
            Switch sw = new Switch(getContext());
            sw.setText(item.getItemTitle());
            // Any value other than "2", null included, leaves the switch off.
            sw.setChecked("2".equals(item.getItemButton()));
            lltItems.addView(sw);
        }
        render();
    }

    private void render() {
        UnionContentIInfo info = data.getContentInfo();
        UnionContentIndex index = info == null ? null : info.getContentIndex();
        UnionContentSetting setting = info == null ? null : info.getContentSetting();
        // Example: update page set but no settings block gives false, the index page; with neither
        // block nothing is drawn and the old texts stay.
        settingPage = setting != null && (settingPage || index == null);
        lltItems.setVisibility(settingPage ? View.VISIBLE : View.GONE);
        if (settingPage) {
            // A missing button block becomes an empty bean so the getters can still be called.
            UnionContentSettingButton b = setting.getContentSettingButton() != null ? setting.getContentSettingButton() : new UnionContentSettingButton();
            show(setting.getSettingTitle(), setting.getSettingDesc(), b.getSettingLeftButton(), b.getSettingMiddleButton(), b.getSettingRightButton(), null);
        } else if (index != null) {
            UnionIndexButton b = index.getIndexButton() != null ? index.getIndexButton() : new UnionIndexButton();
            // The management link shows only when there is a settings page for it to open; on the
            // settings page show gets null for it, which hides it.
            show(index.getTitle(), index.getContent(), b.getLeftButton(), b.getMiddleButton(), b.getRightButton(), setting != null ? b.getManagementButton() : null);
        }
    }

    /**
     * Needs a label for each of the four buttons, in button order; a null or empty label hides its
     * button.
     */
    private void show(String title, String content, String... labels) {
        tvTitle.setText(title);
        tvContent.setText(content);
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setText(labels[i]);
            buttons[i].setVisibility(TextUtils.isEmpty(labels[i]) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Never null: a missing info, settings block or list yields an empty list, so a dialog without
     * items submits an empty list.
     */
    private List<UnionContentSettingItemInfo> settingItems() {
        UnionContentIInfo info = data.getContentInfo();
        if (info == null || info.getContentSetting() == null || info.getContentSetting().getContentSettingList() == null) {
            return new ArrayList<>();
        }
        return info.getContentSetting().getContentSettingList();
    }

    @Override
    public void onClick(View v) {
        // Management only turns to the settings page; nothing is submitted and the dialog stays
        // open.
        if (v == buttons[3]) {
            settingPage = true;
            render();
            return;
        }
        // Any view other than buttons 0 and 1 counts as the right one; left sends 1 for every
        // item, right 2, middle 0.
        int i = v == buttons[0] ? 0 : v == buttons[1] ? 1 : 2;
        // value 0: keep each switch as set
        submit((settingPage ? "setting_" : "") + BUTTON_KEYS[i], i == 0 ? 1 : i == 2 ? 2 : 0);
    }

    private void submit(String tag, int value) {
        List<UnionContentSettingItemInfo> list = settingItems();
        List<ConsentModeItemRequest> items = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // With value 0 each switch is read by position: switches on, on, off, on give 2, 2, 1,
            // 2.
            int v = value != 0 ? value : ((Switch) lltItems.getChildAt(i)).isChecked() ? 2 : 1;
            items.add(new ConsentModeItemRequest(list.get(i).getType(), v));
        }
        ConsentModeRequest request = new ConsentModeRequest();
        request.tag = tag;
        // settingList carries the items as one JSON text, each with the item's type and value.
        request.settingList = GsonUtils.toJson(items);
        // A failing consumer is only logged, so the dialog still closes below.
        try {
            consumer.accept(request);
        } catch (Throwable e) {
            Logger.print("ConsentModeDialog - accept", e);
        }
        dismiss();
    }
}
