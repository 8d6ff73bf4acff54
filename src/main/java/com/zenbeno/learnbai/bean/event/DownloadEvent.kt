package com.zenbeno.learnbai.bean.event

/**
 * Download progress news; type -2 means a download finished and the saved list changed.
 */
class DownloadEvent(val type: Int)
