package com.ur.pallet.common.i18n;

/** Stand-in of the host's pallet texts. */
public interface TextResource {
    String palletizing();

    String actionBeforePalletizing();

    String actionAfterPalletizing();

    String patterns();

    String separatorAction();

    String layers();

    String layer();

    String atEachItem();

    String warning();
}
