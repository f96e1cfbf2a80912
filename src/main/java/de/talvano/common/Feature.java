/*
 * Defines the catalogue of optional product features as enum constants, each with a numeric id, a
 * display name, a short key, a feature group and the set of distribution types it applies to.
 * Every constant is built through a chain of constructors that ends in the full constructor, which
 * is the only place fields are assigned. The display name is derived there from the nested Group
 * enum: its position gives a two-digit number and its prefix, when present, is inserted before the
 * plain name. The distribution types are copied from the varargs into an EnumSet, so each feature
 * owns its own set, independent of the array it was given.
 */
package de.talvano.common;

import java.util.Arrays;
import java.util.EnumSet;

import org.jetbrains.annotations.NonNls;

/**
 * Each constant lists, in order, its group, its human-readable German name, a short key, a numeric
 * id, optionally a changeable flag and help text, and then the distribution types. Declaration
 * order does not follow the ids (TOMBOLA with 108 comes after CODEPLAN with 182), so ordinal() and
 * id are unrelated and must not be swapped for each other.
 */
public enum Feature
{
    /**
     * ALWAYS_ON is the second Group constant and has a prefix, so this name becomes "02 Eigentlich
     * immer AN: Ergebnisse nur mit gültigem Token".
     */
    FLEXIBLE_RESULT_ACCESS(Group.ALWAYS_ON, "Ergebnisse nur mit gültigem Token", "ergebnisseMitToken", 112, DistributionType.ZENSUS_FAMILY),
    KURSNUMMERNSUCHE(Group.ALWAYS_ON, "Suche nach Kursnummern im Portal", "kursNummernSuche", 123, DistributionType.ZENSUS_FAMILY),
    /**
     * DistributionType.values() returns an array, which the varargs parameter accepts directly, so
     * this feature's type set contains every DistributionType.
     */
    CUSTOM_EXPORT_DELIMITER(Group.ALWAYS_ON, "Benutzerdefinierte Trennzeichen", "exportTrennzeichen", 131, DistributionType.values()),
    SPSS_SYNTAX_FILE(Group.ALWAYS_ON, "SPSS Syntaxdatei erzeugen können", "spssSyntaxFile", 142, DistributionType.ZENSUS_FAMILY_AND_QUESTOR_PRO),
    /**
     * Several types can be listed one by one; because they end up in an EnumSet, listing the same
     * type twice would keep only one entry.
     */
    UNIVERSAL_TOKEN(Group.ALWAYS_ON, "Universaltoken", "universalToken", 143, DistributionType.UNIZENSUS, DistributionType.ZENSUS_ZENTRAL, DistributionType.QUESTOR_PRO),
    QUARTILES_STATISTICS(Group.ALWAYS_ON, "Median und Quartilsabstand zusätzlich zu Mittelwert und Standardabweichung", "quartiles", 146, DistributionType.ZENSUS_FAMILY_AND_QUESTOR_PRO),
    PERSON_ZUSATZ_FIELD(Group.ALWAYS_OFF, "Personen haben ein Zusatz-Feld zum Sekretariat", "personenZusatzFeld", 150, DistributionType.ZENSUS_FAMILY),
    PORTAL_EXPLANATION_POSITION(Group.ALWAYS_ON, "Erläuterung im Portal vor oder nach der Auswertung", "portalErgebnisErlaeuterungenOben", 153, DistributionType.ZENSUS_FAMILY),
    ZWANGSFRAGEN(Group.ALWAYS_ON, "Zwangsfragen möglich", "forcedQuestions", 164, DistributionType.ZENSUS_FAMILY_AND_QUESTOR_PRO),
    ANONYMIZED_RANKING(Group.KUNDENSPEZIFISCH, "Anonymisiertes Ranking", "anoRank", 173, DistributionType.ZENSUS_FAMILY),
    CODEPLAN(Group.ALWAYS_ON, "SPSS-Codeplanwerte einstellbar", "codeplanView", 182, DistributionType.ZENSUS_FAMILY_AND_QUESTOR_PRO),
    /**
     * NORMAL has a null prefix, so this name is only number and text: "01 Tombolamodul", with no
     * colon.
     */
    TOMBOLA(Group.NORMAL, "Tombolamodul", "tombola", 108, DistributionType.ZENSUS_FAMILY),
    INTERMED_RESULTS(Group.NORMAL, "Zwischenergebnisse bei laufender Erhebung", "portalZwischenErg", 109, DistributionType.ZENSUS_FAMILY),
    STORE_QUESTIONNAIRE_DURATION_SECS(Group.NORMAL, "Ausfülldauer der Fragebögen speichern", "ausfuellDauerSpeichern", 116, DistributionType.ZENSUS_FAMILY_AND_QUESTOR_PRO),
    EDIT_COMMENTS(Group.NORMAL, "Bearbeiten von Freitextkommentaren", "zensurModul", 117, DistributionType.ZENSUS_FAMILY_AND_QUESTOR_PRO),
    QUESTION_IMAGES(Group.NORMAL, "Bilder in den Fragebögen", "bilderFragen", 121, DistributionType.ZENSUS_FAMILY_AND_QUESTOR_PRO),

