/*
 * Bundles many unrelated small jobs into one Runnable. The int kind picks a branch in run(), and
 * the three untyped slots payload, extra and target hold that branch's inputs, each cast to the
 * type the branch expects. The constructors differ only in which argument lands in which slot, and
 * two of them fix kind themselves: 1 for a view and animator, and 11 for an HTTP request. Branches
 * cover posting a Callable's result to a Handler, replaying lifecycle callbacks, billing and
 * measurement service calls, an HTTP fetch whose outcome goes through deliverResult, socket and
 * TLS setup, and tracker and preference-list updates. A slot holding the wrong type for its kind
 * fails with a ClassCastException only when run() executes.
 */
package app.tasks;

import P.c0_2;
import P.g0_2;

import R1.BreadcrumbSink;

import V0.E_2;

import W3.u_2;

import android.animation.ValueAnimator;
import android.app.job.JobParameters;
import android.graphics.Rect;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.BillingCallback;
import app.overlay.DelegateAdapter;

import b1.PatternUtils;

import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.zzd;
import com.google.android.gms.internal.measurement.M1;
import com.google.android.gms.internal.measurement.Q0_2;
import com.google.android.gms.internal.measurement.T_2;
import com.google.android.gms.internal.measurement.Y_2;
import com.google.android.gms.internal.measurement.w_2;
import com.google.android.gms.internal.measurement.zzc;
import com.google.android.gms.internal.play_billing.v0_2;

import f2.B0_2;
import f2.C1_2;
import f2.G1_2;
import f2.G_2;
import f2.M0_2;
import f2.O_2;
import f2.Q_2;
import f2.S_2;
import f2.T0_2;
import f2.U0;
import f2.Z0_2;
import f2.c1_2;
import f2.e0_2;
import f2.h0_2;
import f2.k0_2;
import f2.m1_2;
import f2.v_2;
import f2.x0_2;
import f2.y1_2;

import i5.M_2;
import i5.l0_2;
import i5.o0_2;
import i5.p0_2;
import i5.r0_2;
import i5.s0_2;
import i5.z_2;

import io.grpc.StatusException;

import j0.i0_2;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import k5.H_2;
import k5.N0;
import k5.N_2;
import k5.V0_2;
import k5.h2_2;
import k5.j0_2;

import l5.l_2;
import l5.m_2;
import l5.s_2;

import n5.k_2;

import r5.o_2;
import r5.t_2;

import v6.p_2;

public final class TaskRunnable implements Runnable {

	/**
	 * Selects the branch run() takes and the label toString gives. Any value without its own case
	 * falls to the default preference branch.
	 */
	public final int kind;
	/**
	 * The three slots have no fixed type. Each branch of run() casts them as it needs, so what a
	 * slot holds depends on kind.
	 */
	public Object payload;
	public Object extra;
	public Object target;

	/**
	 * Leaves all slots null, so the caller must fill whichever slots the branch for this kind
	 * reads before run() uses them.
	 */
	public TaskRunnable(int kind) {
		this.kind = kind;
	}

	/**
	 * The argument order differs from the other four-slot constructor: here target comes first.
	 */
	public TaskRunnable(Object target, Object payload, Object extra, int kind) {
		this.kind = kind;
		this.target = target;
		this.payload = payload;
		this.extra = extra;
	}

	/**
	 * The boolean only tells this overload apart from the one above and is never read. The slots
	 * are filled in argument order: payload, extra, target.
	 */
	public TaskRunnable(Object payload, Object extra, Object target, int kind, boolean dummy) {
		this.kind = kind;
		this.payload = payload;
		this.extra = extra;
		this.target = target;
	}

	/**
	 * Fixes kind 11, the HTTP fetch. The connection goes to target and the url to payload, and
	 * method is handed to BreadcrumbSink.d without being stored.
	 */
	public TaskRunnable(T0_2 connection, String method, URL url, c3.c_2 headers) {
		this.kind = 11;
		this.target = connection;
		BreadcrumbSink.d(method);
		this.payload = url;
		this.extra = headers;
	}

