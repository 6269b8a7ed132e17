package ru.evterel.MobileCompas;

/**
 * The one settings object that the screens share; SettingsScreen edits it and saves it to the
 * "Imtiyoz" record store.
 */
final class Settings {

    boolean flag;
    // 0 = north on top, 1 = sun on top.
    short upperScreenIndex;

    Integer latDegrees = new Integer(41);
    Integer latMinutes = new Integer(18);
    Integer lonDegrees = new Integer(69);
    Integer lonMinutes = new Integer(16);
    Integer zoneHours = new Integer(5);

    Integer extraFirst = new Integer(0);
    Integer extraSecond = new Integer(0);
}
