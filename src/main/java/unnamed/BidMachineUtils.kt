/*
 * Static helpers called from Kotlin and Java. They turn protobuf rendering tasks and task buckets
 * into TaskModel and TaskBucketModel lists and back, parse a JSON privacy sheet, and decode
 * multi-byte UTF-8 sequences into chars. They also wrap Android APIs whose behavior depends on the
 * SDK level: system bars, colors, color state lists and permissions. parseTaskBuckets drives
 * parseTasks for each bucket's before, main and after lists, and only the main list gets an
 * AnimationConfig, which is what lets parseTasks read animation effects. Bad names, effects and
 * timings go to TaskRunner.report, and the item is dropped or defaulted while parsing continues.
 */
package unnamed

import android.app.AppOpsManager
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.util.SparseArray
import android.util.TypedValue
import android.view.Window

import com.explorestack.protobuf.InvalidProtocolBufferException

import io.bidmachine.protobuf.rendering.Rendering.Phase.Event.Task
import io.bidmachine.protobuf.rendering.Rendering.Phase.Event.Task.TaskName
import io.bidmachine.protobuf.rendering.Rendering.Phase.Event.TaskBucket

import java.io.PrintWriter
import java.io.StringWriter
import java.lang.reflect.Method
import java.util.AbstractCollection
import java.util.concurrent.CancellationException
import java.util.logging.Level
import java.util.logging.Logger

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.FlowCollector

import kotlin.time.Duration.Companion.milliseconds

import org.json.JSONArray
import org.json.JSONObject

abstract class BidMachineUtils : ActionPanelUtils {