    VERLOSUNG(Group.NORMAL, "Verlosungssystem", "verlosungsSystem", 124, DistributionType.ZENSUS_FAMILY),
    GENERIC_QUESTIONNAIRES(Group.NORMAL, "Deckblattverfahren", "genericQuestionnaires", 125, DistributionType.ZENSUS_FAMILY),
    PARALLELE_VERANSTALTUNGEN(Group.NORMAL, "Dozentenwahlfrage, iterierende Fragebl\u00f6cke in Veranstaltungen", "paralleleVeranstaltungen", 127, DistributionType.ZENSUS_FAMILY),
    INVENTAR_HILVE2(Group.NORMAL, "Inventar HILVE II", "inventarHilve2", 128, DistributionType.ZENSUS_FAMILY),
    /**
     * Goes through the constructor with the changeable flag but no help text, so helpText ends up
     * null and the boolean given here has no effect on the stored flag.
     */
    DEKANATSAUSWERTUNG(Group.NORMAL, "Dekanatsauswertung", "dekanatsauswertung", 129, false, DistributionType.ZENSUS_FAMILY),
    PUBLIC_COMMENTS_CLEARANCE(Group.NORMAL, "Öffentliche Freitextkommentare müssen freigegeben werden", "pubKommentarFreigabe", 132, DistributionType.ZENSUS_FAMILY),
    COMMENTS_LINK_THRESHOLD(Group.NORMAL, "Initiale Anzahl angezeigter Freitextkommentare beschränken können", "kommentareAbschneiden", 133, DistributionType.ZENSUS_FAMILY),
    PORTAL_PDF_RESULT(Group.NORMAL, "Drucklink für PDF-Detail-Auswertungen", "portalPdfErgebnisse", 134, DistributionType.ZENSUS_FAMILY),

    DELETE_BY_RAWID(Group.NORMAL, "Einzelne Bewertungen löschen können", "fragebogenLoeschen", 137, DistributionType.ZENSUS_FAMILY),
    SAVE_SUBMISSION_TIMESTAMP(Group.NORMAL, "Zeitpunkt der Bogeneinsendung erfassen", "bogenZeitPunktErfassen", 138, DistributionType.ZENSUS_FAMILY_AND_QUESTOR_PRO),
    PORTAL_TUTOR_RESULTS(Group.NORMAL, "Übungsgruppenauswertung im Portal verfügbar", "portalTutErg", 144, DistributionType.ZENSUS_FAMILY),
    DATENDESTILLE(Group.NORMAL, "Datendestille", "datenDestille", 147, DistributionType.ZENSUS_FAMILY),

