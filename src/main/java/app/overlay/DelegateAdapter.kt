/*
 * Collects many unrelated callback interfaces in one class whose behavior depends entirely on the
 * object stored in delegate. Each method casts delegate to the one type it expects, so a given
 * instance can serve only the methods that match what it holds; the other methods fail on their
 * casts. Most methods only read delegate, but setAnalyticsReceiver replaces it. receiveResult
 * therefore logs nothing until a receiver has been set. Data flows one way: from the callback
 * arguments, through the delegate, into session settings, breadcrumb JSON, layout measurements,
 * billing results, focus moves or dialogs.
 */
package app.overlay

import activityresult.ActivityOutcome
import activityresult.ResultCallback
import app.slideshow.data.Album
import analytics.AnalyticsBridge
import android.content.ClipData
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.util.Log
import android.util.SparseArray
import android.view.ContentInfo
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.datastore.core.CorruptionException
import androidx.leanback.widget.A0_2
import androidx.leanback.widget.H0_2
import androidx.leanback.widget.M0_2
import androidx.leanback.widget.O_2
import androidx.leanback.widget.V_2
import androidx.leanback.widget.W_2
import androidx.leanback.widget.s1_2
import androidx.leanback.widget.u0_2
import breadcrumbs.BreadcrumbRecorder
import breadcrumbsink.BreadcrumbSink
import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.internal.play_billing.C_2
import com.google.android.gms.internal.play_billing.q0_2
import com.prirator.slideshow_icloud.tv.settings.SelectAlbumFragment
import com.prirator.slideshow_lib.tv.settings.overlay.widget.SetOverlayWidgetStepForWeatherFragment
import config.ConfigHolder
import contentbuilder.ContentInfoHelper
import contentinfo.ContentInfoWrapper
import coordinator.LayoutParamsHolder
import app.dialog.results.ConfirmDialogCompanion
import dispatch.DispatcherHolder
import durations.DurationUnitKind
import durations.DurationValue
import events.EventSink
import factories.InstanceFactory
import flow.CoroutineHandler
import flow.CoroutineInput
import flowinternal.CheckedCollector
import holders.ObjectHolder
import lifecycle.LifecycleHolder
import org.json.JSONException
import org.json.JSONObject
import app.player.PlaybackListener
import primary.PrimaryValue
import providers.LazyValue
import recycler.ChildAttachListener
import recycler.ChildViewHolder
import recycler.RecyclerLayoutManager
import recycler.RecyclerLayoutParams
import recycler.SelectionListener
import reporting.ErrorReporter
import sessionevents.SessionEvent
import sessions.SessionListener
import settings.SessionSettings
import settings.SettingsClient
import settings.SettingsStore
import tasks.HandlerState
import app.task.TaskRunnable
import timeunits.TimeUnits
import transport.EventEncoding
import transport.EventPriority
import transport.EventTransportFactory
import transport.TransportEvent
import transportcallbacks.IndexedCallback
import transportimpl.ScheduleCallback
import transportimpl.TransportRegistry
import viewcompat.ContentInfoCompat
import viewcompat.ContentListener
import viewcompat.InsetsCompat
import viewcompat.InsetsHolder
import java.util.Objects
import kotlin.coroutines.coroutineContext

/**
 * Shared adapter: every callback forwards to the object held in [delegate].
 */
