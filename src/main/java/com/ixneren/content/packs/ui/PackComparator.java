/*
 * Orders packs for display: the activity's focus pack comes first, then packs with later unlock
 * times come before earlier ones, and equal times compare as equal. For example, unlock times 200
 * and 100 put the pack with 200 first.
 */
package com.ixneren.content.packs.ui;

import com.ixneren.content.catalog.ContentPack;

import java.util.Comparator;

class PackComparator implements Comparator<ContentPack> {
    private final DownloadPacksCardsActivity.LoadPacksTask task;

    PackComparator(DownloadPacksCardsActivity.LoadPacksTask task) {
        this.task = task;
    }

    @Override
    public int compare(ContentPack lhs, ContentPack rhs) {
        String focusPackId = task.getActivity().focusPackId;
        if (focusPackId != null) {
            if (lhs.getId().equals(focusPackId)) {
                return -1;
            }
            if (rhs.getId().equals(focusPackId)) {
                return 1;
            }

        }
        final long lhsUnlockTime = task.getActivity().packFreshnessTracker.getUnlockTime(lhs.getId());
        final long rhsUnlockTime = task.getActivity().packFreshnessTracker.getUnlockTime(rhs.getId());
        if (lhsUnlockTime == rhsUnlockTime) {
            return 0;
        }

        return lhsUnlockTime < rhsUnlockTime ? 1 : -1;
    }
}