    /**
     * Uses the full constructor directly, so this is one of the few constants with a help text and
     * with changeable actually set to true; among the shown constants only this one and the next
     * two take this path.
     */
    SEKRETARIATE(Group.NORMAL, "Sekretariate für Personen", "sekretariat", 148, true, "Sie können die Dozentenauswertungen bündelweise pro Sekretariat drucken, so dass Ihnen die Verteilung der Auswertungen per Fachpost erleichert wird.", DistributionType.ZENSUS_FAMILY),
    UEBUNGSGRUPPEN(Group.NORMAL, "Übungsgruppen", "uebungsgruppen", 149, true, "Sie können einer Veranstaltung Übungsgruppenleiter zuordnen und spezielle Fragen erstellen, die sich nur auf die Übungsgruppen beziehen. Auf den Fragebögen wählen die Teilnehmer aus,welchen Übungsgruppenleiter sie bewerten. Die Auswertung der Übungsgruppenfragen erfogt dann pro Übungsgruppenleiter.", DistributionType.ZENSUS_FAMILY),
    VERANSTALTUNG_AUSWTEXT_FIELD(Group.NORMAL, "Individueller Auswertungstext für Veranstaltungen", "vaIndivAuswText", 151, true, "Auf den Ergebnisdokumenten können Sie pro Veranstaltung Zusatztexte einfügen.", DistributionType.ZENSUS_FAMILY),
    HANDTOKEN(Group.ALWAYS_OFF, "Spezialtoken zur manuellen Erfassung von Papierbögen", "handToken", 152, DistributionType.ZENSUS_FAMILY),

    WEB_VL_PAGES(Group.NORMAL, "Blättern in Veranstaltungsliste", "vaListeBlaettern", 158, DistributionType.ZENSUS_FAMILY),
    CAT_PROFILE(Group.NORMAL, "Kategorienprofillinie", "profilePerKategory", 162, DistributionType.ZENSUS_FAMILY),
    DONT_CLEAR_ANLEGEVIEWS(Group.NORMAL, "Anlegesichten nicht nach Anlegen löschen", "keepCreateViews", 163, DistributionType.ZENSUS_FAMILY_AND_QUESTOR_PRO),