open class DelegateAdapter(
    var delegate: Any?,
) : SessionListener, InsetsHolder, ChildAttachListener, u0_2, ContentListener,
    BreadcrumbSink, EventSink, CoroutineHandler, ResultCallback,
    SelectionListener, O_2, s1_2, androidx.leanback.widget.j,
    androidx.leanback.widget.o_2, ConfigHolder, LifecycleHolder,
    ConfirmDialogCompanion, AnalyticsBridge {

    /**
     * Stores the result of ContentInfoHelper.newBuilder as the delegate, which buildContentInfo
     * and the three setters below then cast to ContentInfo.Builder.
     */
    constructor(clip: ClipData, source: Int) : this(ContentInfoHelper.newBuilder(clip, source))

    /**
     * With a null delegate, hideKeyboard, receiveResult and requestFocusSafely return without
     * acting; every other method fails on its cast.
     */
    constructor() : this(null)

    /**
     * Hides the keyboard for the window the view is attached to; a null delegate makes this a
     * no-op.
     */
    fun hideKeyboard() {
        (delegate as View?)?.let { v ->
            val imm = v.context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    fun sendSessionEvent(event: SessionEvent) {
        // Needs a LazyValue whose value is an EventTransportFactory that is also a
        // TransportRegistry; any other shape throws ClassCastException before anything is sent.
        val factory = (delegate as LazyValue).get() as EventTransportFactory
        val encoding = EventEncoding("json")
        val transformer = IndexedCallback(13, this)
        (factory as TransportRegistry).getTransport("FIREBASE_APPQUALITY_SESSION", encoding, transformer)
            .schedule(TransportEvent(event, EventPriority.DEFAULT), ScheduleCallback(0))
    }

    override fun createSettings(): Any {
        // Slots first through fourth must hold InstanceFactory values, fifth a SettingsStore,
        // sixth a SettingsClient and seventh a DispatcherHolder; they are passed to
        // SessionSettings in that order, so swapping slots changes which argument each parameter
        // receives.
        val d = delegate as ObjectHolder
        val sessionsSettingsCache = d.first as InstanceFactory
        val configsFetchedCache = d.fifth as SettingsStore
        val settingsServiceClient = d.sixth as SettingsClient
        return SessionSettings(
            sessionsSettingsCache,
            d.second as InstanceFactory,
            d.third as InstanceFactory,
            d.fourth as InstanceFactory,
            configsFetchedCache,
            settingsServiceClient,
            d.seventh as DispatcherHolder,
        )
    }

    /**
     * The three getters below read the same Bundle delegate. Each returns null when its key is
     * absent, so an unset value stays distinct from a stored false or 0, which the plain getters
     * would return by default.
     */
    override fun getSessionsEnabled(): Boolean? =
        (delegate as Bundle)
            .takeIf { it.containsKey("firebase_sessions_enabled") }
            ?.getBoolean("firebase_sessions_enabled")

    override fun getSamplingRate(): Double? =
        (delegate as Bundle)
            .takeIf { it.containsKey("firebase_sessions_sampling_rate") }
            ?.getDouble("firebase_sessions_sampling_rate")

    /**
     * The stored value is a whole number of seconds; for example 1800 becomes a DurationValue of
     * 1800 seconds through TimeUnits.toDuration.
     */
    override fun getSessionRestartTimeout(): DurationValue? =
        (delegate as Bundle)
            .takeIf { it.containsKey("firebase_sessions_sessions_restart_timeout") }
            ?.getInt("firebase_sessions_sessions_restart_timeout")
            ?.let { TimeUnits.toDuration(it, DurationUnitKind.SECONDS) }
            ?.let { DurationValue(it) }

    override fun setAnalyticsReceiver(analyticsReceiver: BreadcrumbRecorder?) {
        // Replaces the delegate itself, so after this call the instance serves breadcrumb logging
        // only; passing null makes receiveResult drop every event.
        delegate = analyticsReceiver
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d(
                "FirebaseCrashlytics",
                "Registered Firebase Analytics event receiver for breadcrumbs",
                null,
            )
        }
    }

    override fun receiveResult(breadcrumbParameters: Bundle, breadcrumbName: String) {
        // Returns silently when no receiver is registered.
        val fa = delegate as BreadcrumbRecorder? ?: return
        try {
            val bcJson = bundleToJson(breadcrumbParameters, breadcrumbName)
            // Logs one line of the form $A$: followed by the JSON; for example, the name view with
            // a bundle holding id 3 yields a JSON object with name view and parameters {"id":3}.
            fa.logger.log("\$A\$:$bcJson")
        } catch (e: JSONException) {
            Log.w(
                "FirebaseCrashlytics",
                "Unable to serialize Firebase Analytics event to breadcrumb.",
                null,
            )
        }
    }

    /**
     * The delegate is a function that receives the exception; its return value is passed back
     * unchanged.
     */
    override fun handleCorruption(corruptionException: CorruptionException): Any? =
        (delegate as (CorruptionException) -> Any?)(corruptionException)

    fun sendDelayedMessage() {
        // The enabled check and the send both run under the state's lock, so they cannot
        // interleave with other code that holds the same lock; when disabled, no message is sent.
        synchronized((delegate as HandlerState).lock) {
            val state = delegate as HandlerState
            if (state.enabled) {
                (state.handler as Handler).obtainMessage(2131362585).sendToTarget()
            }
        }
    }

    /**
     * Completes at once with Unit and never suspends.
     */
    override suspend fun await(): Any = Unit

    override suspend fun runSuspending(collector: CoroutineInput) {
        // The collector is wrapped together with the caller's coroutine context;
        // releaseIntercepted sits in finally so it runs even if the delegate block throws or is
        // cancelled.
        val checked = CheckedCollector(collector, coroutineContext)
        try {
            (delegate as suspend (CheckedCollector) -> Unit)(checked)
        } finally {
            checked.releaseIntercepted()
        }
    }

    override fun onItemChanged(byteCount: Int) {
        // The byte count is passed straight to onProgress; onReset below maps to onComplete.
        val pl = delegate as PlaybackListener
        pl.onProgress(byteCount)
    }

    override fun onReset() {
        val pl = delegate as PlaybackListener
        pl.onComplete()
    }

    override fun onChildAttached(child: ChildViewHolder) {
        (delegate as W_2).let {
            // The child must be a V_2, or the cast throws before the delegate is called.
            child as V_2
            it.d(child)
        }
    }

    /**
     * Decorated bottom plus bottom margin; for example, a bottom of 200 with a margin of 8 gives
     * 208. The view's params must be RecyclerLayoutParams.
     */
    override fun getBottomWithMargin(view: View): Int {
        val roa = view.layoutParams as RecyclerLayoutParams
        return (delegate as RecyclerLayoutManager).decoratedBottom(view) +
                roa.bottomMargin
    }

    /**
     * Decorated top minus top margin; for example, a top of 100 with a margin of 8 gives 92.
     */
    override fun getTopWithMargin(view: View): Int {
        val roa = view.layoutParams as RecyclerLayoutParams
        return (delegate as RecyclerLayoutManager).decoratedTop(view) -
                roa.topMargin
    }

    /**
     * Layout height minus bottom padding; for example, 1080 − 40 = 1040.
     */
    override fun getRemainingScroll(): Int {
        val manager = delegate as RecyclerLayoutManager
        return manager.height - manager.paddingBottom()
    }

    override fun getItemCount(): Int =
        (delegate as RecyclerLayoutManager).paddingTop()

    override fun getChildAt(index: Int): View? =
        (delegate as RecyclerLayoutManager).childAt(index)

    override fun onOfferFinished(result: Any?) {
        val rs = result as ActivityOutcome
        // This local shadows the delegate property for the rest of the method.
        val delegate = delegate as ProxyBillingActivityV2

        // Extract the response code from the external offer result and forward it with the extras.
        val resultIntent = rs.data
        val responseCode = q0_2.c(resultIntent, "ProxyBillingActivityV2").a
        val extras = resultIntent?.extras
        // extras is null when the result carries no intent; the send is skipped when O is null.
        delegate.O?.send(responseCode, extras)
        val resultCode = rs.resultCode
        // -1 is Activity.RESULT_OK. Any other result code, or a nonzero billing response code, is
        // logged, but the activity finishes in every case.
        if (resultCode != -1 || responseCode != 0) {
            q0_2.f(
                "ProxyBillingActivityV2",
                "External offer dialog finished with resultCode: $resultCode and billing's responseCode: $responseCode",
            )
        }
        delegate.finish()
    }

    override fun h(itemViewHolder: A0_2, item: Any, rowViewHolder: M0_2, row: Any) {
        // Only Album items react. Header id 0 opens the select confirmation and id 1 opens the
        // remove confirmation. A missing header counts as -1, so it is ignored, as are all other
        // ids.
        val listRow = row as H0_2
        if (item is Album) {
            val header = listRow.a
            val headerId = header?.id ?: -1L
            val fragment = this.delegate as SelectAlbumFragment
            if (headerId == 0L) {
                // The album is stored on the view model before the dialog opens; the dialog text
                // uses the current album's title.
                fragment.viewModel().selectedAlbum = item
                val host = fragment.parent
                host.showConfirmDialog(
                    fragment.getString(2131886161, fragment.viewModel().currentAlbum().title),
                    "TAG_DIALOG_FOR_SELECT_ALBUM"
                )
            } else if (headerId == 1L) {
                fragment.viewModel().selectedAlbum = item
                val host2 = fragment.parent
                host2.showConfirmDialog(
                    fragment.getString(2131886160, fragment.viewModel().currentAlbum().title),
                    "TAG_DIALOG_FOR_REMOVE_ALBUM"
                )
            }
        }
    }

    override fun onApplyWindowInsets(v: View, applied: InsetsCompat): InsetsCompat {
        var insets = applied
        val layout = delegate as CoordinatorLayout
        // Nothing changes when the insets equal those already stored in E, so repeated identical
        // dispatches skip the relayout.
        if (!Objects.equals(layout.E, insets)) {
            layout.E = insets
            val hasTopInset = insets.systemWindowInsetTop() > 0
            layout.F_3 = hasTopInset
            // The layout skips drawing only when there is no top inset and no background to paint.
            layout.setWillNotDraw(!hasTopInset && layout.background == null)
            val impl = insets.impl
            if (!impl.isConsumed()) {
                val childCount = layout.childCount
                // Children are visited in index order, and each behavior's returned insets replace
                // the current ones; the loop stops at the first child whose behavior consumes
                // them.
                for (i in 0 until childCount) {
                    val child = layout.getChildAt(i)
                    if (child.fitsSystemWindows &&
                        (child.layoutParams as LayoutParamsHolder).behavior != null &&
                        (child.layoutParams as LayoutParamsHolder).behavior!!.onApplyWindowInsets(layout, child, insets).also { insets = it }.impl.isConsumed()
                    ) {
                        break
                    }
                }
            }
            layout.requestLayout()
        }
        // Returns the possibly updated or consumed insets to the view system.
        return insets
    }

    // Moving up from outside the back view returns to it; moving down or forward from it leaves to the container.
    override fun o(view: View, direction: Int): View? {
        val holder = this.delegate as ObjectHolder
        val backView = holder.second as View
        if (view != backView && direction == View.FOCUS_UP) {
            return backView
        }
        // Forward means right in left-to-right layouts and left in right-to-left ones.
        val forward = if (view.layoutDirection == View.LAYOUT_DIRECTION_RTL) View.FOCUS_LEFT else View.FOCUS_RIGHT
        if ((holder.second as View).hasFocus() && (direction == View.FOCUS_DOWN || direction == forward)) {
            return holder.first as ViewGroup
        }
        // Any other move returns null.
        return null
    }

    /**
     * Builds a new ContentInfo from the builder on each call, so setters run afterwards do not
     * change earlier results.
     */
    override fun buildContentInfo(): ContentInfoCompat =
        ContentInfoCompat(ContentInfoWrapper((delegate as ContentInfo.Builder).build()))

    /**
     * These setters write into the same builder, so their values appear only in content info built
     * after they run.
     */
    override fun setExtras(extras: Bundle?) = ContentInfoHelper.setExtras(delegate as ContentInfo.Builder, extras)
    override fun setFlags(flags: Int) = ContentInfoHelper.setFlags(delegate as ContentInfo.Builder, flags)
    override fun setImageUri(imageContentUri: Uri?) = ContentInfoHelper.setLinkUri(delegate as ContentInfo.Builder, imageContentUri)

    override fun onFailure(e: Exception) {
        val fragment = delegate as SetOverlayWidgetStepForWeatherFragment
        // The message is one string resource formatted with another as its argument, and it is
        // shown under the tag DelegateAdapter before the exception is reported.
        val message = fragment.getString(2131886442, fragment.getString(2131886275))
        val host = fragment.parent
        host.showMessage(null, message, DelegateAdapter::class.java.simpleName)
        ErrorReporter.report(e)
    }

    /**
     * Reads element 0 of the C_2 delegate, which must be a PrimaryValue.
     */
    fun getPrimaryValue(): String? =
        (delegate as C_2).get(0).run {
            (this as PrimaryValue).asString()
        }

    fun saveViewState(holder: ChildViewHolder) {
        val d = delegate as androidx.leanback.widget.k_2
        val manager = d.P0
        val position = holder.adapterPosition()
        // Position -1 means the holder has no adapter position, so no state is saved or removed.
        if (position != -1) {
            val viewHolderSavedStates = manager.d0
            val savePolicy = viewHolderSavedStates.savePolicy
            if (savePolicy != 1) {
                // Policies 2 and 3 save the view hierarchy under the position as a string key, for
                // example "5" for position 5. Policy 1 instead removes that key, and any other
                // policy does nothing.
                if ((savePolicy == 2 || savePolicy == 3) && viewHolderSavedStates.childStates != null) {
                    val positionString = position.toString()
                    val sparseArray = SparseArray<Parcelable>()
                    holder.itemView.saveHierarchyState(sparseArray)
                    viewHolderSavedStates.childStates.put(positionString, sparseArray)
                }
            } else {
                val viewSaverCache = viewHolderSavedStates.childStates
                if (viewSaverCache != null) {
                    // The cache size is read while holding the cache's own lock.
                    val cachedCount = synchronized(viewSaverCache) {
                        viewSaverCache.size
                    }
                    if (cachedCount != 0) {
                        viewHolderSavedStates.childStates.remove(position.toString())
                    }
                }
            }
        }
        // V0 must itself be a DelegateAdapter; the call chains through each one until V0 is null.
        val pl = d.V0
        if (pl != null) {
            (pl as DelegateAdapter).saveViewState(holder)
        }
    }

    fun requestFocusSafely() {
        val view = delegate as View? ?: return
        // Outside edit mode, and when the view is not a text editor, it reuses whatever already
        // has focus in the root. Otherwise it focuses this view.
        val focused = if (!view.isInEditMode && !view.onCheckIsTextEditor()) {
            view.rootView.findFocus()
        } else {
            view.requestFocus()
            view
        }
        // Falls back to the root's content view when nothing is focused.
        val current = focused ?: view.rootView.findViewById<View>(android.R.id.content)
        // The task is posted only when the target has window focus; posting runs it after the
        // current message rather than inline.
        if (current != null && current.hasWindowFocus()) {
            current.post(
                TaskRunnable(
                    19,
                    current
                )
            )
        }
    }

    companion object {
        /**
         * Copies each bundle entry unchanged into a nested parameters object beside name; an empty
         * bundle yields an empty parameters object.
         */
        fun bundleToJson(bundle: Bundle, breadcrumbName: String): String {
            val json = JSONObject()
            val params = JSONObject()
            for (key in bundle.keySet()) {
                params.put(key, bundle[key])
            }
            json.put("name", breadcrumbName)
            json.put("parameters", params)
            return json.toString()
        }
    }
}
