import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Splits scores.rawData into five entries, builds display labels, then writes each entry into
 * records 1-5 of "Rekorlar" and repaints.
 */
final class HighScoreWriter implements Runnable {

    private final HighScores scores;

    HighScoreWriter(HighScores scores) {
        this.scores = scores;
    }

    @Override
    public final void run() {
        for (int i = 0; i < 5; i++) {
            // rawData holds records ending in "=", with fields name|tag|score. Each pass consumes
            // one record. Fewer than five "=" or a missing "|" makes substring throw.
            String record = scores.rawData.substring(0, scores.rawData.indexOf("="));
            scores.rawData = scores.rawData.substring(scores.rawData.indexOf("=") + 1, scores.rawData.length());
            scores.names[i] = record.substring(0, record.indexOf("|"));
            record = record.substring(record.indexOf("|") + 1, record.length());
            scores.tags[i] = record.substring(0, record.indexOf("|"));
            record = record.substring(record.indexOf("|") + 1, record.length());
            scores.scores[i] = record.substring(0, record.length());

            // Stored scores carry a 10000 offset that is removed and zero-padded to five digits.
            // For example, "10345" gives 345, which shows as "00345". Zero or negative shows as
            // "00000".
            int x = (Integer.parseInt(scores.scores[i]) - 10000);
            String deger = new StringBuffer().append("").append(x).toString();
            if (x < 10000) {
                deger = new StringBuffer().append("0").append(x).toString();
            }
            if (x < 1000) {
                deger = new StringBuffer().append("00").append(x).toString();
            }
            if (x < 100) {
                deger = new StringBuffer().append("000").append(x).toString();
            }
            if (x < 10) {
                deger = new StringBuffer().append("0000").append(x).toString();
            }
            if (x <= 0) {
                deger = "00000";
            }
            scores.labels[i] = new StringBuffer().append(scores.names[i]).append("-").append(deger).toString();
        }

        // Save the high scores to the record store
        try {
            // false means the store must already exist. A missing store, or a missing record id
            // 1-5, ends up in the catch.
            scores.recordStore = RecordStore.openRecordStore("Rekorlar", false);
            for (int i = 0; i < 5; i++) {
                // Fields are joined without the "|" separators used in rawData.
                String record = new StringBuffer().append(scores.names[i]).append(scores.tags[i]).append(scores.scores[i]).toString();
                if (scores.scores[i].equals("00000")) {
                    record = "           00000";
                }
                byte[] raw = record.getBytes();
                scores.recordStore.setRecord(i + 1, raw, 0, raw.length);
            }
            scores.recordStore.closeRecordStore();
        } catch (RecordStoreException e) {
            System.out.println(new StringBuffer().append("hata4:").append(e).toString());
            // A failed setRecord skipped the close above.
            try {
                scores.recordStore.closeRecordStore();
            } catch (Exception ex) {
            }
        }
        // serviceRepaints makes the repaint finish before run returns.
        scores.repaint();
        scores.serviceRepaints();
    }
}