	/**
	 * Fixes kind 1. run() later hands view and holder to c0_2.h before starting the animator in
	 * target.
	 */
	public TaskRunnable(View view, g0_2 adapter, M1 holder, ValueAnimator animator) {
		this.kind = 1;
		this.payload = view;
		this.extra = holder;
		this.target = animator;
	}

	/**
	 * Builds the transport's socket for kind 24. It waits on the latch in payload, then opens
	 * either a direct socket or one through the configured proxy. When an SSL socket factory is
	 * set, it wraps the socket in TLS. Finally it hands the socket to the object in extra and
	 * publishes the addresses and security level into the transport's attributes.
	 */
	private void performHandshake() {
		try {
			((CountDownLatch) this.payload).await();
		} catch (InterruptedException e) {
			// Restores the interrupt flag rather than swallowing it, then carries on with the
			// connect regardless.
			Thread.currentThread().interrupt();
		}
		Socket socket = null;
		l_2 buffer = new l_2();
		SSLSession sslSession = null;
		// Starts as a reader over an empty buffer, so the frame reader installed in finally has
		// something to read even if connecting throws.
		p_2 source = new p_2(buffer);
		try {
			try {
				m_2 transport = (m_2) this.target;

				z_2 proxy = transport.O;

				// With no proxy, the socket factory in A connects straight to the target address
				// and port.
				if (proxy == null) {
					socket = transport.A.createSocket(transport.a.getAddress(), ((m_2) this.target).a.getPort());
				} else {
					SocketAddress socketAddress = proxy.r;
					// Only InetSocketAddress proxies are accepted. Anything else becomes a
					// StatusException, which is handled below by t(...) with INTERNAL_ERROR.
					if (!(socketAddress instanceof InetSocketAddress)) {
						throw new StatusException(p0_2.m
								.g("Unsupported SocketAddress implementation " + ((m_2) this.target).O.r.getClass()));
					}
					InetSocketAddress inetAddress = (InetSocketAddress) socketAddress;
					String host = proxy.s;
					socket = m_2.i(transport, host, inetAddress, proxy.t, proxy.u);
				}

				m_2 transport2 = (m_2) this.target;
				SSLSocketFactory sslConfig = transport2.B;
				Socket tlsSocket = socket;
				// Without an SSL socket factory the plain socket is used and sslSession stays
				// null. That null later marks the attributes NONE instead of
				// PRIVACY_AND_INTEGRITY.
				if (sslConfig != null) {
					String host2 = transport2.b;
					// The TLS host name is the parsed URI's host when it has one, otherwise the
					// raw string b.
					URI uri = j0_2.a(host2);
					SSLSocket sslSocket = s_2.a(sslConfig, socket,
							uri.getHost() != null ? uri.getHost() : host2, ((m_2) this.target).m(),
							((m_2) this.target).E);
					tlsSocket = sslSocket;
					sslSession = sslSocket.getSession();
				}
				// Disables Nagle's algorithm so small writes go out without waiting to coalesce.
				tlsSocket.setTcpNoDelay(true);
				v6.c_2 raw = u_2.q(tlsSocket);
				source = new p_2(raw);
				((l5.c_2) this.extra).b(u_2.p(tlsSocket), tlsSocket);
				m_2 transport3 = (m_2) this.target;
				i5.b_2 attributes = transport3.u;
				// Copies the existing attributes, overrides the remote and local address, SSL
				// session and security level, then swaps the new set into u.
				M0_2 builder = new M0_2(attributes);
				builder.V(i5.d_2.a, tlsSocket.getRemoteSocketAddress());
				builder.V(i5.d_2.b, tlsSocket.getLocalSocketAddress());
				builder.V(i5.d_2.c, sslSession);
				builder.V(h2_2.a,
						sslSession == null ? l0_2.NONE : l0_2.PRIVACY_AND_INTEGRITY);
				transport3.u = builder.m();
			} catch (StatusException e) {
				((m_2) this.target).t(0, n5.a_2.INTERNAL_ERROR, e.r);
				// Status failures and other exceptions go to different handlers, t(...) and q(e).
				// Both return early and skip the session block below, but the finally block still
				// runs.
				return;
			} catch (Exception e) {
				((m_2) this.target).q(e);
				return;
			}
		} finally {
			// The frame reader is installed on every path, reading from whatever source was reached
			m_2 transport4 = (m_2) this.target;
			((k_2) transport4.g).getClass();

			transport4.t = new c1_2(transport4, new n5.i(source));
		}

		// Runs under the transport's lock k after the reader is installed, and is reached only
		// when connecting succeeded.
		synchronized (((m_2) this.target).k) {
			((m_2) this.target).getClass();

			if (sslSession != null) {
				m_2 transport5 = (m_2) this.target;
				new o0_2(sslSession);
				transport5.getClass();
			}
		}
	}