    companion object {

        @JvmField
        var cachedMethod: Method? = null

        @JvmField
        var cachedMethodFetched = false

        /**
         * One shared zero-length array, so callers that need an empty Item array do not have to
         * allocate one.
         */
        @JvmField
        val EMPTY_ITEMS = arrayOf<Item>()

        @JvmField
        val cache = BoundedCache(8)

        @JvmField
        val logger = TaggedLogger("BidMachineUtil")

        @JvmField
        val lock = Any()

        /**
         * UTF-8 continuation bytes are 0x80..0xBF, which as signed bytes are -128..-65. Any byte
         * above -65 therefore cannot be a continuation byte, and the decoders below reject such a
         * byte wherever a continuation is required.
         */
        @JvmStatic
        fun isNotTrailingByte(b: Byte): Boolean = b > -65

        /**
         * Fills each "%s" in the template with the next argument, left to right, and never throws
         * on a mismatch. Other format specifiers are copied as plain text, and surplus arguments
         * are appended in brackets. An argument whose toString throws is logged and shown as a
         * marker naming its class, identity hash and exception class. For example, template "a %s
         * b" with arguments 1, 2, 3 gives "a 1 b [2, 3]". When there are fewer arguments than
         * placeholders, the extra "%s" stay in the output.
         */
        @JvmStatic
        fun formatLenient(template: String, vararg args: Any?): String {
            // the arguments are replaced in place by their string forms
            @Suppress("UNCHECKED_CAST")
            val actualArgs = args as Array<Any?>
            for (i in actualArgs.indices) {
                val arg = actualArgs[i]
                actualArgs[i] = if (arg == null) "null"
                else {
                    try {
                        arg.toString()
                    } catch (e: Exception) {
                        // Default toString() behavior - see Object.toString()
                        val objectToString = arg.javaClass.name + '@' +
                                Integer.toHexString(System.identityHashCode(arg))
                        Logger.getLogger("com.google.common.base.Strings")
                            .log(Level.WARNING, "Exception during lenientFormat for $objectToString", e)
                        "<$objectToString threw ${e.javaClass.name}>"
                    }
                }
            }

            // start substituting the arguments into the '%s' placeholders
            val builder = StringBuilder(template.length + 16 * actualArgs.size)
            var templateStart = 0
            var i = 0
            while (i < actualArgs.size) {
                val placeholderStart = template.indexOf("%s", templateStart)
                if (placeholderStart == -1) {
                    break
                }
                builder.append(template, templateStart, placeholderStart)
                builder.append(actualArgs[i])
                // Moves past the two characters of "%s", so the next search starts after the
                // placeholder just filled.
                templateStart = placeholderStart + 2
                i++
            }
            // Copies the rest of the template after the last filled placeholder, including any
            // "%s" left unfilled.
            builder.append(template, templateStart, template.length)

            // if we run out of placeholders, append the extra args in square braces
            if (i < actualArgs.size) {
                builder.append(" [")
                builder.append(actualArgs[i++])
                while (i < actualArgs.size) {
                    builder.append(", ")
                    builder.append(actualArgs[i++])
                }
                builder.append(']')
            }
            return builder.toString()
        }

        /**
         * Returns the largest argument by a single linear scan; for example, 3, 9, -1 gives 9.
         * With no arguments it calls PlatformFacade.fail() and, if that returns, yields 0.
         */
        @JvmStatic
        fun maxLong(vararg a: Long): Long {
            if (a.isNotEmpty()) {
                var max: Long = a[0]
                for (i in 1 until a.size) {
                    if (a[i] > max) max = a[i]
                }
                return max
            }
            PlatformFacade.fail()
            return 0
        }

        /**
         * Builds the privacy sheet from a JSON object whose keys are the K_ constants below.
         * Missing text fields become empty strings through optString, and a missing actions array
         * is read as empty. The whole parse sits in runCatching, so malformed JSON, or an actions
         * entry that is not an object, makes the result null instead of throwing.
         */
        @JvmStatic
        fun parseActionPanel(def: String): PrivacySheetParams? {
            return runCatching {
                val root = JSONObject(def)
                val title = root.optString(K_TITLE)
                val subtitle = root.optString(K_SUBTITLE)
                val bottomTitle = root.optString(K_FOOTER_TITLE)
                val bottomSubtitle = root.optString(K_FOOTER_TEXT)
                val actions = root.optJSONArray(K_ACTIONS) ?: JSONArray()

                val items = ArrayList<ActionItem>()

                for (i in 0 until actions.length()) {
                    val action = actions.getJSONObject(i)

                    // 1 = redirect, 2 = copy to clipboard; other types are skipped
                    val typeStr = action.optString(K_TYPE)
                    // The continue inside when moves on to the next action, so an unknown or
                    // missing type adds no item instead of failing the whole parse.
                    val actType = when {
                        "REDIRECT".equals(typeStr, ignoreCase = true) -> 1
                        "COPY_TO_CLIPBOARD".equals(typeStr, ignoreCase = true) -> 2
                        else -> continue
                    }
                    val actTitle = action.optString(K_TITLE)
                    val actData = action.optString(K_DATA)
                    // A blank icon string means no icon. Otherwise the text is Base64-decoded and
                    // the bytes are decoded as a bitmap. A bad Base64 string or a decoding failure
                    // leaves the icon null but still keeps the action.
                    val actIcon = action.optString(K_ICON).let { if (it.isBlank()) null else it }
                        ?.let { icon ->
                            runCatching {
                                val bytes = runCatching { Base64.decode(icon.toByteArray(), Base64.NO_WRAP) }.getOrNull()
                                if (bytes != null) BitmapFactory.decodeByteArray(bytes, 0, bytes.size) else null
                            }.getOrNull()
                        }

                    items.add(ActionItem(actType, actTitle, actData, actIcon))
                }

                PrivacySheetParams(title,
                    subtitle,
                    items,
                    bottomTitle,
                    bottomSubtitle)
            }.getOrNull()
        }

        /**
         * Returns the index of key i + 1 in lr.keys when present, otherwise the position where it
         * would be inserted, so the result is never negative. With keys [2, 5, 9], i = 4 looks for
         * 5 and returns 1. With i = 5 it looks for 6: the search ends with start = 2, index
         * becomes -3, and its inverse gives 2. The keys must be sorted ascending.
         */
        @JvmStatic
        fun findIndex(lr: IntKeyMap, i: Int): Int {
            // binary search for i + 1 in the sorted keys;
            // returns its index, or the insertion point when it is absent

            var start = 0
            var end = lr.values.size - 1
            var index  = 0
            val k = (i + 1)
            val a = lr.keys

            while (start <= end) {
                // The unsigned shift halves the sum without going negative, even if start + end
                // overflows Int.
                index = (start + end).ushr(1)
                val ai = a[index]
                if (ai < k) {
                    start = index + 1
                } else if (ai > k) {
                    end = index - 1
                } else {
                    break
                }
            }
            if (start > end) {
                index = -start - 1
            }

            // The bitwise inverse of -start - 1 is start, which turns the encoded miss back into a
            // plain insertion point.
            return if (index >= 0) index else index.inv()
        }

        /**
         * From API 30 the work goes to WindowApi30; on older levels the decor view's flags are
         * edited directly. Making the bars visible clears the three bits of
         * SYSTEM_BARS_VISIBLE_MASK, and hiding them sets those bits. Every other flag keeps its
         * value.
         */
        @JvmStatic
        fun setSystemBarsVisible(window: Window, visible: Boolean) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowApi30.applyVisibility(window, visible)
            } else {
                @Suppress("DEPRECATION")
                val decorView = window.decorView
                val systemUiVisibility = decorView.systemUiVisibility
                decorView.systemUiVisibility = if (visible) {
                    systemUiVisibility and SYSTEM_BARS_VISIBLE_MASK.inv()
                } else {
                    systemUiVisibility or SYSTEM_BARS_VISIBLE_MASK
                }
            }
        }

        /**
         * Works in two passes, both walking backwards so a removal never shifts an index still to
         * be visited. The first pass removes items after index to that match ld; removing them
         * first leaves indices from..to-1 unchanged. The second pass then removes every item in
         * that range without testing it. The item at index to is neither tested nor removed.
         * Example: for [a, b, c, d, e] with from = 1 and to = 3, only e is tested, then c and b
         * are removed.
         */
        @JvmStatic
        fun removeMatchingInRange(list: MutableList<Any?>,
                                      ld: ItemPredicate,
                                      from: Int,
                                      to: Int) {
            for (k in list.size - 1 downTo to + 1) {
                if (ld.apply(list[k])) {
                    list.removeAt(k)
                }
            }
            var i = to - 1
            while (i >= from) {
                list.removeAt(i)
                --i
            }
        }

        /**
         * Renders the full printStackTrace output, with causes and suppressed exceptions, into a
         * String. The flush makes sure everything the PrintWriter holds reaches the StringWriter
         * before it is read.
         */
        @JvmStatic
        fun stackTraceToString(e: Throwable): String {
            val writer = StringWriter()
            val pw = PrintWriter(writer)
            e.printStackTrace(pw)
            pw.flush()
            return writer.toString()
        }

        /**
         * Maps an alpha fraction in 0..1 to 0..255, rounding to nearest: 0.5 gives 128 and 1.0
         * gives 255. Inputs outside 0..1 are not clamped.
         */
        @JvmStatic
        fun alphaToByte(f: Float): Int = (f * 255.0f + 0.5f).toInt()

        /**
         * Lowercases only ASCII A-Z and keeps every other char, including non-ASCII letters, so
         * the result never depends on the default locale. The input instance is returned when no
         * ASCII upper-case letter occurs; otherwise a copy is made from the first hit on. XOR with
         * 0x20 flips the case bit, so 'B' (0x42) becomes 'b' (0x62).
         */
        @JvmStatic
        fun toAsciiLowerCase(s: String): String {
            val length = s.length
            for (i in 0 until length) {
                val c = s[i]
                if (c in 'A' ..'Z') {
                    val buffer = s.toCharArray()
                    for (j in i until length) {
                        val cj = buffer[j]
                        if (cj in 'A' ..'Z') {
                            buffer[j] = (cj.code xor 0x20).toChar()
                        }
                    }
                    return String(buffer)
                }
            }
            return s
        }

        /**
         * Mirror of toAsciiLowerCase for a-z. It returns the same instance when nothing changes;
         * otherwise it returns a copy in which each ASCII lower-case letter has its 0x20 bit
         * cleared by XOR.
         */
        @JvmStatic
        fun toAsciiUpperCase(s: String): String {
            val length = s.length
            for (i in 0 until length) {
                val c = s[i]
                if (c in 'a' ..'z') {
                    val buffer = s.toCharArray()
                    for (j in i until length) {
                        val cj = buffer[j]
                        if (cj in 'a' ..'z') {
                            buffer[j] = (cj.code xor 0x20).toChar()
                        }
                    }
                    return String(buffer)
                }
            }
            return s
        }

        /**
         * Converts protobuf tasks into TaskModel entries and keeps their order. Known names map to
         * codes 1..26, the same table buildTaskMessages inverts. A name outside the table is
         * reported as TaskNameError and the task is dropped. Effects are read only for a non-null
         * animationConfig. parseTaskBuckets passes null for before and after tasks, so only a
         * bucket's main tasks can carry an EffectPlan.
         */
        @JvmStatic
        fun parseTasks(tasksList: List<Task>, animationConfig: AnimationConfig?): ArrayList<TaskModel> {
            return tasksList.mapNotNullTo(arrayListOf()) task@{ task ->
                if (task === Task.getDefaultInstance()) return@task null

                val code = when (task.name) {
                    null -> 0
                    TaskName.TASK_NAME_START -> 13
                    TaskName.TASK_NAME_MUTE -> 6
                    TaskName.TASK_NAME_UNMUTE -> 7
                    TaskName.TASK_NAME_TRACK -> 1
                    TaskName.TASK_NAME_CLOSE -> 5
                    TaskName.TASK_NAME_SKIP -> 4
                    TaskName.TASK_NAME_OPEN -> 2
                    TaskName.TASK_NAME_SHOW -> 9
                    TaskName.TASK_NAME_HIDE -> 10
                    TaskName.TASK_NAME_PROGRESS -> 11
                    TaskName.TASK_NAME_SCHEDULE -> 12
                    TaskName.TASK_NAME_LOCK_VISIBILITY -> 14
                    TaskName.TASK_NAME_UNLOCK_VISIBILITY -> 15
                    TaskName.TASK_NAME_NOTIFY_OPEN -> 3
                    TaskName.TASK_NAME_SIMULATE_CLICK -> 16
                    TaskName.TASK_NAME_PRIVACY_SHEET -> 17
                    TaskName.TASK_NAME_REPEAT -> 8
                    TaskName.TASK_NAME_TOGGLE_STATE_GROUPS -> 18
                    TaskName.TASK_NAME_EXPAND -> 19
                    TaskName.TASK_NAME_COLLAPSE -> 20
                    TaskName.TASK_NAME_REQUEST_PERMISSION -> 21
                    TaskName.TASK_NAME_REPORT_CLICK -> 22
                    TaskName.TASK_NAME_PLAY -> 23
                    TaskName.TASK_NAME_PAUSE -> 24
                    TaskName.TASK_NAME_CHANGE_LAYOUT -> 25
                    TaskName.TASK_NAME_CHANGE_ACTIVITY -> 26
                    else -> {
                        TaskRunner.report(TaskNameError(task.name, 0))
                        0
                    }
                }

                // Code 0 comes from a null name or from the reported unknown-name branch; neither
                // produces a TaskModel.
                if (code == 0) return@task null

                // effects are only parsed when an animation config is given
                TaskModel(
                    code,
                    task.target, task.value,
                    animationConfig
                        ?.let { task.animationEffect }
                        ?.lowercase()
                        ?.split("+")
                        ?.mapNotNull { effectStrRaw ->
                            val effectStr = effectStrRaw.lowercase()
                            // Effects are separated by "+", and each effect is a name followed by
                            // ":"-separated arguments. "slide:X:Y" needs edge X and offset Y,
                            // matched case-insensitively in SlideEdge and SlideOffset. "layout"
                            // and "fade" take no arguments, and fade starts at alpha 1. A failing
                            // effect is reported with code 0 (too few parts), 1 (bad edge), 2 (bad
                            // offset) or 11 (unknown name) and is dropped, while the other effects
                            // in the list are kept.
                            val parts = effectStr.split(":")
                            if (parts.isNotEmpty()) {
                                when (val effect = parts[0]) {
                                    "slide" -> {
                                        if (parts.size >= 3) {
                                            val rawEdge = parts[1]
                                            val edge = findByKeyIgnoreCase(SlideEdge.values(), rawEdge)
                                            if (edge == null) {
                                                TaskRunner.report(EffectParseError(rawEdge, effectStr, 1))
                                                null
                                            } else {
                                                val rawOffset = parts[2]
                                                val offset = findByKeyIgnoreCase(SlideOffset.values(), rawOffset)
                                                if (offset != null) {
                                                    SlideEffect(edge, offset)
                                                } else {
                                                    TaskRunner.report(EffectParseError(rawOffset, effectStr, 2))
                                                    null
                                                }
                                            }
                                        } else {
                                            TaskRunner.report(EffectParseError(effect, effectStr, 0))
                                            null
                                        }
                                    }
                                    "layout" -> {
                                        LayoutEffect()
                                    }
                                    "fade" -> {
                                        FadeEffect()
                                            .apply {
                                                alpha = 1f
                                            }
                                    }
                                    else -> {
                                        TaskRunner.report(ParseError(effect, 11))
                                        null
                                    }
                                }
                            } else {
                                TaskRunner.report(ParseError(effectStr, 10))
                                null
                            }
                        }
                        ?.takeIf { it.isNotEmpty() }
                        ?.let {
                            // Reached only when at least one effect survived; if every effect
                            // fails, the task gets a null plan rather than an empty one.
                            EffectPlan(animationConfig, it)
                        })
            }
        }

        /**
         * Skips the call when both arguments are the same object, since a throwable cannot
         * suppress itself. Below level 19 the call goes through SuppressedReflection.method and
         * does nothing when that is null. When SdkLevel.level is null, the direct call is used.
         */
        @JvmStatic
        fun addSuppressedSafely(e: Throwable, suppressed: Throwable) {
            if (e !== suppressed) {
                when {
                    // Below API level 19, we have to use reflection to call addSuppressed.
                    SdkLevel.level.let { it != null && it < 19 } -> SuppressedReflection.method
                        ?.invoke(e, suppressed)
                    else -> e.addSuppressed(suppressed)
                }
            }
        }

        /**
         * Color.alpha takes the top byte of the ARGB int (0..255), which is passed to
         * normalizeChannel together with 255 and 0.
         */
        @JvmStatic
        fun alphaFraction(i: Int): Float = normalizeChannel(Color.alpha(i).toFloat(), 255.0f, 0.0f)

        /**
         * Converts protobuf buckets into TaskBucketModel entries and drops the shared default
         * instance. The mode is matched case-insensitively against BucketMode and falls back to
         * Parallel when it is empty or unknown. The raw animationTiming string is also kept on the
         * model as given.
         */
        @JvmStatic
        fun parseTaskBuckets(tasks: List<TaskBucket>): ArrayList<TaskBucketModel> {
            return tasks.mapNotNullTo(arrayListOf()) bucket@{ bucket ->
                if (bucket === TaskBucket.getDefaultInstance()) return@bucket null

                TaskBucketModel(
                    findByKeyIgnoreCase(BucketMode.values(), bucket.mode.lowercase()) ?: BucketMode.Parallel,
                    bucket.stateGroupsList.toList(),
                    parseTasks(bucket.beforeTasksList, null),
                    parseTasks(
                        bucket.tasksList,
                        bucket.animationTiming.takeIf { it.isNotEmpty() }
                            ?.split(":")
                            ?.let {
                                // The timing string has the form "duration:easing"; for example,
                                // "300:ease-in" gives 300 ms with EasingCurve(9). A first part
                                // that is missing or yields no Long is reported as ParseError code
                                // 9, and the config becomes null, so the main tasks get no
                                // effects. An empty timing string also gives a null config, but
                                // without a report.
                                val duration = it.elementAtOrNull(0)
                                    ?.trim()
                                    ?.asLong()
                                    ?.let { it.milliseconds }

                                if (duration == null) {
                                    TaskRunner.report(ParseError(bucket.animationTiming, 9))
                                    return@let null
                                }

                                AnimationConfig(
                                    it.elementAtOrNull(1)
                                        ?.trim()
                                        ?.lowercase()
                                        ?.let {
                                            // Everything from "(" on is cut off, so "linear(0.5)"
                                            // matches as "linear". A missing easing part, or an
                                            // unknown one (reported with code 3), falls back to
                                            // EasingCurve(11), the same curve as "ease-out".
                                            val cutAt = it.indexOf("(")
                                            val cleaned = (if (cutAt == -1) it else it.substring(0, cutAt)).trim()
                                            when (cleaned) {
                                                "linear" -> LinearEasing(21)
                                                "ease-in" -> EasingCurve(9)
                                                "ease-out" -> EasingCurve(11)
                                                "ease-in-out" -> EasingCurve(10)
                                                else -> {
                                                    TaskRunner.report(EffectParseError(cleaned, it, 3))
                                                    null
                                                }
                                            }
                                        } ?: EasingCurve(11),
                                    duration
                                )
                            })
                    ,
                    parseTasks(bucket.afterTasksList, null),
                    bucket.animationTiming
                )
            }
        }

        /**
         * Inverse of the code table in parseTasks. Each TaskModel becomes a Task message with its
         * name and target. One unknown control code calls WhenBranches.unmatched(), and because
         * mapTo is inline, the return exits this function. The result is then null rather than a
         * partial list.
         */
        @JvmStatic
        fun buildTaskMessages(tasks: List<TaskModel>): ArrayList<Task>? {
            return tasks.mapTo(arrayListOf()) { item ->
                Task.newBuilder()
                    .setName(
                        when (item.controlCode) {
                            1 -> TaskName.TASK_NAME_TRACK
                            2 -> TaskName.TASK_NAME_OPEN
                            3 -> TaskName.TASK_NAME_NOTIFY_OPEN
                            4 -> TaskName.TASK_NAME_SKIP
                            5 -> TaskName.TASK_NAME_CLOSE
                            6 -> TaskName.TASK_NAME_MUTE
                            7 -> TaskName.TASK_NAME_UNMUTE
                            8 -> TaskName.TASK_NAME_REPEAT
                            9 -> TaskName.TASK_NAME_SHOW
                            10 -> TaskName.TASK_NAME_HIDE
                            11 -> TaskName.TASK_NAME_PROGRESS
                            12 -> TaskName.TASK_NAME_SCHEDULE
                            13 -> TaskName.TASK_NAME_START
                            14 -> TaskName.TASK_NAME_LOCK_VISIBILITY
                            15 -> TaskName.TASK_NAME_UNLOCK_VISIBILITY
                            16 -> TaskName.TASK_NAME_SIMULATE_CLICK
                            17 -> TaskName.TASK_NAME_PRIVACY_SHEET
                            18 -> TaskName.TASK_NAME_TOGGLE_STATE_GROUPS
                            19 -> TaskName.TASK_NAME_EXPAND
                            20 -> TaskName.TASK_NAME_COLLAPSE
                            21 -> TaskName.TASK_NAME_REQUEST_PERMISSION
                            22 -> TaskName.TASK_NAME_REPORT_CLICK
                            23 -> TaskName.TASK_NAME_PLAY
                            24 -> TaskName.TASK_NAME_PAUSE
                            25 -> TaskName.TASK_NAME_CHANGE_LAYOUT
                            26 -> TaskName.TASK_NAME_CHANGE_ACTIVITY
                            else -> {
                                WhenBranches.unmatched()
                                return null
                            }
                        }
                    )
                    .setTarget(item.target)
                    .apply {
                        // The value is written as its toString only when non-null, so a null value
                        // leaves the field unset instead of holding "null".
                        item.value
                            ?.let {
                                setValue(it.toString())
                            }
                    }
                    .build()
            }
        }

        /**
         * Throws ValidationException carrying s when valid is false, and returns normally
         * otherwise.
         */
        @JvmStatic
        @Throws(ValidationException::class)
        fun requireValid(s: String, valid: Boolean) {
            if (!valid) {
                throw ValidationException(s)
            }
        }

        /**
         * Returns 0 for granted and -1 for denied, matching PackageManager.PERMISSION_GRANTED and
         * PERMISSION_DENIED. A null permission calls PlatformFacade.failNull and yields 0. Below
         * API 33, where POST_NOTIFICATIONS is not a runtime permission, that permission is
         * answered by whether notifications are enabled for the app. Every other case asks
         * Context.checkPermission with this process's pid and uid.
         */
        @JvmStatic
        fun checkPermission(context: Context, permission: String?): Int {
            if (permission == null) {
                PlatformFacade.failNull("permission must be non-null")
                return 0
            }
            val sdk = Build.VERSION.SDK_INT
            if (sdk < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
                val wrapper = NotificationManagerWrapper(context)
                // From API 24 NotificationsApi24 answers. Older levels call
                // AppOpsManager.checkOpNoThrow for OP_POST_NOTIFICATION by reflection. A mode of 0
                // (MODE_ALLOWED) counts as enabled, and any reflection failure counts as enabled
                // too.
                val enabled = if (sdk >= 24) {
                    NotificationsApi24.areNotificationsEnabled(wrapper.notificationManager)
                } else {
                    val appOps = context.getSystemService("appops") as AppOpsManager
                    val info = context.applicationInfo
                    val packageName = context.applicationContext.packageName
                    val uid = info.uid
                    try {
                        // AppOpsManager.checkOpNoThrow(OP_POST_NOTIFICATION, uid, packageName) via reflection
                        val appOpsClass = Class.forName(AppOpsManager::class.java.name)
                        val checkOp = appOpsClass.getMethod(
                            "checkOpNoThrow",
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            String::class.java
                        )
                        val op = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION").get(Int::class.javaObjectType) as Int
                        (checkOp.invoke(appOps, op, uid, packageName) as Int) == 0
                    } catch (e: Exception) {
                        true
                    }
                }
                return if (!enabled) -1 else 0
            }
            return context.checkPermission(permission, Process.myPid(), Process.myUid())
        }

        /**
         * Counts the entries for which isVisibleAt is true, using one elapsedRealtime reading so
         * every entry is judged at the same instant. The total size and the visible count go into
         * VisibilityStats after the fixed values 1 and 0.
         */
        @JvmStatic
        fun countVisibleItems(dr: VisibilityList): VisibilityStats {
            val benchmark = SystemClock.elapsedRealtime()
            var raw = 0
            val size = dr.length()
            for (i in 0 until size) {
                if (dr.isVisibleAt(i, benchmark)) {
                    raw++
                }
            }
            return VisibilityStats(1, 0, size, raw)
        }

        /**
         * Emits each element received from channel to collector, in order, until the channel
         * closes. A FailedCollector receives nothing: its stored error is thrown before any
         * element is read. When share is true, the channel is cancelled in finally whatever the
         * outcome; when share is false, it is left as it is.
         */
        @JvmStatic
        suspend fun collectChannel(
            collector: FlowCollector<Any?>,
            channel: ReceiveChannel<Any?>,
            share: Boolean
        ) {
            if (collector is FailedCollector) {
                throw collector.error
            }
            var cause: Throwable? = null
            try {
                for (element in channel) {
                    collector.emit(element)
                }
            } catch (e: Throwable) {
                cause = e
                throw e
            } finally {
                // After normal completion the cause is null. A CancellationException is passed on
                // unchanged, and any other failure is wrapped in one whose cause is the original,
                // because cancel accepts only a CancellationException.
                if (share) {
                    val exception = cause?.let {
                        it as? CancellationException
                            ?: CancellationException("Channel was consumed, consumer had failed").apply { initCause(it) }
                    }
                    channel.cancel(exception)
                }
            }
        }

        /**
         * Encodes c with Kotlin's UTF-8 toByteArray and also stores c itself as the result's text.
         */
        @JvmStatic
        fun createByteString(c: String): ByteString2 = ByteString2(c.toByteArray()).apply { text = c }

        /**
         * True for the same reference, including both null; otherwise defers to a.equals(b). A
         * null a with a non-null b gives false.
         */
        @JvmStatic
        fun equalsNullSafe(a: Any?, b: Any?): Boolean = a === b || a != null && a.equals(b)

        /**
         * Compares ignoring case for ASCII letters only; identical chars pass at once. Differing
         * chars are folded by OR-ing in 0x20 and subtracting 97 ('a'), masked to 16 bits. Anything
         * other than a letter then lands at 26 or above, so it never matches a different char.
         * Example: 'Q' and 'q' both fold to 16, while '@' (64) gives 96 - 97 = -1, masked to
         * 65535.
         */
        @JvmStatic
        fun equalsIgnoreAsciiCase(s: String, sequence: CharSequence): Boolean {
            val length = sequence.length
            if (sequence === s) return true
            if (length != s.length) return false
            for (i in 0 until length) {
                val c1 = sequence[i]
                val c2 = s[i]
                if (c1 == c2) {
                    continue
                }
                // letters fold to 0..25 after setting the lower-case bit
                val folded1 = ((c1.code or 0x20) - 97) and 0xffff
                if (folded1 >= 26 || folded1 != (((c2.code or 0x20) - 97) and 0xffff)) {
                    return false
                }
            }
            return true
        }

        /**
         * From API 23 the color comes from ContextColors.getColor; earlier levels use the
         * deprecated Resources.getColor.
         */
        @JvmStatic
        fun getCompatColor(context: Context, i: Int): Int {
            if (Build.VERSION.SDK_INT >= 23) {
                return ContextColors.getColor(context, i)
            } else {
                @Suppress("DEPRECATION")
                return context.resources.getColor(i)
            }
        }

        /**
         * Looks up a color state list by resource id and caches only lists it inflates itself.
         * Entries are grouped by resources and theme, then by id. An entry is used only if its
         * stored configuration equals the current one and its theme hash matches (0 stands for no
         * theme). A stale entry is removed on the spot. Reads and removals happen under
         * ColorStateListCache.lock.
         */
        @JvmStatic
        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        fun getCompatColorStateList(context: Context, i: Int): ColorStateList? {
            val resources = context.resources
            val theme = context.theme
            val key = CacheKey(resources, theme)
            val csl = synchronized(ColorStateListCache.lock) {
                var found: ColorStateList? = null
                val entries = ColorStateListCache.cache[key] as SparseArray<CacheEntry>?
                if (entries != null && entries.size() > 0) {
                    val entry = entries.get(i)
                    if (entry != null) {
                        if (entry.configuration == resources.configuration
                            && (theme == null && entry.themeHash == 0 || theme != null && entry.themeHash == theme.hashCode())
                        ) {
                            found = entry.value
                        } else {
                            entries.remove(i)
                        }
                    }
                }
                found
            }
            return if (csl != null) {
                csl
            } else {
                // One TypedValue per thread is reused for resolving, which avoids an allocation
                // per call without threads sharing the object.
                val threadValue = ColorStateListCache.typedValue
                var value = threadValue.get() as TypedValue?
                if (value == null) {
                    value = TypedValue()
                    threadValue.set(value)
                }
                resources.getValue(i, value, true)
                // Types 28..31 are TypedValue.TYPE_FIRST_COLOR_INT through TYPE_LAST_COLOR_INT,
                // plain color literals with no XML to parse, so only other types are inflated
                // here.
                val update = value.type < 28 || value.type > 31
                val csl = if (update) {
                    val parser = resources.getXml(i)
                    try {
                        // An inflation error is logged, and the lookup falls through to the
                        // framework below instead of failing the call.
                        ColorStateListInflater.inflate(resources, parser, theme)
                    } catch (e : Exception) {
                        Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e)
                        null
                    }
                } else {
                    null
                }
                if (csl != null) { // only lists inflated here are cached
                    ColorStateListCache.put(key, i, csl, theme)
                    csl
                } else if (Build.VERSION.SDK_INT >= 23) {
                    ColorStateListLoader.load(resources, i, theme)
                } else {
                    resources.getColorStateList(i)
                }
            }
        }

        /**
         * Returns the first element in iteration order, or the string s itself when the collection
         * is empty.
         */
        @JvmStatic
        fun firstOrDefault(collection: AbstractCollection<*>, s: String): Any? {
            val it = collection.iterator()
            return if (it.hasNext()) it.next() else s
        }

        /**
         * A list is read by index, and an empty list goes to ListErrors.throwEmpty(). Other
         * iterables are walked to the end; an empty one makes the first next() call throw.
         */
        @JvmStatic
        fun lastElement(iterable: Iterable<*>): Any? {
            if (iterable is List<*>) {
                if (iterable.isNotEmpty()) {
                    return iterable[iterable.size - 1]
                }
                ListErrors.throwEmpty()
                return null
            }
            val iterator = iterable.iterator()
            var last = iterator.next()
            while (iterator.hasNext()) {
                last = iterator.next()
            }
            return last
        }

        /**
         * Returns the only element. With more than one, it throws IllegalArgumentException listing
         * the first element and at most four more, followed by ", ..." if any remain. For seven
         * elements the message shows five of them. An empty list fails at the first next() call.
         */
        @JvmStatic
        fun singleElement(rj: MediaPeriodList): Any? {
            val iter: Iterator<*> = rj.listIterator(0)
            val first: Any? = iter.next()
            if (!iter.hasNext()) {
                return first
            }
            val sb = StringBuilder()
            sb.append("expected one element but was: <").append(first)
            for (i in 0..3) {
                if (!iter.hasNext()) break
                sb.append(", ").append(iter.next())
            }
            if (iter.hasNext()) {
                sb.append(", ...")
            }
            sb.append('>')
            throw IllegalArgumentException(sb.toString())
        }

        /**
         * Returns the nested Bundle under key. When there is none, or the value there is not a
         * Bundle, it calls Failures.report and returns null.
         */
        @JvmStatic
        fun requireBundle(bundle: Bundle, key: String): Bundle? {
            val savedState = bundle.getBundle(key)
            if (savedState != null) {
                return savedState
            } else {
                Failures.report("No valid saved state was found for the key '$key'. It may be missing, null, or not of the expected type. This can occur if the value was saved with a different type or if the saved state was modified unexpectedly.")
                return null
            }
        }

        /**
         * Decodes a four-byte UTF-8 sequence into a surrogate pair written at output[offset] and
         * output[offset + 1], so the caller must leave room for two chars. Any byte that fails the
         * checks throws an invalid-UTF-8 InvalidProtocolBufferException.
         */
        @JvmStatic
        @Throws(InvalidProtocolBufferException::class)
        fun decodeFourByteUtf8(
            byte1: Byte,
            byte2: Byte,
            byte3: Byte,
            byte4: Byte,
            output: CharArray,
            offset: Int
        ) {
            // The combined test on byte1 and byte2 rejects code points below U+10000 (overlong
            // forms) and above U+10FFFF. For F0 80, the sum is 0 + (-128 + 112) = -16, which
            // shifts to -1 and fails. For F0 90, the sum is 0, which passes.
            if (isNotTrailingByte(byte2)
                || (byte1.toInt() shl 28) + (byte2 + 0x70) shr 30 != 0
                || isNotTrailingByte(byte3)
                || isNotTrailingByte(byte4)
            ) {
                throw InvalidProtocolBufferException.invalidUtf8()
            }

            // Takes 3 bits from the lead byte and 6 from each continuation byte.
            val codepoint = byte1.toInt() and 0x07 shl 18 or (byte2.toInt() and 0x3F shl 12) or (byte3.toInt() and 0x3F shl 6) or (byte4.toInt() and 0x3F)

            // high surrogate, then low surrogate
            output[offset] = ((codepoint ushr 10) + 55232).toChar()
            // 55232 is 0xD800 minus 0x10000 shifted right by 10, so U+10000 yields 0xD800 followed
            // by 0xDC00.
            output[offset + 1] = ((codepoint and 0x3FF) + 56320).toChar()
        }

        /**
         * Decodes a three-byte sequence into one char at output[offset]. Lead byte E0 needs a
         * second byte of at least A0, which rejects overlong forms. Lead byte ED needs one below
         * A0, which rejects U+D800..U+DFFF. The comparisons use signed bytes, where 0xA0 is -96.
         * Example: E2 82 AC gives 0x2000 | 0x80 | 0x2C = U+20AC.
         */
        @JvmStatic
        @Throws(InvalidProtocolBufferException::class)
        fun decodeThreeByteUtf8(byte1: Byte, byte2: Byte, byte3: Byte, output: CharArray, offset: Int) {
            if (isNotTrailingByte(byte2) ||
                (byte1 == 0xE0.toByte() &&
                        byte2 < 0xA0.toByte()) ||
                (byte1 == 0xED.toByte() &&
                        byte2 >= 0xA0.toByte()) ||
                isNotTrailingByte(byte3)) {
                throw InvalidProtocolBufferException.invalidUtf8()
            }
            output[offset] = ((byte1.toInt() and 0x0F) shl 12 or ((byte2.toInt() and 0x3F) shl 6) or (byte3.toInt() and 0x3F)).toChar()
        }

        /**
         * Decodes a two-byte sequence into one char. Lead bytes below -62 (0xC2 as signed), such
         * as C0 and C1, could only encode values under 0x80 and are rejected as overlong. Example:
         * C3 A9 gives (3 shl 6) | 0x29 = U+00E9.
         */
        @JvmStatic
        @Throws(InvalidProtocolBufferException::class)
        fun decodeTwoByteUtf8(byte1: Byte, byte2: Byte, output: CharArray, offset: Int) {
            if (byte1 < -62 || isNotTrailingByte(byte2)) {
                throw InvalidProtocolBufferException.invalidUtf8()
            }
            output[offset] = ((byte1.toInt() and 0x1F) shl 6 or (byte2.toInt() and 0x3F)).toChar()
        }

        /**
         * Folds the high 32 bits into the low 32 with XOR, giving the same result as
         * Long.hashCode; for example, 0x100000001 gives 1 xor 1 = 0.
         */
        @JvmStatic
        fun hashLong(l: Long): Int = (l xor (l ushr 32)).toInt()

        /**
         * True only for content URIs whose authority is exactly "media"; a null URI gives false.
         */
        @JvmStatic
        fun isMediaUri(uri: Uri?): Boolean = uri != null && "content" == uri.scheme && "media" == uri.authority

        // SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        private const val SYSTEM_BARS_VISIBLE_MASK = 0x700

        /**
         * Keys parseActionPanel reads from the privacy sheet JSON. Each action object uses type,
         * title, data and icon.
         */
        private const val K_TITLE = "title"
        private const val K_SUBTITLE = "subtitle"
        private const val K_FOOTER_TITLE = "footer_title"
        private const val K_FOOTER_TEXT = "footer_text"
        private const val K_ACTIONS = "actions"
        private const val K_TYPE = "type"
        private const val K_DATA = "data"
        private const val K_ICON = "icon"
    }
}
