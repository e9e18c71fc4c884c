/*
 * Keeps a list of past test results as one JSON array string in private SharedPreferences, newest
 * first. saveTest and deleteTest each read the whole list through getAllTests, change it in memory
 * and write the full array back, so every write replaces the stored string. saveTest and
 * saveAllTests write the same eleven keys that getAllTests reads back, so a key renamed in one
 * place must be renamed in all three.
 */
package com.rensaren.jmssenior.data.repository

import android.content.Context
import com.rensaren.jmssenior.data.model.TestHistory
import org.json.JSONArray
import org.json.JSONObject

object TestHistoryRepository {

    private const val PREF_NAME = "jms_senior_test_history"
    private const val KEY_HISTORY = "test_history"

    fun saveTest(context: Context, history: TestHistory) {
        // Reading first means the new result is added to what is already stored rather than
        // replacing it.
        val histories = getAllTests(context).toMutableList()
        // Newest entry goes first
        histories.add(0, history)

        val jsonArray = JSONArray()
        for (item in histories) {
            val obj = JSONObject()
            obj.put("id", item.id)
            obj.put("subjectName", item.subjectName)
            obj.put("chapterName", item.chapterName)
            obj.put("dateTime", item.dateTime)
            obj.put("score", item.score)
            obj.put("totalQuestions", item.totalQuestions)
            obj.put("percentage", item.percentage)
            obj.put("correctAnswers", item.correctAnswers)
            obj.put("wrongAnswers", item.wrongAnswers)
            obj.put("skippedAnswers", item.skippedAnswers)
            obj.put("durationMinutes", item.durationMinutes)
            jsonArray.put(obj)
        }

        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getAllTests call right after sees the new list.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_HISTORY, jsonArray.toString())
            .apply()
    }

    fun getAllTests(context: Context): List<TestHistory> {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // A missing key, as before the first save or after clearAllHistory, gives an empty list.
        val jsonString = prefs.getString(KEY_HISTORY, null) ?: return emptyList()
        val resultList = mutableListOf<TestHistory>()
        try {
            val jsonArray = JSONArray(jsonString)
            for (i in 0 until jsonArray.length()) {
                // getString, getLong and getInt throw when a key is missing or cannot be
                // converted, so one bad entry sends control to the catch and the whole read
                // returns an empty list, not the entries parsed so far.
                val obj = jsonArray.getJSONObject(i)
                resultList.add(
                    TestHistory(
                        id = obj.getString("id"),
                        subjectName = obj.getString("subjectName"),
                        chapterName = obj.getString("chapterName"),
                        dateTime = obj.getLong("dateTime"),
                        score = obj.getInt("score"),
                        totalQuestions = obj.getInt("totalQuestions"),
                        percentage = obj.getInt("percentage"),
                        correctAnswers = obj.getInt("correctAnswers"),
                        wrongAnswers = obj.getInt("wrongAnswers"),
                        skippedAnswers = obj.getInt("skippedAnswers"),
                        durationMinutes = obj.getInt("durationMinutes")
                    )
                )
            }
        } catch (e: Exception) {
            return emptyList()
        }
        return resultList
    }

    fun deleteTest(context: Context, testId: String) {
        // Every entry whose id equals testId is dropped and the rest keep their newest-first
        // order; an unknown id writes the list back unchanged.
        val histories = getAllTests(context).filter { it.id != testId }
        saveAllTests(context, histories)
    }

    /**
     * Removing the key, rather than writing an empty array, makes getAllTests take its null case.
     */
    fun clearAllHistory(context: Context) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit()
            .remove(KEY_HISTORY)
            .apply()
    }

    /**
     * Writes the list exactly in the order given, with no prepending, so the caller decides the
     * order.
     */
    private fun saveAllTests(context: Context, histories: List<TestHistory>) {
        val jsonArray = JSONArray()
        for (item in histories) {
            val obj = JSONObject()
            obj.put("id", item.id)
            obj.put("subjectName", item.subjectName)
            obj.put("chapterName", item.chapterName)
            obj.put("dateTime", item.dateTime)
            obj.put("score", item.score)
            obj.put("totalQuestions", item.totalQuestions)
            obj.put("percentage", item.percentage)
            obj.put("correctAnswers", item.correctAnswers)
            obj.put("wrongAnswers", item.wrongAnswers)
            obj.put("skippedAnswers", item.skippedAnswers)
            obj.put("durationMinutes", item.durationMinutes)
            jsonArray.put(obj)
        }

        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_HISTORY, jsonArray.toString())
            .apply()
    }
}
