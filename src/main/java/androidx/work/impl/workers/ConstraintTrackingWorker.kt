/*
 * Turns a constraint tracker's stream of states into a one-shot suspend call. Each state change
 * for the spec is logged, states that are not "not met" are skipped, and the first not-met state
 * ends collection and yields its reason code.
 */
package androidx.work.impl.workers

import androidx.work.Logger
import androidx.work.impl.constraints.ConstraintsState
import androidx.work.impl.constraints.WorkConstraintsTracker
import androidx.work.impl.model.WorkSpec
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach

/**
 * Log tag for the suspend helper below, computed once when the file is loaded.
 */
val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")

/** Suspends until the constraints of [spec] are no longer met and returns the reason. */
suspend fun awaitConstraintsNotMet(
    tracker: WorkConstraintsTracker,
    spec: WorkSpec,
): Int = tracker.track(spec)
    .onEach { Logger.get().debug(TAG, "Constraints changed for $spec") }
    .filterIsInstance<ConstraintsState.ConstraintsNotMet>()
    .first()
    .reason
