/*
 * Parses five high-score entries from the shared HighScores text, builds a display label for each,
 * writes them to records 1 to 5 of the existing "Rekorlar" record store and then repaints. Each
 * entry is "name|tag|score" ended by "="; rawData is consumed as the loop runs, so afterwards it
 * keeps only what follows the fifth "=".
 */
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

final class HighScoreWriter implements Runnable {

    private final HighScores scores;

    HighScoreWriter(HighScores scores) {
        this.scores = scores;
    }

    @Override
    public final void run() {
        for (int i = 0; i < 5; i++) {
            // Needs an "=" here and two "|" in each entry; otherwise indexOf gives -1 and
            // substring throws.
            String record = scores.rawData.substring(0, scores.rawData.indexOf("="));
            scores.rawData = scores.rawData.substring(scores.rawData.indexOf("=") + 1, scores.rawData.length());
            scores.names[i] = record.substring(0, record.indexOf("|"));
            record = record.substring(record.indexOf("|") + 1, record.length());
            scores.tags[i] = record.substring(0, record.indexOf("|"));
            record = record.substring(record.indexOf("|") + 1, record.length());
            scores.scores[i] = record.substring(0, record.length());

            // The label value is the score minus 10000, zero-padded to five digits: "10042" gives
            // 42 and then "00042"; zero or less shows "00000".
            int x = (Integer.parseInt(scores.scores[i]) - 10000);
            String deger = "" + x;
            if (x < 10000) {
                deger = "0" + x;
            }
            if (x < 1000) {
                deger = "00" + x;
            }
            if (x < 100) {
                deger = "000" + x;
            }
            if (x < 10) {
                deger = "0000" + x;
            }
            if (x <= 0) {
                deger = "00000";
            }
            scores.labels[i] = scores.names[i] + "-" + deger;
        }

        // Save the high scores to the record store
        try {
            // With false the store is not created, so it and records 1 to 5 must already exist for
            // setRecord.
            scores.recordStore = RecordStore.openRecordStore("Rekorlar", false);
            for (int i = 0; i < 5; i++) {
                String record = scores.names[i] + scores.tags[i] + scores.scores[i];
                if (scores.scores[i].equals("00000")) {
                    record = "           00000";
                }
                byte[] raw = record.getBytes();
                scores.recordStore.setRecord(i + 1, raw, 0, raw.length);
            }
            scores.recordStore.closeRecordStore();
        } catch (RecordStoreException e) {
            System.out.println("hata4:" + e);
            // A failed setRecord skipped the close above.
            try {
                scores.recordStore.closeRecordStore();
            } catch (Exception ex) {
            }
        }
        // serviceRepaints blocks until the queued repaint is done.
        scores.repaint();
        scores.serviceRepaints();
    }
}
