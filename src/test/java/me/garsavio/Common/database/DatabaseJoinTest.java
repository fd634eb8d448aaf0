package me.garsavio.Common.database;

import static me.garsavio.Common.Activities.Knowledge.KnowledgeTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start-up joins the bundled database files (res/raw) into the app's databases and marks them
 * in garsavio_status; a file that is not marked joined, or has a version below 5, is joined again.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseJoinTest {
    private DiseaseDatabase diseases;

    @Before
    public void setUp() {
        // The fresh start runs the start-up join that the first test checks.
        freshStart();
        diseases = DiseaseDatabase.getInstance(app());
    }

    @Test
    public void startUpJoinsTheBundledFilesAndMarksThem() {
        assertTrue(diseases.databaseJoined());
        assertTrue(diseases.databaseVersionsMatch());
        assertEquals(22, diseases.getAllDiseases().size());
        assertEquals(16, DrugDatabase.getInstance(app()).getAllDrug().size());
        assertEquals("头部", SymptomDbHelper2.getInstance(app()).getBodyPartName("0"));
    }

    @Test
    public void anOlderVersionIsJoinedAgain() {
        mark();
        // Version 4 is below 5, so the file counts as outdated.
        diseases.getDatabase().execSQL("UPDATE garsavio_status SET value = 4 WHERE key = 'db_version'");
        assertFalse(diseases.databaseVersionsMatch());

        diseases.initDatabaseNew();

        // The mark row is gone, which shows the database was replaced by the bundled file, which
        // has no such row.
        assertFalse("the file was replaced", marked());
        assertTrue(diseases.databaseJoined());
        assertTrue(diseases.databaseVersionsMatch());
        assertEquals(22, diseases.getAllDiseases().size());
    }

    @Test
    public void aFileNotMarkedJoinedIsJoinedAgain() {
        mark();
        // A value of 0 marks the file as not joined.
        diseases.getDatabase().execSQL("UPDATE garsavio_status SET value = 0 WHERE key = 'db_joined'");

        diseases.initDatabaseNew();

        assertFalse(marked());
        assertTrue(diseases.databaseJoined());
    }

    @Test
    public void aJoinedCurrentFileIsKept() {
        mark();

        diseases.initDatabaseNew();

        // The mark survives: a file that is joined and current is not replaced.
        assertTrue(marked());
    }

    /** A row the bundled file does not have. */
    private void mark() {
        diseases.getDatabase().execSQL("INSERT INTO garsavio_status (key, value) VALUES ('test_mark', '1')");
    }

    private boolean marked() {
        try (Cursor c = diseases.getDatabase().rawQuery("SELECT value FROM garsavio_status WHERE key = ?", new String[] {"test_mark"})) {
            // True only when the mark row exists.
            return c.moveToFirst();
        }
    }
}
