/*
 * Shows one subject's chapter list, where a tap either opens the chapter or sends the user to
 * premium. A single background check decides access: both flags start out as "loading, not
 * premium", and the check flips them once when it finishes. The subject name picks the chapter
 * list, the accent colour and the emoji. The list order sets each chapter's index, and that index
 * decides which chapter is free. Each card's lock state comes from its index plus the two flags,
 * and that state drives both its colours and its tap target.
 */
package com.rensaren.jmssenior.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.rensaren.jmssenior.data.repository.PremiumAccessRepository

/**
 * These colours are private to this file. They are shared by the header background, the banner
 * text, the unlocked titles and the fallback accent for unknown subjects.
 */
private val PremiumNavy = Color(0xFF101D35)
private val PremiumGold = Color(0xFFFFC857)
private val PremiumBackground = Color(0xFFF4F6FA)

/**
 * onChapterClick receives the chapter and its zero-based position in the subject's list.
 * onGoToPremium replaces it for locked cards, and onBack is fired only by the header arrow.
 */
@Composable
fun SubjectScreen(
    subjectName: String,
    onBack: () -> Unit,
    onChapterClick: (Chapter, Int) -> Unit,
    onGoToPremium: () -> Unit
) {
    // Both flags live in remember, so recompositions keep them. Their starting values mean the
    // first frames show the progress bar and treat no chapter as locked.
    var isPremiumActive by remember { mutableStateOf(false) }
    var isPremiumLoading by remember { mutableStateOf(true) }

    // The key is Unit, so the check runs once when the screen enters composition. It does not
    // rerun on recomposition, and it does not rerun when subjectName changes while the screen
    // stays composed.
    LaunchedEffect(Unit) {
        isPremiumLoading = true
        // A new repository instance is made for each launch. The premium flag changes only after
        // the call returns, and loading is cleared only after that assignment.
        isPremiumActive = PremiumAccessRepository().isPremiumActive()
        isPremiumLoading = false
    }
    
    // This is an exact, case-sensitive match on subjectName, giving 17, 14, 13 and 14 chapters.
    // Any other name yields an empty list, which shows "0 Chapters" and no cards. The list order
    // fixes each chapter's index, so the first entry, such as "Solutions" for Chemistry, is the
    // free one.
    val chapters = when (subjectName) {
        "Chemistry" -> listOf(
            Chapter("Solutions", "विलयन"),
            Chapter("Electrochemistry", "वैद्युत रसायन"),
            Chapter("Chemical Kinetics", "रासायनिक बलगतिकी"),
            Chapter("The Solid State", "ठोस अवस्था"),
            Chapter("Surface Chemistry", "पृष्ठ रसायन"),
            Chapter("General Principles and Processes of Isolation of Elements", "तत्वों के निष्कर्षण के सामान्य सिद्धांत एवं प्रक्रम"),
            Chapter("Group I and II Elements", "समूह 1 एवं 2 के तत्व"),
            Chapter("p-Block Elements", "पी-ब्लॉक के तत्व"),
            Chapter("d- and f-Block Elements", "डी एवं एफ-ब्लॉक के तत्व"),
            Chapter("Coordination Compounds", "उपसहसंयोजन यौगिक"),
            Chapter("Haloalkanes and Haloarenes", "हैलोऐल्केन तथा हैलोएरीन"),
            Chapter("Alcohols, Phenols and Ethers", "ऐल्कोहॉल, फीनॉल एवं ईथर"),
            Chapter("Aldehydes, Ketones and Carboxylic Acids", "ऐल्डिहाइड, कीटोन एवं कार्बोक्सिलिक अम्ल"),
            Chapter("Amines", "ऐमीन"),
            Chapter("Biomolecules", "जैव-अणु"),
            Chapter("Polymers", "बहुलक"),
            Chapter("Chemistry in Everyday Life", "दैनिक जीवन में रसायन")
        )
        "Physics" -> listOf(
            Chapter("Electric Charges and Fields", "वैद्युत आवेश तथा क्षेत्र"),
            Chapter("Electrostatic Potential and Capacitance", "स्थिरवैद्युत विभव तथा धारिता"),
            Chapter("Current Electricity", "विद्युत धारा"),
            Chapter("Moving Charges and Magnetism", "गतिमान आवेश और चुंबकत्व"),
            Chapter("Magnetism and Matter", "चुंबकत्व एवं पदार्थ"),
            Chapter("Electromagnetic Induction", "विद्युत चुंबकीय प्रेरण"),
            Chapter("Alternating Current", "प्रत्यावर्ती धारा"),
            Chapter("Electromagnetic Waves", "विद्युत चुंबकीय तरंगें"),
            Chapter("Ray Optics and Optical Instruments", "किरण प्रकाशिकी एवं प्रकाशिक यंत्र"),
            Chapter("Wave Optics", "तरंग प्रकाशिकी"),
            Chapter("Dual Nature of Radiation and Matter", "विकिरण तथा पदार्थ की द्वैत प्रकृति"),
            Chapter("Atoms", "परमाणु"),
            Chapter("Nuclei", "नाभिक"),
            Chapter("Semiconductor Electronics", "अर्धचालक इलेक्ट्रॉनिकी")
        )
        "Mathematics" -> listOf(
            Chapter("Relations and Functions", "संबंध एवं फलन"),
            Chapter("Inverse Trigonometric Functions", "प्रतिलोम त्रिकोणमितीय फलन"),
            Chapter("Matrices", "आव्यूह"),
            Chapter("Determinants", "सारणिक"),
            Chapter("Continuity and Differentiability", "सांतत्य तथा अवकलनीयता"),
            Chapter("Applications of Derivatives", "अवकलज के अनुप्रयोग"),
            Chapter("Integrals", "समाकल"),
            Chapter("Applications of Integrals", "समाकलनों के अनुप्रयोग"),
            Chapter("Differential Equations", "अवकल समीकरण"),
            Chapter("Vector Algebra", "सदिश बीजगणित"),
            Chapter("Three Dimensional Geometry", "त्रिविमीय ज्यामिति"),
            Chapter("Linear Programming", "रैखिक प्रोग्रामन"),
            Chapter("Probability", "प्रायिकता")
        )
        "Biology" -> listOf(
            Chapter("Sexual Reproduction in Flowering Plants", "पुष्पी पादपों में लैंगिक जनन"),
            Chapter("Human Reproduction", "मानव जनन"),
            Chapter("Reproductive Health", "जनन स्वास्थ्य"),
            Chapter("Principles of Inheritance and Variation", "वंशागति तथा विविधता के सिद्धांत"),
            Chapter("Molecular Basis of Inheritance", "वंशागति का आणविक आधार"),
            Chapter("Evolution", "विकास"),
            Chapter("Human Health and Disease", "मानव स्वास्थ्य तथा रोग"),
            Chapter("Microbes in Human Welfare", "मानव कल्याण में सूक्ष्मजीव"),
            Chapter("Biotechnology: Principles and Processes", "जैव प्रौद्योगिकी: सिद्धांत एवं प्रक्रम"),
            Chapter("Biotechnology and its Applications", "जैव प्रौद्योगिकी एवं उसके अनुप्रयोग"),
            Chapter("Organisms and Populations", "जीव एवं समष्टियाँ"),
            Chapter("Ecosystem", "पारितंत्र"),
            Chapter("Biodiversity and Conservation", "जैव विविधता एवं संरक्षण"),
            Chapter("Environmental Issues", "पर्यावरणीय मुद्दे")
        )
        else -> emptyList()
    }

    // The accent tints the emoji tile at 20% alpha and colours the Hindi title of unlocked cards.
    // A new subject must be added here, in the chapter list and in the emoji mapping so that all
    // three stay consistent.
    val accent = when (subjectName) {
        "Chemistry" -> Color(0xFF16A085)
        "Physics" -> Color(0xFF5B8DEF)
        "Mathematics" -> Color(0xFF8E67D5)
        "Biology" -> Color(0xFF32A879)
        else -> PremiumGold
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(PremiumBackground)
    ) {
        // The background is given its shape before padding is applied. This lets the navy block
        // with rounded bottom corners span the full width, with the text inset inside it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    PremiumNavy,
                    RoundedCornerShape(bottomStart = 28.dp, bottomEnd = 28.dp)
                )
                .padding(horizontal = 20.dp, vertical = 18.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // This text glyph acts as the back button. Because clickable comes before padding
                // in the chain, the 15 dp end padding is also part of the tap area.
                Text(
                    text = "‹",
                    color = Color.White,
                    fontSize = 34.sp,
                    modifier = Modifier
                        .clickable { onBack() }
                        .padding(end = 15.dp)
                )

                Column {
                    Text(
                        text = "JMS SENIOR",
                        color = PremiumGold,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 2.sp
                    )

                    Text(
                        text = subjectName,
                        color = Color.White,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.ExtraBold
                    )
                }
            }

            // This spacing separates the title row from the bilingual tagline below it.
            Spacer(modifier = Modifier.height(24.dp))

            Text(
                text = "अपनी तैयारी को मजबूत बनाएं",
                color = Color.White,
                fontSize = 19.sp,
                fontWeight = FontWeight.Bold
            )

            Text(
                text = "Strengthen your preparation, one chapter at a time.",
                color = Color.White.copy(alpha = 0.7f),
                fontSize = 12.sp
            )

            Spacer(modifier = Modifier.height(20.dp))

            // The translucent white surface holds the chapter count on the left and the subject
            // emoji on the right.
            Surface(
                shape = RoundedCornerShape(16.dp),
                color = Color.White.copy(alpha = 0.09f)
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Weight 1f gives this column all the width left over, which pushes the emoji
                    // tile to the right edge.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = "TOTAL CHAPTERS",
                            color = Color.White.copy(alpha = 0.7f),
                            fontSize = 10.sp,
                            letterSpacing = 1.sp
                        )

                        // The count comes straight from the list size, so Physics shows "14
                        // Chapters" and an unknown subject shows "0 Chapters".
                        Text(
                            text = "${chapters.size} Chapters",
                            color = Color.White,
                            fontSize = 19.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }

                    Surface(
                        shape = RoundedCornerShape(12.dp),
                        color = accent.copy(alpha = 0.2f)
                    ) {
                        // This mapping uses the same subject names as the chapter and accent
                        // mappings, and unknown names fall back to the books emoji.
                        Text(
                            text = when (subjectName) {
                                "Chemistry" -> "🧪"
                                "Physics" -> "⚡"
                                "Mathematics" -> "📐"
                                "Biology" -> "🧬"
                                else -> "📚"
                            },
                            modifier = Modifier.padding(12.dp),
                            fontSize = 30.sp
                        )
                    }
                }
            }
        }

        // fillMaxSize lets this column, and the LazyColumn inside it, take all the height left
        // below the header.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 18.dp)
                .padding(top = 20.dp)
        ) {
            Text(
                text = "Explore Chapters",
                color = PremiumNavy,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
            
            Text(
                text = "अध्याय चुनें और अभ्यास शुरू करें",
                color = Color.Gray,
                fontSize = 12.sp
            )
            
            // The banner below is chosen in a fixed order: loading first, then premium, then free.
            // Because of that order, a premium value is never shown before the check has finished.
            Spacer(modifier = Modifier.height(15.dp))
            
            // Premium status banner
            if (isPremiumLoading) {
                // This indeterminate bar stays visible for as long as the access check is running.
                LinearProgressIndicator(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 12.dp)
                )
            } else if (isPremiumActive) {
                // This text appears only after the check has returned true, which is also when
                // every card is unlocked.
                Text(
                    text = "👑 Premium Active • All Chapters Unlocked",
                    color = Color(0xFF16845B),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(bottom = 12.dp)
                )
            } else {
                // This text appears only after the check has returned false. It matches the card
                // rule below, where only index 0 stays open.
                Text(
                    text = "🔓 Chapter 1 Free • 🔒 Other Chapters Locked",
                    color = PremiumNavy,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.padding(bottom = 12.dp)
                )
            }
            
            // Cards are composed lazily as they scroll into view. The 20 dp bottom padding keeps
            // the last card off the screen edge.
            LazyColumn(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                contentPadding = PaddingValues(bottom = 20.dp)
            ) {
                // No key is given, so items are identified by position. The index is shown
                // one-based on the badge and passed zero-based to onChapterClick.
                itemsIndexed(chapters) { index, chapter ->
                    val isFreeChapter = index == 0
                    // A card is locked only when it is not the first one, premium is false and
                    // loading is over. Index 0 is therefore never locked, and while loading no
                    // card is locked, so taps during loading reach onChapterClick. For example,
                    // with the check returning false, Chemistry index 3, "The Solid State", is
                    // locked: its badge shows 4 in gold and a tap calls onGoToPremium.
                    val isLocked = !isFreeChapter && !isPremiumActive && !isPremiumLoading
                    
                    // The whole card is the tap target. Locked cards use a pale container so they
                    // stand apart from the white unlocked ones.
                    Card(
                        shape = RoundedCornerShape(18.dp),
                        colors = CardDefaults.cardColors(
                            containerColor = if (isLocked) Color(0xFFFFFDF4) else Color.White
                        ),
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // This branch replaces the chapter callback entirely, so a locked
                                // card never reports its chapter.
                                if (isLocked) {
                                    onGoToPremium()
                                } else {
                                    onChapterClick(chapter, index)
                                }
                            }
                    ) {
                        Row(
                            modifier = Modifier.padding(18.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // isLocked and isFreeChapter can never both be true, because index 0
                            // is never locked. Their order in this when therefore does not change
                            // the result; any card past the first that is unlocked gets the blue
                            // style.
                            Surface(
                                shape = RoundedCornerShape(11.dp),
                                color = when {
                                    isLocked -> Color(0xFFFFF3CD)  // Locked (yellow/gold)
                                    isFreeChapter -> Color(0xFFE8F5E9)  // Chapter 1 Free (green)
                                    else -> Color(0xFFE3F2FD)  // Unlocked (blue)
                                }
                            ) {
                                // The one-based number follows list order, so the free chapter
                                // always shows 1.
                                Text(
                                    text = (index + 1).toString(),
                                    modifier = Modifier
                                        .padding(horizontal = 12.dp, vertical = 8.dp)
                                        .width(IntrinsicSize.Min),
                                    color = when {
                                        isLocked -> Color(0xFFD4AF37)  // Locked (gold)
                                        isFreeChapter -> Color(0xFF2E7D32)  // Chapter 1 Free (green)
                                        else -> Color(0xFF1565C0)  // Unlocked (blue)
                                    },
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                            
                            Spacer(modifier = Modifier.width(14.dp))
                            
                            // Weight 1f lets the titles wrap within the width left over, which
                            // keeps the lock badge pinned at the end of the row.
                            Column(modifier = Modifier.weight(1f)) {
                                Text(
                                    text = chapter.english,
                                    fontWeight = FontWeight.Bold,
                                    color = if (isLocked) Color.Gray else PremiumNavy,
                                    fontSize = 14.sp
                                )
                                // The Hindi title takes the subject accent when unlocked and turns
                                // grey when locked, in step with the English title above it.
                                Text(
                                    text = chapter.hindi,
                                    color = if (isLocked) Color.Gray else accent,
                                    fontSize = 12.sp
                                )
                            }
                            
                            // Lock badge
                            if (isLocked) {
                                // The padlock appears exactly for the cards whose tap goes to
                                // onGoToPremium.
                                Text(
                                    text = "🔒",
                                    fontSize = 18.sp,
                                    modifier = Modifier.padding(start = 8.dp)
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
