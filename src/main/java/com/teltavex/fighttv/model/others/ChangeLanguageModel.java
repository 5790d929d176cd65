/*
 * Holds one language entry: its id, name, description, code and a resource bundle path. All five
 * fields are set-only strings, filled by hand, with no getters in the class.
 */
package com.teltavex.fighttv.model.others;

/**
 * A language of the language list.
 */
public class ChangeLanguageModel {
    private String languageId;
    private String languageName;
    private String languageDescription;
    private String languageCode;
    /**
     * The bundle path is stored as given; nothing here checks that it exists.
     */
    private String rsrcBundlePath;

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public void setLanguageDescription(String languageDescription) {
        this.languageDescription = languageDescription;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setRsrcBundlePath(String rsrcBundlePath) {
        this.rsrcBundlePath = rsrcBundlePath;
    }
}
