package com.app.foodmandu.model.appInfo

import com.activeandroid.Model
import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table
import java.io.Serializable

/**
 * A delivery schedule (for example "delivered tomorrow") that products name by
 * productDeliveryTargetId: its label, description and icon. Stored from the app-info reply.
 */
@Table(name = "DeliverySchedule")
class DeliverySchedule(
    @Column var productDeliveryTargetId: Int? = null,
    @Column var targetLabel: String? = null,
    @Column var targetDesc: String? = null,
    @Column var targetIcon: String? = null
) : Model(), Serializable
