/*
 * Stores questions the user got wrong as one JSON array string in private SharedPreferences, each
 * with its options nested as an array of objects. Every change reads the full list through
 * getAllWrongQuestions, edits it in memory and hands it to saveAllQuestions, which rewrites the
 * whole string. Reads are lenient: missing fields become empty strings or zero, and the result is
 * sorted by savedAt, newest first, whatever the stored order.
 */
package com.rensaren.jmssenior.data.repository

import android.content.Context
import com.rensaren.jmssenior.data.model.WrongQuestion
import com.rensaren.jmssenior.data.model.WrongQuestionOption
import org.json.JSONArray
import org.json.JSONObject

object WrongQuestionRepository {

    private const val PREF_NAME = "jms_senior_wrong_questions"
    private const val KEY_WRONG_QUESTIONS = "wrong_questions"

    fun saveWrongQuestion(context: Context, wrongQuestion: WrongQuestion) {
        val list = getAllWrongQuestions(context).toMutableList()
        // questionId acts as the key: an existing entry is replaced in place, keeping one entry
        // per id, and an unseen id is appended; the next read re-sorts either way.
        val index = list.indexOfFirst { it.questionId == wrongQuestion.questionId }
        if (index != -1) {
            list[index] = wrongQuestion
        } else {
            list.add(wrongQuestion)
        }
        saveAllQuestions(context, list)
    }

    fun getAllWrongQuestions(context: Context): List<WrongQuestion> {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // A missing key reads as an empty array, so there is no null or parse error before the
        // first save.
        val jsonString = prefs.getString(KEY_WRONG_QUESTIONS, "[]") ?: "[]"
        val resultList = mutableListOf<WrongQuestion>()
        try {
            val jsonArray = JSONArray(jsonString)
            for (i in 0 until jsonArray.length()) {
                // Array elements that are not objects are skipped instead of failing the whole
                // read.
                val obj = jsonArray.optJSONObject(i) ?: continue

                // Parse options listed as objects
                val optionsJsonArray = obj.optJSONArray("options") ?: JSONArray()
                // A missing options array gives an empty options list, and options that are not
                // objects are skipped.
                val optionsList = mutableListOf<WrongQuestionOption>()
                for (j in 0 until optionsJsonArray.length()) {
                    val optObj = optionsJsonArray.optJSONObject(j) ?: continue
                    optionsList.add(
                        WrongQuestionOption(
                            key = optObj.optString("key"),
                            textHindi = optObj.optString("textHindi"),
                            textEnglish = optObj.optString("textEnglish")
                        )
                    )
                }

                resultList.add(
                    WrongQuestion(
                        questionId = obj.optString("questionId"),
                        subjectName = obj.optString("subjectName"),
                        chapterName = obj.optString("chapterName"),
                        questionHindi = obj.optString("questionHindi"),
                        questionEnglish = obj.optString("questionEnglish"),
                        options = optionsList,
                        correctOption = obj.optString("correctOption"),
                        selectedOption = obj.optString("selectedOption"),
                        explanationHindi = obj.optString("explanationHindi"),
                        explanationEnglish = obj.optString("explanationEnglish"),
                        savedAt = obj.optLong("savedAt")
                    )
                )
            }
        } catch (e: Exception) {
            // Only text that cannot be parsed as a JSON array lands here, and then the whole list
            // is empty.
            return emptyList()
        }
        // The sort is stable: savedAt values 100, 300, 200 come out as 300, 200, 100, and equal
        // values keep their stored order.
        return resultList.sortedByDescending { it.savedAt }
    }

    fun getWrongQuestionsBySubject(context: Context, subjectName: String): List<WrongQuestion> {
        // The match ignores case, so "physics" finds entries saved as "Physics".
        return getAllWrongQuestions(context).filter { it.subjectName.equals(subjectName, ignoreCase = true) }
    }

    fun getWrongQuestionsByChapter(context: Context, subjectName: String, chapterName: String): List<WrongQuestion> {
        // Both subject and chapter must match, each ignoring case, so the same chapter name under
        // another subject is left out.
        return getAllWrongQuestions(context).filter {
            it.subjectName.equals(subjectName, ignoreCase = true) && it.chapterName.equals(chapterName, ignoreCase = true)
        }
    }

    fun deleteWrongQuestion(context: Context, questionId: String) {
        // Removes every entry with this id; an unknown id writes the list back with nothing
        // removed, in the newest-first order from the read.
        val list = getAllWrongQuestions(context).filter { it.questionId != questionId }
        saveAllQuestions(context, list)
    }

    fun clearAllWrongQuestions(context: Context) {
        // Writes an empty array instead of removing the key; it reads back as an empty list, just
        // as a missing key does.
        saveAllQuestions(context, emptyList())
    }

    /**
     * Writes the list in the order given; the keys here must match the names getAllWrongQuestions
     * reads, since a renamed key reads back as an empty string or zero without any error.
     */
    private fun saveAllQuestions(context: Context, list: List<WrongQuestion>) {
        val mainArray = JSONArray()
        for (wrong in list) {
            val optionsJsonArray = JSONArray()
            for (opt in wrong.options) {
                val optObj = JSONObject().apply {
                    put("key", opt.key)
                    put("textHindi", opt.textHindi)
                    put("textEnglish", opt.textEnglish)
                }
                optionsJsonArray.put(optObj)
            }

            val obj = JSONObject().apply {
                put("questionId", wrong.questionId)
                put("subjectName", wrong.subjectName)
                put("chapterName", wrong.chapterName)
                put("questionHindi", wrong.questionHindi)
                put("questionEnglish", wrong.questionEnglish)
                put("options", optionsJsonArray)
                put("correctOption", wrong.correctOption)
                put("selectedOption", wrong.selectedOption)
                put("explanationHindi", wrong.explanationHindi)
                put("explanationEnglish", wrong.explanationEnglish)
                put("savedAt", wrong.savedAt)
            }
            mainArray.put(obj)
        }
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_WRONG_QUESTIONS, mainArray.toString())
            .apply()
    }
}
