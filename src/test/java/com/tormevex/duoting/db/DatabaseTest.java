/*
 * Checks that the shared database manager creates its tables on first use and that inserts and
 * queries with bound parameters store and return values unchanged. It also checks the empty-string
 * result of queryFirstString when no row matches, and that a row inserted without an id gets one.
 */
package com.tormevex.duoting.db;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void tablesAreMadeAndRowsWrittenWithParametersAreQueriedBack() {
        DbManager db = SharedDbManager.getInstance();
        // The title holds an apostrophe and double quotes and the url holds a question mark and an
        // equals sign; bound as parameters they reach the table as they are, which the reads below
        // prove.
        db.openWritable().execWithArgs("insert into web_addr(title,url,time) values(?,?,?)",
                new String[] {"It's a \"page\"", "http://listen.example/a?b=1", "42"});
        db.openWritable().execWithArgs("insert into favorite_word(newsId,word,content) values(?,?,?)",
                new String[] {"7", "tortoise", "a slow animal"});

        List rows = db.openWritable().queryList("select title, url, time from web_addr where time = ?", new String[] {"42"});
        assertEquals(1, rows.size());
        String[] row = (String[]) rows.get(0);
        assertEquals("It's a \"page\"", row[0]);
        assertEquals("http://listen.example/a?b=1", row[1]);
        assertEquals("tortoise", db.openWritable().queryFirstString("select word from favorite_word where newsId = ?", new String[] {"7"}));
        // No favorite_word row has newsId 8, and queryFirstString returns an empty string rather
        // than null for that.
        assertEquals("", db.openWritable().queryFirstString("select word from favorite_word where newsId = ?", new String[] {"8"}));
        // Rows given no id get one of their own.
        db.openWritable().execWithArgs("insert into favorite_word(newsId,word) values(?,?)", new String[] {"9", "hare"});
        // The subquery takes the highest id, which is the row just inserted; the query has no
        // placeholders, so the args are null.
        assertEquals("hare", db.openWritable().queryFirstString("select word from favorite_word where id = "
                + "(select max(id) from favorite_word)", null));
    }
}