    PAPERQUEST_TWO_ON_ONE(Group.NORMAL, "Papier: Zwei Seiten auf einer", "twoPagesOnOne", 167, DistributionType.ZENSUS_FAMILY_AND_QUESTOR_PRO),
    EXPORT_USED_TOKENS(Group.NORMAL, "Export bereits eingelöster Tokens", "exportUsedTokens", 168, DistributionType.ZENSUS_FAMILY),
    MOVE_VERANSTALTUNGEN_TO_OTHER_EVAL(Group.NORMAL, "Veranstaltungen in andere Evaluation verschieben", "moveVlToOtherEval", 169, DistributionType.ZENSUS_FAMILY),
    /**
     * WORK_IN_PROGRESS has ordinal 4, so this name is formatted as "05 Noch nicht fertig:
     * Alexander-Normen".
     */
    ALEXANDER(Group.WORK_IN_PROGRESS, "Alexander-Normen", "alexander", 170, DistributionType.ZENSUS_FAMILY),
    SLIDER(Group.NORMAL, "Schieberegler", "slider", 174, DistributionType.ZENSUS_FAMILY_AND_QUESTOR_PRO),
    RANDOMIZED_QUESTION_BLOCK(Group.NORMAL, "Fragebl\u00f6cke mit zuf\u00e4lliger Reihenfolge der Fragen", "randomQuests", 175, DistributionType.ZENSUS_FAMILY_AND_QUESTOR_PRO),
    FILTER_QUESTIONS(Group.NORMAL, "Filterfragen", "filterQuests", 176, DistributionType.ZENSUS_FAMILY_AND_QUESTOR_PRO),
    PERSON_CODE(Group.NORMAL, "Personenkodefrage", "personCode", 178, DistributionType.ZENSUS_ZENTRAL, DistributionType.ZIAB, DistributionType.UNIZENSUS, DistributionType.QUESTOR_PRO),
    CATEGORY_EMAILS(Group.NORMAL, "Kategorien-Email-Adressen", "categoryEmails", 183, DistributionType.ZENSUS_FAMILY),
    VA_ONLINE_RUN_STATUS(Group.NORMAL, "Online-Durchführungs-Status für Veranstaltungen", "vaOnlineRunStatus", 200, DistributionType.ZENSUS_FAMILY),
    PAPER_QUESTIONNAIRES(Group.NORMAL, "Papierbefragungen", "paperQuestionnaires", 201, DistributionType.ZENSUS_FAMILY_AND_QUESTOR_PRO),
    PAPER_FREETEXT_ANSWERS_EXTRA_BORDER(Group.NORMAL, "Einstellbarer Extra-Rand beim Erfassen von Freitextkommentaren", "papQuestExtraBorder", 202, DistributionType.ZENSUS_ZENTRAL, DistributionType.ZIAB, DistributionType.QUESTOR, DistributionType.UNIZENSUS, DistributionType.QUESTOR_PRO),
    VERANSTALTUNGS_UNIVERSAL_TOKEN(Group.NORMAL, "Universaltoken für einzelne Veranstaltung", "vaUniversalToken", 203, DistributionType.ZENSUS_FAMILY),
    RANKING(Group.NORMAL, "Ranking", "ranking", 204, DistributionType.ZENSUS_FAMILY),
    PERSONAL_EVALUATION_RECORD(Group.NORMAL, "Persönliche Evaluationsakte", "personalEvalRecord", 205, DistributionType.ZENSUS_FAMILY),
    INDIKATOR_PROFILE(Group.NORMAL, "Indikatorprofil in Detailauswertung", "indikatorProfile", 206, DistributionType.ZENSUS_FAMILY),
    STUDIENGAENGE(Group.NORMAL, "Studiengänge zu Veranstaltungen", "studienGaenge", 207, DistributionType.ZENSUS_FAMILY),
    DELETE_ALL_DELETABLE_PERSONS(Group.NORMAL, "Alle löschbaren Personen auf einmal löschen", "delAllDelblePersons", 208, DistributionType.ZENSUS_FAMILY),
    /**
     * ALWAYS_OFF has ordinal 2, giving the number 03 and the prefix "Eigentlich immer AUS" in
     * front of the catalogue text.
     */
    INVENTAR_HAGEN(Group.ALWAYS_OFF, "Fragenkatalog der Studierendenschaft Musterhochschule","inventarHagen", 118,DistributionType.ZENSUS_ZENTRAL),
    HAGEN_URZ_TOKEN(Group.ALWAYS_OFF, "URZ Authentfizierung Musterhochschule","hagenAuthentifizierung", 122, DistributionType.ZENSUS_ZENTRAL),
    HOME_LINK_TO_LEFT_LOGO_URL(Group.NORMAL, "Homelink führt zur URL des Portallogos", "portalHomeLinkToLogoURL", 145, DistributionType.ZENSUS_ZENTRAL),
    /**
     * For KUNDENSPEZIFISCH features whose text already contains a colon, the group prefix is
     * placed before it, so the resulting name shows two colon-separated labels after the number
     * 04.
     */
    IMU_LOGIN(Group.KUNDENSPEZIFISCH, "eimu: Externes Login", "imuLogin", 193, DistributionType.ZENSUS_ZENTRAL),
    EENA_IMPORT(Group.KUNDENSPEZIFISCH,"\u0065ena: Beispielakademie-Plugin","eenaimport", 500, DistributionType.ZENSUS_ZENTRAL),
    LISSY(Group.KUNDENSPEZIFISCH, "ewv\u0068: Lissy-Integration", "lissy", 501, DistributionType.ZENSUS_ZENTRAL),
    SEMIRO(Group.KUNDENSPEZIFISCH, "enpa,enpe: Semiro-Import", "semiro", 502, DistributionType.ZENSUS_ZENTRAL),
    WEB_UNTIS(Group.KUNDENSPEZIFISCH,"WebUntis-Import","webuntis", 503, DistributionType.ZENSUS_ZENTRAL),
    IMPORT_EVV(Group.ALWAYS_OFF, "EVV-Import", "evv", 130, DistributionType.UNIZENSUS),
    LINK_VERANSTALTUNGEN(Group.NORMAL, "Fremde Veranstaltungen verknüpfen", "multiFachVa", 155, DistributionType.UNIZENSUS),
    UNIVIS(Group.ALWAYS_OFF, "UnivIS-Plugin", "univis", 156, DistributionType.UNIZENSUS),
    DOZENTEN_ACCOUNTS(Group.NORMAL, "Dozenten-Konten", "dozentenKonten", 157, DistributionType.UNIZENSUS),
    LSF(Group.NORMAL, "HIS-LSF-Import", "lsf", 171, DistributionType.UNIZENSUS),
    TC_MANAGER(Group.ALWAYS_OFF, "TC-Manager", "tcmanager", 172, DistributionType.UNIZENSUS),
    INTEGRATED_DOZ_STUD_EVAL(Group.NORMAL, "Integrierte Lehrenden- und Studierendenbefragung", "intDozStudEval", 177, DistributionType.UNIZENSUS),
    STORE_LAST_LOGIN_TIME(Group.NORMAL, "Letzten Login der Unizensus-Benutzer speichern", "storeLastLoginTime", 189, DistributionType.UNIZENSUS),
    TWO_LEVEL_AREAS(Group.ALWAYS_ON, "Unterteilbereiche möglich", "twoLevelAreas", 600, DistributionType.QUESTOR_PRO),
    CAMPUS_NET(Group.NORMAL, "CampusNet-Integration", "campusnet", 602, DistributionType.ZENSUS_ZENTRAL, DistributionType.UNIZENSUS),
    BLACK_BOARD(Group.NORMAL, "Blackboard-Integration", "blackboard", 603, DistributionType.ZENSUS_ZENTRAL, DistributionType.UNIZENSUS),
    USERLOG(Group.NORMAL, "Ersetzt durch Audit-Log: User-Log", "userlog", 604, DistributionType.UNIZENSUS),
    ACTIONS_IMPORT(Group.KUNDENSPEZIFISCH, "\u0065kfh: aCTIons-Integration", "action", 605, DistributionType.UNIZENSUS),
    EVENTO_IMPORT(Group.KUNDENSPEZIFISCH, "eb\u0066u: Evento-Import", "evento", 606, DistributionType.ZENSUS_ZENTRAL, DistributionType.UNIZENSUS),
    CAMPUS_DUAL_IMPORT(Group.KUNDENSPEZIFISCH,"esba: CampusDual-Integration","campusdual", 607, DistributionType.UNIZENSUS),
    STUD_IP(Group.NORMAL, "StudIP-Integration", "studip", 135, DistributionType.ZENSUS_ZENTRAL, DistributionType.UNIZENSUS),
    MOODLE(Group.NORMAL, "Moodle-Integration", "moodle", 136, DistributionType.ZENSUS_ZENTRAL, DistributionType.UNIZENSUS),
    VERANST_ABO(Group.KUNDENSPEZIFISCH,"ehf\u0075: Veranstaltungs-Email-Abo","vaAbonnieren", 159, DistributionType.ZENSUS_ZENTRAL, DistributionType.UNIZENSUS),
    DATA_COLLECTION_NODE(Group.ALWAYS_OFF, "Fragebogen ohne Rahmen anzeigbar", "dataCollectionNode", 179, DistributionType.ZENSUS_ZENTRAL, DistributionType.UNIZENSUS),
    EVALUATION_GROUPING(Group.NORMAL, "Evaluationsgruppierungen", "evalGroups", 185, DistributionType.ZENSUS_ZENTRAL, DistributionType.UNIZENSUS),
    SUPER_UPLOAD(Group.NORMAL, "Hochladen für alle Fächer des Benutzers erlaubt", "superUpload", 186, DistributionType.ZENSUS_ZENTRAL, DistributionType.UNIZENSUS, DistributionType.QUESTOR_PRO),
    PERSON_HISTORY(Group.NORMAL,"Längsschnittauswertung für Personen","personHistory", 190, DistributionType.ZENSUS_ZENTRAL, DistributionType.UNIZENSUS),
    FRED_SEND_EXAM_VIA_EMAIL(Group.NORMAL, "Prüfung per E-Mail senden", "emailExam", 187, DistributionType.FRED),
    KLAUS_UNLOCKED_PDFS(Group.NORMAL, "Bearbeitbare Prüfungs- und Auswertungs-PDFs", "klausEditablePdfs", 700, DistributionType.KLAUS),
    KLAUS_RAWDATA_EXPORT(Group.ALWAYS_ON, "Rohdatenexport", "klausExportRaw", 701, DistributionType.KLAUS),
    KLAUS_ILIAS_IMPORT(Group.NORMAL, "ILIAS-Import","klausImportIlias", 1001, DistributionType.KLAUS),
    KLAUS_META_QUESTIONS(Group.KUNDENSPEZIFISCH, "ppau: Metafragen","klausmetaquestions", 1002, DistributionType.KLAUS),
    FRED_PSAV_IMPORT(Group.KUNDENSPEZIFISCH, "psav: Aufgabenimport", "fredpsavimport", 1003, DistributionType.FRED),
    FRED_BLUEPRINT(Group.NORMAL,  "Blaupause","fredblueprint", 1004, DistributionType.FRED),
    FRED_KAISEREXAM_IMPORT(Group.KUNDENSPEZIFISCH, "KaiserExam-Aufgabenimport", "fredkaiserexamimport", 1005, DistributionType.FRED),
    FRED_QUALITY_HISTORY(Group.ALWAYS_ON, "Aufgabenhistorie", "fredqualityhistory", 1006, DistributionType.FRED),
    NUMBER_RECOGNITION(Group.ALWAYS_ON, "Erkennung handschriftlicher Ziffern","numberReco", 2000, DistributionType.QUESTOR_PRO, DistributionType.QUESTOR),
    RECAPTCHA(Group.NORMAL, "reCAPTCHA-Abfrage vor Absenden des Fragebogens", "reCaptcha", 2001, DistributionType.UNIZENSUS, DistributionType.ZENSUS_ZENTRAL),
    WEB_AFFE(Group.NORMAL, "Laura: Lasttest","webAffe", 2002, DistributionType.ZENSUS_FAMILY_AND_QUESTOR_PRO),
    MARKING_SIZE(Group.ALWAYS_ON, "Größe der Ankreuzfelder einstellbar", "markSize", 2003, DistributionType.QUESTOR_PRO, DistributionType.QUESTOR),
    DUAL_ANSWER_RANGE(Group.ALWAYS_ON, "Doppelskalen", "dualAnswerRange", 2004, DistributionType.QUESTOR_PRO, DistributionType.QUESTOR),
    SCAN_HANDLE_MISSING_SELECTION(Group.ALWAYS_ON, "Erfassung: Fehler bei nicht beantworteten Zwangsfragen", "scanHandleMissingSelection", 2005, DistributionType.ZENSUS_FAMILY_AND_QUESTOR_PRO),
    QUESTIONNAIRE_I18N(Group.NORMAL, "Internationalisierung von Fragebögen", "i18n", 2006, DistributionType.ZENSUS_FAMILY_AND_QUESTOR_PRO),
    PASSWORD_POLICIES(Group.NORMAL,"Passwortregeln einstellbar","passwordpolicies", 2007, DistributionType.UNIZENSUS, DistributionType.QUESTOR_PRO),
    COVER_LETTER_PDF(Group.ALWAYS_ON,"Eigenes PDF als Anschreiben","coverLetterPDF", 2008, DistributionType.QUESTOR_PRO),
    MAIL_LOG_FILES(Group.NORMAL,"Auswertungs-E-Mail-Versand nachvollziehbar","maillogfiles", 2009, DistributionType.ZENSUS_FAMILY),
    MASS_MAIL_HEADER(Group.NORMAL,"E-Mail-Header, der die E-Mail als von UZ/QP/Z kommend identifiziert","massMailHeader",2018,DistributionType.ZENSUS_FAMILY_AND_QUESTOR_PRO),
    /**
     * The semicolon ends the constant list; adding a feature means adding a line before it with an
     * id not used by any other constant.
     */
    NON_TIFF_SCANS(Group.ALWAYS_OFF, "JPEG als Bogen-Bildformat möglich", "nontiffscan", 2020, DistributionType.KLAUS);

