package doc.translate.launch.lang;

/**
 * Ordinals are persisted under "doc_lan_type", so add new pairs only at the end.
 */
public enum DocLangPair {
    EN2CH,  //English to Chinese
    CH2EN,  //Chinese to English
    JA2CH,  //Japanese to Chinese
    CH2JA,  //Chinese to Japanese
    KO2CH,  //Korean to Chinese
    CH2KO   //Chinese to korean
}
