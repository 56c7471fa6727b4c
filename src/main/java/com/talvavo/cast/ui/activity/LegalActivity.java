/*
 * First-run consent screen. Agreeing opens MainActivity and closes this screen, disagreeing only
 * closes it, and the link text opens LegalDetailActivity for the full documents.
 */
package com.talvavo.cast.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.talvavo.cast.R;
import com.ralsadex.ff.component.animer.glow.view.AllCellsGlowLayout;
import com.ralsadex.uicompat.TCLTextView;

public class LegalActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_legal);
        RelativeLayout legalButton = findViewById(R.id.ll_button);
        Button btn_agree = findViewById(R.id.btn_agree);
        Button btn_disagree = findViewById(R.id.btn_disagree);
        TCLTextView.setTextViewTypeface(btn_agree, "sans-serif-medium");
        TCLTextView.setTextViewTypeface(btn_disagree, "sans-serif-medium");
        AllCellsGlowLayout gl_legal_mask = findViewById(R.id.gl_legal_mask);
        ScrollView sv_legal_content = findViewById(R.id.sv_legal_content);
        TCLTextView tvLegalText = findViewById(R.id.tv_legal_text);
        TCLTextView tvLegalUrl = findViewById(R.id.tv_legal_url);
        // The glow mask around the link follows the link's focus, so the remote-control highlight
        // shows where focus is.
        tvLegalUrl.setOnFocusChangeListener((v, hasFocus) -> {
            gl_legal_mask.focusChange(hasFocus);
        });
        // This activity is not finished here, so pressing Back on the detail screen returns to the
        // agree/disagree choice.
        tvLegalUrl.setOnClickListener(v -> startActivity(new Intent(LegalActivity.this, LegalDetailActivity.class)));
        btn_agree.setOnClickListener(v -> {
            startActivity(new Intent(LegalActivity.this,MainActivity.class));
            // Finishing means Back from MainActivity does not return to the consent prompt.
            finish();
        });
        btn_disagree.setOnClickListener(v -> finish());
        // Agree gets the initial focus, so a single centre press accepts.
        btn_agree.requestFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
