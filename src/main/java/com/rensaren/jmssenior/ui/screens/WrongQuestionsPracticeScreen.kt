/*
 * Walks the user through the saved wrong questions one at a time, showing each in both Hindi and
 * English. The list is copied from WrongQuestionRepository into a state list when the screen
 * enters composition. picked records the current answer and locks the options until Next is
 * pressed. Next removes a correctly answered question from the list or steps past a wrong one,
 * wrapping to the start, so the session continues until every question has been answered
 * correctly.
 */
package com.rensaren.jmssenior.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import com.rensaren.jmssenior.data.model.WrongQuestion
import com.rensaren.jmssenior.data.repository.WrongQuestionRepository

/**
 * Practice over the saved wrong questions. A question answered right is deleted from the repository
 * at once and leaves the list when "Next" is pressed; a wrong one stays for another round.
 */
@Composable
fun WrongQuestionsPracticeScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    // A snapshot state list, so removeAt below triggers recomposition. Storage is read only once,
    // here.
    val questions = remember {
        mutableStateListOf<WrongQuestion>().apply { addAll(WrongQuestionRepository.getAllWrongQuestions(context)) }
    }
    var index by remember { mutableIntStateOf(0) }
    // Null means the current question is unanswered. This value also decides whether the options
    // accept taps and whether the feedback card and Next button are shown.
    var picked by remember { mutableStateOf<String?>(null) }

    Column(Modifier.fillMaxSize().background(StudyBg)) {
        StudyHeader(title = "Practice Wrong Questions", onBack = onBack)
        // getOrNull turns both an empty list and an out-of-range index into the empty message.
        val q = questions.getOrNull(index)
        if (q == null) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text("No wrong questions to practice", color = StudyNavy, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            }
            // Leaves the Column lambda early so that nothing below it is composed.
            return@Column
        }
        val right = picked == q.correctOption
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text("Question ${index + 1}/${questions.size} • ${q.subjectName} • ${q.chapterName}", color = Color.Gray, fontSize = 12.sp)
            Text(q.questionHindi, color = StudyNavy, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Text(q.questionEnglish, color = Color.DarkGray, fontSize = 14.sp)
            q.options.forEach { option ->
                StudyOption(
                    key = option.key,
                    text = option.textHindi + " / " + option.textEnglish,
                    color = when {
                        // Before a pick every card is white. Afterwards the correct option always
                        // gets one tint and a wrong pick gets another, so the user sees both.
                        picked == null -> Color.White
                        option.key == q.correctOption -> Color(0xFFE8F5E9)
                        option.key == picked -> Color(0xFFFDECEC)
                        else -> Color.White
                    },
                    onClick = if (picked != null) null else { {
                        picked = option.key
                        // Deletion from storage happens on the tap, before Next is pressed. A
                        // correct answer is therefore gone from the repository even if the user
                        // leaves immediately.
                        if (option.key == q.correctOption) WrongQuestionRepository.deleteWrongQuestion(context, q.questionId)
                    } }
                )
            }
            if (picked != null) {
                StudyCard {
                    Text(if (right) "Correct!" else "Wrong!", color = if (right) StudyGreen else StudyRed, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    Text("Explanation / व्याख्या", color = StudyNavy, fontWeight = FontWeight.Bold)
                    Text(q.explanationHindi, fontSize = 13.sp)
                    Text(q.explanationEnglish, color = Color.DarkGray, fontSize = 13.sp)
                }
            }
        }
        if (picked != null) {
            // Removing the current item shifts the next question into the same index, while a
            // wrong answer is stepped over. Either way the index wraps: with 3 questions at index
            // 2, a wrong answer moves to 3 and wraps to 0, and a right one shrinks the list to 2
            // and also wraps to 0. Removing the last question leaves an empty list, which shows
            // the empty message.
            Button(
                onClick = {
                    if (right) questions.removeAt(index) else index++
                    if (index >= questions.size) index = 0
                    picked = null
                },
                modifier = Modifier.fillMaxWidth().padding(14.dp),
                colors = ButtonDefaults.buttonColors(containerColor = StudyNavy)
            ) { Text("Next") }
        }
    }
}
