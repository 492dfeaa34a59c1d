/*
 * Runs billing client calls and a plain HTTP GET as background tasks, one per kind. Kind 1
 * consumes a purchase, 2 acknowledges one, 3 queries product details, and 4 fetches a URL with
 * headers. Kinds 1 to 3 only pass the params and listener to the BillingManager's client, which
 * reports back through the listener. Kind 4 does its own work and reports by posting a
 * ResultRunnable to the given Handler, and any other kind does nothing.
 */
package app.task

import android.os.Handler
import app.billing.ResultRunnable
import app.model.HttpRequest
import app.task.BillingManager
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.QueryProductDetailsParams
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.PrintWriter
import java.io.StringWriter
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * One Runnable that dispatches on kind; first, second and third are cast to whatever that branch
 * expects, so a wrong case value or argument type fails with a ClassCastException when run.
 */
class RequestRunnable(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                val billingClient = (first as BillingManager).billingClient
                val wrapper = billingClient as BillingClient
                // The outcome arrives later through the ConsumeResponseListener, not when this
                // call returns.
                wrapper.consumeAsync(second as ConsumeParams, third as ConsumeResponseListener)
            }
            2 -> {
                val manager = first as BillingManager
                val billingClient = manager.billingClient
                val wrapper = billingClient as BillingClient
                wrapper.acknowledgePurchase(second as AcknowledgePurchaseParams, third as AcknowledgePurchaseResponseListener)
            }
            3 -> {
                // Here first holds the product list and second the manager, unlike kinds 1 and 2,
                // where the manager comes first.
                val storage = first as List<Any?>
                val mgr = second as BillingManager
                val callback = third as ProductDetailsResponseListener

                // The library's builder rejects an empty list and products of mixed types.
                val query = QueryProductDetailsParams.newBuilder().setProductList(storage as List<QueryProductDetailsParams.Product>).build()
                val billingClient = mgr.billingClient
                (billingClient as BillingClient).queryProductDetailsAsync(query, callback)
            }
            4 -> {
                // Runs the GET request, stores the body and result code, then posts the result
                val request = first as HttpRequest
                val headers = request.headers as HashMap<*, *>
                val resultCode = second as AtomicInteger
                val handler = third as Handler
                try {
                    // Both timeouts are in milliseconds: 10 s to connect and 20 s for each read.
                    val urlConnection = (URL(request.url as String).openConnection() as HttpURLConnection).apply {
                        requestMethod = "GET"
                        connectTimeout = 10000
                        readTimeout = 20000
                    }

                    // Headers must be set before getResponseCode connects, because request
                    // properties cannot change after connecting, and each header value must be a
                    // String or null.
                    for (header in headers.keys as Iterable<String>) {
                        urlConnection.setRequestProperty(header, headers[header] as String?)
                    }

                    val sb = StringBuilder()

                    // getResponseCode opens the connection and sends the request, so the code is
                    // stored even if reading the body fails later, in which case a catch
                    // overwrites it with a negative value.
                    resultCode.set(urlConnection.getResponseCode())

                    // getErrorStream is null for a successful response, so error responses are
                    // read from the error stream and all others from the input stream.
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

                    request.response = sb.toString()
                } catch (unknownHost: UnknownHostException) {
                    val sw = StringWriter()
                    val pr = PrintWriter(sw)
                    unknownHost.printStackTrace(pr)
                    pr.flush()
                    request.response = sw.toString()
                    resultCode.set(-1)
                } catch (ioe: IOException) {
                    val sw = StringWriter()
                    val pr = PrintWriter(sw)
                    ioe.printStackTrace(pr)
                    pr.flush()
                    request.response = sw.toString()
                    resultCode.set(-2)
                } catch (e: Exception) {
                    val sw = StringWriter()
                    val pr = PrintWriter(sw)
                    e.printStackTrace(pr)
                    pr.flush()
                    request.response = sw.toString()
                    resultCode.set(-256)
                }

                // The post happens after success or after any caught Exception, so the handler's
                // thread receives the request with its response and code in both cases.
                handler.post(ResultRunnable(request, 14, resultCode))
            }
        }
    }
}
