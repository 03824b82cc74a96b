package com.yy.lite.plugin.video.report

/**
 * value is the integer code sent in reports; Other is 99, leaving 8 to 98 unused.
 */
enum class PlayState(val value: Int) {

    /**
     * 未定义
     */
    None(0),

    /**
     * 开始播放
     */
    BeginPlay(1),

    /**
     * 暂停播放
     */
    PausePlay(2),
    /**
     * 恢复播放
     */
    ResumePlay(3),

    /**
     * 结束播放
     */
    EndPlay(4),

    /**
     * 中途离开
     */
    QuitInMiddle(5),

    /**
     * 重新播放
     */
    Replay(6),

    /**
     * 退出页面
     */
    ExitPage(7),

    /**
     * 其他
     */
    Other(99)
}
