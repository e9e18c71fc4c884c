/*
 * Lets an admin switch four app popups on and off, edit their stored fields, preview them, and
 * create, edit, toggle and delete notices. PopupManagementScreen keeps all of its state in
 * remembered MutableState holders and passes those holders to loadConfigurations and to the save,
 * toggle and delete helpers, which report back through them. Loading starts once on entry, and
 * updateNoticeEnabled reloads the notices after its write so that the list shows stored data.
 * Three dialogs follow the main column and are driven by selectedConfig, showNoticeEditor and
 * showDeleteNotice, while a preview flag replaces the whole screen.
 */
package com.rensaren.jmssenior.ui.admin

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rensaren.jmssenior.data.repository.PopupManagementRepository
import com.rensaren.jmssenior.data.repository.PopupNoticeItem
import com.rensaren.jmssenior.ui.screens.PremiumPopupPreviewScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** One appConfig document: its id, its display name and the fields its edit form offers. */
data class PopupConfigUi(val id: String, val title: String, val fields: List<String>)

/**
 * The ids are the config ids passed to getConfig. Each fields list sets both the edit dialog's
 * text fields and their order, and each key is the name configFieldValue uses to choose a type.
 */
internal val popupConfigOptions = listOf(
    PopupConfigUi("appUpdate", "App Update", listOf("title", "message", "updateUrl", "latestVersionCode", "minimumVersionCode", "forceUpdate")),
    PopupConfigUi("whatsNew", "What's New", listOf("title", "message", "versionCode", "features", "improvements")),
    PopupConfigUi("maintenance", "Maintenance", listOf("title", "message")),
    PopupConfigUi("instagram", "Instagram", listOf("title", "message", "instagramUrl", "buttonText", "maxShowsPerDay"))
)

/** Converts an edit-form text to the type the popup repositories read for that field. */
private fun configFieldValue(key: String, text: String): Any = when {
    /**
     * Kotlin's toBoolean ignores case, so true or TRUE give true, and anything else, including yes
     * or 1, gives false.
     */
    key == "forceUpdate" -> text.trim().toBoolean()
    /**
     * Comma-separated text becomes a list with blanks dropped, so a, b,,c becomes [a, b, c]. This
     * reverses the comma-and-space join the edit dialog uses when it fills the field.
     */
    key == "features" || key == "improvements" -> text.split(",").map { it.trim() }.filter { it.isNotEmpty() }
    /**
     * Numeric keys are matched by suffix, so latestVersionCode, minimumVersionCode and versionCode
     * all become Long. Text that does not parse, such as 12a or an empty field, is saved as 0.
     */
    key.endsWith("Code") || key.endsWith("Days") || key == "maxShowsPerDay" -> text.trim().toLongOrNull() ?: 0L
    else -> text.trim()
}

/** Reloads the four enabled flags and the notices; a failure leaves the old values beside the error. */
fun loadConfigurations(
    scope: CoroutineScope,
    repository: PopupManagementRepository,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    enabledStates: MutableState<Map<String, Boolean>>,
    notices: MutableState<List<PopupNoticeItem>>
) {
    // Launches on the given scope and returns at once. The results arrive only through the passed
    // state holders.
    scope.launch {
        isLoading.value = true
        try {
            // Configs are read one after another. A missing or non-Boolean enabled value counts as
            // false, and one failed read aborts the rest, so neither the map nor the notices are
            // replaced.
            enabledStates.value = popupConfigOptions.associate { it.id to (repository.getConfig(it.id)["enabled"] as? Boolean ?: false) }
            notices.value = repository.getNotices()
        } catch (e: Exception) {
            errorMessage.value = e.localizedMessage ?: "Unable to load popup settings."
        } finally {
            // finally clears the spinner on success and on failure alike.
            isLoading.value = false
        }
    }
}

