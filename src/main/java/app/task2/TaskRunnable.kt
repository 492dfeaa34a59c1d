package app.task2

import android.content.pm.ApplicationInfo
import android.os.Handler
import android.support.v4.media.session.a_2
import android.util.Log
import app.adapter.CallHolder
import app.billing.BillingManager
import app.billing.ResultRunnable
import app.billingclient.AcknowledgeRequest
import app.billingclient.BillingConnection
import app.billingclient.ProductDetailsListener
import app.billingclient.ProductEntry
import app.callbacks.PurchaseResultListener
import app.common.ValueHolder
import app.crashlytics.CrashlyticsFacade
import app.emoji.FontLoader
import app.fonts.FontConfigFactory
import app.http.CallResponseHandler
import app.http.HttpCall
import app.http.HttpResponse
import app.metadata.FontMetadataLoader
import app.metadata.LoadCallbackBridge
import app.metadata.MetadataLoader
import app.model.HttpRequest
import app.model.WriteOperation
import app.params.ProductQuery
import app.purchase.ConsumeRequest
import app.query.AsyncEventListener
import app.query.QueryClient
import app.query.QueryTarget
import app.tasks.CompletionSource
import app.time.WriteTime
import com.google.android.gms.internal.play_billing.C_2
import com.google.firebase.firestore.FirebaseFirestoreException
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.PrintWriter
import java.io.StringWriter
import java.net.URL
import java.net.UnknownHostException
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicInteger
import javax.net.ssl.HttpsURLConnection

/**
 * One Runnable that dispatches on _case; first, second and third are cast to whatever that branch
 * expects, so a wrong case value or argument type fails with a ClassCastException when run.
 */
