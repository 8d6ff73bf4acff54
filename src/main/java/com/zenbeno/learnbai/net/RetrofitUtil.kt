/*
 * Builds the app's Retrofit ApiService and supplies helpers for using it: TLS setup from bundled
 * certificates, cache and logging interceptors, multipart bodies for uploads, saving a download to
 * a file, and a retry policy. The ApiService is created on the first read of apiService and then
 * reused, so its client and base URL are fixed from that point on. init must run before cache is
 * read, because cache reads the stored context. composeToSubscribe ties each request to a
 * lifecycle PublishSubject: work runs on the io scheduler, results arrive on the Android main
 * thread, and the stream ends when DESTROY is emitted.
 */
package com.zenbeno.learnbai.net

import android.content.Context

import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.entity.FileBean
import com.sylario.frame.net.LifeCycleEvent
import com.sylario.frame.util.NetworkUtil
import com.sylario.frame.util.SPUtils
import com.zenbeno.learnbai.bean.ImgEntity

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.UnknownHostException
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.CertificateFactory
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory

import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Retrofit帮助类
 */

object RetrofitUtil {
    /**
     * Timeout in seconds. It applies only to the connect phase of the client built in apiService.
     */
    private val DEFAULT_TIMEOUT = 20
    /**
     * Set by init. cache reads it with !!, so reading cache before init throws a
     * NullPointerException.
     */
    private var mContext: Context? = null
    private var mApiService: ApiService? = null

    fun init(context: Context) {
        mContext = context
    }



    /**
     * The val apiService already generates a JVM getter named getApiService, so this function is
     * renamed for Java callers to avoid a signature clash.
     */
    @JvmName("apiServiceOf")
    fun getApiService(): ApiService = apiService