@Composable
fun PopupManagementScreen(onBack: () -> Unit) {
    // Remembered, so one repository instance lives across recompositions of this screen.
    val repository = remember { PopupManagementRepository() }
    val scope = rememberCoroutineScope()
    // Starts true so that the spinner, not the No notices yet text, shows before the first load
    // finishes.
    val isLoading = remember { mutableStateOf(true) }
    val isSaving = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val infoMessage = remember { mutableStateOf<String?>(null) }
    val enabledStates = remember { mutableStateOf<Map<String, Boolean>>(emptyMap()) }
    val notices = remember { mutableStateOf<List<PopupNoticeItem>>(emptyList()) }
    val selectedConfig = remember { mutableStateOf<PopupConfigUi?>(null) }
    val selectedNotice = remember { mutableStateOf<PopupNoticeItem?>(null) }
    val showNoticeEditor = remember { mutableStateOf(false) }
    val showDeleteNotice = remember { mutableStateOf<PopupNoticeItem?>(null) }
    var showPreview by remember { mutableStateOf(false) }

    // The Unit key runs the load once, when the screen enters composition, and not on every
    // recomposition.
    LaunchedEffect(Unit) { loadConfigurations(scope, repository, isLoading, errorMessage, enabledStates, notices) }

    // The early return skips the main column and all the dialogs, but the remembered state
    // survives, so closing the preview brings back the same screen and any dialog that was open.
    if (showPreview) {
        PremiumPopupPreviewScreen(onBack = { showPreview = false })
        return
    }

    Column(Modifier.fillMaxSize().background(AdminBg)) {
        AdminTopBar("POPUP MANAGEMENT", "Popups", onAction = onBack)
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            errorMessage.value?.let { Text(it, color = AdminRed, fontSize = 12.sp) }
            infoMessage.value?.let { Text(it, color = AdminGreen, fontSize = 12.sp) }
            // The spinner appears above the content instead of replacing it, so earlier values
            // stay visible during a reload.
            if (isLoading.value) CircularProgressIndicator(color = AdminNavy)
            Button(
                onClick = { showPreview = true },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = AdminNavy)
            ) { Text("Preview Popups") }

            Text("App Popups", color = AdminNavy, fontSize = 16.sp, fontWeight = FontWeight.ExtraBold)
            popupConfigOptions.forEach { option ->
                AdminCard {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(option.title, Modifier.weight(1f), color = AdminNavy, fontWeight = FontWeight.Bold)
                        // The edit dialog below opens whenever selectedConfig holds an option.
                        // This button's handler is built from the option and that holder.
                        IconButton(onClick = SelectPopupConfigAction(option, selectedConfig)) {
                            Icon(Icons.Default.Edit, contentDescription = "Edit ${option.title}")
                        }
                        // The switch reads the enabledStates map and shows off for an id not yet
                        // loaded. It is disabled while any save runs, so toggles cannot overlap.
                        Switch(
                            checked = enabledStates.value[option.id] ?: false,
                            onCheckedChange = PopupEnabledToggle(scope, repository, option, isSaving, errorMessage, infoMessage, enabledStates),
                            modifier = Modifier.semantics { contentDescription = "Enable ${option.title}" },
                            enabled = !isSaving.value
                        )
                    }
                }
            }

            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Notices", Modifier.weight(1f), color = AdminNavy, fontSize = 16.sp, fontWeight = FontWeight.ExtraBold)
                // Clearing selectedNotice first makes the editor open in create mode with empty
                // fields.
                Button(
                    onClick = { selectedNotice.value = null; showNoticeEditor.value = true },
                    colors = ButtonDefaults.buttonColors(containerColor = AdminNavy)
                ) { Text("New Notice") }
            }
            // The empty text waits until loading has finished, so it does not flash before the
            // first result.
            if (notices.value.isEmpty() && !isLoading.value) Text("No notices yet.", color = Color.Gray)
            notices.value.forEach { notice ->
                AdminCard {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            Text(notice.title, color = AdminNavy, fontWeight = FontWeight.Bold)
                            Text("Priority ${notice.priority}", color = Color.Gray, fontSize = 11.sp)
                        }
                        // checked follows the stored notice, so the switch moves only after
                        // updateNoticeEnabled has reloaded the list. If the save fails, the switch
                        // stays where it was.
                        Switch(
                            checked = notice.enabled,
                            onCheckedChange = { enabled ->
                                scope.launch { updateNoticeEnabled(repository, notice, enabled, isSaving, errorMessage, notices, infoMessage) }
                            },
                            modifier = Modifier.semantics { contentDescription = "Enable notice ${notice.title}" },
                            enabled = !isSaving.value
                        )
                        IconButton(onClick = { selectedNotice.value = notice; showNoticeEditor.value = true }) {
                            Icon(Icons.Default.Edit, contentDescription = "Edit Notice")
                        }
                        // Only the notice is stored here. The confirm dialog at the end opens
                        // while showDeleteNotice is non-null.
                        IconButton(onClick = { showDeleteNotice.value = notice }) {
                            Icon(Icons.Default.Delete, contentDescription = "Delete Notice", tint = AdminRed)
                        }
                    }
                    Text(notice.message, color = AdminNavy, fontSize = 12.sp)
                }
            }
        }
    }

    // The field map is remembered per option, so opening a different popup starts from an empty
    // map.
    selectedConfig.value?.let { option ->
        val values = remember(option) { mutableStateMapOf<String, String>() }
        LaunchedEffect(option) {
            // A failed read falls back to an empty map, which leaves every field blank instead of
            // closing the dialog.
            val stored = runCatching { repository.getConfig(option.id) }.getOrDefault(emptyMap())
            // Lists are joined with a comma and a space, so features [A, B] shows as A, B and
            // configFieldValue splits it back on save. Other values use toString, and a missing
            // key becomes empty text.
            option.fields.forEach { key -> values[key] = (stored[key] as? List<*>)?.joinToString(", ") ?: stored[key]?.toString().orEmpty() }
        }
        AlertDialog(
            onDismissRequest = { selectedConfig.value = null },
            title = { Text("Edit ${option.title}", fontWeight = FontWeight.ExtraBold) },
            text = {
                Column(Modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    option.fields.forEach { key ->
                        OutlinedTextField(values[key].orEmpty(), { values[key] = it }, label = { Text(key) }, singleLine = key != "message")
                    }
                }
            },
            confirmButton = {
                Button(enabled = !isSaving.value, onClick = {
                    val fields = option.fields.associateWith { configFieldValue(it, values[it].orEmpty()) }
                    scope.launch {
                        // fields was converted before this launch, so it holds the text as it
                        // stood when Save was pressed. The state holders and the scope go to
                        // submitConfig along with it.
                        submitConfig(repository, option, fields, isSaving, errorMessage, infoMessage, selectedConfig, scope, isLoading, enabledStates, notices)
                    }
                }) { Text("Save") }
            },
            dismissButton = { TextButton(onClick = { selectedConfig.value = null }) { Text("Cancel") } }
        )
    }

    if (showNoticeEditor.value) {
        // A null value here means create mode. The dialog title and the field defaults below
        // depend on it.
        val editing = selectedNotice.value
        var title by remember(editing) { mutableStateOf(editing?.title.orEmpty()) }
        var message by remember(editing) { mutableStateOf(editing?.message.orEmpty()) }
        // Priority is kept as text so the field can be edited freely. A new notice starts at 1.
        var priority by remember(editing) { mutableStateOf((editing?.priority ?: 1).toString()) }
        AlertDialog(
            onDismissRequest = { showNoticeEditor.value = false; selectedNotice.value = null },
            title = { Text(if (editing == null) "Create Notice" else "Update Notice", fontWeight = FontWeight.ExtraBold) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    OutlinedTextField(title, { title = it }, label = { Text("Title") }, singleLine = true)
                    OutlinedTextField(message, { message = it }, label = { Text("Message") })
                    // The number keyboard is only a hint. The text is parsed on save, and anything
                    // that is not an integer, such as 2.5 or an empty field, is saved as priority
                    // 1.
                    OutlinedTextField(
                        priority, { priority = it }, label = { Text("Priority") }, singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                    )
                }
            },
            confirmButton = {
                Button(enabled = !isSaving.value && title.isNotBlank() && message.isNotBlank(), onClick = {
                    scope.launch {
                        // A new notice starts enabled; an edit keeps its flag and its start/end window.
                        submitNotice(
                            title, message, editing?.enabled ?: true, priority.trim().toIntOrNull() ?: 1,
                            editing?.startAt?.toDate()?.time, editing?.endAt?.toDate()?.time,
                            repository, isSaving, errorMessage, infoMessage, selectedNotice, notices, showNoticeEditor
                        )
                    }
                }) { Text("Save") }
            },
            dismissButton = {
                TextButton(onClick = { showNoticeEditor.value = false; selectedNotice.value = null }) { Text("Cancel") }
            }
        )
    }

    // The delete dialog is driven by the stored notice itself. Cancel or dismissing the dialog
    // clears it without any write.
    showDeleteNotice.value?.let { notice ->
        AlertDialog(
            onDismissRequest = { showDeleteNotice.value = null },
            title = { Text("Delete this notice?", fontWeight = FontWeight.ExtraBold) },
            text = { Text(notice.title) },
            confirmButton = {
                Button(
                    enabled = !isSaving.value,
                    onClick = { scope.launch { removeNotice(repository, notice, isSaving, errorMessage, notices, infoMessage, showDeleteNotice) } },
                    colors = ButtonDefaults.buttonColors(containerColor = AdminRed)
                ) { Text("Delete") }
            },
            dismissButton = { TextButton(onClick = { showDeleteNotice.value = null }) { Text("Cancel") } }
        )
    }
}
