/*
 * Keeps up to maxSize bytes on disk, with each key holding valueCount files named key.index, and
 * key.index.tmp while a value is being written. open replays the journal into lruEntries, an
 * access-ordered map whose first entry is the least recently used, and adds the lengths of written
 * entries into size. edit hands out one Editor per key and logs DIRTY; commit or abort then moves
 * or deletes the tmp files, logs CLEAN or REMOVE, and trims and rewrites the journal once size
 * passes maxSize or redundant lines pile up. get opens every value file of a written entry as a
 * Snapshot and logs READ. All public instance methods lock the cache, and close should come last
 * because logging needs the journal writer it releases.
 */
package com.vivo.mobilead.cache;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A size-bounded cache of files in a folder. A journal keeps its entries in the order they were
 * used: each line is CLEAN (an entry written, with its files' lengths), DIRTY (an entry being
 * written), REMOVE or READ. Opening the cache replays the journal; the least recently used
 * entries go once the files pass the size bound.
 */
public final class DiskLruCache implements Closeable {
    private static final String JOURNAL = "journal";
    private static final String JOURNAL_TMP = "journal.tmp";
    private static final String MAGIC = "DiskLruCache";
    private static final String CLEAN = "CLEAN";
    private static final String DIRTY = "DIRTY";
    private static final String REMOVE = "REMOVE";
    private static final String READ = "READ";

    private final File directory;
    private final File journalFile;
    private final int appVersion;
    private final int valueCount;
    private final long maxSize;
    private long size;
    private Writer journalWriter;
    private int redundantOpCount;
    /**
     * Access order (the third argument, true) moves an entry to the end on every get or put.
     * Iteration therefore starts at the least recently used entry, which trimToSize evicts first.
     */
    private final LinkedHashMap<String, Entry> lruEntries = new LinkedHashMap<>(0, 0.75f, true);

