// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: the placeholders
// the server puts in message texts ("{{bool:true}}", "{{date:1700000000000}}", "{{agent:12}}") and how
// each is written out.
package com.synevik.library.repository.models.mappers.messages.messages_text_parcer_strategy

import android.content.Context
import com.synevik.library.repository.models.mappers.messages.utils.TextParsingTools
import com.synevik.library.repository.storage.IAgentModelProvider
import com.synevik.library.utils.logger.HcLogger
import java.text.DateFormat
import java.util.Date

/** Writes out the value of one kind of placeholder. */
interface ParserPlaceholderStrategy {
    fun replace(value: String): String
}

/** Placeholders that name people of the chat. */
interface SystemParserPlaceholderStrategyI : ParserPlaceholderStrategy

/** "true"/"false" as the words of the app's language. */
class BooleanParserPlaceholderStrategy(
    private val textParsingTools: TextParsingTools,
    private val replacementData: Map<String, String>,
) : ParserPlaceholderStrategy {
    override fun replace(value: String): String = replacementData[value.trim().lowercase()] ?: value
}

/** Epoch milliseconds as a date and time of the device's locale. */
class DateParserPlaceholderStrategy(private val textParsingTools: TextParsingTools) : ParserPlaceholderStrategy {
    override fun replace(value: String): String {
        val millis = value.trim().toLongOrNull() ?: return value
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(millis))
    }
}

/** Any other placeholder: its value as it is. */
class DefaultParserPlaceholderStrategy(private val textParsingTools: TextParsingTools) : ParserPlaceholderStrategy {
    override fun replace(value: String): String = value
}

/** An agent's id as the agent's name ("Support" when the agent is not known). */
class TechParserPlaceholderStrategy(
    private val context: Context,
    private val agentModelProvider: IAgentModelProvider,
    private val logger: HcLogger,
) : SystemParserPlaceholderStrategyI {
    override fun replace(value: String): String {
        val id = value.trim().toIntOrNull() ?: return value
        val agent = agentModelProvider.cachedAgent(id)
        if (agent == null) logger.log("Parser", "Unknown agent $id")
        return agent?.displayName() ?: "Support"
    }
}

class TextParserFactory(
    private val booleanStrategy: BooleanParserPlaceholderStrategy,
    private val dateStrategy: DateParserPlaceholderStrategy,
    private val systemStrategy: SystemParserPlaceholderStrategyI,
    private val defaultStrategy: DefaultParserPlaceholderStrategy,
) {
    fun strategyFor(kind: String): ParserPlaceholderStrategy = when (kind.lowercase()) {
        "bool", "boolean" -> booleanStrategy
        "date", "time" -> dateStrategy
        "agent", "user" -> systemStrategy
        else -> defaultStrategy
    }

    /** Writes out every "{{kind:value}}" of [text]. */
    fun replacePlaceholders(text: String): String = PLACEHOLDER.replace(text) { match ->
        strategyFor(match.groupValues[1]).replace(match.groupValues[2])
    }

    private companion object {
        val PLACEHOLDER = Regex("""\{\{\s*(\w+)\s*:\s*([^}]*)\}\}""")
    }
}