	/**
	 * Packages the HTTP outcome into a U0 task and queues it on the scheduler returned by the
	 * connection's f(). The result is therefore handled there rather than on the fetching thread.
	 */
	public void deliverResult(int code, IOException exception, byte[] bytes, Map headers) {
		h0_2 scheduler = ((T0_2) this.target).f();
		U0 resultTask = new U0(0);
		resultTask.t = this;
		resultTask.s = code;
		resultTask.u = exception;
		resultTask.v = bytes;
		scheduler.x(resultTask);
	}

	/**
	 * Dispatches on kind. Each case reads the slots with its own casts, and kind 24 delegates to
	 * performHandshake.
	 */
	@Override
	public final void run() {
		switch (kind) {
			case 0: {
				Object obj = null;
				// Any exception from the Callable is dropped and obj stays null, so the consumer
				// is still called, with null.
				try {
					obj = ((Callable) payload).call();
				} catch (Exception ignored) {
				}
				d_2 consumer = (d_2) extra;
				// The result is posted to the Handler in target, so the consumer runs on that
				// Handler's thread.
				v0_2 callback = new v0_2(consumer, 5, obj);
				((Handler) target).post(callback);
				break;
			}
			case 1: {
				M1 holder = (M1) extra;
				c0_2.h((View) payload, holder);
				((ValueAnimator) target).start();
				break;
			}
			case 2: {
				zzd client = (zzd) this.target;
				// Replays callbacks in step with the client's state s0, so a callback added late
				// catches up. For example, with s0 = 3 it gets c(bundle), f() and d() but not g().
				// Each check rereads s0.
				int loadingState = client.s0;
				LifecycleCallback callback = (LifecycleCallback) payload;
				if (loadingState > 0) {
					Bundle savedInstanceState = client.t0;
					// The saved state is looked up under the key in extra. With no saved Bundle, c
					// receives null.
					Bundle bundle = savedInstanceState != null ? savedInstanceState.getBundle((String) extra) : null;
					callback.c(bundle);
				}
				if (client.s0 >= 2) {
					callback.f();
				}
				if (client.s0 >= 3) {
					callback.d();
				}
				if (client.s0 >= 4) {
					callback.g();
				}
				if (client.s0 >= 5) {
					callback.getClass();
				}
				break;
			}
			case 3: {
				V0.c_2 client = (V0.c_2) payload;
				client.getClass();
				V0.h_2 result = E_2.l;
				// Reports result E_2.l through x(24, 4, ...), then passes the same result and the
				// string b from target to onConsumeResponse.
				client.x(24, 4, result);
				String str = ((L2.f_2) this.target).b;
				((BillingCallback) this.extra).onConsumeResponse(result, str);
				break;
			}
			// Kinds 4 to 6 each forward their slots to one method of the V0.z_2 in payload: C, B
			// and A.
			case 4:
				((V0.z_2) payload).C((DelegateAdapter) extra, (B3.d_2) this.target);
				break;
			case 5: {
				L2.f_2 params = (L2.f_2) this.extra;
				BillingCallback listener = (BillingCallback) target;
				((V0.z_2) payload).B(params, listener);
				break;
			}
			case 6:
				((V0.z_2) payload).A((V0.a_2) extra, (BillingCallback) target);
				break;
			case 7: {
				f2.o0_2 service = (f2.o0_2) target;
				// b0() is called on the service's b before any of its other methods, as in kinds 9
				// and 10.
				service.b.b0();
				f2.c_2 conditional = (f2.c_2) payload;
				Object value = conditional.t.a();
				C1_2 appInfo = (C1_2) extra;
				// A null value from the conditional's t routes to q, otherwise to I. Kind 10
				// applies the same null test to a property.
				if (value == null) {
					service.b.q(conditional, appInfo);
				} else {
					service.b.I(conditional, appInfo);
				}
				break;
			}
			case 8: {
				f2.o0_2 service = (f2.o0_2) target;

				v_2 event = (v_2) payload;
				String str2 = event.r;
				// An event named _cmp whose _cis parameter is "referrer broadcast" or "referrer
				// API" is logged as filtered and renamed _cmpx. It keeps its params, origin and
				// time, and everything below sees the renamed event.
				if ("_cmp".equals(str2)) {
					f2.u_2 params = event.s;
					if (params != null) {
						BaseBundle bundle = params.r;
						if (bundle.size() != 0) {
							String k = bundle.getString("_cis");
							if ("referrer broadcast".equals(k) || "referrer API".equals(k)) {
								O_2 e = service.b.e();
								String valueOf = event.toString();
								e.C.c(valueOf, "Event has been filtered ");
								String str3 = event.t;
								long j = event.u;
								f2.u_2 eventParams = event.s;
								event = new v_2("_cmpx", eventParams, str3, j);
							}
						}
					}
				}
				String str4 = event.r;
				e0_2 store = service.b.r;
				S_2 utils = service.b.x;
				y1_2.t(store);
				C1_2 appInfo = (C1_2) extra;
				String str5 = appInfo.r;
				boolean applied = false;
				// The EES path needs a non-empty app id and a config whose p() is non-zero.
				// Otherwise execution falls through to the plain E call at the end.
				if (!TextUtils.isEmpty(str5)) {
					Q0_2 eesConfig = (Q0_2) store.y.getOrDefault(str5, null);
					w_2 engine = null;
					if (eesConfig != null && eesConfig.p() != 0) {
						Q_2 eesLog = service.b.e().E;
						eesLog.c(str5, "EES config found for");
						e0_2 store2 = service.b.r;
						y1_2.t(store2);
						if (!TextUtils.isEmpty(str5)) {
							// The engine is taken only from A's cache by app id. When none is
							// there, the event is logged and sent unchanged.
							engine = (w_2) store2.A.b(str5);
						}
						if (engine != null) {
							try {
								y1_2.t(utils);
								// Parameters are flattened and the name is mapped through the B0_2
								// tables. When no mapping exists, the original name is used.
								HashMap paramMap = S_2.I(event.s.d(), true);
								String mappedName = B0_2.c(str4, B0_2.c, B0_2.a);
								if (mappedName == null) {
									mappedName = str4;
								}
								// A zzc thrown by the engine is logged with the app id and event
								// name. applied then stays false, so the event is sent unchanged
								// below.
								applied = engine.b(new com.google.android.gms.internal.measurement.d_2(mappedName, event.u, paramMap));
							} catch (zzc e2) {
								O_2 e3 = service.b.e();
								String str6 = appInfo.s;
								e3.w.b(str6, str4, "EES error. appId, eventName");
							}
							if (applied) {
								com.google.android.gms.internal.measurement.c_2 state = engine.c;
								// When the engine's state b differs from a, the edited event is
								// sent instead of the original.
								boolean z = !state.b.equals(state.a);
								com.google.android.gms.internal.measurement.c_2 state2 = engine.c;
								if (z) {
									service.b.e().E.c(str4, "EES edited event");
									y1_2.t(utils);
									service.E(S_2.D(state2.b), appInfo);
								} else {
									service.E(event, appInfo);
								}
								// Each event the engine created is also sent, after the main one,
								// and logged by name.
								if (!engine.c.c.isEmpty()) {
									for (com.google.android.gms.internal.measurement.d_2 created : (ArrayList<com.google.android.gms.internal.measurement.d_2>) state2.c) {
										service.b.e().E.c(created.a, "EES logging created event");
										y1_2.t(utils);
										service.E(S_2.D(created), appInfo);
									}
								}
								// Each branch inside the EES block leaves the switch itself, so
								// the final E call runs only when the config check fails.
								break;
							} else {
								service.b.e().E.c(str4, "EES was not applied to event");
								service.E(event, appInfo);
							}
						} else {
							service.b.e().E.c(str5, "EES not loaded for");
							service.E(event, appInfo);
						}
						break;
					}
				}
				service.E(event, appInfo);
				break;
			}
			case 9: {
				f2.o0_2 service = (f2.o0_2) target;
				service.b.b0();
				service.b.s((v_2) payload, (String) extra);
				break;
			}
			case 10: {
				f2.o0_2 service = (f2.o0_2) target;
				service.b.b0();
				G1_2 property = (G1_2) payload;
				Object value = property.a();
				C1_2 appInfo = (C1_2) extra;
				if (value == null) {
					service.b.x(property.s, appInfo);
				} else {
					service.b.u(property, appInfo);
				}
				break;
			}
			case 11: {
				IOException error = null;
				Map map = null;
				HttpURLConnection httpURLConnection = null;
				// Passes the worker from the connection's r to k0_2.i and calls its A() before any
				// network work.
				h0_2 worker = ((k0_2) ((T0_2) this.target).r).A;
				k0_2.i(worker);

				worker.A();
				int code = 0;
				byte[] bytes = null;
				try {
					URL url = (URL) this.payload;
					// An empty block that only takes and releases the T_2 class lock before
					// connecting.
					synchronized (T_2.class) {
					}
					URLConnection openConnection = url.openConnection();
					if (openConnection instanceof HttpURLConnection) {
						httpURLConnection = (HttpURLConnection) openConnection;
					} else {
						throw new IOException("Failed to obtain HTTP connection");
					}
					httpURLConnection.setDefaultUseCaches(false);
					// Connect timeout is 60 000 ms and read timeout is 61 000 ms. Redirects are
					// not followed, so a 3xx code is returned as is.
					httpURLConnection.setConnectTimeout(60000);
					httpURLConnection.setReadTimeout(61000);
					httpURLConnection.setInstanceFollowRedirects(false);
					httpURLConnection.setDoInput(true);
					// If a step throws an IOException, code keeps its last value (0 if the
					// response code was never read), and bytes and map may be null.
					code = httpURLConnection.getResponseCode();
					map = httpURLConnection.getHeaderFields();
					bytes = T0_2.s(httpURLConnection);
				} catch (IOException e) {
					error = e;
				} finally {
					if (httpURLConnection != null) {
						httpURLConnection.disconnect();
					}
					// Runs on every path after disconnect, so one result is delivered per run,
					// carrying either the response or the IOException.
					deliverResult(code, error, bytes, map);
				}
				break;
			}
			case 12: {
				AtomicReference atomicReference = (AtomicReference) payload;
				// Every exit path calls notify on the reference while holding its monitor,
				// including the rethrow path below, so a thread waiting on it is woken.
				synchronized (atomicReference) {
					try {
						try {
							// Without analytics-storage consent, the stored id is cleared and null
							// is set. With consent, the id is fetched from the remote service and
							// cached in p() and in m().y.
							if (((Z0_2) target).m().z()
									.i(x0_2.ANALYTICS_STORAGE)) {
								Z0_2 service = (Z0_2) this.target;
								G_2 remote = service.u;
								if (remote == null) {
									service.e().w.d("Failed to get app instance id");
									atomicReference.notify();
									// This break leaves the switch from inside the synchronized
									// block, and the monitor is released on the way out.
									break;
								}
								C1_2 appInfo = (C1_2) extra;
								BreadcrumbSink.h(appInfo);
								((AtomicReference) payload).set(remote.o(appInfo));
								String appInstanceId = (String) ((AtomicReference) payload).get();
								if (appInstanceId != null) {
									((Z0_2) target).p().R(appInstanceId);
									((Z0_2) target).m().y.m(appInstanceId);
								}
								((Z0_2) target).G();
								atomicReference.notify();
							} else {
								Z0_2 service = (Z0_2) this.target;
								service.e().B
										.d("Analytics storage consent denied; will not get app instance id");
								((Z0_2) target).p().R(null);
								((Z0_2) target).m().y.m(null);
								((AtomicReference) payload).set(null);
								atomicReference.notify();
							}
						} catch (RemoteException e) {
							((Z0_2) target).e().w.c(e, "Failed to get app instance id");
							atomicReference.notify();
						}
					} catch (Throwable th2) {
						((AtomicReference) payload).notify();
						// Notifies before rethrowing, so a waiter is not left blocked by an
						// unexpected failure.
						throw th2;
					}
				}
				break;
			}
			// Performs the same id lookup as kind 12, but the answer goes to a receiver through
			// n().R instead of a shared reference.
			case 13: {
				C1_2 appInfo = (C1_2) payload;
				Y_2 receiver = (Y_2) extra;
				Z0_2 service = (Z0_2) target;
				String appInstanceId = null;
				try {
					try {
						if (service.m().z()
								.i(x0_2.ANALYTICS_STORAGE)) {
							G_2 remote = service.u;
							if (remote == null) {
								service.e().w.d("Failed to get app instance id");
							} else {
								BreadcrumbSink.h(appInfo);
								appInstanceId = remote.o(appInfo);
								if (appInstanceId != null) {
									service.p().R(appInstanceId);
									service.m().y.m(appInstanceId);
								}
								service.G();
							}
						} else {
							service.e().B
									.d("Analytics storage consent denied; will not get app instance id");
							service.p().R(null);
							service.m().y.m(null);
						}
					} catch (RemoteException e) {
						service.e().w.c(e, "Failed to get app instance id");
					}
				} finally {
					// The receiver always gets an answer, null when no id was obtained
					service.n().R(appInstanceId, receiver);
				}
				break;
			}
			case 14: {
				C1_2 appInfo = (C1_2) payload;
				Z0_2 service = (Z0_2) target;
				G_2 remote = service.u;
				// With no bound remote, the parameters are dropped after logging. A
				// RemoteException is logged the same way.
				if (remote == null) {
					service.e().w.d("Failed to send default event parameters to service");
					break;
				}
				try {
					BreadcrumbSink.h(appInfo);
					remote.h_3((Bundle) extra, appInfo);
				} catch (RemoteException e) {
					service.e().w.c(e, "Failed to send default event parameters to service");
				}
				break;
			}
			case 15: {
				// Logs the upload completion to O_2's E log, then hands the JobParameters in
				// target to the runner's s.
				W1.b_2 runner = (W1.b_2) this.payload;
				runner.getClass();
				((O_2) extra).E.d("AppMeasurementJobService processed last upload request.");
				((m1_2) runner.s).a((JobParameters) target);
				break;
			}
			case 16:
				((s0_2) this.target).execute((r0_2) this.payload);
				break;
			case 17: {
				List list = (List) payload;
				i0_2 operation = (i0_2) extra;
				// The operation is acted on only if it is still in the list, and it is removed
				// first, so a second run for the same operation does nothing.
				if (list.contains(operation)) {
					list.remove(operation);
					((j0.j) target).getClass();
					PatternUtils.a(operation.c.Y_3, operation.a);
				}
				break;
			}
			case 18:
				((j0.e0_2) payload).getClass();
				j0.e0_2.g((Rect) this.target, (View) this.extra);
				break;
			// Kinds 19 and 20 forward payload and extra to a method of a field on target: f.e and
			// d.j respectively.
			case 19:
				((k5.O_2) this.target).f.e((i5.d_2) payload, (i5.c0_2) extra);
				break;
			case 20:
				((N_2) this.target).d.j((p0_2) payload, (i5.c0_2) extra);
				break;
			case 21: {
				V0_2 channel = (V0_2) this.target;
				O1.h_2 stateManager = channel.r;
				Runnable callback = (Runnable) this.payload;
				Executor executor = channel.h;
				i5.m_2 source = (i5.m_2) extra;
				stateManager.getClass();
				// Callback, executor and source are null-checked by name through Q2.b_2.i before
				// use.
				Q2.b_2.i(callback, "callback");
				Q2.b_2.i(executor, "executor");
				Q2.b_2.i(source, "source");
				F3.p_2 task = (F3.p_2) callback;
				H_2 entry = new H_2(task, executor);
				// Runs at once when the state already differs, otherwise waits for the next change
				if ((i5.m_2) stateManager.s != source) {
					executor.execute(task);
					break;
				} else {
					((ArrayList) stateManager.r).add(entry);
					break;
				}
			}
			case 22: {
				N0 helper = (N0) this.target;
				V0_2 channel = helper.b;
				// Applies the picker only if this helper is still the channel's current one in x,
				// so an update from a replaced helper is ignored.
				if (helper == channel.x) {
					M_2 picker = (M_2) payload;
					channel.y = picker;
					channel.E.j(picker);
					i5.m_2 shutdown = i5.m_2.SHUTDOWN;
					i5.m_2 newState = (i5.m_2) this.extra;
					// A SHUTDOWN state still installs the picker, but it is neither logged nor
					// recorded in r.
					if (newState != shutdown) {
						helper.b.O.i(2, "Entering {0} state with picker: {1}", newState, picker);
						helper.b.r.d(newState);
					}
				}
				break;
			}
			case 23: {
				Object[] args = new Object[1];
				l3.c_2 queue = (l3.c_2) target;
				e3.c_2 report = (e3.c_2) payload;
				queue.b(report, (j2.g_2) extra);
				((AtomicInteger) queue.i.t).set(0);
				// Delay is 60 000 / a ms scaled by b raised to a(), capped at 3.6e6 ms. For
				// example, a = 1, b = 2 and a() = 3 give 480 000 ms, logged as 480.00 s.
				double baseDelay = 60000.0 / queue.a;
				double exponent = queue.a();
				double delay = Math.min(3.6E06, Math.pow(queue.b, exponent) * baseDelay);
				StringBuilder sb = new StringBuilder("Delay for: ");
				Locale locale = Locale.US;
				args[0] = delay / 1000.0;
				String message = sb.append(String.format(locale, "%.2f", args)).append(" s for report: ")
						.append(report.b).toString();
				if (Log.isLoggable("FirebaseCrashlytics", 3)) {
					Log.d("FirebaseCrashlytics", message, null);
				}
				try {
					// Sleeps the running thread for the whole delay. An interrupt ends the wait
					// early and is dropped.
					Thread.sleep((long) delay);
				} catch (InterruptedException ignored) {
				}
				break;
			}
			case 24:
				performHandshake();
				break;
			case 25: {
				t_2 timer = (t_2) target;
				// Stamps the current time from i.g() into l. Every algorithm and the expiry check
				// below use this one value.
				timer.l = timer.i.g();
				// Swap the active and inactive counters, clearing the one that becomes active
				for (r5.k_2 tracker : (Collection<r5.k_2>) ((t_2) target).f.r.values()) {
					M0_2 inactive = tracker.c;
					((AtomicLong) inactive.s).set(0L);
					((AtomicLong) inactive.t).set(0L);
					M0_2 active = tracker.b;
					tracker.b = tracker.c;
					tracker.c = active;
				}
				o_2 config = (o_2) payload;
				i5.d_2 context = (i5.d_2) extra;
				M2.b_2 builder = new M2.b_2();
				// Each algorithm is added only when its config field, e or f, is set.
				if (config.e != null) {
					builder.a(new r5.m_2(config, context, 1));
				}
				if (config.f != null) {
					builder.a(new r5.m_2(config, context, 0));
				}
				builder.t = true;
				Object[] items = (Object[]) builder.u;
				M2.c_2 iterator = M2.e_2.o(builder.s, items).listIterator(0);
				while (iterator.hasNext()) {
					r5.m_2 algorithm = (r5.m_2) iterator.next();
					t_2 current = (t_2) target;
					algorithm.a(current.f, current.l);
				}
				t_2 current = (t_2) target;
				r5.l_2 trackers = current.f;
				Long now = current.l;
				for (r5.k_2 tracker : (Collection<r5.k_2>) trackers.r.values()) {
					// A tracker for which d() is false has its counter e lowered by one, stopping
					// at zero.
					if (!tracker.d()) {
						int count = tracker.e;
						tracker.e = count == 0 ? 0 : count - 1;
					}
					if (tracker.d()) {
						long nowValue = now;
						long maxDuration = Math.max(tracker.a.b.longValue(), tracker.a.c.longValue());
						long since = tracker.d;
						// An active tracker expires once now passes its start d plus b times e,
						// with that span capped at max(b, c). For example, b = 30, c = 300, e = 4
						// and d = 1000 give a deadline of 1000 + min(120, 300) = 1120.
						if (nowValue > Math.min(tracker.a.b.longValue() * tracker.e, maxDuration) + since) {
							tracker.e();
						}
					}
				}
				break;
			}
			default: {
				PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) this.target;
				E0.O_2 adapter = fragment.t0.getAdapter();
				// A non-null adapter that is not an x0.s_2 throws. A null adapter makes this
				// branch do nothing.
				if (!(adapter instanceof x0.s_2)) {
					if (adapter != null) {
						throw new IllegalStateException(
								"Adapter must implement PreferencePositionCallback");
					}
				} else {
					String key = (String) this.extra;
					Preference preference = (Preference) this.payload;
					// The position comes from the Preference when one is given, otherwise from the
					// key. A result of -1 means not found.
					int itemPosition = preference != null ? ((x0.s_2) adapter).q(preference)
							: ((x0.s_2) adapter).r(key);

					// When found, the list scrolls there at once. Otherwise an x0.p_2 observer
					// holding the same preference and key is registered on the adapter.
					if (itemPosition != -1) {
						fragment.t0.d0(itemPosition);
					} else {
						RecyclerView recyclerView = fragment.t0;
						x0.s_2 adapter2 = (x0.s_2) adapter;
						x0.p_2 observer = new x0.p_2(adapter2, recyclerView, preference, key);
						adapter.a.registerObserver(observer);
					}
				}
				break;
			}
		}
	}

	/**
	 * Only kind 16 gets its own label, built from the Runnable in extra. Other kinds use Object's
	 * default.
	 */
	@Override
	public String toString() {
		switch (this.kind) {
			case 16:
				return ((Runnable) this.extra).toString() + "(scheduled in SynchronizationContext)";
			default:
				return super.toString();
		}
	}
}
