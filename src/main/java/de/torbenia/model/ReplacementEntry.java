/*
 * Maps one source account number to a target account number and carries a table from source to
 * target booking keys for that account. addBookingKeyMapping fills the table, treating "0" as an
 * empty key and refusing a second, different target for the same source key.
 */
package de.torbenia.model;

import de.torbenia.exception.MultipleBookingKeyException;

import java.util.HashMap;
import java.util.Map;

public class ReplacementEntry {

    private int _sourceAccountNumber;
    private int _targetAccountNumber;
    private Map<String, String> _bookingKeyMappings = new HashMap<>();


    public ReplacementEntry(int sourceAccountNumber, int targetAccountNumber) {

        _sourceAccountNumber = sourceAccountNumber;
        _targetAccountNumber = targetAccountNumber;

    }


    public int getSourceAccountNumber() {

        return _sourceAccountNumber;

    }


    public void setSourceAccountNumber(int _sourceAccountNumber) {

        this._sourceAccountNumber = _sourceAccountNumber;

    }


    public int getTargetAccountNumber() {

        return _targetAccountNumber;

    }


    public void setTargetAccountNumber(int _targetAccountNumber) {

        this._targetAccountNumber = _targetAccountNumber;

    }


    /**
     * Returns the map itself, so changes made by the caller alter this entry.
     */
    public Map<String, String> getBookingKeyMappings() {

        return _bookingKeyMappings;

    }


    public void setBookingKeyMappings(Map<String, String> _bookingKeyMappings) {

        this._bookingKeyMappings = _bookingKeyMappings;

    }


    public void addBookingKeyMapping(String source, String target) throws MultipleBookingKeyException {

        // Der Wert '0' wird wie ein leerer Buchungsschlüssel behandelt
        if ("0".equals(source))
            source = "";
        if ("0".equals(target))
            target = "";

        // Example: adding ("0","5") stores "" to "5"; adding ("","5") again changes nothing;
        // adding ("","6") throws MultipleBookingKeyException and keeps "5".
        if (_bookingKeyMappings.containsKey(source)) {
            if (target.equals(_bookingKeyMappings.get(source))) {
                // Eintrag ist schon vorhanden und identisch mit neuem Eintrag -> nichts zu tun.

            } else {
                throw new MultipleBookingKeyException();
            }
        } else {
            _bookingKeyMappings.put(source, target);
        }

    }


}
