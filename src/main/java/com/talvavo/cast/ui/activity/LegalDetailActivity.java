/*
 * Shows the privacy notice and the terms behind two tab labels. Focusing a label switches the
 * title and which Markdown-rendered body is visible. Both documents are read from app assets at
 * creation and rendered with Markwon, with table support. dispatchKeyEvent remembers which label
 * the user left from and, when moving back out of the body, returns focus to that same label, with
 * the arrow directions mirrored in right-to-left layouts.
 */
package com.talvavo.cast.ui.activity;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.talvavo.cast.R;
import com.talvavo.cast.utils.DisPlayUtils;
import com.ralsadex.ff.component.animer.glow.view.AllCellsGlowLayout;

import io.noties.markwon.Markwon;
import io.noties.markwon.ext.tables.TablePlugin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LegalDetailActivity extends BaseActivity {

    private TextView privacyDetail;
    private TextView termsDetail;
    private TextView privacy;
    private TextView terms;

    /**
     * Last label focused before moving into the body: 0 means none yet, 1 privacy, 2 terms. It is
     * set by the arrow that leads toward the body and read by the arrow that leads back.
     */
    private int focusTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_legal_detail);
        AllCellsGlowLayout gl_privacy = findViewById(R.id.gl_privacy);
        AllCellsGlowLayout gl_terms = findViewById(R.id.gl_terms);
        privacy = findViewById(R.id.tv_privacy);
        terms = findViewById(R.id.tv_terms);
        TextView title = findViewById(R.id.tv_legal_detail_title);
        gl_privacy.setScaleValue(1.0f);
        gl_terms.setScaleValue(1.0f);
        privacyDetail = findViewById(R.id.tv_detail_privacy);
        termsDetail = findViewById(R.id.tv_detail_terms);
        // ScrollingMovementMethod lets the long text scroll inside its TextView once the view has
        // focus.
        privacyDetail.setMovementMethod(ScrollingMovementMethod.getInstance());
        termsDetail.setMovementMethod(ScrollingMovementMethod.getInstance());
        String privacyStr = getStringFromMD("privacy_notice.md");
        // If an asset cannot be opened, getStringFromMD returns an empty string and that body
        // renders blank.
        String termsStr = getStringFromMD("t&c.md");
        final Markwon markwon = Markwon.builder(this)
                .usePlugin(TablePlugin.create(this))
                .build();

        markwon.setMarkdown(privacyDetail, privacyStr);
        markwon.setMarkdown(termsDetail, termsStr);

        // Only gaining focus switches the content. Losing focus leaves the chosen body visible, so
        // it stays in place while the user reads it.
        privacy.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                privacy.setActivated(true);
                terms.setActivated(false);
                title.setText(R.string.privacy_notice);
                privacyDetail.setVisibility(View.VISIBLE);
                termsDetail.setVisibility(View.GONE);
            }
            gl_privacy.focusChange(hasFocus);
        });
        terms.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                terms.setActivated(true);
                privacy.setActivated(false);
                title.setText(R.string.terms_and_conditions);
                privacyDetail.setVisibility(View.GONE);
                termsDetail.setVisibility(View.VISIBLE);
            }
            gl_terms.focusChange(hasFocus);
        });

    }

//解析markdown文件
    private String getStringFromMD(String fileName) {
        // Reads the asset line by line and adds a "\n" after each line so the Markdown line
        // structure survives. On IOException it logs and returns whatever was read so far, which
        // may be empty.
        StringBuilder sb = new StringBuilder();
        try {
            InputStream inputStream = getAssets().open(fileName);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            bufferedReader.close();
            inputStreamReader.close();
            inputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // In RTL the body is reached with left and left again with right. The else branch does
            // the same with the directions swapped.
            if (DisPlayUtils.isRTLLayout()) {
                // This runs before the default dispatch moves focus, so isFocused still reports
                // the label being left.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (privacy.isFocused()) {
                        focusTag = 1;
                    } else if (terms.isFocused()) {
                        focusTag = 2;
                    }
                }
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (privacyDetail.isFocused() || termsDetail.isFocused()) {
                        if (focusTag == 1) {
                            privacy.requestFocus();
                        } else if (focusTag == 2) {
                            terms.requestFocus();
                        }
                        // Consuming the key stops the default focus search, so focus goes only to
                        // the remembered label. If focusTag is still 0, the key is swallowed and
                        // focus does not move.
                        return true;
                    }
                }
            } else {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (privacy.isFocused()) {
                        focusTag = 1;
                    } else if (terms.isFocused()) {
                        focusTag = 2;
                    }
                }
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (privacyDetail.isFocused() || termsDetail.isFocused()) {
                        if (focusTag == 1) {
                            privacy.requestFocus();
                        } else if (focusTag == 2) {
                            terms.requestFocus();
                        }
                        return true;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
