/*
 * Main screen of a video downloader: it takes a pasted encoded link and decodes it into folder,
 * uid, title and episode. It may show an interstitial ad first, then opens FetchActivity, whose
 * result supplies the URL and quality for a PRDownloader download into external storage. A daily
 * allowance is kept in preferences under "count". It is reset to defaultCount on a new day of the
 * month or after a completed rewarded video, and lowered by one when a download completes or is
 * cancelled. Each button stores its target in nextAction, and navigate() acts on it, either at
 * once or after the interstitial is dismissed. Back shows an exit dialog that carries a native ad,
 * and all created ad objects are destroyed in onDestroy.
 */
package com.zenvavia.jams.dravid_downloader.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.Status;
import com.downloader.request.DownloadRequest;
import com.zenvavia.jams.dravid_downloader.R;

import b.app.core.base.BaseActivity;
import b.app.core.base.util.AdConfig;
import b.app.core.base.util.DownloadState;
import b.app.core.base.util.LinkDecoder;
import b.app.core.base.util.NetworkUtils;
import b.app.core.base.util.PrefsHelper;
import b.app.core.base.util.RemoteConfig;
import b.app.core.base.util.SpeedFormatter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends BaseActivity {
    /**
     * Built in onCreate from the external storage root and a string resource, and ends with a
     * separator, so checkFileExists can append a file name directly.
     */
    public String downloadDirectory;
    /**
     * Set by checkFileExists and set again just before a new request starts; the completion
     * handler passes it to the media scanner.
     */
    public String filePath;
    public EditText linkEditText;
    /**
     * folder, uid, title and episode come from the decoded link; the clear button, the dialog's
     * cancel button, download completion and download error all reset them to empty strings.
     */
    public String folder;
    public String uid;
    public String title;
    public String episode;
    /**
     * videoUrl and quality are copied from DownloadState when FetchActivity returns RESULT_OK.
     */
    public String videoUrl;
    public String quality;

    /**
     * Remaining downloads for today, mirrored in preferences under "count". Every change is
     * written back, so the download button, which reads the preference, sees the same value.
     */
    public int count;
    public TextView cancelButton;
    public ProgressBar progressBar;
    public TextView progressTextView, titleView, episodeTextView, speedTextView;
    public TextView countTextView;
    public Dialog exitDialog;
    public Dialog downloadingDialog;

    public String fileName;


    /**
     * Id of the current PRDownloader request, used for the running and paused checks; cancel and
     * error reset it to 0.
     */
    public int downloadId = 0;
    public RelativeLayout rewardView;
    public ImageView giftImage;
    /**
     * Set by checkFileExists; when true, onActivityResult shows a toast instead of downloading.
     */
    public boolean alreadyDownloaded = false;
    public AdView bannerAdView;
    public LinearLayout adLayout;
    public RewardedVideoAd rewardedVideoAd;
    public InterstitialAd interstitialAd;
    public AlertDialog adDialog;
    public NativeAd nativeAd;
    public NativeAdLayout nativeAdLayout;
    public LinearLayout nativeAdView;

    /**
     * Day of the month of the last check, loaded from "lastCheck"; 0 means never checked, which
     * isNewDay treats as a new day.
     */
    public int lastCheckDay = 0;
    // Screen opened after the interstitial: 1 status, 2 fetch, 3 downloads, 4 help
    public int nextAction = 0;
    /**
     * Daily allowance, replaced in onCreate by the "downloadCount" preference, with 3 as the
     * fallback.
     */
    public int defaultCount = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The rewarded and interstitial ads are requested here; showRewardedAdDialog and
        // showInterstitialOrNext show them only once isAdLoaded is true, and otherwise fall back
        // to a toast or to direct navigation.
        initBannerAd();
        loadRewardedAd();
        loadInterstitialAd();
        // initExitDialog also starts the native ad load, since the native ad container lives
        // inside the exit dialog.
        initExitDialog();
        // Must come before loadCount, which uses defaultCount both as the fallback and as the
        // new-day value.
        defaultCount = PrefsHelper.getInt(getApplicationContext(), "downloadCount", defaultCount);

        setupApp(this, getApplicationContext());

        downloadDirectory = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.download_video_path) + File.separator;

        linkEditText = findViewById(R.id.editText);
        countTextView = findViewById(R.id.txtCount);
        giftImage = findViewById(R.id.imgGift);
        rewardView = findViewById(R.id.txtReward);

        // loadCount updates countTextView and rewardView, so it has to run after both views are
        // found above.
        loadCount();

        startGiftAnimation();

        // The reward view is visible only when the count is zero; tapping it offers a rewarded
        // video that refills the count.
        rewardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRewardedAdDialog();
            }
        });

        findViewById(R.id.btnRate).setOnClickListener(v -> rateApp(getApplicationContext()));

        findViewById(R.id.btnShare).setOnClickListener(v -> shareApp());

        findViewById(R.id.btnMore).setOnClickListener(v -> moreApps());

        // Clears the parsed link fields and the input without touching the count.
        findViewById(R.id.btnCancel).setOnClickListener(v -> {
            title = "";
            episode = "";
            uid = "";
            folder = "";
            linkEditText.setText("");
        });

        // Each navigation button stores its target in nextAction and lets showInterstitialOrNext
        // decide whether an ad comes first.
        findViewById(R.id.btnHelp).setOnClickListener(v -> {
            nextAction = 4;
            showInterstitialOrNext();
        });

        findViewById(R.id.btnStatus).setOnClickListener(v -> {
            nextAction = 1;
            showInterstitialOrNext();
        });
        findViewById(R.id.btnRequest).setOnClickListener(v -> sendRequest());

        findViewById(R.id.btnPaste).setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = clipboard.getPrimaryClip();
            // Returns quietly when the clipboard is empty or its first item has no text, as with a
            // URI-only clip.
            if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
                return;
            }
            String pasteData = clip.getItemAt(0).getText().toString();
            linkEditText.setText(pasteData);
        });

        findViewById(R.id.btnDownloading).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is rejected before any quota check or decoding.
                if (linkEditText.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please paste link first", Toast.LENGTH_SHORT).show();
                } else {
                    //check for count
                    int tempCount = PrefsHelper.getInt(getApplicationContext(), "count", defaultCount);
                    // The quota is read from preferences rather than from the field; both hold the
                    // same value because every change to count is saved. A zero blocks the fetch
                    // entirely.
                    if (tempCount == 0) {
                        Toast.makeText(MainActivity.this, "You reached daily limit", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    try {
                        String decoded = LinkDecoder.decode(linkEditText.getText().toString());
                        // Only a decoded link containing "@" is parsed; anything else, or a decode
                        // that throws, gives the same "Wrong link pasted" toast.
                        if (decoded.contains("@")) {
                            // The decoded link must be folder@uid@title@episode, and the last two
                            // parts are decoded again. If there are fewer than four parts, the
                            // array access throws and the catch below tells the user.
                            String[] array = decoded.split("@");
                            folder = array[0];
                            uid = array[1];
                            title = LinkDecoder.decode(array[2]);
                            episode = LinkDecoder.decode(array[3]);

                            // nextAction 2 makes navigate open FetchActivity with the parsed
                            // folder, uid and episode.
                            nextAction = 2;
                            showInterstitialOrNext();

                        } else {
                            Toast.makeText(getApplicationContext(), "Wrong link pasted", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Wrong link pasted", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        findViewById(R.id.btnDownloads).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextAction = 3;
                showInterstitialOrNext();
            }
        });
    }

    /**
     * Replaces the field with a fresh InterstitialAd on each call; onInterstitialDismissed calls
     * it again so the next tap has a new ad. The unit id comes from the remote key "fbInter",
     * falling back to a string resource.
     */
    public final void loadInterstitialAd() {
        String fb_inter_id = RemoteConfig.getString(this, "fbInter", getResources().getString(R.string.fb_interstitial_id));
        interstitialAd = new InterstitialAd(this, fb_inter_id);
        interstitialAd.loadAd();
    }

    /**
     * Same pattern as loadInterstitialAd, with the key "fbReward"; it is called again after a
     * completed video.
     */
    public final void loadRewardedAd() {
        String fb_reward_id = RemoteConfig.getString(getApplicationContext(), "fbReward", getResources().getString(R.string.fb_rewarded_ad_id));
        rewardedVideoAd = new RewardedVideoAd(this, fb_reward_id);
        rewardedVideoAd.loadAd();
    }

    /**
     * Shows a transparent placeholder dialog for 2000 ms, then dismisses it and shows the rewarded
     * ad. showRewardedAdDialog sets the ad listener right after this returns, so the listener is
     * in place before the delayed show runs.
     */
    public final void showAdDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(getLayoutInflater().inflate(R.layout.dialog_ad, null));
        adDialog = builder.create();
        adDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        adDialog.show();


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A null ad means onDestroy has run: the screen is gone, so nothing is shown.
                if (rewardedVideoAd == null) {
                    return;
                }
                adDialog.dismiss();
                rewardedVideoAd.show();
            }
        }, 2000);

    }

    /**
     * Requests a native ad using the remote key "fbNative". On load, populateNativeAd places it in
     * nativeAdLayout inside the exit dialog; errors are only logged, and the container stays
     * empty.
     */
    public final void loadNativeAd() {
        String native_id = RemoteConfig.getString(this, "fbNative", getResources().getString(R.string.fb_native_id));
        nativeAd = new NativeAd(this, native_id);

        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("Error : NativeAd", adError.getErrorCode() + " :: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                populateNativeAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        });

        // Request an ad
        nativeAd.loadAd();


    }

    public final void showRewardedAdDialog() {
        // Does nothing when checkConnection reports no connection. Only an already loaded ad is
        // shown; otherwise the user is told to try later.
        if (checkConnection(this, false)) {
            if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()) {
                showAdDialog();
                rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onRewardedVideoCompleted() {
                        // Only a completed video refills the allowance through resetCount and
                        // loads the next rewarded ad; closing early grants nothing.
                        loadRewardedAd();
                        resetCount();
                    }

                    @Override
                    public void onRewardedVideoClosed() {

                    }
                });
            } else {
                Toast.makeText(MainActivity.this, "Try again after some time", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows an interstitial on every div-th tap, counted by the remote click counter, then
     * navigates. For div 2, counter 0 shows the ad, 1 navigates directly, and 2 shows it again.
     * The counter is incremented after the decision on every tap made while online; offline,
     * nothing happens and the counter stays.
     */
    public final void showInterstitialOrNext() {
        if (checkConnection(this, false)) {
            int counter = RemoteConfig.getClickCount(this);
            int div = RemoteConfig.getInt(this, "getDiv1", 2);

            if (counter % div == 0) {
                // With no loaded ad, navigation happens at once instead of waiting.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    showInterstitialAdDialog();
                    interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onAdLoaded(Ad ad) {

                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {

                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Navigation waits until the ad is dismissed, and a new interstitial
                            // is loaded for the next time.
                            loadInterstitialAd();
                            navigate();
                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }
                    });
                } else {
                    navigate();
                }


            } else {
                navigate();
            }
            RemoteConfig.incrementClickCount(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Handles only the FetchActivity result, request code 1. Any result other than RESULT_OK
        // returns before calling super, while RESULT_OK with another request code reaches super.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 1:

                        // navigate clears DownloadState.lastUrl before starting FetchActivity, so
                        // an empty value here means no URL was chosen there.
                        if (DownloadState.lastUrl.equals("")) {
                            return;
                        }
                        videoUrl = DownloadState.lastUrl;
                        quality = DownloadState.lastQuality;
                        if (checkConnection(this, true)) {
                            if (NetworkUtils.isStorageAvailable()) {
                                // This builds the file name from the title. For title "Hello,
                                // World!", episode "5" and quality "720": lowercase and replacing
                                // non-alphanumerics gives "hello  world ", collapsing spaces gives
                                // "hello world ", and trimming and underscoring gives
                                // "hello_world". The result is "hello_world_720vid5.mp4". Separators
                                // are dropped from the episode, so that the file stays in the folder.
                                fileName = title.toLowerCase().replaceAll("[^a-zA-Z0-9]", " ").replaceAll("\\s{2,}", " ").trim().replaceAll(" ", "_") + "_" + quality + "vid" + episode.replace(File.separator, "") + ".mp4";
                                // checkFileExists reads the fileName built just above, so this
                                // order is required.
                                checkFileExists();
                                if (!alreadyDownloaded) {
                                    try {
                                        startDownload();
                                    } catch (Exception e) {
                                        // A failure while starting is only logged; no toast
                                        // follows.
                                        e.printStackTrace();
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), "Already Downloaded", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "SD Card not found", Toast.LENGTH_LONG).show();
                            }
                        }
                        break;
                }
                break;
            default:
                return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly; the exit dialog asks first, and its positive
        // button calls finish.
        exitDialog.show();
    }

    @Override
    public void onDestroy() {
        // Releases each ad object that was created. Only rewardedVideoAd is set to null, which the
        // delayed runnable in showAdDialog checks.
        super.onDestroy();
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    /**
     * Checks for an existing file at downloadDirectory plus fileName, so fileName must already be
     * set. The result is kept in alreadyDownloaded rather than returned.
     */
    public final void checkFileExists() {
        filePath = downloadDirectory + fileName;
        File file = new File(filePath);
        if (file.exists()) {
            alreadyDownloaded = true;
        } else {
            alreadyDownloaded = false;
        }
    }

    /**
     * Lowers the count by one but never below zero, saves it, and swaps the count label for the
     * reward view at zero. For count 1, it becomes 0, the reward view appears and the label is
     * hidden; a further call keeps 0.
     */
    public final void decrementCount() {
        if (count != 0) {
            count = count - 1;
        }
        PrefsHelper.putInt(getApplicationContext(), "count", count);

        countTextView.setText(String.valueOf(count));
        if (count == 0) {
            rewardView.setVisibility(View.VISIBLE);
            countTextView.setVisibility(View.GONE);
        } else {
            rewardView.setVisibility(View.GONE);
            countTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads lastCheck and count, resets count to defaultCount when isNewDay says so, and always
     * saves count back on start.
     */
    public final void loadCount() {
        lastCheckDay = PrefsHelper.getInt(getApplicationContext(), "lastCheck", 0);
        count = PrefsHelper.getInt(getApplicationContext(), "count", defaultCount);
        // isNewDay also stores today as lastCheck, so a second call on the same day returns false.
        if (isNewDay()) {
            count = defaultCount;
        }
        PrefsHelper.putInt(getApplicationContext(), "count", count);
        countTextView.setText(String.valueOf(count));

        if (count == 0) {
            rewardView.setVisibility(View.VISIBLE);
            countTextView.setVisibility(View.GONE);
        } else {
            rewardView.setVisibility(View.GONE);
            countTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates the download folder if needed, then hands over to showDownloadingDialog, which
     * starts, pauses or resumes the request.
     */
    public void startDownload() {
        File dir = new File(downloadDirectory);
        if (!dir.exists())
            dir.mkdirs();

        showDownloadingDialog();
    }


    /**
     * Builds the exit dialog once, from onCreate; onBackPressed only shows it.
     */
    public final void initExitDialog() {
        exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exitDialog.setContentView(R.layout.dialog_exit);
        exitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Lets the back key release pass through so the dialog closes as usual, and
                // consumes every other key event, including the back key's down event.
                if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {

                    return false;
                }
                return true;
            }
        });

        // The container is looked up before loadNativeAd, because the load callback inflates into
        // it.
        nativeAdLayout = exitDialog.findViewById(R.id.native_ad_container);
        loadNativeAd();

        exitDialog.findViewById(R.id.tvRate).setOnClickListener(v -> rateApp(getApplicationContext()));

        // Only the positive button finishes the activity.
        exitDialog.findViewById(R.id.tvPositive).setOnClickListener(view -> {
            exitDialog.dismiss();
            finish();
        });

        exitDialog.findViewById(R.id.tvNegative).setOnClickListener(v -> exitDialog.dismiss());
    }

    /**
     * Unregisters the ad from earlier views, then inflates the ad layout into the exit dialog's
     * container and puts the AdChoices view first. It fills the text fields from the ad and
     * registers only the title and the call-to-action button as clickable.
     */
    public final void populateNativeAd(NativeAd nativeAd) {
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.facebook_native_ad, nativeAdLayout, false);
        // attachToRoot is false above, so the inflated view itself is returned, cast to
        // LinearLayout, and added here explicitly.
        nativeAdLayout.addView(nativeAdView);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = nativeAdLayout.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdLayout);
        // Clearing first stops a later load from stacking a second AdChoices view.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                nativeAdView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * Refills the allowance to defaultCount, saves it and shows the count label again; it is
     * reached only after a completed rewarded video.
     */
    public final void resetCount() {
        count = defaultCount;
        PrefsHelper.putInt(getApplicationContext(), "count", count);
        rewardView.setVisibility(View.GONE);
        countTextView.setVisibility(View.VISIBLE);
        countTextView.setText(String.valueOf(count));
    }

    /**
     * Creates a new, non-cancelable dialog on each call and binds its views to the shared fields
     * that the download callbacks update. A running downloadId is paused and a paused one is
     * resumed, and in both cases the method returns without showing the dialog. Otherwise a new
     * request is built and started, and then the dialog is shown.
     */
    public final void showDownloadingDialog() {

        downloadingDialog = new Dialog(this);
        downloadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        downloadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        downloadingDialog.setContentView(R.layout.dialog_downloading);
        // Not cancelable, so the dialog closes only through its cancel button or a finished or
        // failed download.
        downloadingDialog.setCancelable(false);


        cancelButton = downloadingDialog.findViewById(R.id.btnCancel);
        progressTextView = downloadingDialog.findViewById(R.id.progressTextView);
        progressBar = downloadingDialog.findViewById(R.id.progressBar);
        titleView = downloadingDialog.findViewById(R.id.titleTextView);
        episodeTextView = downloadingDialog.findViewById(R.id.titleTextView1);
        speedTextView = downloadingDialog.findViewById(R.id.downloadSpeedTextView);


        titleView.setText(title);
        episodeTextView.setText("Episode " + episode + " (" + quality + ")");

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                title = "";
                episode = "";
                uid = "";
                folder = "";
                linkEditText.setText("");
                // cancelAll stops the request, which triggers onCancel below and uses up one
                // download.
                PRDownloader.cancelAll();
                downloadingDialog.dismiss();
            }
        });


        if (Status.RUNNING == PRDownloader.getStatus(downloadId)) {
            PRDownloader.pause(downloadId);
            return;
        }

        // Stays indeterminate until onStartOrResume fires.
        progressBar.setIndeterminate(true);

        if (Status.PAUSED == PRDownloader.getStatus(downloadId)) {
            PRDownloader.resume(downloadId);
            return;
        }

        // filePath is rebuilt here, and this value is what the media scanner receives on
        // completion.
        filePath = downloadDirectory + File.separator + fileName;
        DownloadRequest request = PRDownloader.download(videoUrl, downloadDirectory, fileName).build();
        request.setOnStartOrResumeListener(new OnStartOrResumeListener() {
            @Override
            public void onStartOrResume() {
                progressBar.setIndeterminate(false);
            }
        });
        request.setOnPauseListener(new OnPauseListener() {
            @Override
            public void onPause() {
            }
        });
        request.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel() {
                // Resets the progress views and downloadId, then lowers the count, so a cancelled
                // download costs the same as a finished one.
                downloadId = 0;
                progressBar.setProgress(0);
                progressTextView.setText(0 + "%");
                speedTextView.setText("");
                progressBar.setIndeterminate(false);

                MainActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        decrementCount();
                    }
                });
            }
        });
        request.setOnProgressListener(new OnProgressListener() {
            @Override
            public void onProgress(Progress progress) {
                // Multiplying before dividing in long arithmetic keeps the percentage whole:
                // 25,000,000 of 100,000,000 bytes gives 2,500,000,000 / 100,000,000 = 25.
                long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                progressBar.setProgress((int) progressPercent);
                progressTextView.setText(progressPercent + "%");
                speedTextView.setText(SpeedFormatter.format(progress.currentBytes, progress.totalBytes));
            }
        });
        // start returns the id used by the running and paused checks above.
        downloadId = request.start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                try {
                    title = "";
                    episode = "";
                    uid = "";
                    folder = "";
                    linkEditText.setText("");

                    // The dialog is dismissed before the count is lowered and the file is scanned.
                    downloadingDialog.dismiss();

                    MainActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            decrementCount();
                        }
                    });

                    // Scanning registers the new file with the media store so other apps can list
                    // it; the completion callback does nothing.
                    MediaScannerConnection.scanFile(getApplicationContext(),
                            new String[]{filePath}, null,
                            (path, uri) -> {

                            });
                    Toast.makeText(getApplicationContext(), "Successfully Downloaded", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Error error) {
                // An error clears the link state and resets the progress views and id, but leaves
                // the count unchanged.
                title = "";
                episode = "";
                uid = "";
                folder = "";
                linkEditText.setText("");

                downloadingDialog.dismiss();
                Toast.makeText(getApplicationContext(), getString(R.string.some_error_occurred) + " ",
                        Toast.LENGTH_SHORT).show();

                speedTextView.setText("");
                progressBar.setProgress(0);
                progressTextView.setText(0 + "%");
                downloadId = 0;
                progressBar.setIndeterminate(false);
            }

        });

        downloadingDialog.show();
    }


    /**
     * Compares only the day of the month: with lastCheckDay 14 and today 15 it returns true, and
     * with both 14 it returns false. A stored 0 always counts as new, and today is saved as
     * lastCheck on every call.
     */
    public boolean isNewDay() {
        boolean isNew = false;

        int today = Integer.parseInt(DateFormat.format("dd", new Date()).toString());

        if (lastCheckDay == 0) {
            isNew = true;
        } else {
            if (today != lastCheckDay) {
                isNew = true;
            }
        }
        lastCheckDay = today;
        PrefsHelper.putInt(getApplicationContext(), "lastCheck", lastCheckDay);
        return isNew;
    }

    /**
     * Same 2000 ms placeholder as showAdDialog, then shows the interstitial; the listener that
     * showInterstitialOrNext sets after this call is in place before the show.
     */
    public final void showInterstitialAdDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(getLayoutInflater().inflate(R.layout.dialog_ad, null));
        adDialog = builder.create();
        adDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        adDialog.show();


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adDialog.dismiss();
                interstitialAd.show();
            }
        }, 2000);

    }

    public final void initBannerAd() {
        adLayout = findViewById(R.id.adLayout);
        // When AdConfig disables ads, the whole adLayout is hidden and bannerAdView stays null,
        // which onDestroy checks.
        if (AdConfig.isEnabled(getApplicationContext())) {
            adLayout.setVisibility(View.VISIBLE);
            String fb_id = RemoteConfig.getString(getApplicationContext(), "fbBanner", getResources().getString(R.string.fb_banner_id));
            bannerAdView = new AdView(this, fb_id, AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = findViewById(R.id.banner_container);
            adContainer.addView(bannerAdView);
            bannerAdView.loadAd();
        } else {
            adLayout.setVisibility(View.GONE);
        }
    }

    public final void startGiftAnimation() {

        // The cast below requires R.drawable.progress to be a frame animation; the gift icon then
        // loops on the reward view.
        giftImage.setBackgroundResource(R.drawable.progress);

        // Get the background, which has been compiled to an AnimationDrawable object.
        AnimationDrawable frameAnimation =
                (AnimationDrawable) giftImage.getBackground();

        // Start the animation (looped playback by default).
        frameAnimation.start();
    }

    public final void navigate() {
        // Opens the screen chosen by nextAction, and any other value does nothing. Only case 2
        // waits for a result, using request code 1, which onActivityResult handles.
        switch (nextAction) {
            case 1:
                startActivity(new Intent(getApplicationContext(), StatusActivity.class));
                break;
            case 2:
                // Clearing the shared state first lets onActivityResult tell whether FetchActivity
                // picked a URL.
                DownloadState.lastUrl = "";
                DownloadState.lastQuality = "";

                Intent intent = new Intent(getApplicationContext(), FetchActivity.class);
                intent.putExtra("folder", folder);
                intent.putExtra("uid", uid);
                intent.putExtra("ep", episode);

                startActivityForResult(intent, 1);
                break;
            case 3:
                startActivity(new Intent(getApplicationContext(), DownloadActivity.class));
                break;
            case 4:
                startActivity(new Intent(getApplicationContext(), HelpActivity.class));
                break;
        }
    }
}
