package com.app.foodmandu.model.event

/**
 * Posted when new app info has been stored, so open screens refresh their notification badge.
 */
class AppInfoEvent
