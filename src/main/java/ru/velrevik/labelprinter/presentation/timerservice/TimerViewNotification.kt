/*
 * Keeps one notification builder, set to public visibility, maximum priority, the app icon and
 * colour, with a tap that opens MainActivity. Each onIngredientDie call sets the title to the
 * ingredient names and the subtitle to a fixed string resource, then posts under the same id, so a
 * new alert replaces the previous one. Because getCustomView returns null, the text goes to the
 * standard title and text fields.
 */
package ru.velrevik.labelprinter.presentation.timerservice

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v4.app.NotificationCompat
import android.support.v4.app.NotificationManagerCompat
import android.widget.RemoteViews
import ru.velrevik.labelprinter.R
import ru.velrevik.labelprinter.presentation.main.view.MainActivity

class TimerViewNotification(val context: Context) {

	companion object {
		/**
		 * With a fixed id, repeated alerts update a single notification instead of stacking.
		 */
		val id = 10
	}

	private var notificationManage: NotificationManagerCompat
	private var notificationBuilder: NotificationCompat.Builder

	init {
		notificationManage = NotificationManagerCompat.from(context)
		notificationBuilder = NotificationCompat.Builder(context)
				.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
				.setSmallIcon(R.mipmap.notification)
				.setColor(Color.parseColor("#1E5FC3"))
				.setPriority(NotificationCompat.PRIORITY_MAX)

		notificationBuilder.setContent(null)
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and updates its extras
		// on each build.
		notificationBuilder.setContentIntent(PendingIntent.getActivity(context, 0,
				MainActivity.createIntent(context),
				PendingIntent.FLAG_UPDATE_CURRENT))


	}

	private fun createServicePendingIntnt(action: String): PendingIntent {
		val intent = Intent(context, TimerService::class.java)
		intent.action = action
		return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
	}

	// Without a custom view, the text goes to the standard notification fields
	private fun setTitle(view: RemoteViews?, value: String) {
		if (view != null) {
			view.setTextViewText(R.id.title, value)
		} else {
			notificationBuilder.setContentTitle(value)
		}

	}

	private fun setSubTitle(view: RemoteViews?, value: String) {
		if (view != null) {
			view.setTextViewText(R.id.text, value)
		} else {
			notificationBuilder.setContentText(value)
		}
	}

	/**
	 * The builder is shared between calls, so each call overwrites the previous title and text
	 * before building.
	 */
	fun onIngredientDie(ingredients: String) {
		val customView = getCustomView()

        setSubTitle(customView, context.getString(R.string.check_ingredients))
		setTitle(customView, ingredients)


		notificationBuilder.setContent(customView)
		notificationManage.notify(id, notificationBuilder.build())
	}


	/**
	 * This returns null, so setContent(null) is applied and the helper methods fall back to the
	 * builder's own fields.
	 */
	private fun getCustomView(): RemoteViews? {
	    return null
    }

}
