/*
 * Dialog fragment that reports an unlocked pack and offers Later and Show buttons. The arguments
 * bundle holds string arrays under "et" and "it", which become the required and excluded tags of
 * the DownloadPacksCardsActivity intent. Analytics logs shown, confirmed and rejected events. The
 * button listeners share the confirmed flag, so onDismiss can tell a confirm apart from any other
 * dismissal.
 */
package com.ixneren.content.packs.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import app.resources2.StringIds;
import com.ixneren.common.android.AnalyticsFactory;

public class UnlockedPackDialog extends android.support.v4.app.DialogFragment {
	private String[] packIds;
	private String[] cardIds;

	/**
	 * Package-visible so that ShowPackClickListener can set it before the dismissal happens.
	 */
	boolean confirmed = false;

	final void openPackActivity() {
		DownloadPacksCardsActivity.IntentBuilder pickStickerIntentBuilder = new DownloadPacksCardsActivity.IntentBuilder(getActivity());
		// A missing array skips that filter instead of passing null to the builder.
		if (packIds != null) {
			pickStickerIntentBuilder.withRequiredTags(packIds);
		}
		if (cardIds != null) {
			pickStickerIntentBuilder.withExcludedTags(cardIds);
		}

		startActivity(pickStickerIntentBuilder.build());

		// Dismissing after the start runs onDismiss, which logs nothing when confirmed is already
		// true.
		dismiss();

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		// Read again here, so the fields are filled even when setArguments was not called on this
		// instance.
		if (args != null) {
			packIds = args.getStringArray("et");
			cardIds = args.getStringArray("it");
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setNegativeButton(StringIds.content_packs_lib_later, new LaterClickListener(this));
		builder.setPositiveButton(StringIds.content_packs_lib_show, new ShowPackClickListener(this));
		builder.setTitle(StringIds.content_packs_lib_unlocked_pack_title);
		builder.setMessage(StringIds.content_packs_lib_unlocked_pack_message);

		AlertDialog dialog = builder.create();

		AnalyticsFactory.getAnalytics().trackEvent("unlockedPackDialog", new String[]{"dialogShown"});

		return dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Every dismissal without a prior confirm counts as rejected, including Later, back and a
		// touch outside the dialog.
		if (!confirmed) {
			AnalyticsFactory.getAnalytics().trackEvent("unlockedPackDialog", new String[]{"dialogRejected"});
		}

		super.onDismiss(dialog);
	}

	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		// Uses args without a null check, so a null bundle throws here after the super call.
		packIds = args.getStringArray("et");
		cardIds = args.getStringArray("it");
	}

}
