/*
 * Routes music-card taps to actions on the control center panel. Every callback first checks
 * notification access and, without it, only requests access. With access, the int state picks the
 * action, and each callback reacts to its own subset of states. onExpandClick instead swaps the
 * main container for the music detail view.
 */
package com.welrovan.controlcenter;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import musicplayer.MusicControlView;
import musicplayer.MusicPlayComponentView;

import settings.AllSupportAudioAppActivity;
import util.DeviceUtils;
import util.MusicUtils;

/**
 * 音乐控制按钮监听器
 * 类型: MusicControlView.OnMusicControlListener 回调接口实现类
 */
final class MusicControlListener implements MusicControlView.OnMusicControlListener {

    final ControlCenterPanel panel; // 持有ControlCenterPanel的引用

    MusicControlListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onIconClick(int state) {
        if (!ControlCenterPanel.isNotificationAccessGranted(panel, panel.context)) {
            ControlCenterPanel.requestNotificationAccess(this.panel);
        } else if (state == 1) {
            Intent intent = new Intent(this.panel.context, AllSupportAudioAppActivity.class);
            intent.putExtra("isOpenByCenter", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.panel.context.startActivity(intent);
            this.panel.closePanel();
        }

    }

    @Override
    public void onInfoClick(int state) {
        if (!ControlCenterPanel.isNotificationAccessGranted(panel, this.panel.context)) {
            ControlCenterPanel.requestNotificationAccess(this.panel);
        } else {
            Intent intent = new Intent(this.panel.context, AllSupportAudioAppActivity.class);
            intent.putExtra("isOpenByCenter", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // States 2 and 3 open the default player when a package is found and return before the
            // close below. With a null package they fall through to case 1. For example, state 3
            // with no player opens the app list and closes the panel.
            switch (state) {
                case 2:
                case 3:
                    String playerPackage = MusicUtils.getDefaultPlayerPackage(this.panel.context);
                    if (playerPackage != null) {
                        this.panel.openMusicApp(playerPackage);
                        return;
                    }
                case 1:
                    // Goes through DeviceUtils.startActivitySafely, whereas onIconClick calls
                    // startActivity directly.
                    DeviceUtils.startActivitySafely(this.panel.context, intent);
                    this.panel.closePanel();
                default:
            }
        }
    }

    @Override
    public void onNextClick(int state) {
        if (!ControlCenterPanel.isNotificationAccessGranted(panel, this.panel.context)) {
            ControlCenterPanel.requestNotificationAccess(this.panel);
        } else if (state == 3 && this.panel.musicController != null) {
            this.panel.musicController.sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_NEXT);
        }

    }

    @Override
    public void onExpandClick() {
        if (!ControlCenterPanel.isNotificationAccessGranted(panel, this.panel.context)) {
            ControlCenterPanel.requestNotificationAccess(this.panel);
        } else {
            // Showing musicDetailView also lets MusicProgressHandler update progress, since it
            // acts only while that view is visible.
            this.panel.mainContainer.setVisibility(View.GONE);
            this.panel.musicDetailView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onPlayPauseClick(int state) {
        if (!ControlCenterPanel.isNotificationAccessGranted(panel, this.panel.context)) {
            ControlCenterPanel.requestNotificationAccess(this.panel);
        } else {
            switch (state) {
                case 1:
                    Intent intent = new Intent(this.panel.context, AllSupportAudioAppActivity.class);
                    intent.putExtra("isOpenByCenter", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    DeviceUtils.startActivitySafely(this.panel.context, intent);
                    this.panel.closePanel();
                    break;
                case 2:
                    String playerPackage = MusicUtils.getDefaultPlayerPackage(this.panel.context);
                    // Opens the default player with no fallback to the app list.
                    this.panel.openMusicApp(playerPackage);
                    break;
                case 3:
                    // musicController only gates this case. The key itself goes through
                    // MusicPlayComponentView.sendMediaKey after the button shrinks to 80% over 500
                    // ms.
                    if (this.panel.musicController != null) {
                        this.panel.musicControlView.playPauseButton.animate().scaleX(0.8F).scaleY(0.8F).setDuration(500L).start();
                        MusicPlayComponentView.sendMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
                    }
            }
        }
    }

    @Override
    public void onPreviousClick(int state) {
        if (!ControlCenterPanel.isNotificationAccessGranted(panel, this.panel.context)) {
            ControlCenterPanel.requestNotificationAccess(this.panel);
        } else {
            // Mirrors onNextClick, sending the previous-track key instead.
            if (state == 3 && this.panel.musicController != null) {
                this.panel.musicController.sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
            }

        }
    }
}
