/*
 * Keeps one shared repository for the preview screens and sends every page load through a single
 * PreviewDocRemoteDataSource. It also stores the current vertical bean, the horizontal bean and
 * the bytes for the zoomed image. getInstance creates the instance lazily under a lock. The
 * companion release cancels requests, clears the vertical bean's listener and drops the instance.
 * The next getInstance then builds a fresh repository with nothing stored.
 */
package com.evrovan.translator.doctranslate_v2.preview.data

class PreviewDocRepository : IPreviewDocDataSource {
    companion object {
        private var repository: PreviewDocRepository? = null

        @Synchronized
        fun getInstance(): PreviewDocRepository {
            if (repository == null) {
                repository = PreviewDocRepository()
            }
            return repository ?: PreviewDocRepository()
        }

        @Synchronized
        fun release() {
            repository?.release()
            // After this, bean, horizontalBean and directZoomBitmap are gone with the old instance
            // and must be set again through init and initOriginImg.
            repository = null
        }
    }

    private val remoteDataSource = PreviewDocRemoteDataSource()

    var bean: PreviewDocBean? = null//保存当前预览信息
    var horizontalBean: PreviewDocBean? = null//保存当前横版预览信息

    var directZoomBitmap: ByteArray? = null//大图预览对应的bitmap

    fun init(bean: PreviewDocBean) {
        this.bean = bean
    }

    fun initOriginImg(bean: PreviewDocBean) {
        this.horizontalBean = bean
    }

    override fun getOriginPicPreviewPage(
        fileId: String, page: String, isContrastPage: Boolean,
        callback: IPreviewDocDataSource.LoadTasksCallback
    ) {
        remoteDataSource.getOriginPicPreviewPage(fileId, page, isContrastPage, callback)
    }

    override fun getPreviewPage(
        fileId: String, page: String, isContrastPage: Boolean,
        callback: IPreviewDocDataSource.LoadTasksCallback
    ) {
        remoteDataSource.getPreviewPage(fileId, page, isContrastPage, callback)
    }

    override fun release() {
        remoteDataSource.release()
        // Clears only the vertical bean's listener; horizontalBean is cleared only by
        // releaseOriginPicRequest, which the companion release does not call.
        bean?.release()
    }

    override fun releaseOriginPicRequest() {
        remoteDataSource.releaseOriginPicRequest()
        horizontalBean?.release()
    }
}