    /**
     * Group of the feature; it also drives the number and prefix at the start of name.
     */
    private Group group;
    /**
     * External numeric identifier, set explicitly per constant and independent of declaration
     * order.
     */
    private int id;
    /**
     * Only true for constants built directly through the full constructor with true; the shorter
     * constructors always pass false.
     */
    private boolean changeable;
    /**
     * Derived display text, not the raw name argument: number, optional group prefix, then the
     * given text.
     */
    private String name;
    private String shortName;
    /**
     * Stays null for every constant created through either of the shorter constructors.
     */
    private String helpText;
    /**
     * Never null after construction; it is an empty set when no types are supplied.
     */
    private EnumSet<DistributionType> types;

    /**
     * Shortest form for features without a changeable flag or help text; it forwards with
     * changeable false.
     */
    Feature(Group group, String name, @NonNls String shortName, int id, DistributionType... types)
    {
        this(group, name, shortName, id, false, types);
    }

    // the changeable argument is not passed on; such features are always created as not changeable
    Feature(Group group, String name, @NonNls String shortName, int id, boolean changeable, DistributionType... types)
    {
        // Passes a null help text, so every feature declared with the five-argument form has no
        // help text.
        this(group, name, shortName, id, false, null, types);
    }

    /**
     * The only constructor that assigns fields; both other constructors end here, so any new field
     * must be set in this body.
     */
    Feature(Group group, String name, @NonNls String shortName, int id, boolean changeable, String helpText,
            DistributionType... types)
    {
        this.group = group;
        // display name: two-digit group number, optional group prefix, then the plain name
        this.name = group.prefix == null ? String.format("%02d %s", group.ordinal() + 1, name)
                : String.format("%02d %s: %s", group.ordinal() + 1, group.prefix, name);
        this.changeable = changeable;
        this.shortName = shortName;
        this.id = id;
        this.helpText = helpText;
        // Starts from an empty EnumSet, so the field is always a fresh set even when no types are
        // given.
        this.types = EnumSet.noneOf(DistributionType.class);
        // types is only null when a caller passes an explicit null array; calling with no trailing
        // arguments yields an empty array, which simply adds nothing.
        if (types != null)
        {
            // Copies the elements into the EnumSet, which drops duplicates and iterates in
            // DistributionType declaration order, not argument order; a null element inside the
            // array would make EnumSet throw a NullPointerException during construction of the
            // enum.
            this.types.addAll(Arrays.asList(types));
        }
    }

    /**
     * Categories used to mark how a feature is normally handled; their declaration order fixes the
     * two-digit number in each Feature name.
     */
    enum Group
    {
        /**
         * A null prefix selects the shorter name format without a group label and colon.
         */
        NORMAL(null),
        ALWAYS_ON("Eigentlich immer AN"),
        ALWAYS_OFF("Eigentlich immer AUS"),
        KUNDENSPEZIFISCH("Kundenspezifisch"),
        WORK_IN_PROGRESS("Noch nicht fertig");

        /**
         * Read directly by the Feature constructor, which is why it is package-visible rather than
         * private.
         */
        String prefix;

        /**
         * Stores the label used as the middle part of Feature display names; only NORMAL passes
         * null.
         */
        Group(String prefix)
        {
            this.prefix = prefix;
        }
    }
}
