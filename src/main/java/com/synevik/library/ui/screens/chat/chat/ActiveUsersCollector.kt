/*
 * Turns each emitted user map into a list of its active, unblocked users and passes that list to
 * the wrapped collector.
 */
package com.synevik.library.ui.screens.chat.chat

import com.synevik.library.ui.models.chat.HcUserModel
import kotlinx.coroutines.flow.FlowCollector

class ActiveUsersCollector(private val collector: FlowCollector<List<HcUserModel>>) :
    FlowCollector<Map<*, HcUserModel>> {
    override suspend fun emit(value: Map<*, HcUserModel>) {
        // Map keys are ignored, and an empty map or a map whose users are all filtered out still
        // emits an empty list.
        val users = value.values.filter {
            it.isActive && !it.isBlocked
        }
        collector.emit(users)
    }
}
