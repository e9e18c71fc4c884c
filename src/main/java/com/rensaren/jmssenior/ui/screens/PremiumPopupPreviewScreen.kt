/*
 * Shows a screen for trying out each kind of PremiumPopupDialog with fixed sample text. A
 * remembered list of five sample entries drives a column of buttons. Tapping a button stores that
 * entry in a nullable state, and the recomposition that follows opens the dialog with the entry's
 * fields. Every dialog callback sets the state back to null, which removes the dialog on the next
 * recomposition. Nothing is loaded or sent, and leaving the screen is handed to the caller through
 * onBack.
 */
package com.rensaren.jmssenior.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.rensaren.jmssenior.ui.components.PremiumPopupDialog
import com.rensaren.jmssenior.ui.components.PremiumPopupType

/**
 * Keeps its own selection state and takes only onBack from the caller. Because the default is a
 * no-op, the Back button does nothing unless a caller passes a handler.
 */
@Composable
fun PremiumPopupPreviewScreen(
    onBack: () -> Unit = {}
) {
    // remember without keys builds the sample list once and reuses the same entries across
    // recompositions, so the buttons and the selection refer to the same instances every time.
    val previews = remember {
        // MAINTENANCE is the only entry with a null secondary label. That null is passed straight
        // through as secondaryButtonText when its dialog opens.
        listOf(
            PopupPreviewData(
                type = PremiumPopupType.APP_UPDATE,
                title = "A New Version Is Available",
                message = "Update JMS SENIOR to enjoy the latest improvements and a smoother study experience.",
                primary = "Update Now",
                secondary = "Later",
                highlights = listOf("Improved app performance", "New features and refinements"),
                footer = "Demo popup • App update"
            ),
            PopupPreviewData(
                type = PremiumPopupType.WHATS_NEW,
                title = "What's New in JMS SENIOR?",
                message = "We have made some improvements to make your preparation experience better.",
                primary = "Explore Now",
                secondary = "Maybe Later",
                highlights = listOf("Updated test experience", "Small UI improvements", "Bug fixes"),
                footer = "Demo popup • What's New"
            ),
            PopupPreviewData(
                type = PremiumPopupType.NOTICE,
                title = "Important Announcement",
                message = "Please read this announcement carefully. Important updates from JMS SENIOR will appear here.",
                primary = "Got It",
                secondary = "Close",
                highlights = listOf("Keep your app updated", "Check official announcements regularly"),
                footer = "Demo popup • Notice"
            ),
            PopupPreviewData(
                type = PremiumPopupType.MAINTENANCE,
                title = "We’ll Be Back Soon",
                message = "JMS SENIOR is undergoing scheduled maintenance. Please try again after some time.",
                primary = "Check Again",
                secondary = null,
                highlights = listOf("Your account and progress remain safe", "Service will resume after maintenance"),
                footer = "Demo popup • Maintenance"
            ),
            PopupPreviewData(
                type = PremiumPopupType.INSTAGRAM,
                title = "Stay Connected With Us",
                message = "Follow JMS SENIOR on Instagram for announcements, study updates and important information.",
                primary = "Follow on Instagram",
                secondary = "Maybe Later",
                highlights = listOf("@example_handle", "Updates, announcements and more"),
                footer = "Demo popup • Instagram"
            )
        )
    }

    // null means no dialog is showing, and any non-null value is what the dialog below renders.
    // Writing this state is the only thing that opens or closes it.
    var selectedPreview by remember {
        mutableStateOf<PopupPreviewData?>(null)
    }

    Surface(
        modifier = Modifier.fillMaxSize(),
        color = Color(0xFFF4F6FA)
    ) {
        // spacedBy puts 12dp between every pair of children. With the 4dp Spacer, the gap from the
        // description to the first button is 12 + 4 + 12 = 28dp.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "Popup UI Preview",
                color = Color(0xFF17243A),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineSmall
            )

            Text(
                text = "Choose any popup below to view its current design. These are sample messages only; no Firebase or real actions are connected.",
                color = Color(0xFF68758A),
                style = MaterialTheme.typography.bodyMedium
            )

            Spacer(modifier = Modifier.height(4.dp))

            // Makes one button per entry, in list order. A click only records the entry; the
            // dialog appears because that state write triggers recomposition.
            previews.forEach { preview ->
                OutlinedButton(
                    onClick = { selectedPreview = preview },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(14.dp),
                    colors = ButtonDefaults.outlinedButtonColors(
                        contentColor = Color(0xFF243B5A)
                    )
                ) {
                    Text(
                        text = when (preview.type) {
                            PremiumPopupType.APP_UPDATE -> "1. App Update Popup"
                            PremiumPopupType.WHATS_NEW -> "2. What's New Popup"
                            PremiumPopupType.NOTICE -> "3. Notice Popup"
                            PremiumPopupType.MAINTENANCE -> "4. Maintenance Popup"
                            PremiumPopupType.INSTAGRAM -> "5. Instagram Follow Popup"
                        },
                        modifier = Modifier.padding(vertical = 5.dp),
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }

            // The weighted Spacer takes whatever height is left in the column, which pushes Back
            // to the bottom of the screen. It comes from ColumnScope, so it only works as a direct
            // child of this Column.
            Spacer(modifier = Modifier.weight(1f))

            // Back calls the caller's handler directly and does not clear selectedPreview. Any
            // open dialog state is left for the caller's navigation to discard.
            Button(
                onClick = onBack,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(0xFF172F50)
                )
            ) {
                Text(text = "Back")
            }
        }
    }

    // The dialog sits outside the Surface, so it overlays the whole screen. The primary, secondary
    // and dismiss callbacks all clear the selection, so any of them closes it. MAINTENANCE is
    // shown dismissable neither by back press nor by an outside tap, which leaves only its primary button to
    // clear it.
    selectedPreview?.let { preview ->
        PremiumPopupDialog(
            type = preview.type,
            title = preview.title,
            message = preview.message,
            primaryButtonText = preview.primary,
            onPrimaryClick = { selectedPreview = null },
            secondaryButtonText = preview.secondary,
            onSecondaryClick = { selectedPreview = null },
            highlights = preview.highlights,
            footerText = preview.footer,
            onDismissRequest = { selectedPreview = null },
            dismissOnBackPress = preview.type != PremiumPopupType.MAINTENANCE,
            dismissOnClickOutside = preview.type != PremiumPopupType.MAINTENANCE
        )
    }
}
