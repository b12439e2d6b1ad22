/*
 * Records the outcome of importing one source file: the file, a numeric workflow status that
 * starts at OK, and an optional faulty line number that starts at 0. Callers set the status
 * through setWorkflowStatus. getStatusMessage turns it into German user text, while toString gives
 * a compact summary with the raw status number.
 */
package de.torbenia.model;

import java.io.File;

/**
 * Stellt eine einzelne zu importierende Quelldatei im Workflow dar.
 */

public class Import {

    /**
     * Status codes stored in _workflowStatus; getStatusMessage and toString read them as plain
     * ints, so each constant needs a distinct value.
     */
    public static final int OK = 0;
    public static final int SOURCEFILE_NOT_READABLE = 1;
    public static final int SOURCEFILE_UNPARSABLE = 2;
    public static final int TARGETFILE_NOT_WRITABLE = 10;
    public static final int NO_MATCHING_BOOKINGKEY = 20;
    public static final int MULTIPLE_MATCHING_BOOKINGKEY = 30;
    public static final int ERROR_UNKNOWN = 99;

    private final File _sourceFile;

    private int _workflowStatus;
    /**
     * Zero means no line is known; toString appends the line only when it is above zero.
     */
    private int _errorLine;


    /**
     * Standardkonstruktor.
     *
     * @param sourceFile Quelldatei.
     */
    public Import(File sourceFile) {

        _workflowStatus = OK;
        _errorLine = 0;
        _sourceFile = sourceFile;

    }


    /**
     * Getter für die Quelldatei
     * @return Quelldatei
     */
    public final File getSourceFile() {

        return _sourceFile;

    }


    /**
     * Getter für den Workflow-Status.
     * @return Workflow-Status
     */
    public final int getWorkflowStatus() {

        return _workflowStatus;

    }


    /**
     * Setter für den Workflow-Status
     *
     * @param workflowStatus Workflow-Status
     */
    public final void setWorkflowStatus(int workflowStatus) {

        _workflowStatus = workflowStatus;

    }


    /**
     * Getter für die fehlerhafte Dateizeile
     * @return Nummer der Dateizeile
     */
    public int getErrorLine() {

        return _errorLine;

    }


    public void setErrorLine(int errorLine) {

        _errorLine = errorLine;

    }


    /**
     * Getter des Statustexts der Einzelarbeit im Workflow.
     * @return Statustext
     */
    public final String getStatusMessage() {

        final String msg;

        // Each status with its own case gets a fixed text; every other value, including
        // TARGETFILE_NOT_WRITABLE and ERROR_UNKNOWN, falls to the default unknown-error text.
        switch (_workflowStatus) {
            case OK:
                msg = "Die Daten wurden erfolgreich verarbeitet.";
                break;
            case SOURCEFILE_NOT_READABLE:
                msg = "Die Quelldatei konnte nicht geöffnet werden.";
                break;
            case SOURCEFILE_UNPARSABLE:
                msg = "Der Aufbau der Quelldatei ist fehlerhaft.";
                break;
            case NO_MATCHING_BOOKINGKEY:
                msg = "Es konnte kein passender Buchungsschlüssel gefunden werden.";
                break;
            case MULTIPLE_MATCHING_BOOKINGKEY:
                msg = "Es wurde kein eindeutiger Buchungsschlüssel gefunden.";
                break;
            default:
                msg = "Es ist ein unbekannter Fehler aufgetreten.";
                break;
        }

        return msg;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final String toString() {

        final StringBuilder builder = new StringBuilder(2);

        builder.append("Datei: " + getSourceFile().getName() +
                "\n" +
                "Fehler: " + getWorkflowStatus());
        if (getErrorLine() > 0)
            builder.append("\nZeile: " + getErrorLine());

        return builder.toString();
    }


} /** Ende von Import **/
