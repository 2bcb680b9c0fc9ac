package com.torvavia.finitechat

/**
 * Everything the UI needs to render.
 */
data class MainUiState(
    val booting: Boolean = true,
    val signingIn: Boolean = false,
    val loading: Boolean = true,
    val authRequired: Boolean = false,
    val offline: Boolean = false,
    val errorMessage: String? = null,
    /** A passing notice (report sent, member removed ...), dismissed by the user. */
    val statusMessage: String? = null,
    val pendingLink: Boolean = false,
    val user: UserSnapshot? = null,
    val directory: List<Participant> = emptyList(),
    val conversations: List<ConversationState> = emptyList(),
    val calls: List<CallState> = emptyList(),
    val selectedConversationId: Long = 0,
    val messages: List<MessageState> = emptyList(),
    val messageLoading: Boolean = false,
    val loadingOlderMessages: Boolean = false,
    val hasMoreBefore: Boolean = false,
    val oldestMessageId: Long = 0,
    val pendingReply: MessageState? = null,
    val pendingShare: PendingShare? = null,
    val sendingMessage: Boolean = false,
    val restoreDraft: String? = null,
    val restoreDraftSeq: Int = 0,
    val restoreDraftConversationId: Long = 0,
    val threadRootId: Long? = null,
    val threadMessages: List<MessageState> = emptyList(),
    val threadLoading: Boolean = false,
    val threadSending: Boolean = false,
    val showThreadsInbox: Boolean = false,
    val threadsInbox: List<ThreadInboxItem> = emptyList(),
    val threadsInboxLoading: Boolean = false,
    val typingNames: List<String> = emptyList(),
    /** Saved Messages view. */
    val showSaved: Boolean = false,
    val savedMessages: List<MessageState> = emptyList(),
    val savedLoading: Boolean = false,
    /** Custom `/` slash commands. */
    val customCommands: List<SlashCommand> = emptyList(),
    /** AI view + its last answer. */
    val showAi: Boolean = false,
    val aiAnswer: AiAnswer? = null,
    val aiLoading: Boolean = false,
    /** Scheduled (send-later) messages view. */
    val showScheduled: Boolean = false,
    val scheduledItems: List<ScheduledItem> = emptyList(),
    val scheduledLoading: Boolean = false,
    val activeCall: CallSessionState? = null,
    val checkingUpdate: Boolean = false,
    val updateAvailable: AppUpdate? = null,
    val updateDownloading: Boolean = false,
    val updateProgress: Int = 0,
    val updateMessage: String? = null,
    val updateError: String? = null,
    val showSettings: Boolean = false,
    /** Whether the notification settings are shown. */
    val showNotificationSettings: Boolean = false,
    val profileUserId: Long? = null,
    /** The conversation a profile was opened for. */
    val profileConversationId: Long? = null,
    /** Attachments shown on the profile for that conversation. */
    val profileAttachments: List<AttachmentUpload> = emptyList(),
    /** The conversation whose group info is open. */
    val groupInfoConversationId: Long? = null
)
