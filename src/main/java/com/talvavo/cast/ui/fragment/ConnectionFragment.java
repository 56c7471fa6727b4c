/*
 * Shows the TV's name, network name and IP, and a QR code that packs these into a URL query
 * string, beside a carousel of three images with tips that advances every 8 seconds. Setup waits
 * for the location permission request to finish; initData then fills the shared QRCode singleton,
 * shows the network info, listens for connectivity and Wi-Fi P2P changes, and starts the carousel.
 * Every UI change runs through the handler: broadcasts post a delayed info refresh, and the P2P
 * group lookup posts a QR refresh. encoderContent caches the last QR URL, so the code is only
 * rebuilt after a handler message clears it.
 */
package com.talvavo.cast.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talvavo.cast.R;
import com.talvavo.cast.databinding.FragmentConnectionBinding;
import com.talvavo.cast.utils.net.NetUtils;
import com.talvavo.cast.utils.net.NetWork;
import com.talvavo.cast.utils.other.QRCode;
import com.talvavo.cast.weight.view.TCLIndicator;
import com.talvavo.magiconnectsdk.core.constans.IpMessageConst;
import com.talvavo.magiconnectsdk.utils.Logger;
import com.talvavo.magiconnectsdk.utils.TvUtils;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.ralsadex.qrcode.view.TCLQRCodeView;

public class ConnectionFragment extends Fragment {
    private final String TAG = "NsreenFragment";
    private FragmentConnectionBinding binding;
    private ImageView switcher;
    private TCLIndicator tclIndicator;
    private TextView tv_tcast_tip;
    private TCLQRCodeView tclqrCodeView;

    private TextView mTvName, mWifiName,  mIpName;

    /**
     * Index of the next image and tip to show; it goes past 2 after the third step and is reset to
     * 0 before use, so it always stays inside the three-element arrays.
     */
    private int mIndex;

    private String encoderContent;
    /**
     * imageId and tipId are read with the same index, so both must keep three entries to match the
     * wrap at mIndex > 2.
     */
    private int[] imageId = {R.mipmap.image01, R.mipmap.image02, R.mipmap.image03};
    private int[] tipId = {R.string.tcast_tip1, R.string.tcast_tip2, R.string.tcast_tip3};

