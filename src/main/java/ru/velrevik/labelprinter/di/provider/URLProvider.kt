/*
 * Keeps a fixed list of three brand spreadsheet sources and remembers which one the user picked,
 * stored as Gson JSON under "selectedBrand" in the private "dodobrands" preferences. selectURL and
 * selectDefaultURL write the choice, and selectedURL reads it back. When nothing has been saved
 * yet, selectedURL falls back to the first (Dodo) entry.
 */
package ru.velrevik.labelprinter.di.provider

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson

import ru.velrevik.labelprinter.R
import ru.velrevik.labelprinter.domain.dto.URLDto

class URLProvider(context: Context) {

    companion object {
        private const val DODO_BRAND = "dodo"
        private const val DONER_42_BRAND = "doner42"
        private const val DRINKIT_BRAND = "drinkit"
        private const val SELECTED_BRAND = "selectedBrand"
        private const val DODO_BRAND_INDEX = 0
    }

    private val prefs: SharedPreferences = context.getSharedPreferences("dodobrands", Context.MODE_PRIVATE)

    /**
     * Each entry passes its four links in constructor order: Russian ingredients, English
     * ingredients, Russian categories, English categories. Titles are resolved from resources
     * once, when this provider is built.
     */
    private val urls = arrayListOf(
        URLDto(
            DODO_BRAND,
            context.getString(R.string.brand_dodo_pizza),
            "https://spreadsheets.google.com/tq?key=SHEET_KEY_1" +
                    "&gid=1965801312",
            "https://spreadsheets.google.com/tq?key=SHEET_KEY_2",
            "https://spreadsheets.google.com/tq?key=SHEET_KEY_1" +
                    "&gid=639434009",
            "https://spreadsheets.google.com/tq?key=SHEET_KEY_2" +
                    "&gid=639434009"
        ),
        URLDto(
            DONER_42_BRAND,
            context.getString(R.string.brand_doner),
            "https://spreadsheets.google.com/tq?key=SHEET_KEY_3",
            "https://spreadsheets.google.com/tq?key=SHEET_KEY_4",
            "https://spreadsheets.google.com/tq?key=SHEET_KEY_3" +
                    "&gid=639434009",
            "https://spreadsheets.google.com/tq?key=SHEET_KEY_4" +
                    "&gid=639434009"
        ),
        URLDto(
            DRINKIT_BRAND,
            context.getString(R.string.brand_drinkit),
            "https://spreadsheets.google.com/tq?key=SHEET_KEY_5",
            "https://spreadsheets.google.com/tq?key=SHEET_KEY_6",
            "https://spreadsheets.google.com/tq?key=SHEET_KEY_5" +
                    "&gid=639434009",
            "https://spreadsheets.google.com/tq?key=SHEET_KEY_6" +
                    "&gid=639434009"
        )
    )

    val URLs: ArrayList<URLDto>
        get() = urls

    /**
     * Parses a new object on every read, so the result is never the same instance as an element of
     * URLs. Because URLDto does not override equals, == against a list element is false. It also
     * keeps the title and isSelectedUrl as they were when the choice was saved.
     */
    val selectedURL: URLDto
        get() = Gson().fromJson(
            prefs.getString(
            SELECTED_BRAND,
            Gson().toJson(urls[DODO_BRAND_INDEX])
        ) ,
            URLDto::class.java)

    fun selectURL(urlDto: URLDto) {
        prefs.edit().putString(SELECTED_BRAND, Gson().toJson(urlDto)).apply()
    }

    fun selectDefaultURL() {
        prefs.edit().putString(SELECTED_BRAND, Gson().toJson(urls[DODO_BRAND_INDEX]))
            .apply()
    }
}
