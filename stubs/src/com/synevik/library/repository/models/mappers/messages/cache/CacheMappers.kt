// Stands in for the support-chat SDK (com.synevik.library), which no registry serves: outgoing messages
// to and from their database rows.
package com.synevik.library.repository.models.mappers.messages.cache

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.synevik.library.repository.models.mappers.messages.content.NContentItemToMessageContentMapper
import com.synevik.library.repository.remote.messages.model.MessageOutModel
import com.synevik.library.repository.storage.database.models.chat.messages.DMessageOutModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private val gson = Gson()

class MessageOutModelToDbMapper : (MessageOutModel) -> DMessageOutModel {
    override fun invoke(model: MessageOutModel): DMessageOutModel = DMessageOutModel(
        cid = model.cid,
        id = model.id,
        emailSubject = model.email,
        contentParts = gson.toJson(model.content.map { it?.toString() }),
        type = model.type,
        from = model.from,
        time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(model.createdAt)),
        files = if (model.attachments.isEmpty()) null else gson.toJson(model.attachments),
        department = model.departmentKey,
        article = model.article,
        botAnswer = model.botAnswer,
        timeMilliseconds = model.createdAt,
        agentId = model.agentId,
        chatId = model.chatId,
        flagCreateChat = model.flagCreateChat,
        flagBotAnswer = model.botAnswer != null,
        isBroadcastChat = model.isBroadcastChat,
        isPrivate = model.isPrivate,
        customerId = model.customerId,
    )
}

class MessageOutModelFromDbMapper(
    private val contentMapper: NContentItemToMessageContentMapper,
) : (DMessageOutModel) -> MessageOutModel {
    override fun invoke(row: DMessageOutModel): MessageOutModel {
        val builder = MessageOutModel.Builder()
        builder.cid = row.cid
        builder.id = row.id
        builder.chatId = row.chatId
        builder.content = ArrayList(gson.fromJson<List<String?>>(row.contentParts, STRINGS) ?: emptyList())
        builder.from = row.from
        builder.type = row.type
        builder.createdAt = row.timeMilliseconds
        builder.email = row.emailSubject
        builder.departmentKey = row.department
        builder.article = row.article
        builder.botAnswer = row.botAnswer
        builder.agentId = row.agentId
        builder.customerId = row.customerId
        builder.isBroadcastChat = row.isBroadcastChat
        builder.attachments = ArrayList(
            row.files?.let { gson.fromJson<List<MessageOutModel.Attachment>>(it, ATTACHMENTS) } ?: emptyList()
        )
        return builder.build()
    }

    private companion object {
        val STRINGS = object : TypeToken<List<String?>>() {}.type
        val ATTACHMENTS = object : TypeToken<List<MessageOutModel.Attachment>>() {}.type
    }
}
