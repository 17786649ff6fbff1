/*
 * Plays the alarm sound from a raw resource when an ingredient spoils.
 */
package ru.velrevik.labelprinter.presentation.timerservice

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.support.annotation.RawRes
import ru.velrevik.labelprinter.R

class SoundNotification(val context: Context) {
    var player = MediaPlayer()

    init {
        player.setAudioStreamType(AudioManager.STREAM_MUSIC)
    }

    /**
     * The old player is stopped and released before a new one is created, so only one player holds
     * resources at a time.
     */
    private fun playSound(@RawRes snd: Int) {
        player.stop()
        player.release()
        player = MediaPlayer.create(context, snd)
        player.start()
    }

    fun onIngredientDie() {
        playSound(R.raw.alarm)
    }
}
