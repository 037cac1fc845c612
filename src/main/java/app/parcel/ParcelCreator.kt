/*
 * Rebuilds objects from a Parcel, with the kind fixed at construction choosing the result type: 0
 * through 12 each have a case, and every other value yields a BinderWrapper. Some kinds hand the
 * parcel to the target's own constructor. Others fill fields here by reading values in a fixed
 * order, which must match the order the writer used because a Parcel carries no field names.
 * newArray mirrors the same kind mapping for typed arrays.
 */
package app.parcel

import app.session.SessionEntry
import app.session.SessionItem
import app.session.StatusInfo
import app.session.TokenInfo
import app.session.SessionData
import activityresult.ActivityResult
import app.result.PendingIntentInfo
import app.widget.CheckedParcel

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable

import androidx.recyclerview.widget.m0_2
import androidx.recyclerview.widget.n0
import androidx.recyclerview.widget.y_2
import androidx.versionedparcelable.ParcelImpl

import com.google.android.gms.common.internal.BinderWrapper

import java.util.ArrayList

class ParcelCreator(@JvmField val kind: Int) : Parcelable.Creator<Any> {
    override fun createFromParcel(parcel: Parcel): Any {
        // Each case must consume exactly what its writer produced, since reading one int too many
        // or too few shifts every later value taken from the same parcel.
        when (kind) {
            0 -> {
                // The constructor receives the parcel too, so the int read next comes after
                // anything that constructor reads.
                val intParcelable: IntParcelable = IntParcelable(parcel)
                intParcelable.value = parcel.readInt()
                return intParcelable
            }

            1 -> return SessionItem(parcel)
            2 -> return SessionEntry(parcel)
            3 -> {
                val tokenInfo = TokenInfo()
                tokenInfo.name = parcel.readString()
                tokenInfo.count = parcel.readInt()
                return tokenInfo
            }

            4 -> {
                val sessionData = SessionData()
                sessionData.currentKey = null
                sessionData.entryKeys = ArrayList()
                sessionData.entries = ArrayList()
                // Read order is keys, addedKeys, the items array, index, currentKey, entryKeys,
                // entries, then tokens. The list and typed-array readers return null where the
                // writer recorded a null.
                sessionData.keys = parcel.createStringArrayList()
                sessionData.addedKeys = parcel.createStringArrayList()
                sessionData.items = parcel.createTypedArray(SessionItem.CREATOR)
                sessionData.index = parcel.readInt()
                sessionData.currentKey = parcel.readString()
                sessionData.entryKeys = parcel.createStringArrayList()
                sessionData.entries = parcel.createTypedArrayList(SessionEntry.CREATOR)
                sessionData.tokens = parcel.createTypedArrayList(TokenInfo.CREATOR)
                return sessionData
            }

            5 -> return StatusInfo(parcel)
            6 -> {
                val rangeInfo = y_2()
                rangeInfo.a = parcel.readInt()
                rangeInfo.b = parcel.readInt()
                // Booleans travel as ints here, so only exactly 1 reads as true, and 2 or -1 read
                // as false.
                rangeInfo.c = (parcel.readInt() == 1)
                return rangeInfo
            }

            7 -> {
                val layoutState = m0_2()
                layoutState.a = parcel.readInt()
                layoutState.b = parcel.readInt()
                layoutState.d = parcel.readInt() == 1
                // A count precedes the array, and readIntArray then reads its own length prefix
                // and throws if it differs from this count. For 3 values the stream holds 3, then
                // 3 again, then the three ints. A count of 0 or below leaves c unassigned and
                // reads nothing more.
                val length3 = parcel.readInt()
                if (length3 > 0) {
                    val spans = IntArray(length3)
                    layoutState.c = spans
                    parcel.readIntArray(spans)
                }
                return layoutState
            }

            8 -> {
                val scrollState = n0()
                scrollState.a = parcel.readInt()
                scrollState.b = parcel.readInt()

                val length = parcel.readInt()
                // c keeps the raw count even when it is 0 and no array is read, and e below
                // follows the same rule for the second array.
                scrollState.c = length
                if (length > 0) {
                    val array = IntArray(length)
                    scrollState.d = array
                    parcel.readIntArray(array)
                }
                val length2 = parcel.readInt()
                scrollState.e = length2
                if (length2 > 0) {
                    val array = IntArray(length2)
                    scrollState.f = array
                    parcel.readIntArray(array)
                }
                scrollState.h = parcel.readInt() == 1
                scrollState.i = parcel.readInt() == 1
                scrollState.j = parcel.readInt() == 1
                // List elements are resolved with the class loader of m0_2, so any custom
                // Parcelable in the list must be loadable through it.
                scrollState.g = parcel.readArrayList(m0_2::class.java.classLoader)
                return scrollState
            }

            9 -> return ActivityResult(parcel)
            10 -> {
                @Suppress("DEPRECATION") val intentSender: IntentSender =
                    parcel.readParcelable<IntentSender>(IntentSender::class.java.classLoader)!!
                @Suppress("DEPRECATION") val intent: Intent? =
                    parcel.readParcelable<Intent>(Intent::class.java.classLoader)
                val flagsMask = parcel.readInt()
                val flagsValues = parcel.readInt()
                return PendingIntentInfo(intentSender, intent, flagsMask, flagsValues)
            }

            11 -> {
                val checkedParcel = CheckedParcel(parcel)
                // Any non-zero byte counts as checked.
                checkedParcel.checked = parcel.readByte() != 0.toByte()
                return checkedParcel
            }

            12 -> return ParcelImpl(parcel)
        }
        return BinderWrapper(parcel)
    }

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> {
        // Each array keeps its specific runtime component type, so storing an object of another
        // class in it throws ArrayStoreException despite the Array<Any?> cast.
        return when (kind) {
            0 -> arrayOfNulls<IntParcelable>(size)
            1 -> arrayOfNulls<SessionItem>(size)
            2 -> arrayOfNulls<SessionEntry>(size)
            3 -> arrayOfNulls<TokenInfo>(size)
            4 -> arrayOfNulls<SessionData>(size)
            5 -> arrayOfNulls<StatusInfo>(size)
            6 -> arrayOfNulls<y_2>(size)
            7 -> arrayOfNulls<m0_2>(size)
            8 -> arrayOfNulls<n0>(size)
            9 -> arrayOfNulls<ActivityResult>(size)
            10 -> arrayOfNulls<PendingIntentInfo>(size)
            11 -> arrayOfNulls<CheckedParcel>(size)
            12 -> arrayOfNulls<ParcelImpl>(size)
            else -> arrayOfNulls<BinderWrapper>(size)
        } as Array<Any?>
    }

}
