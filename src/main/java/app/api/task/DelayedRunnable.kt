/*
 * Runnable whose behaviour is fixed by the integer kind given at construction: run() switches on
 * it, kinds 0, 11, 13, 14, 15, 20, 21, 27 and 28 reset the shared Constants.isClicked flag to
 * false, and 10, 12, 17 and any unlisted kind do nothing.
 */
package app.api.task

import android.app.ActivityManager
import android.content.Context
import android.preference.PreferenceManager


import com.app.foodmandu.util.constants.Constants

import org.json.JSONException
import org.json.JSONObject

import java.util.ArrayList
import java.util.HashSet
import java.util.UUID


class DelayedRunnable(val kind: Int) : Runnable {

  // Always runs as kind 29, which does nothing; the arguments are ignored.
  constructor(kind: Int, caller: Any?, text: String?) : this(29)

  /**
   * Ignores the context and builds kind 12, which run() treats as a no-op.
   */
  constructor(context: Context?) : this(12)

  override fun run() {
    when (kind) {
      0 -> Constants.isClicked = false
      1 -> throw NullPointerException()
      10 -> {}
      11 -> Constants.isClicked = false
      12 -> {}
      13 -> Constants.isClicked = false
      14 -> Constants.isClicked = false
      15 -> Constants.isClicked = false
      17 -> {}
      20 -> Constants.isClicked = false
      21 -> Constants.isClicked = false
      27 -> Constants.isClicked = false
      28 -> Constants.isClicked = false
      else -> {}
    }
  }

  private fun noOpA() {
  }

  private fun noOpB() {
  }

  private fun noOpC() {
  }
}
