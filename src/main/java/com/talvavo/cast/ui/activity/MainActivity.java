/*
 * Home screen. It inflates its view binding, starts McService in the foreground through
 * McServiceUtils, and hosts a ViewPager whose only page is ConnectionFragment.
 */
package com.talvavo.cast.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.talvavo.cast.databinding.ActivityMainBinding;
import com.talvavo.cast.ui.adapter.MainAdapter;
import com.talvavo.cast.ui.fragment.ConnectionFragment;
import com.talvavo.cast.utils.McServiceUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    private ViewPager mTabVp;
    private List<Fragment> mFragments;
    private TextView singleFocusTv;
    private MainAdapter mAdapter;
    private ActivityMainBinding binding;
    private String TAG =MainActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run after setContentView, and before initData, which uses mTabVp.
        binding = ActivityMainBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        initView();
        initData();
    }

    private void initView() {
        mTabVp = binding.tabVp;
        singleFocusTv =binding.tvSingleFocus;
    }

    private void initData() {
        // The service is started before the pager is built, so it is launched every time this
        // screen is created.
        McServiceUtils.startForegroundService(this);

        mFragments = new ArrayList<>();
        mFragments.add(new ConnectionFragment());
        mAdapter = new MainAdapter(getSupportFragmentManager(), mFragments);
        mTabVp.setAdapter(mAdapter);
        // The offscreen limit equals the page count, so every fragment stays alive when off screen
        // instead of being torn down. With one page the limit is 1.
        mTabVp.setOffscreenPageLimit(mFragments.size());
    }
}
