/*
 * Builds ExecutorDispatcher services from a ComponentContainer. Each instance looks up the
 * Executor registered under one qualifier paired with Executor.class and wraps it in a new
 * ExecutorDispatcher. The int variant chosen at construction selects the qualifier, and the four
 * static instances cover the background, UI, IO and default executors.
 */
package app.concurrency.di;

import components.ComponentContainer;

import runtime.Intrinsics;

import dispatchers.ExecutorDispatcher;

import qualifiers.BackgroundQualifier;
import qualifiers.DefaultQualifier;
import qualifiers.IoQualifier;
import qualifiers.UiQualifier;

import injection.Qualified;
import injection.ServiceFactory;

import java.util.concurrent.Executor;

public final class ExecutorDispatcherFactory implements ServiceFactory {

	/**
	 * Shared instances for variants 0 to 3. create builds a new dispatcher on every call, so one
	 * instance can serve any number of requests.
	 */
	public static final ExecutorDispatcherFactory backgroundInstance = new ExecutorDispatcherFactory(0);
	public static final ExecutorDispatcherFactory uiInstance = new ExecutorDispatcherFactory(1);
	public static final ExecutorDispatcherFactory ioInstance = new ExecutorDispatcherFactory(2);
	public static final ExecutorDispatcherFactory defaultInstance = new ExecutorDispatcherFactory(3);
	/**
	 * Selects the qualifier in create: 0 background, 1 UI, 2 IO, and any other value default.
	 */
	public final int variant;

	public ExecutorDispatcherFactory(int variant) {
		this.variant = variant;
	}

    @Override  // injection.ServiceFactory
    public final Object create(ComponentContainer c) {
        switch (this.variant) {
            case 0:
                Class qualified = BackgroundQualifier.class;
                Object idata = c.get(new Qualified(qualified, Executor.class));
                // The lookup result goes through a not-null check before it is cast and wrapped;
                // the message string only labels that check.
                Intrinsics.checkNotNullExpressionValue(idata, "c.get(Qualified.qualifie\u2026a, Executor::class.java))");
                return new ExecutorDispatcher(((Executor) idata));

            case 1: {
                Object uiExecutor = c.get(new Qualified(UiQualifier.class, Executor.class));
                Intrinsics.checkNotNullExpressionValue(uiExecutor, "c.get(Qualified.qualifie\u2026a, Executor::class.java))");
                return new ExecutorDispatcher(((Executor) uiExecutor));
            }

            case 2: {
                Object ioExecutor = c.get(new Qualified(IoQualifier.class, Executor.class));
                Intrinsics.checkNotNullExpressionValue(ioExecutor, "c.get(Qualified.qualifie\u2026a, Executor::class.java))");
                return new ExecutorDispatcher(((Executor) ioExecutor));
            }

            // Catches 3 and every other value, so an unexpected variant falls back to the default
            // executor without error.
            default: {
                Object defaultExecutor = c.get(new Qualified(DefaultQualifier.class, Executor.class));
                Intrinsics.checkNotNullExpressionValue(defaultExecutor, "c.get(Qualified.qualifie\u2026a, Executor::class.java))");
                return new ExecutorDispatcher(((Executor) defaultExecutor));
            }
        }
    }

}