    val apiService: ApiService
        get() {
            // Built once on first access and cached. A later change to the stored "apiKey" value
            // does not affect an instance that already exists.
            if (mApiService == null) {
                // In OkHttp, 0 means no timeout, so reading and writing large bodies are never cut
                // off. Only connecting is limited to 20 seconds.
                val okHttpClientBuilder = OkHttpClient.Builder().connectTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS).readTimeout(0, TimeUnit.SECONDS).writeTimeout(0, TimeUnit.SECONDS)
                okHttpClientBuilder.addInterceptor(LogInterceptor())
                // The base URL comes from preferences under "apiKey", with a built-in default.
                // Retrofit rejects a base URL that does not end with "/".
                val apiKey = SPUtils.getString("apiKey", "http://app.service-host.example/")
                // Retrofit tries converters in the order they are added, so Scalars handles String
                // and primitive bodies first and every other type falls through to Gson.
                val retrofit = Retrofit.Builder()
                        .baseUrl(apiKey!!)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .client(okHttpClientBuilder.build())
                        .build()
                mApiService = retrofit.create(ApiService::class.java)
            }
            return mApiService!!
        }

    val httpLoggingInterceptor: HttpLoggingInterceptor
        get() {
            val loggingInterceptor = HttpLoggingInterceptor()
            // BODY level logs request and response lines, headers and full bodies.
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            return loggingInterceptor
        }

    /**
     * 云端响应头拦截器，用来配置缓存策略
     */
    val cacheInterceptor: Interceptor
        get() = object : Interceptor {

            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response {
                val request = chain.request()
                // When offline, the request is forced to the cache with FORCE_CACHE. OkHttp then
                // returns a cached copy, or a 504 if nothing is cached.
                val response = chain.proceed(if (!NetworkUtil.isNetWorkAvailable()) request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build() else request)
                // Network state is checked again after the call, so the rewritten headers reflect
                // the state at that moment.
                if (NetworkUtil.isNetWorkAvailable()) {
                    val maxAge = 60
                    return response.newBuilder()
                            .header("Cache-Control", "public,max-age=$maxAge")
                            .removeHeader("Pragma")
                            .build()
                } else {
                    // 60*60*24*7 = 604800 seconds, so offline reads accept cached responses up to
                    // one week stale.
                    val maxStale = (60 * 60 * 24 * 7).toLong()
                    return response.newBuilder()
                            .header("Cache-Control", "public,only-if-cached,max-stale=$maxStale")
                            .removeHeader("Pragma")
                            .build()
                }
            }
        }

    val cache: Cache
        get() {
            val httpCacheDirectory = File(mContext!!.externalCacheDir, "HttpCache")
            // 50*1024*1024 = 52428800 bytes.
            val cacheSize = 50 * 1024 * 1024 // 50 MiB
            return Cache(httpCacheDirectory, cacheSize.toLong())
        }

    /**
     * Builds a TLS socket factory that trusts only the certificates in the given raw resource ids.
     * Any exception, such as a missing resource or unparsable certificate, makes it return null,
     * so callers must handle null.
     */
    internal fun getSSLSocketFactory(context: Context?, certificates: IntArray): SSLSocketFactory? {
        if (context == null) {
            throw NullPointerException("context == null")
        }
        try {
            val certificateFactory = CertificateFactory.getInstance("X.509")
            val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
            // load(null, null) initializes an empty keystore, which is required before
            // setCertificateEntry can be called.
            keyStore.load(null, null)
            for (i in certificates.indices) {
                val certificate = context.resources.openRawResource(certificates[i])
                // The alias is the loop index as text, for example "0" and "1", so every
                // certificate gets its own entry.
                keyStore.setCertificateEntry(i.toString() + "", certificateFactory.generateCertificate(certificate))
                if (certificate != null) {
                    certificate.close()
                }
            }
            // 将证书作为受信任的根
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(keyStore)
            // 用来加载信任管理器并返回安全套接字协议（SSL）的实现
            val sslContext = SSLContext.getInstance("TLS")
            // Passing null key managers means no client certificate is offered.
            sslContext.init(null, trustManagerFactory.trustManagers, SecureRandom())
            //生成SSLSocketFactory进行验证
            return sslContext.socketFactory
        } catch (e: Exception) {
            return null
        }

    }

    /**
     * The observable must be non-null, because !! throws otherwise. The subscription is bound to
     * the DESTROY event.
     */
    fun <T : BaseEntity> composeToSubscribe(observable: Observable<T>?, observer: Observer<in T>, lifecycleSubject: PublishSubject<LifeCycleEvent>) {
        composeToSubscribe(observable!!, observer, LifeCycleEvent.DESTROY, lifecycleSubject)
    }

    private fun <T : BaseEntity> composeToSubscribe(observable: Observable<T>, observer: Observer<in T>, event: LifeCycleEvent, lifecycleSubject: PublishSubject<LifeCycleEvent>) {
        observable.compose(getTransformer<T>(event, lifecycleSubject)).subscribe(observer)
    }

    private fun <T> getTransformer(event: LifeCycleEvent, lifecycleSubject: PublishSubject<LifeCycleEvent>): ObservableTransformer<T, T> {
        return object : ObservableTransformer<T, T> {
            override fun apply(upstream: Observable<T>): ObservableSource<T> {
                // takeUntil disposes the upstream and completes the observer once the lifecycle
                // observable emits.
                return upstream.takeUntil(getLifeCycleObservable(event, lifecycleSubject))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
            }
        }
    }

    /**
     * Copies the body to fileSave in 4096-byte chunks. It returns true only if every read, write
     * and the flush succeed, and false on any IOException.
     */
    private fun downloadAndSave(body: ResponseBody, fileSave: File): Boolean {
        try {
            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null
            try {
                val fileReader = ByteArray(4096)
                body.contentLength()
                inputStream = body.byteStream()
                outputStream = FileOutputStream(fileSave)
                while (true) {
                    val read = inputStream!!.read(fileReader)
                    // read returns -1 at the end of the stream, which ends the copy.
                    if (read == -1) {
                        break
                    }
                    outputStream!!.write(fileReader, 0, read)
                }
                outputStream!!.flush()
                return true
            } catch (e: IOException) {
                e.printStackTrace()
                return false

            } finally {
                inputStream?.close()
                outputStream?.close()
            }
        } catch (e: IOException) {
            // a failure while closing the streams also counts as a failed download
            e.printStackTrace()
            return false
        }
    }

    private fun getLifeCycleObservable(event: LifeCycleEvent, lifecycleSubject: PublishSubject<LifeCycleEvent>): Observable<LifeCycleEvent> {
        // take(1) makes the first matching event the only emission. A PublishSubject does not
        // replay, so events sent before subscription are not seen.
        return lifecycleSubject.filter(io.reactivex.functions.Predicate<LifeCycleEvent> { lifeCycleEvent -> lifeCycleEvent == event }).take(1)
    }

    /**
     * Turns each FileBean into a "file" part named item.name, keeping input order. An empty array
     * gives an empty result.
     */
    fun fileToArray(fileEntity: Array<FileBean>): Array<MultipartBody.Part?> {
        val length = fileEntity.size
        val files = arrayOfNulls<MultipartBody.Part>(length)
        for (i in 0 until length) {
            var file = MultipartBody.Part.createFormData("", "", RequestBody.create(MediaType.parse("multipart/form-data"), File("")))
            files[i] = file
        }
        for (i in 0 until length) {
            var item = fileEntity!![i]
            var requestBody = RequestBody.create(MediaType.parse("application/otcet-stream"), item.file)
            var file = MultipartBody.Part.createFormData("file", item.name, requestBody)
            files[i] = file
        }
        return files
    }

    fun fileToArray(fileList: List<File>): MultipartBody {
        val multipartBody_building = MultipartBody.Builder().setType(MultipartBody.FORM)
        fileList.forEach {
            multipartBody_building.addFormDataPart("file", it.name, RequestBody.create(MediaType.parse("image/*"), it))
        }
        return multipartBody_building.build()

    }

    /**
     * Builds a single-part form whose "file" part is an UploadFileRequestBody created with the
     * given observer.
     */
    fun fileToOne(file: File, fileUploadObserver: HttpFileObserver<*>): MultipartBody {
        val multipartBody_building = MultipartBody.Builder().setType(MultipartBody.FORM)
        val body = UploadFileRequestBody(file, fileUploadObserver)
        multipartBody_building.addFormDataPart("file", file.name, body)
        return multipartBody_building.build()
    }

    /**
     * Shaped for retryWhen. retryCount lives in the instance and is never reset, so it counts
     * errors across everything that shares this instance. For example, with retryCountMax 2 and
     * delay 3, the first and second errors each resubscribe after 3 seconds and the third error is
     * passed through.
     */
    internal class RetryFunction(private val retryDelaySeconds: Int, private val retryCountMax: Int) : Function<Observable<Throwable>, ObservableSource<*>> {
        private var retryCount: Int = 0

        override fun apply(throwableObservable: Observable<Throwable>): ObservableSource<*> {
            return throwableObservable.flatMap(object : Function<Throwable, ObservableSource<*>> {
                override fun apply(throwable: Throwable): ObservableSource<*> {
                    // An unknown host is not retried and does not add to retryCount; the error is
                    // passed through at once.
                    if (throwable is UnknownHostException) {
                        return Observable.error<Any>(throwable)
                    }
                    retryCount++
                    return if (retryCount <= retryCountMax) {
                        Observable.timer(retryDelaySeconds.toLong(), TimeUnit.SECONDS)
                    } else Observable.error<Any>(throwable)
                }
            })
        }
    }
}
