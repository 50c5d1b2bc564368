// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: reads and
// writes enums as their names in lower case, as the chat server sends them.
package com.synevik.library.utils.gson

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.util.Locale

class LowercaseEnumTypeAdapterFactory : TypeAdapterFactory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        val rawType = type.rawType
        if (!rawType.isEnum) return null
        val byName = HashMap<String, T>()
        rawType.enumConstants.forEach { constant ->
            byName[lower(constant as Enum<*>)] = constant as T
        }
        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter, value: T?) {
                if (value == null) out.nullValue() else out.value(lower(value as Enum<*>))
            }

            override fun read(reader: JsonReader): T? {
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull()
                    return null
                }
                return byName[reader.nextString().lowercase(Locale.US)]
            }
        }
    }

    private fun lower(value: Enum<*>): String = value.name.lowercase(Locale.US)
}
