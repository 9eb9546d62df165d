package com.ur.pallet.common.i18n.impl;

import com.ur.pallet.common.i18n.TextResource;

/** Stand-in of the host's English pallet texts. */
public class TextResourceImpl implements TextResource {
    public String palletizing() {
        return "Palletizing";
    }

    public String actionBeforePalletizing() {
        return "Before Start";
    }

    public String actionAfterPalletizing() {
        return "After End";
    }

    public String patterns() {
        return "Patterns";
    }

    public String separatorAction() {
        return "Separator Action";
    }

    public String layers() {
        return "Layers";
    }

    public String layer() {
        return "Layer";
    }

    public String atEachItem() {
        return "At Each Item";
    }

    public String warning() {
        return "Warning";
    }
}
