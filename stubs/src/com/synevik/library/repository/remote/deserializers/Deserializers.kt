// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: Gson readers for
// the server's times and messages.
package com.synevik.library.repository.remote.deserializers

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.synevik.library.repository.models.remote.messages.NMessage
import com.synevik.library.repository.models.time.TimeData
import java.lang.reflect.Type
import java.time.Instant

/** Takes epoch milliseconds, or an ISO-8601 instant such as "2024-05-01T10:00:00Z". */
class TimeDataDeserializer : JsonDeserializer<TimeData> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): TimeData {
        val primitive = json.asJsonPrimitive
        return if (primitive.isNumber) {
            TimeData(primitive.asLong)
        } else {
            TimeData(Instant.parse(primitive.asString).toEpochMilli())
        }
    }
}

/**
 * Reads a message; a message sent as plain text (older servers) becomes a system message with that
 * text.
 */
class NMessageItemDeserializer : JsonDeserializer<NMessage> {
    private val plain = Gson()

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): NMessage {
        if (json.isJsonPrimitive) {
            return NMessage(text = json.asString, from = "system")
        }
        return plain.fromJson(json, NMessage::class.java)
    }
}
