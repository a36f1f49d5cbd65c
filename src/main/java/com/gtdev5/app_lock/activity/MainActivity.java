/*
 * Main screen of the app lock. It splits the app records delivered by LockMainPresenter into a
 * locked list and an unlocked list, and shows the unlocked list one page at a time as the scroll
 * view reaches its bottom. Tapping an app moves it to the other list and writes the change through
 * CommLockInfoManager. Around that it walks the user through settings dialogs for the boot
 * receiver, the cleanup whitelist, the overlay permission and background page starts, and starts
 * LockService and FloatService once those are granted. Settings screens report back through
 * onActivityResult, which either starts the lock service or repeats the permission check.
 */
package com.gtdev5.app_lock.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.adapter.MainAdapter;
import com.gtdev5.app_lock.base.BaseActivity;
import com.gtdev5.app_lock.bean.CommLockInfo;
import com.gtdev5.app_lock.db.CommLockInfoManager;
import com.gtdev5.app_lock.floatView.DialogPermissionBoot;
import com.gtdev5.app_lock.floatView.FloatService;
import com.gtdev5.app_lock.mvp.LockMainContract;
import com.gtdev5.app_lock.mvp.LockMainPresenter;
import com.gtdev5.app_lock.service.LockService;
import com.gtdev5.app_lock.util.BackGroundManagerUtils;
import com.gtdev5.app_lock.util.BackgroundLaunchHelper;
import com.gtdev5.app_lock.util.FloatingWindowUtils;
import com.gtdev5.app_lock.util.ImageLoader;
import com.gtdev5.app_lock.util.MobileInfoUtils;
import com.gtdev5.app_lock.util.SpUtils;
import com.gtdev5.app_lock.util.ToastUtils;
import com.gtdev5.app_lock.view.MyListView;
import com.gtdev5.app_lock.view.MyScrollView;
import com.gtdev5.app_lock.widget.DialogBoot;
import com.gtdev5.geetolsdk.mylibrary.beans.Ads;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements LockMainContract.View {

    RelativeLayout head_relative;
    TextView head_title;
    ImageView head_image;
    TextView textView;
    BGABanner banner;
    MyListView lock_ListView;
    MyListView unlock_ListView;
    MyScrollView scrollView;
    private List<CommLockInfo> lockInfos;
    private List<CommLockInfo> unLockInfos;
    private MainAdapter lock_Adapter;
    private MainAdapter unlock_Adapter;
    private LockMainContract.View view;
    private LockMainPresenter mLockMainPresenter;
    //下拉加载
    private int pageNum = 1;
    private int pageCount = 10;//一屏显示的数量
    private List<Ads> mList;
    /**
     * imgs and links are parallel lists filled together in initDatas, so a banner position indexes
     * both.
     */
    private List<String> imgs = new ArrayList<>();
    private List<String> links = new ArrayList<>();
    private PopupWindow mPopWindow;
    private CommLockInfoManager mLockInfoManager;
    private PackageManager mPackageManager;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        head_relative.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_theme_lightgreen));

        head_title.setText(R.string.app_name);
        head_image.setVisibility(View.VISIBLE);
        head_image.setImageResource(R.mipmap.menu_main);

        // The lists and adapters must exist before loadAppInfo, because loadAppInfoSuccess clears
        // and refills them.
        initListVIew();
        mLockMainPresenter = new LockMainPresenter(this, this);
        mLockMainPresenter.loadAppInfo(this);
        // Created before lockLastPackge, which needs it, and before onResume registers the click
        // listeners that write through it.
        mLockInfoManager = new CommLockInfoManager(this);
        //获取上次加锁包名初始化状态
        lockLastPackge();

        mPackageManager = getPackageManager();
        //初始化：检测悬浮窗权限
        boolean checkWindow = FloatingWindowUtils.checkFloatWindowPermission(this);
        // Without the overlay permission, a dialog offers to open the overlay settings; that
        // result comes back to onActivityResult under REQUEST_CODE_OVERLAY.
        if (!checkWindow) {
            showBackGroundSet01();
        }
    }

    private void initListVIew() {
        unLockInfos = new ArrayList<>();
        lockInfos = new ArrayList<>();

        lock_Adapter = new MainAdapter(this, lockInfos, true);
        unlock_Adapter = new MainAdapter(this, unLockInfos, false);

        lock_ListView.setAdapter(lock_Adapter);
        unlock_ListView.setAdapter(unlock_Adapter);

        scrollView.setScanScrollChangedListener(new MyScrollView.ISmartScrollChangedListener() {
            @Override
            public void onScrolledToBottom() {
                //加载数据
                if (unLockInfos.size() - pageNum * pageCount > pageCount) {//需要添加多页
                    pageNum++;
                    unlock_Adapter.setCount(pageNum * pageCount);
                    unlock_Adapter.notifyDataSetChanged();
                } else {//只需要添加一页
                    // Shows the remaining partial page once; the set count works out to exactly
                    // unLockInfos.size() (30 + 5 = 35 above), so a later call finds a difference
                    // of 0 and does nothing.
                    if (unLockInfos.size() - unlock_Adapter.getAdapterCount() != 0) {
                        unlock_Adapter.setCount(pageNum * pageCount + (unLockInfos.size() - pageNum * pageCount));
                        unlock_Adapter.notifyDataSetChanged();
                    }

                }

            }

            @Override
            public void onScrolledToTop() {
            }
        });

        //检测底部
        scrollView.setOnTouchListener((View v, MotionEvent event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // True only when the scroll view is exactly at its bottom, with its child's
                // measured height equal to the scroll offset plus the visible height.
                if (v.getScrollY() + v.getHeight() == scrollView.getChildAt(0).getMeasuredHeight()) {
                    // The toast appears only when no further page is left and the adapter already
                    // shows every unlocked app.
                    if (unLockInfos.size() - pageNum * pageCount <= pageCount && unLockInfos.size() - unlock_Adapter.getAdapterCount() == 0) {
                        ToastUtils.showShortToast("已经到底部了哦");
                    }
                }
            }
            // Returning false leaves the touch to the scroll view, so normal scrolling still
            // works.
            return false;
        });

        checkBgStartActivityPermission();
    }

    private void enableStartReceiver() {
        //启用开机广播接收器
        PackageManager pm = getPackageManager();
        ComponentName componentName = new ComponentName("com.jtjsb.yys", "com.gtdev5.app_lock.receiver.StartReceiver");
        int enabled = pm.getComponentEnabledSetting(componentName);
        // Enabling is done only when the receiver is not already enabled; DONT_KILL_APP keeps the
        // app process running while the component state changes.
        if (enabled != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            //启用组件，且不杀死应用
            pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
    }

    private void lockLastPackge() {
        String packageName = SpUtils.getmInstance().getString("lock_last_load_package_name", "");
        // The stored package is locked once and the key is then cleared, so the next start does
        // not lock it again.
        if (Utils.isNotEmpty(packageName)) {
            mLockInfoManager.lockCommApplication(packageName);
            SpUtils.getmInstance().putString("lock_last_load_package_name", "");
        }
    }

    @Override
    protected void initDatas() {
        if (DataSaveUtils.getInstance().getAllAds() != null && DataSaveUtils.getInstance().getAllAds().size() > 0) {
            mList = DataSaveUtils.getInstance().getAllAds();
            if (mList != null) {
                for (int i = 0; i < mList.size(); i++) {
                    Ads ads = mList.get(i);
                    // Only ads with position code A02 go to the banner; each one adds its image
                    // and link at the same index.
                    if (ads.getPos().equals("A02")) {
                        imgs.add(ads.getImg());
                        links.add(ads.getLink());
                    }
                }
                banner.setAdapter((BGABanner.Adapter<ImageView, String>) (banner, view, path, position) ->
                        ImageLoader.getInstance().loadImage(this, view, path, 0, 0, true));
            }
        }

        // Runs even when no ads were stored, in which case the banner gets an empty image list.
        banner.setData(imgs, null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Listeners are set again on each resume; showNewMemberMind also sets them after starting
        // the lock service.
        setOnlick();
    }

    @Override
    protected void initAction() {

        head_image.setOnClickListener(v -> {
            startActivity(new Intent(this, SettingActivity2.class));
        });
        banner.setDelegate((BGABanner banner, View view, Object model, int position) -> {
            // Position comes from the banner and indexes links, which lines up because imgs and
            // links are appended together.
            String link = links.get(position);
            if (Utils.isNotEmpty(link)) {
                openActionView(link);
            }
        });
    }

    @Override
    protected int getLayouId() {
        return R.layout.activity_main;
    }

    @Override
    public void checkNews() {

    }

    @Override
    public void loadAppInfoSuccess(List<CommLockInfo> list) {
        lockInfos.clear();
        unLockInfos.clear();

        for (CommLockInfo info : list) {
            // Records whose isSetUnLock() is true go to the locked list; all others go to the
            // unlocked list.
            if (info.isSetUnLock()) {//锁定
                lockInfos.add(info);
            } else {//未锁定
                unLockInfos.add(info);
            }
        }

        lock_ListView.setFocusable(false);
        unlock_ListView.setFocusable(false);


        // Caps the first display at the current page size; e.g. 5 apps give a count of 5, and 35
        // apps at page 1 give 10.
        unlock_Adapter.setCount(Math.min(pageNum * pageCount, unLockInfos.size()));
        unlock_Adapter.SetDatas(unLockInfos);
        lock_Adapter.SetDatas(lockInfos);

    }

    @Override
    public void checkPerssion() {
        // A dialog is shown only when both MobileInfoUtils checks pass; otherwise the lock service
        // starts at once.
        if (MobileInfoUtils.getMoblie() && MobileInfoUtils.backTtype(this) != 1) {
            showBoot();
        } else {
            showNewMemberMind();
        }
    }

    private void showBoot() {
        DialogBoot dialogBoot = new DialogBoot(this);
        dialogBoot.show();
        dialogBoot.setOnClickListener(op -> {
            switch (op) {
                case 0:
                    // Button 0 skips the settings step and starts the lock service directly.
                    showNewMemberMind();
                    break;
                case 1:
                    try {
                        // Request code 222 is handled in onActivityResult, which checks the boot
                        // receiver and then starts the lock service.
                        Intent intent01 = MobileInfoUtils.jumpStartInterface(mContext);
                        intent01.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivityForResult(intent01, 222);
                    } catch (Exception e) {
                        // If the device-specific screen cannot be opened, this falls back to the
                        // app-details settings screen, or to the older InstalledAppDetails screen
                        // on FROYO and below.
                        Intent intent = new Intent();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                            intent.setAction("android.intent.action.VIEW");
                            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivityForResult(intent, 222);
                    }
                    //启用开机广播接收器
                    enableStartReceiver();
                    break;
            }
        });
    }

    private void showNewMemberMind() {
        SpUtils.getmInstance().putBoolean("app_lock_state", true);
        Intent alarmServiceIntent = new Intent(this, LockService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O on, a service started while the app may be in the background must be
            // started as a foreground service.
            startForegroundService(alarmServiceIntent);
        } else {
            startService(alarmServiceIntent);
        }
        setOnlick();
    }

    private void setOnlick() {

        lock_ListView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            // The position from the list view indexes lockInfos directly; the record's flags are
            // cleared before it moves to the unlocked list.
            CommLockInfo info = lockInfos.get(position);
            info.setLockd(false);
            info.setSetUnLock(false);
            lock_Adapter.remove(position);
            unlock_Adapter.add(info, info.getCurrent(), true);
            //同步数据库
            mLockInfoManager.setUnLockCommApplication(info.getPackageName());

        });


        unlock_ListView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            //需要设置后台白名单时先弹窗
            if (SpUtils.getInstance().getBoolean("need_set_background", BackGroundManagerUtils.isNeedSetPhone())) {
                showBackGroundSet();
            } else {
                CommLockInfo info = unLockInfos.get(position);
                info.setLockd(true);
                info.setSetUnLock(true);
                unlock_Adapter.remove(position);
                lock_Adapter.add(info, info.getCurrent(), false);
                //同步数据库
                mLockInfoManager.setLockConnApplication(info.getPackageName());
                //检测后台弹出页面权限
                checkBgStartActivityPermission();
            }

        });
    }

    private void showBackGroundSet() {
        DialogBoot dialogBoot = new DialogBoot(this);
        dialogBoot.show();
        dialogBoot.setTextTip("为了保证宜悦应用锁加锁服务的正常使用，请将本应用加入清理白名单");
        dialogBoot.setOnClickListener(op -> {
            switch (op) {
                case 0:
                    // Both buttons clear the flag, so the dialog appears at most once and the next
                    // tap locks the app.
                    SpUtils.getInstance().putBoolean("need_set_background", false);
                    break;
                case 1:
                    try {
                        SpUtils.getInstance().putBoolean("need_set_background", false);
                        //跳转后台设置界面
                        Intent intent = BackGroundManagerUtils.jumpStartInterface(mContext);
                        // The settings screen opens and the boot receiver is enabled only when a
                        // device-specific intent is available.
                        if (intent != null) {
                            startActivityForResult(intent, 333);

                            enableStartReceiver();
                        }
                    } catch (Exception e) {
                    }
                    break;
            }
        });
    }

    private void showBackGroundSet01() {
        DialogBoot dialogBoot = new DialogBoot(this);
        dialogBoot.show();
        dialogBoot.setTextTip("为了保证宜悦应用锁加锁服务的正常使用，请将本应用后台弹出界面权限开启(部分手机不开启将无法锁住应用)");
        dialogBoot.setOnClickListener(op -> {
            switch (op) {
                case 0:
                    break;
                case 1:
                    try {
                        //去开启悬浮窗权限
                        FloatingWindowUtils.requestSettingCanDrawOverlays(this);
                    } catch (Exception e) {
                    }
                    break;
            }
        });
    }


    //后台弹出页面权限 适配
    public void checkBgStartActivityPermission() {
        // Below Android O_MR1 this check does nothing; above it, two device makers get their own
        // permission check, and all others go straight to startFakeCall.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            if ("xiaomi".equalsIgnoreCase(com.gtdev5.geetolsdk.mylibrary.util.MobileInfoUtils.getMobileType())) {
                // When the maker-specific permission is missing, the user is sent to the settings
                // dialog instead of FloatService being started.
                if (!BackgroundLaunchHelper.canBackgroundStart(this)) {
                    //提示小米手机没有配置权限，并且跳转到应用详情设置界面
                    showAllowBgStartActivity(this);
                } else {
                    startFakeCall();
                }
            } else if ("vivo".equalsIgnoreCase(com.gtdev5.geetolsdk.mylibrary.util.MobileInfoUtils.getMobileType())) {//适配vivo
                if (!BackgroundLaunchHelper.getvivoBgStartActivityPermissionStatus(this)) {
                    showAllowBgStartActivity(this);
                } else {
                    startFakeCall();
                }
            } else {
                startFakeCall();
            }
        }
    }

    private void startFakeCall() {
        // FloatService is started only when overlays can also be drawn; otherwise this returns
        // without doing anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 && Settings.canDrawOverlays(this)) {
            startAndroidQFakeingCall();
        }
    }

    private void startAndroidQFakeingCall() {
        Intent intent = new Intent(this, FloatService.class);
        // The "show" action extra is the command read by FloatService.
        intent.putExtra("action", "show");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }


    /**
     * Static and given a Context, so it uses only that context for the dialog, the package name
     * and the settings launch.
     */
    private static void showAllowBgStartActivity(Context context) {
        DialogPermissionBoot bootDialog = new DialogPermissionBoot(context);
        bootDialog.show();
        bootDialog.setTitle("为了保证功能的正常使用，请在本应用【设置->授权管理】页中允许【后台弹出页面】、【悬浮窗】、【锁屏显示】等权限");
        bootDialog.setOnClickListener((which) -> {
            if (which == 1) {
                Intent intent = new Intent();
                // NEW_TASK lets the settings screen be started from any Context passed in, not
                // only from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //跳转到本应用的详情设置界面，携带包名参数
                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(intent);
            }
        });
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The boot receiver state only picks which toast to show; the lock service is started
        // either way.
        if (requestCode == 222) {
            ComponentName componentName = new ComponentName("com.jtjsb.yys", "com.gtdev5.app_lock.receiver.StartReceiver");
            //判断开机广播接收器是否已启用
            if (getPackageManager().getComponentEnabledSetting(componentName) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                ToastUtils.showShortToast("获取权限");
            } else {
                ToastUtils.showShortToast("没有获取");
            }

            showNewMemberMind();
        }
        // On return from the overlay settings, the background-start check runs again with the new
        // permission state.
        if (requestCode == FloatingWindowUtils.REQUEST_CODE_OVERLAY) {
            checkBgStartActivityPermission();
        }
    }
}