    private final int IMG_DELAY = 8 * 1000;
    private final int MSG_IMG_CHANGE = 1001;
    private final int MSG_REFRESH_QR = 1002;
    private final int MSG_REFRESH_INFO = 1003;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so every
     * view update from broadcasts or P2P callbacks lands on that thread.
     */
    private Handler handler = new Handler() {
        @SuppressLint("SetTextI18n")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_IMG_CHANGE) {
                if (switcher == null || tclIndicator == null) {
                    return;
                }
                // Example: after index 2 is shown mIndex becomes 3, so the next step resets it to
                // 0 and shows the first image again.
                if (mIndex > 2) {
                    mIndex = 0;
                }

                tclIndicator.setSelectIndex(mIndex);
                switcher.setImageResource(imageId[mIndex]);
                tv_tcast_tip.setText(tipId[mIndex]);
                mIndex++;

                // Each step schedules the next one, so the carousel keeps running until
                // MSG_IMG_CHANGE is removed when the page is hidden or the fragment is destroyed.
                handler.sendEmptyMessageDelayed(MSG_IMG_CHANGE, IMG_DELAY);
            } else if (msg.what == MSG_REFRESH_INFO) {
                encoderContent = null; // the network changed: build the code again
                setNetInfo();
            } else if (msg.what == MSG_REFRESH_QR) {
                encoderContent = null; // the P2P group's name came
                setQRimage();
            }
        }
    };

    private void initView() {
        switcher = binding.imageSwitcher;
        tv_tcast_tip = binding.tvTcastTip;

        mTvName = binding.tv;
        mWifiName = binding.wifi;
        mIpName = binding.ip;

        tclIndicator = binding.indicator;

        tclqrCodeView = binding.qrcode;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent; the root is returned for the framework to attach.
        binding = FragmentConnectionBinding.inflate(LayoutInflater.from(getActivity()));
        initView();

        // The subscriber ignores the granted flag, so initData runs once the request completes,
        // whether or not the permission was given.
        getPermissions();
        return binding.getRoot();
    }
    private void getPermissions(){
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(granted -> {
                    initData();
                });
    }
    /**
     * On show, the carousel restarts from the first image, and the hasMessages check stops a
     * second self-rescheduling chain from forming. The tclIndicator check skips this before
     * initView has run.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (tclIndicator != null) {
                mIndex = 0;
                tclIndicator.setSelectIndex(mIndex);
                switcher.setImageResource(imageId[mIndex]);
                tv_tcast_tip.setText(tipId[mIndex]);
                if(!handler.hasMessages(MSG_IMG_CHANGE)) {
                    handler.sendEmptyMessageDelayed(MSG_IMG_CHANGE, IMG_DELAY);
                }
            }
        } else {
            handler.removeMessages(MSG_IMG_CHANGE);
        }
    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        // Must run before setNetInfo, which calls setQRimage and reads the device fields stored
        // here.
        initQRCode();
        mTvName.setText(TvUtils.getInstance().getDeviceName(getActivity()));

        setNetInfo();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        getContext().registerReceiver(mBR, intentFilter);
        // Lets onDestroy unregister only a receiver that was actually registered.
        receiverRegistered = true;

        mIndex = 0;
        // Shows index 0 at once; the handler then reschedules itself every IMG_DELAY.
        handler.sendEmptyMessage(MSG_IMG_CHANGE);
    }

    /**
     * Set Net info
     */
    private void  setNetInfo() {
        // Network name, BSSID and IP go into the QRCode singleton before the QR URL is built from
        // it.
        NetWork netWork = NetUtils.getIpAddress(getContext(),true);
        QRCode.getInstance().setWifiName(netWork.getName());
        QRCode.getInstance().setBssid(netWork.getBssid());
        String ip = netWork.getIp();

        QRCode.getInstance().setIp(ip);
        // When not connected the labels are cleared, but the QR is still built from whatever
        // values were stored above.
        if(!netWork.isConnect()) {
            mWifiName.setText("");
            mIpName.setText("");
        }else {
            mIpName.setText(netWork.getIp() + "");
            if(netWork.getType()==NetUtils.typeP2p ){
                getP2Pname();
            }else {
                mWifiName.setText(netWork.getName() + "");
            }
        }
        // Returns early if a QR already exists; the refresh messages clear encoderContent first so
        // that a rebuild happens.
        setQRimage();
    }

    /**
     * A new channel is opened on each call, with results delivered on the main looper. A null
     * group name is shown as an empty string. The handler null check matters because onDestroy
     * nulls the handler, and the callback can arrive afterward.
     */
    private synchronized void getP2Pname() {
        WifiP2pManager manager = (WifiP2pManager) getActivity().getSystemService(Context.WIFI_P2P_SERVICE);
        WifiP2pManager.Channel channel = manager.initialize(getActivity(), getContext().getMainLooper(), null);
        manager.requestGroupInfo(channel, new WifiP2pManager.GroupInfoListener() {
            @Override
            public void onGroupInfoAvailable(WifiP2pGroup group) {
                try {
                    if (mWifiName != null && group!=null) {
                        String name = "";
                        if(group.getNetworkName()!=null){
                            name = group.getNetworkName();
                        }
                        Logger.d(TAG, "onGroupInfoAvailable  name:" + name + "  ,isGroupOwner:" + group.isGroupOwner());
                        mWifiName.setText(name);
                        QRCode.getInstance().setWifiName(name);
                    }

                    if (handler != null) {
                        // Posted even when the group is null, so the QR is rebuilt with whatever
                        // name is stored.
                        handler.sendEmptyMessage(MSG_REFRESH_QR);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void setQRimage() {
        if (!TextUtils.isEmpty(encoderContent)) {//已经有二维码了
            return;
        }
        QRCode qrCode = QRCode.getInstance();
        // Only the SSID and device name go through Uri.encode; the other values are appended as
        // they are.
        encoderContent =
                QRCode.getAppUrl() + "?tvtype=" + qrCode.getTvtype()
                        + "&ssid=" + Uri.encode(qrCode.getWifiName(), "UTF-8")
                        + "&ip=" + qrCode.getIp() + "&bssid=" + qrCode.getBssid()
                        + "&pwd=" + qrCode.getPwd()
                        + "&mac=" + qrCode.getMac()
                        + "&protocalversion=" + qrCode.getProtocalVersion()
                        + "&sendername=" + Uri.encode(qrCode.getDeviceName(), "UTF-8")
                        + "&functioncode=" + qrCode.getFunctionCode();

        // Empty content and description leave only the code itself drawn.
        tclqrCodeView.getBuilder().setQrCode(encoderContent).setContent("").setDescription("").build();
    }

    private void initQRCode() {
        // These fields are fixed for the device, so they are set once per initData rather than on
        // each network change.
        QRCode.getInstance().setTvtype("2");
        QRCode.getInstance().setMac("");
        String name =  TvUtils.getInstance().getDeviceName(getActivity());
        QRCode.getInstance().setDeviceName(name);
        QRCode.getInstance().setProtocalVersion(String.valueOf(IpMessageConst.VERSION));
        QRCode.getInstance().setFunctionCode(TvUtils.getInstance().functionCode);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // All pending messages are dropped before the handler is nulled, so the receiver and
            // the P2P callback, which check for null, post nothing afterward.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (mBR != null && receiverRegistered) {
            // Unregistering a receiver that was never registered throws IllegalArgumentException,
            // so this step is guarded by receiverRegistered.
            getContext().unregisterReceiver(mBR);
            mBR = null;
        }
    }

    private boolean receiverRegistered;

    /**
     * Each connectivity or P2P change posts its own refresh one second later; several broadcasts
     * in a row each cause a rebuild.
     */
    private BroadcastReceiver mBR = new BroadcastReceiver() {
        @SuppressLint("UnsafeProtectedBroadcastReceiver")
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d(TAG, "onReceive " + "intent.getAction() == " + intent.getAction());
            if (handler != null) {
                handler.sendEmptyMessageDelayed(MSG_REFRESH_INFO, 1000);
            }
        }
    };

}
