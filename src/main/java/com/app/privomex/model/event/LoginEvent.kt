package com.app.foodmandu.model.event

/**
 * Posted when the user has signed in, so open screens reload what depends on the user.
 */
class LoginEvent