class TaskRunnable(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val _case: Int
) : Runnable {
    override fun run() {
        when (_case) {
            0 -> {
                val mgr = first as LocalDataStore
                val configMgr = mgr.targetIds
                val state = configMgr.next
                // Target ids advance by two, so ids handed out here keep the parity of the
                // starting value and never collide with ids from another sequence of the other
                // parity.
                configMgr.next += 2

                val fetchReq = second as TargetHolder
                // The id is written into the shared holder before the record is built so the
                // caller can read it back once this has run.
                fetchReq.targetId = state

                val appInfo = mgr.persistence.referenceDelegate()
                val appId = appInfo.currentSequenceNumber()
                // The record carries the current sequence number from the reference delegate,
                // tying the new listen target to the persistence state at allocation time.
                val snapReq = TargetRecord(third as QueryTarget, state, appId, Purpose.LISTEN)
                fetchReq.targetData = snapReq

                mgr.targetCache.addTarget(snapReq)
            }
            1 -> {
                val billingClient = (first as BillingManager).client
                val wrapper = billingClient as BillingConnection
                wrapper.consume(second as ConsumeRequest, third as PurchaseResultListener)
            }
            2 -> {
                val manager = first as BillingManager
                val billingClient = manager.client
                val wrapper = billingClient as BillingConnection
                wrapper.acknowledge(second as AcknowledgeRequest, third as PurchaseResultListener)
            }
            3 -> {
                val storage = first as List<Any?>
                val mgr = second as BillingManager
                val callback = third as ProductDetailsListener

                val builder = ValueHolder(22)

                // Validation order matters: empty input is rejected before the type scan, so the
                // type check never runs on nothing.
                if (storage.isEmpty()) {
                    throw IllegalArgumentException("Product list cannot be empty.")
                }
                val types = HashSet<Any?>()
                for (item in storage) {
                    val product = item as ProductEntry
                    // play_pass_subs is left out of the type set, so it may be mixed with one
                    // other product type without tripping the same-type rule.
                    if ("play_pass_subs" != product.productType) {
                        types.add(product.productType)
                    }
                }
                if (types.size > 1) {
                    throw IllegalArgumentException("All products should be of the same product type.")
                }
                // The conversion may yield null; that is reported separately from the empty-list
                // check above.
                builder.value = C_2.t(storage as ArrayList<Any?>)
                if (builder.value == null) {
                    throw IllegalArgumentException("Product list must be set to a non empty list.")
                }

                val query = ProductQuery()
                query.products = builder.value as C_2
                // The listener is wrapped before the query so results reach the caller's
                // ProductDetailsListener through the adapter.
                val wrapped = ListenerAdapter(12, callback)
                val billingClient = mgr.client
                (billingClient as BillingConnection).queryProducts(query, wrapped)
            }
            4 -> {
                // Runs the GET request, stores the body and result code, then posts the result
                val jTask = first as HttpRequest
                val headers = jTask.headers as HashMap<*, *>
                val responseCodeFeeder = second as AtomicInteger
                val responseFeeder = third as Handler
                try {
                    val urlConnection = (URL(jTask.url as String).openConnection() as HttpsURLConnection).apply {
                        requestMethod = "GET"
                        connectTimeout = 10000
                        readTimeout = 20000
                    }

                    for (header in headers.keys as Iterable<String>) {
                        urlConnection.setRequestProperty(header, headers[header] as String?)
                    }

                    val sb = StringBuilder()

                    // Reading the response code first sends the request, and the code is stored
                    // even if reading the body later throws.
                    responseCodeFeeder.set(urlConnection.getResponseCode())

                    // On HTTP error statuses the error stream holds the body; the normal input
                    // stream is used only when there is none.
                    val inputStream = urlConnection.getErrorStream() ?: urlConnection.getInputStream()

                    val reader = InputStreamReader(inputStream, "UTF-8")
                    val rd = BufferedReader(reader)
                    var line: String?
                    while ((rd.readLine().also { line = it }) != null) {
                        sb.append(line)
                    }

                    rd.close()
                    reader.close()
                    inputStream.close()

                    jTask.response = sb.toString()
                } catch (unknownHost: UnknownHostException) {
                    val sw = StringWriter()
                    val pr = PrintWriter(sw)
                    unknownHost.printStackTrace(pr)
                    pr.flush()
                    jTask.response = sw.toString()
                    responseCodeFeeder.set(-1)
                } catch (ioe: IOException) {
                    val sw = StringWriter()
                    val pr = PrintWriter(sw)
                    ioe.printStackTrace(pr)
                    pr.flush()
                    jTask.response = sw.toString()
                    responseCodeFeeder.set(-2)
                } catch (e: Exception) {
                    val sw = StringWriter()
                    val pr = PrintWriter(sw)
                    e.printStackTrace(pr)
                    pr.flush()
                    jTask.response = sw.toString()
                    responseCodeFeeder.set(-256)
                }

                // The result is always posted to the handler's thread, whether the request
                // succeeded or failed.
                responseFeeder.post(ResultRunnable(jTask, 14, responseCodeFeeder))
            }
            5 -> {
                val metadataLoader = first as FontLoader
                val loaderCallback = second as a_2
                val loadExecutor = third as ThreadPoolExecutor
                try {
                    val fontRequest = FontConfigFactory.create(metadataLoader.context)
                    // A null request means no font provider exists, which is routed into the catch
                    // below like any other failure.
                    if (fontRequest == null) {
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    }
                    val provider = fontRequest.loader as FontMetadataLoader
                    // The executor is set under the provider's lock so a concurrent load never
                    // sees a half-updated executor.
                    synchronized(provider.lock) {
                        provider.executor = loadExecutor
                    }

                    (fontRequest.loader as MetadataLoader).load(LoadCallbackBridge(loaderCallback, loadExecutor))
                } catch (t: Throwable) {
                    loaderCallback.q(t)
                    // On failure the executor is shut down after the callback is told, since no
                    // load will use it.
                    loadExecutor.shutdown()
                }
            }
            6 -> {
                val key = second as String?
                val value = third as String?
                val norms = first as CrashlyticsFacade
                val core = norms.core

                try {
                    (core.metadata.customKeys as KeyValueStore).put(key, value)
                } catch (e: IllegalArgumentException) {
                    val context = core.context
                    // In debuggable builds the invalid-key error is rethrown so it is noticed;
                    // release builds only log and go on.
                    if (context != null && (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                        throw e
                    }
                    Log.e("FirebaseCrashlytics", "Attempting to set custom attribute with null key, ignoring.", null)
                }
            }

            7 -> {
                val holder = first as CallHolder
                val call = holder.call as HttpCall
                val canceled = call.state.isCanceled()
                val callback = second as CallResponseHandler
                // A call cancelled before delivery reports a failure instead of the response, so
                // the caller never handles a response for a cancelled call.
                if (canceled) {
                    callback.onFailure(call, IOException("Canceled"))
                } else {
                    callback.onResponse(call, third as HttpResponse)
                }
            }
            8 -> {
                val holder = first as CallHolder
                val call = holder.call as HttpCall
                val callback = second as CallResponseHandler
                callback.onFailure(call, third as Throwable)
            }
            9 -> {
                val wrapped = first as AsyncEventListener
                val snapshot = second
                val error = third as FirebaseFirestoreException?

                if (!wrapped.muted) {
                    wrapped.delegate.onEvent(snapshot, error)
                }
            }

            else -> {
                val writer = first as QueryClient
                val context = writer.syncEngine
                // Fails early unless a user callback has been registered for writes.
                context.assertCallback("writeMutations")

                val state = context.localStore
                // One timestamp is taken for the whole batch, so every mutation in it shares the
                // same local write time.
                val now = Date()
                val effectiveTs = WriteTime(now)
                val batchKeys = HashSet<Any?>()

                for (item in second as List<Any?>) {
                    val operation = item as WriteOperation
                    val key = operation.key
                    batchKeys.add(key)
                }

                val batchWork = WriteBatchTask(state, batchKeys, second as List<Any?>, effectiveTs)
                val lrdTxn = state.persistence.runTransaction("Locally write mutations", batchWork) as WriteResult

                val result = lrdTxn.batchId
                val batch = lrdTxn.changes
                val batchId = result as Int

                val attrMap = context.userCallbacks
                // Callbacks are kept per user; the map for the current user is created on first
                // write.
                val batchAttList = (attrMap[context.currentUser] ?: HashMap<Any?, Any?>().also {
                    attrMap[context.currentUser] = it
                })
                (batchAttList as MutableMap<Any?, Any?>)[batchId] = third as CompletionSource

                context.emitChanges(batch, null)
                // Changes are emitted locally first, then the write pipeline is filled so the
                // batch is sent to the backend.
                context.remoteStore.fillWritePipeline()
            }
        }
    }
}