    private DiskLruCache(File directory, int appVersion, int valueCount, long maxSize) {
        this.directory = directory;
        this.journalFile = new File(directory, JOURNAL);
        this.appVersion = appVersion;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * Throws on a non-positive size bound or value count. A journal with a matching header is
     * replayed; otherwise the folder is created and a journal holding only a header is written.
     */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize <= 0 or valueCount <= 0");
        }
        DiskLruCache cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
        if (cache.journalFile.exists()) {
            try {
                cache.readJournal();
                // Opens the existing journal for appending, so new lines follow the ones just
                // replayed.
                cache.journalWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(cache.journalFile, true), IoUtils.CHARSET));
                return cache;
            } catch (IOException e) {
                // a journal that can't be read is started afresh; its files stay where they are
                cache.lruEntries.clear();
                cache.size = 0;
            }
        }
        directory.mkdirs();
        cache.rebuildJournal();
        return cache;
    }

    /** The file that holds the value of a written entry, or null when the key has none. */
    public synchronized File getFile(String key, int index) {
        Entry entry = lruEntries.get(key);
        return entry != null && entry.readable ? cleanFile(key, index) : null;
    }

    private File cleanFile(String key, int index) {
        return new File(directory, key + "." + index);
    }

    /** Closes a snapshot, if any, quietly. */
    public static void closeQuietly(Snapshot snapshot) {
        IoUtils.closeQuietly(snapshot);
    }

    private void readJournal() throws IOException {
        LineReader reader = new LineReader(new FileInputStream(journalFile), IoUtils.CHARSET);
        try {
            String magic = reader.readLine();
            String version = reader.readLine();
            String count = reader.readLine();
            // The header must be the magic word, then this cache's appVersion, then its
            // valueCount, one per line. For example, a journal written with valueCount 2 fails for
            // a cache opened with 1, and open then starts afresh.
            if (!MAGIC.equals(magic) || !String.valueOf(appVersion).equals(version) || !String.valueOf(valueCount).equals(count)) {
                throw new IOException("unexpected journal header");
            }
            int lines = 0;
            // The loop ends normally only on an EOFException from reading a line; any bad line
            // throws and fails the whole replay.
            while (true) {
                try {
                    readJournalLine(reader.readLine());
                    lines++;
                } catch (EOFException end) {
                    break;
                }
            }
            // Every line beyond one per live entry counts as redundant. For example, 10 lines for
            // 4 entries gives 6, which later helps decide when to rewrite the journal.
            redundantOpCount = lines - lruEntries.size();
        } finally {
            IoUtils.closeQuietly(reader);
        }
        // entries left DIRTY were never written whole
        for (Iterator<Entry> it = lruEntries.values().iterator(); it.hasNext(); ) {
            Entry entry = it.next();
            if (entry.readable) {
                // Only written entries add to size, using the lengths their last CLEAN line
                // recorded.
                for (long length : entry.lengths) {
                    size += length;
                }
            } else {
                // Both the value files and the tmp files of an unfinished entry are deleted along
                // with the entry, so size and the files on disk stay in step.
                for (int i = 0; i < valueCount; i++) {
                    cleanFile(entry.key, i).delete();
                    entry.dirtyFile(i).delete();
                }
                it.remove();
            }
        }
    }

    private void readJournalLine(String line) throws IOException {
        // A line is a verb, the key, and for CLEAN one length per value, all split on spaces;
        // checkKey keeps spaces out of keys.
        String[] parts = line.split(" ");
        if (parts.length < 2) {
            throw new IOException("unexpected journal line: " + line);
        }
        String key = parts[1];
        // REMOVE drops the entry at once. Any other verb looks the entry up or creates it, and
        // that lookup also moves it to the end of the access order.
        if (parts[0].equals(REMOVE) && parts.length == 2) {
            lruEntries.remove(key);
            return;
        }
        Entry entry = lruEntries.get(key);
        if (entry == null) {
            entry = new Entry(key);
            lruEntries.put(key, entry);
        }
        // CLEAN needs exactly one length per value. For example, with valueCount 2 the line "CLEAN
        // k 120 88" sets the lengths to 120 and 88; a later CLEAN for k overwrites them.
        if (parts[0].equals(CLEAN) && parts.length == 2 + valueCount) {
            entry.readable = true;
            for (int i = 0; i < valueCount; i++) {
                try {
                    entry.lengths[i] = Long.parseLong(parts[2 + i]);
                } catch (NumberFormatException e) {
                    throw new IOException("unexpected journal line: " + line);
                }
            }
        } else if (parts[0].equals(DIRTY) && parts.length == 2) {
            // A DIRTY line with no later CLEAN leaves the entry unreadable, and readJournal then
            // deletes it.
            entry.readable = false;
        } else if (!(parts[0].equals(READ) && parts.length == 2)) {
            throw new IOException("unexpected journal line: " + line);
        }
    }

    // writes a journal with one line per entry in place of the old one
    private synchronized void rebuildJournal() throws IOException {
        // The old writer is closed first, so its buffered lines reach the old journal before that
        // file is replaced.
        if (journalWriter != null) {
            journalWriter.close();
        }
        File tmp = new File(directory, JOURNAL_TMP);
        Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tmp), IoUtils.CHARSET));
        try {
            writer.write(MAGIC + "\n" + appVersion + "\n" + valueCount + "\n");
            for (Entry entry : lruEntries.values()) {
                // Each entry is written once, in access order from least to most recent, so
                // replaying the new journal restores the same order.
                writer.write(entry.readable ? CLEAN + " " + entry.key + entry.lengthsLine() + "\n" : DIRTY + " " + entry.key + "\n");
            }
        } finally {
            writer.close();
        }
        // The new journal is written in full to the tmp file before the rename, so the old journal
        // stays in place until the new one is complete.
        if (!tmp.renameTo(journalFile)) {
            throw new IOException("can't replace " + journalFile);
        }
        // The new journal holds only live entries, so none of its lines are redundant yet.
        redundantOpCount = 0;
        journalWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journalFile, true), IoUtils.CHARSET));
    }

    public synchronized Snapshot get(String key) throws IOException {
        checkKey(key);
        Entry entry = lruEntries.get(key);
        // Unknown keys and entries that were never written whole both give null.
        if (entry == null || !entry.readable) {
            return null;
        }
        InputStream[] ins = new InputStream[valueCount];
        try {
            // Every value file is opened before anything is logged, so a Snapshot holds either all
            // its streams or none.
            for (int i = 0; i < valueCount; i++) {
                ins[i] = new FileInputStream(cleanFile(key, i));
            }
        } catch (FileNotFoundException e) {
            // a file went away under the cache: the entry is gone
            IoUtils.closeQuietly(ins);
            return null;
        }
        // Logging READ lets a later replay restore this entry's recency; the map lookup above has
        // already moved it to the end.
        journal(READ + " " + key);
        // The lengths are cloned, so a later edit of the entry can't change what this Snapshot
        // reports.
        return new Snapshot(ins, entry.lengths.clone());
    }

    /**
     * Gives null while another Editor is open for the key, so each entry has at most one writer at
     * a time.
     */
    public synchronized Editor edit(String key) throws IOException {
        checkKey(key);
        Entry entry = lruEntries.get(key);
        if (entry == null) {
            entry = new Entry(key);
            lruEntries.put(key, entry);
        } else if (entry.editor != null) {
            return null;
        }
        entry.editor = new Editor(entry);
        // The DIRTY line is flushed at once, so if the process dies mid-edit, the journal marks
        // the entry unfinished and the next open deletes it.
        journal(DIRTY + " " + key);
        journalWriter.flush();
        return entry.editor;
    }

    /**
     * Returns false for unknown keys and for entries being edited, whose files an Editor still
     * owns.
     */
    public synchronized boolean remove(String key) throws IOException {
        checkKey(key);
        Entry entry = lruEntries.get(key);
        if (entry == null || entry.editor != null) {
            return false;
        }
        for (int i = 0; i < valueCount; i++) {
            size -= entry.lengths[i];
            cleanFile(key, i).delete();
        }
        lruEntries.remove(key);
        journal(REMOVE + " " + key);
        return true;
    }

    /**
     * Trims first, so the REMOVE lines that trimming logs are flushed along with the rest.
     */
    public synchronized void flush() throws IOException {
        trimToSize();
        journalWriter.flush();
    }

    @Override
    public synchronized void close() throws IOException {
        // A second close finds the writer null and does nothing.
        if (journalWriter != null) {
            trimToSize();
            journalWriter.close();
            journalWriter = null;
        }
    }

    private synchronized void completeEdit(Editor editor, boolean success) throws IOException {
        Entry entry = editor.entry;
        for (int i = 0; i < valueCount; i++) {
            File dirty = entry.dirtyFile(i);
            // A value with no tmp file, or any value of an aborted edit, keeps its old file; any
            // tmp file is deleted.
            if (success && dirty.exists()) {
                File clean = cleanFile(entry.key, i);
                clean.delete();
                dirty.renameTo(clean);
                // size changes by the difference in length. For example, a value rewritten from
                // 100 bytes to 40 lowers size by 60.
                size += clean.length() - entry.lengths[i];
                entry.lengths[i] = clean.length();
            } else {
                dirty.delete();
            }
        }
        entry.editor = null;
        // An entry that was already readable stays readable even on abort, keeping its old values.
        // A new entry becomes readable only on a commit with every value file present; otherwise
        // it is removed.
        if (entry.readable || success && allWritten(entry)) {
            entry.readable = true;
            journal(CLEAN + " " + entry.key + entry.lengthsLine());
        } else {
            lruEntries.remove(entry.key);
            journal(REMOVE + " " + entry.key);
        }
        journalWriter.flush();
        // && binds tighter than ||. The cache trims and rewrites when it is over the size bound,
        // or when there are at least 2000 redundant lines and no fewer of them than live entries.
        // For example, 2500 redundant lines with 3000 entries don't trigger it.
        if (size > maxSize || redundantOpCount >= 2000 && redundantOpCount >= lruEntries.size()) {
            trimToSize();
            rebuildJournal();
        }
    }

    private boolean allWritten(Entry entry) {
        for (int i = 0; i < valueCount; i++) {
            if (!cleanFile(entry.key, i).exists()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Evicts from the front of the access-ordered map, the least recently used entry, until size
     * fits the bound; each removal logs a REMOVE line.
     */
    private void trimToSize() throws IOException {
        while (size > maxSize) {
            Map.Entry<String, Entry> eldest = lruEntries.entrySet().iterator().next();
            remove(eldest.getKey());
        }
    }

    /**
     * Every logged line adds to the redundant count; rebuildJournal resets it to zero.
     */
    private void journal(String line) throws IOException {
        redundantOpCount++;
        journalWriter.write(line + "\n");
    }

    private void checkKey(String key) {
        // Keys become file names and words in the journal, so a space or line break would split a
        // journal line.
        if (key.isEmpty() || key.contains(" ") || key.contains("\n") || key.contains("\r")) {
            throw new IllegalArgumentException("keys must not be empty nor hold spaces or line breaks: \"" + key + "\"");
        }
    }

    /** The values of an entry as they were when it was read. */
    public static final class Snapshot implements Closeable {
        private final InputStream[] ins;
        private final long[] lengths;

        private Snapshot(InputStream[] ins, long[] lengths) {
            this.ins = ins;
            this.lengths = lengths;
        }

        /**
         * The streams are opened by get; closing the Snapshot closes all of them.
         */
        public InputStream getInputStream(int index) {
            return ins[index];
        }

        public long getLength(int index) {
            return lengths[index];
        }

        @Override
        public void close() {
            IoUtils.closeQuietly(ins);
        }
    }

    /** Writes the values of an entry; they take its place on commit. */
    public final class Editor {
        private final Entry entry;
        private final ArrayList<OutputStream> outs = new ArrayList<>();

        private Editor(Entry entry) {
            this.entry = entry;
        }

        /**
         * Each call opens a new stream that truncates the tmp file, replacing what an earlier
         * stream for the same index wrote. All streams are closed before commit or abort.
         */
        public OutputStream newOutputStream(int index) throws IOException {
            OutputStream out = new FileOutputStream(entry.dirtyFile(index));
            outs.add(out);
            return out;
        }

        /**
         * After commit or abort, the entry no longer has an Editor, and a further change needs a
         * new call to edit.
         */
        public void commit() throws IOException {
            closeStreams();
            completeEdit(this, true);
        }

        public void abort() throws IOException {
            closeStreams();
            completeEdit(this, false);
        }

        private void closeStreams() {
            IoUtils.closeQuietly(outs.toArray(new OutputStream[0]));
        }
    }

    /**
     * Holds the state for one key: the lengths of its committed values, whether a complete written
     * version exists, and its open Editor, if any.
     */
    private final class Entry {
        private final String key;
        private final long[] lengths = new long[valueCount];
        private boolean readable;
        private Editor editor;

        private Entry(String key) {
            this.key = key;
        }

        /**
         * Tmp files sit in the same folder as the value files, so the rename in completeEdit stays
         * within that folder.
         */
        File dirtyFile(int index) {
            return new File(directory, key + "." + index + ".tmp");
        }

        /**
         * Puts a space before each length. For example, lengths 120 and 88 become " 120 88", ready
         * to follow the key on a CLEAN line.
         */
        String lengthsLine() {
            StringBuilder line = new StringBuilder();
            for (long length : lengths) {
                line.append(' ').append(length);
            }
            return line.toString();
        }
    }
}
