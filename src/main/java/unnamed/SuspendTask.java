/*
 * One coroutine body class serves twelve small jobs, chosen by labelBits: 0 to 10 each have their
 * own branch, and any other value takes the last one. invoke builds a fresh instance through
 * create from the scope and completion, then runs invokeSuspend on it once. create copies the
 * captured first and second values into the new instance; for kinds 2, 3, 8 and 10 it stores the
 * incoming scope value as first instead. invokeSuspend passes its argument to
 * AppLog.throwOnFailure, then does its kind's job and returns without suspending.
 */
package unnamed;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.util.Log;

import java.io.File;
import java.util.Collection;
import java.util.Map;

public final class SuspendTask extends Continuation
	implements Action2
{
	/**
	 * create gives the copy the same kind (the last branch uses 11), so the copy always runs the
	 * same branch as the original.
	 */
	public final int labelBits;
	/**
	 * Not final because kinds 2, 3, 8 and 10 set it after construction to the scope value handed
	 * to create.
	 */
	public Object first;
	public final Object second;

	@Override
	public final Object invoke(Object scope, Object completion)
	{
		Unit unit = Unit.INSTANCE;
		switch (labelBits) {
			// Only kinds 3 and 9 return the body's own result, a Boolean or a Bitmap or null;
			// every other kind discards it and returns Unit.
			case 0:
				((SuspendTask) create((Scope) scope, (Completion) completion)).
					invokeSuspend(unit);
				return unit;
			case 1:
				((SuspendTask) create((Scope) scope, (Completion) completion)).
					invokeSuspend(unit);
				return unit;
			case 2:
				((SuspendTask) create((Scope) scope, (Completion) completion)).
					invokeSuspend(unit);
				return unit;
			case 3:
				// Kind 3 casts the incoming value to Element instead of Scope, and that value
				// becomes the first operand of the identity check.
				return ((SuspendTask) create((Element) scope, (Completion) completion)).
					invokeSuspend(unit);
			case 4:
				((SuspendTask) create((Scope) scope, (Completion) completion)).
					invokeSuspend(unit);
				return unit;
			case 5:
				((SuspendTask) create((Scope) scope, (Completion) completion)).
					invokeSuspend(unit);
				return unit;
			case 6:
				((SuspendTask) create((Scope) scope, (Completion) completion)).
					invokeSuspend(unit);
				return unit;
			case 7:
				((SuspendTask) create((Scope) scope, (Completion) completion)).
					invokeSuspend(unit);
				return unit;
			case 8:
				((SuspendTask) create((Scope) scope, (Completion) completion)).
					invokeSuspend(unit);
				return unit;
			case 9:
				return ((SuspendTask) create((Scope) scope, (Completion) completion)).
					invokeSuspend(unit);
			case 10:
				((SuspendTask) create((Scope) scope, (Completion) completion)).
					invokeSuspend(unit);
				return unit;
			default:
				((SuspendTask) create((Scope) scope, (Completion) completion)).
					invokeSuspend(unit);
				return unit;
		}
	}

	@Override
	public final Completion create(Object value, Completion completion)
	{
		switch (labelBits) {
			case 0:
				return new SuspendTask((Collector) first,
					(CommandParams) second, completion, 0);
			case 1:
				return new SuspendTask((Context) first,
					(File) second, completion, 1);
			case 2: {
				SuspendTask task = new SuspendTask((LifecycleEvent) second, completion, 2);
				task.first = value;
				return task;
			}
			case 3: {
				SuspendTask task = new SuspendTask((Element) second, completion, 3);
				task.first = value;
				return task;
			}
			case 4:
				return new SuspendTask((ListenerWrapper) first,
					(AdErrorEvent) second, completion, 4);
			case 5:
				return new SuspendTask((ListenerWrapper) first,
					second, completion, 5);
			case 6:
				return new SuspendTask((ResultListener) first,
					(AdErrorEvent) second, completion, 6);
			case 7:
				return new SuspendTask((ResultListener) first,
					second, completion, 7);
			case 8: {
				SuspendTask task = new SuspendTask((MediaPlayer) second, completion, 8);
				task.first = value;
				return task;
			}
			case 9:
				return new SuspendTask((File) first,
					(BitmapFactory.Options) second, completion, 9);
			case 10: {
				SuspendTask task = new SuspendTask((AnimatorHolder) second, completion,
					10);
				task.first = value;
				return task;
			}
			default:
				return new SuspendTask(first, (Callbacks) second, completion, 11);
		}
	}

	@Override
	public final Object invokeSuspend(Object state)
	{
		Object result = null;
		switch (labelBits) {
			case 0:
				AppLog.throwOnFailure(state);
				((Collector) first).listener.onCollected((CommandParams) second);
				return Unit.INSTANCE;
			case 1: {
				File configFile = (File) second;
				Unit unit = Unit.INSTANCE;
				AppLog.throwOnFailure(state);
				try {
					// Copies the global setting bmsdk_dfp into the config file, creating parent
					// directories first. A missing setting writes nothing, and any error is logged
					// as a warning rather than thrown.
					String config = Settings.Global.getString(((Context) first).getContentResolver(), "bmsdk_dfp");
					if (config != null) {
						Log.d("Debugger", "Debug config found, restart the app to apply");
						File parentFile = configFile.getParentFile();
						if (parentFile != null) {
							parentFile.mkdirs();
						}
						FileIo.write(configFile, config);
					}
				}
				catch (Throwable e) {
					Log.w("Debugger", e);
				}
				return unit;
			}
			case 2: {
				AppLog.throwOnFailure(state);
				Scope scope = (Scope) first;
				LifecycleEvent observer = (LifecycleEvent) second;
				DefaultLifecycleRegistry registry = observer.registry;
				// The observer is added only when the registry's state is at or past INITIALIZED;
				// otherwise the scope's job is cancelled, if the context holds one.
				if (((LifecycleRegistryImpl) registry).state.compareTo(State.INITIALIZED) >= 0) {
					registry.addObserver(observer);
				}
				else {
					CancellableJob job = (CancellableJob) scope.getCoroutineContext().get(ContextKeys.JOB);
					if (job != null) {
						job.cancel(null);
					}
				}
				return Unit.INSTANCE;
			}
			case 3: {
				AppLog.throwOnFailure(state);
				Element scope = (Element) first;
				Element element = (Element) second;
				// True only when the scope value is the very same instance as the element and the
				// element is neither a WrappedElement nor a ProxyElement.
				return !(element instanceof WrappedElement) && !(element instanceof ProxyElement) && scope == element;
			}
			// Kinds 4 and 5 reach the listener through a ListenerWrapper, while kinds 6 and 7 call
			// a ResultListener directly; kinds 4 and 6 report an AdErrorEvent to onError, and
			// kinds 5 and 7 pass second to onSuccess.
			case 4:
				AppLog.throwOnFailure(state);
				((ResultListener) ((ListenerWrapper) first).listener).onError((AdErrorEvent) second);
				return Unit.INSTANCE;
			case 5:
				AppLog.throwOnFailure(state);
				((ResultListener) ((ListenerWrapper) first).listener).onSuccess(second);
				return Unit.INSTANCE;
			case 6:
				AppLog.throwOnFailure(state);
				((ResultListener) first).onError((AdErrorEvent) second);
				return Unit.INSTANCE;
			case 7:
				AppLog.throwOnFailure(state);
				((ResultListener) first).onSuccess(second);
				return Unit.INSTANCE;
			case 8: {
				AppLog.throwOnFailure(state);
				Scope scope = (Scope) first;
				MediaPlayer player = (MediaPlayer) second;
				// reset and release are tried separately with their errors swallowed, so a failed
				// reset still releases the player.
				try {
					player.reset();
				}
				catch (Throwable e) {
				}
				try {
					player.release();
				}
				catch (Throwable e) {
				}
				return Unit.INSTANCE;
			}
			case 9: {
				AppLog.throwOnFailure(state);
				File file = (File) first;
				if (file != null) {
					BitmapFactory.Options options = (BitmapFactory.Options) second;
					// Decodes only when FileUtils.isFile accepts the file and it has at least one
					// byte; a null file, an empty file or a decode error all yield null.
					if (FileUtils.isFile(file) && file.length() > 0L) {
						try {
							Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
							result = bitmap;
						}
						catch (Throwable e) {
						}
					}
				}
				return result;
			}
			case 10: {
				AppLog.throwOnFailure(state);
				Scope scope = (Scope) first;
				AnimatorHolder holder = (AnimatorHolder) second;
				try {
					// Holds the map's monitor while cancelling every animator and then clearing
					// the map; an error from one animator does not stop the others.
					synchronized ((Map) holder.animators) {
						for (Animator animator : (Collection<Animator>) ((Map) holder.animators).values()) {
							try {
								animator.cancel();
							}
							catch (Throwable e) {
							}
						}
						((Map) holder.animators).clear();
					}
				}
				catch (Throwable e) {
				}
				return Unit.INSTANCE;
			}
			default: {
				Unit unit = Unit.INSTANCE;
				Callbacks callbacks = (Callbacks) second;
				AppLog.throwOnFailure(state);
				// Example: a null first leaves result null, so only onEmpty runs; any non-null
				// first goes to onValue and sets result, which skips onEmpty.
				Object value = first;
				if (value != null) {
					callbacks.onValue.invoke(value);
					result = unit;
				}
				if (result == null) {
					callbacks.onEmpty.invoke();
				}
				return unit;
			}
		}
	}

	/**
	 * Used by the kinds that capture both values; both constructors pass 2 and the completion to
	 * Continuation.
	 */
	public SuspendTask(Object first, Object second, Completion completion, int labelBits)
	{
		super(2, completion);
		this.labelBits = labelBits;
		this.first = first;
		this.second = second;
	}

	/**
	 * Used by kinds 2, 3, 8 and 10; first stays null until create fills it in with the scope
	 * value.
	 */
	public SuspendTask(Object second, Completion completion, int labelBits)
	{
		super(2, completion);
		this.labelBits = labelBits;
		this.second = second;
	}
}
