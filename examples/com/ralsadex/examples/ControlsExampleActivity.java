/*
 * Example of the bundled TV UI libraries, not part of the app: each control once on one screen,
 * made in code. Open it under the start:
 *   bash build/start.sh -Dstart.activity=com.ralsadex.examples.ControlsExampleActivity
 * The button shows a TCLToast and then a TCLDialog; the button below it asks for its breathing-light
 * mask and grows in it when focused (the app's theme turns the masks on, so controls made in code
 * wear theirs too), and the next opens the not-enough-memory notice (TCLNoticeUtils).
 */
package com.ralsadex.examples;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralsadex.ff.component.animer.glow.view.AllCellsGlowLayout;
import com.ralsadex.qrcode.view.TCLQRCodeView;
import com.ralsadex.uicompat.TCLButton;
import com.ralsadex.uicompat.TCLCheckBox;
import com.ralsadex.uicompat.TCLDialog;
import com.ralsadex.uicompat.TCLEditText;
import com.ralsadex.uicompat.TCLEditTextWithErrTips;
import com.ralsadex.uicompat.TCLIndicator;
import com.ralsadex.uicompat.TCLItemLarge;
import com.ralsadex.uicompat.TCLItemProgress;
import com.ralsadex.uicompat.TCLItemSmall;
import com.ralsadex.uicompat.TCLListSwitch;
import com.ralsadex.uicompat.TCLLoading;
import com.ralsadex.uicompat.TCLLoadingView;
import com.ralsadex.uicompat.TCLNavigationItem;
import com.ralsadex.uicompat.TCLRemoteTips;
import com.ralsadex.uicompat.TCLScrollView;
import com.ralsadex.uicompat.TCLSeekBar;
import com.ralsadex.uicompat.TCLTag;
import com.ralsadex.uicompat.TCLTextView;
import com.ralsadex.uicompat.TCLToast;
import com.ralsadex.uicompat.util.TCLNoticeUtils;

import java.util.Arrays;

public class ControlsExampleActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);

        TCLTextView text = new TCLTextView(this);
        text.setText("TCLTextView");
        TCLButton button = new TCLButton(this);
        button.setText("Toast and dialog");
        button.setOnClickListener(v -> {
            TCLToast.makeText(this, "TCLToast", Toast.LENGTH_SHORT).show();
            new TCLDialog.Builder(this).setTitle("TCLDialog").setContent("A dialog with two buttons.")
                    .setLeftButton("OK", dialog -> dialog.dismiss())
                    .setRightButton("Cancel", dialog -> dialog.dismiss()).show();
        });
        TCLButton masked = new TCLButton(this);
        masked.setText("TCLButton with its mask: focus me");
        masked.setNeedBreath(true);
        masked.setFocusBigger(true);
        masked.setFocusBiggerFloat(1.1f);
        TCLButton notice = new TCLButton(this);
        notice.setText("TCLNoticeUtils: not enough memory");
        notice.setOnClickListener(v -> new TCLNoticeUtils(this).showNoMemoryPopWindow(v));
        TCLCheckBox checkBox = new TCLCheckBox(this);
        checkBox.setText("TCLCheckBox");
        TCLEditText editText = new TCLEditText(this);
        editText.setHint("TCLEditText");
        TCLEditTextWithErrTips errorTips = new TCLEditTextWithErrTips(this);
        errorTips.setTipsText("TCLEditTextWithErrTips");
        errorTips.setError(true);
        TCLItemLarge itemLarge = new TCLItemLarge(this);
        itemLarge.setTitleText("TCLItemLarge");
        itemLarge.setDescInfoText("Title and description");
        TCLItemSmall itemSmall = new TCLItemSmall(this);
        TCLListSwitch listSwitch = new TCLListSwitch(this);
        listSwitch.setSelectList(Arrays.asList("TCLListSwitch: Off", "TCLListSwitch: On"));
        listSwitch.setCurrentPosition(0);
        AllCellsGlowLayout glow = new AllCellsGlowLayout(this);
        TCLTextView glowText = new TCLTextView(this);
        glowText.setText("AllCellsGlowLayout: focus me");
        glow.addView(glowText);
        TCLQRCodeView qrCode = new TCLQRCodeView(this);
        qrCode.setQrCode("TCLQRCodeView");

        for (View view : new View[] {text, button, masked, notice, checkBox, editText, errorTips, new TCLIndicator(this), itemLarge,
                itemSmall, new TCLItemProgress(this), listSwitch, new TCLLoading(this), new TCLLoadingView(this),
                new TCLNavigationItem(this), new TCLRemoteTips(this), new TCLSeekBar(this), new TCLTag(this), glow,
                qrCode}) {
            column.addView(view);
        }
        TCLScrollView scroll = new TCLScrollView(this);
        scroll.addView(column);
        setContentView(scroll);
        button.requestFocus();
    }
}
