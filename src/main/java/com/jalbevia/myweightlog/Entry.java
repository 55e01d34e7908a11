package com.jalbevia.myweightlog;

/**
 * One weight log entry: its id, its date as yyyyMMdd text, its weight and a note.
 */
public class Entry {

    private int id;
    private String entryDate;
    private double entryWeight;
    private String entryNote;

    public int getID() {
        return id;
    }

    public void setID(int id) {
        this.id = id;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public double getEntryWeight() {
        return entryWeight;
    }

    public void setEntryWeight(double entryWeight) {
        this.entryWeight = entryWeight;
    }

    public String getEntryNote() {
        return entryNote;
    }

    public void setEntryNote(String entryNote) {
        this.entryNote = entryNote;
    }

    @Override
    public String toString() {
        return "Entry [id=" + id + ", date=" + entryDate + ", weight=" + entryWeight + ", note=" + entryNote + "]";
    }
}
