/*
 * Passes a control-bar drag unchanged to volumeBar and the panel's setVolume. Unlike the
 * brightness listeners, it applies no 0–255 scaling.
 */
package com.welrovan.controlcenter;

import controlbar.ControlBarView;

/**
 * 控制条拖动监听器
 * 类型: ControlBarView.OnProgressChangeListener 回调接口实现类
 */
final class MusicProgressSeekListener implements ControlBarView.OnProgressChangeListener {

    final ControlCenterPanel panel; // 持有ControlCenterPanel的引用

    MusicProgressSeekListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    /**
     * 控制条拖动回调
     * @param progress 拖动后的进度值
     */
    @Override
    public void onProgressChanged(int progress) {
        this.panel.volumeBar.updateProgress(progress);
        this.panel.setVolume(progress);
    }
}
