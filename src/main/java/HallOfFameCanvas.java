import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Hall of Fame: the five best final scores, best first, kept in records 1-5 of the record store
 * "Rekorlar", which is made on first use with five empty entries.
 */
public final class HallOfFameCanvas extends TextCanvas {

    public boolean fromMenu;

    public HallOfFameCanvas(CaptainFatal3D game) {
        super(game, "Hall of Fame", new String[5]);
    }

    /**
     * Enters a final score among the best five and writes them back.
     */
    final void enter(int score) {
        try {
            RecordStore store = RecordStore.openRecordStore("Rekorlar", true);
            int[] best = readBest(store);
            for (int i = 0; i < 5; i++) {
                // A higher score takes the place and carries the one it displaces down.
                if (score > best[i]) {
                    int displaced = best[i];
                    best[i] = score;
                    score = displaced;
                }
                byte[] raw = String.valueOf(best[i]).getBytes();
                store.setRecord(i + 1, raw, 0, raw.length);
            }
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            System.out.println("Rekorlar: " + e);
        }
    }

    public final void resetMenu() {
        try {
            RecordStore store = RecordStore.openRecordStore("Rekorlar", true);
            int[] best = readBest(store);
            store.closeRecordStore();
            for (int i = 0; i < 5; i++) {
                // Zero-padded to five digits, as HighScoreWriter pads them.
                String deger = String.valueOf(best[i]);
                while (deger.length() < 5) {
                    deger = "0" + deger;
                }
                lines[i] = (i + 1) + ". " + deger;
            }
        } catch (RecordStoreException e) {
            System.out.println("Rekorlar: " + e);
        }
        repaint();
    }

    private static int[] readBest(RecordStore store) throws RecordStoreException {
        if (store.getNumRecords() == 0) {
            for (int i = 0; i < 5; i++) {
                store.addRecord("0".getBytes(), 0, 1);
            }
        }
        int[] best = new int[5];
        for (int i = 0; i < 5; i++) {
            best[i] = Integer.parseInt(new String(store.getRecord(i + 1)));
        }
        return best;
    }
}
