/*
 * Downloads ingredient and category sheets over HTTP and turns them into DTO lists. Each public
 * getter picks a URL from the selected URL set by language, then loadDataSheetForm fetches the
 * body, cuts out the JSON object and hands it to the matching parser. Parsers walk the "rows"
 * array and read cells by fixed column position, taking each cell's "v" value. Calls block on the
 * network, so they must run off the main thread.
 */
package ru.velrevik.labelprinter.data.datasource

import javax.inject.Inject

import okhttp3.OkHttpClient
import okhttp3.Request

import org.json.JSONException
import org.json.JSONObject

import ru.velrevik.labelprinter.di.provider.LanguageProvider
import ru.velrevik.labelprinter.di.provider.URLProvider
import ru.velrevik.labelprinter.domain.dto.CategoryDto
import ru.velrevik.labelprinter.domain.dto.IngredientDto
import ru.velrevik.labelprinter.util.LogUtils

class NetworkDataSource @Inject constructor(private val languageProvider: LanguageProvider,
                                            private val urlProvider: URLProvider,
                                            private val client: OkHttpClient) {

    /**
     * The URL is resolved on every call, so a change of language or selected URL applies to the
     * next request.
     */
    fun getIngredients(): List<IngredientDto> =
            loadDataSheetForm(urlProvider.selectedURL.run {
                if (languageProvider.isRU) ruIngredientsURL else enIngredientsURL
            }) { parseIngredientSheetForm(it) }

    fun getCategories(): List<CategoryDto> =
            loadDataSheetForm(urlProvider.selectedURL.run {
                if (languageProvider.isRU) ruCategoriesURL else enCategoriesURL
            }) { parseCategorySheetForm(it) }

    /**
     * Each row's "c" array holds cells in column order: index 0 is the integer id and index 1 the
     * name; any further cells are ignored.
     */
    private fun parseCategorySheetForm(sheetData: JSONObject): List<CategoryDto> =
            ArrayList<CategoryDto>().also { list ->
                with(sheetData.getJSONArray("rows")) {
                    for (i in 0 until length()) {
                        with(getJSONObject(i).getJSONArray("c")) {
                            val id = getJSONObject(0).getInt("v")
                            val name = getJSONObject(1).getString("v")
                            list.add(CategoryDto(
                                    id,
                                    name
                            ))
                        }
                    }
                }
            }

    /**
     * Column layout: 0 id, 1 name, 2 abbreviation, 3 category name, 5 expiration period, 6 active
     * blocks amount, 7 prep flag as an int, 8 category id. A missing or mistyped required cell
     * throws JSONException and aborts the whole list.
     */
    private fun parseIngredientSheetForm(sheetData: JSONObject): List<IngredientDto> =
            ArrayList<IngredientDto>().also { list ->
                with(sheetData.getJSONArray("rows")) {
                    for (i in 0 until length()) {
                        with(getJSONObject(i).getJSONArray("c")) {

                            val id = getJSONObject(0).getInt("v")
                            val name = getJSONObject(1).getString("v")
                            val abbr = getJSONObject(2).getString("v")
                            val category = getJSONObject(3).getString("v")
                            // Read as a double, so the sheet may hold fractional periods such as
                            // 0.5.
                            val expirationPeriod = getJSONObject(5).getDouble("v")
                            val activeBlocksAmount = getJSONObject(6).getInt("v")
                            val isPrep = getJSONObject(7).getInt("v")
                            try {
                                val sort = getJSONObject(4).getInt("v")
                            } catch (e: JSONException) {
                                LogUtils.sendLog(this@NetworkDataSource, "errorParse")
                            }
                            val categoryId = getJSONObject(8).getInt("v")

                            // The DTO takes categoryId before expirationPeriod, unlike the column
                            // order, so keep both in step when adding columns.
                            list.add(IngredientDto(
                                    id,
                                    name,
                                    abbr,
                                    category,
                                    categoryId,
                                    expirationPeriod,
                                    activeBlocksAmount,
                                    isPrep
                            ))
                        }
                    }
                }
            }

    /**
     * OkHttp execute is synchronous; a null body throws at the !! and the stream is closed by use
     * even when parsing fails.
     */
    private fun <T> loadDataSheetForm(url: String, parser: (JSONObject) -> T): T =
        client.newCall(Request.Builder()
                .url(url)
                .build())
                .execute()
                .body()!!.byteStream()
                .use {
                    // The text runs from the second "{" up to, but not including, the last "}":
                    // for f({"v":1,"table":{"rows":[]}}); the result is {"rows":[]}, so the wanted
                    // object must be the last field of the outer one.
                    it.bufferedReader()
                            .readLines()
                            .joinToString("") { text -> text + "\n" }
                            // the sheet payload is wrapped, keep only the inner JSON object
                            .run { substring(indexOf("{", indexOf("{") + 1), lastIndexOf("}")) }
                            .let { parser(JSONObject(it)) }
                }
}
