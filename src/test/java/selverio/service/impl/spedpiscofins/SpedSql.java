package selverio.service.impl.spedpiscofins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

/**
 * Stores and removes the SPED tests' rows inside the service transaction, and checks a generated
 * SPED file against its own frame.
 */
public class SpedSql extends CoreService {

    /**
     * Components the jobs look up by interface only; named here so that a run that compiles the
     * sources on demand also compiles them for the Spring scan.
     */
    static final Class<?>[] COMPONENTS = {com.touchcomp.basementor.helper.impl.staticobjects.HelperStaticObjects.class};

    /**
     * A row is "table|col=value,col=value" (an insert; not-null columns it leaves out get a neutral
     * value by type) or plain SQL.
     */
    public Object executarSql(CoreRequestContext r) {
        org.hibernate.Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : (List) r.getAttribute("sql")) {
            String row = (String) o;
            // Any '|' in a row makes it the insert form, so plain SQL passed here must not contain
            // one.
            if (row.contains("|")) {
                String table = row.substring(0, row.indexOf('|')).toUpperCase();
                Map<String, String> cols = new LinkedHashMap<>();
                // Splits only on a comma followed by a name and '='. So "a='x, y',b=2" gives
                // "a='x, y'" and "b=2", but a value holding ",name=" is still cut at that point.
                for (String kv : row.substring(row.indexOf('|') + 1).split(",(?=\\w+=)")) {
                    // A pair without '=' throws. A repeated column keeps its first position but
                    // takes the last value. Values are pasted as written, so text needs its own
                    // quotes.
                    cols.put(kv.substring(0, kv.indexOf('=')).trim().toUpperCase(), kv.substring(kv.indexOf('=') + 1).trim());
                }
                // Only columns declared not null are read. Field names come back padded, hence the
                // trim, and the table name must be upper case to match.
                List<Object[]> nn = s.createNativeQuery("select trim(rf.rdb$field_name), f.rdb$field_type from rdb$relation_fields rf "
                        + "join rdb$fields f on f.rdb$field_name = rf.rdb$field_source where rf.rdb$relation_name = :t and rf.rdb$null_flag = 1")
                        .setParameter("t", table).list();
                for (Object[] c : nn) {
                    int type = ((Number) c[1]).intValue();
                    // putIfAbsent keeps the row's own values. A left-out not-null column gets
                    // current_date or current_timestamp for those two type codes, a quoted '0' for
                    // 37 and 14, and a bare 0 for any other type, so a left-out not-null id
                    // becomes 0.
                    cols.putIfAbsent(((String) c[0]).toUpperCase(), type == 12 ? "current_date" : type == 35 ? "current_timestamp" : type == 37 || type == 14 ? "'0'" : "0");
                }
                row = "insert into " + table + " (" + String.join(", ", cols.keySet()) + ") values (" + String.join(", ", cols.values()) + ")";
            }
            // Both forms go through executeUpdate, so a plain row must be a statement, not a
            // select.
            s.createNativeQuery(row).executeUpdate();
        }
        return null;
    }

    public Object buscar(CoreRequestContext r) {
        return CoreBdUtil.getInstance().getSession().get((Class) r.getAttribute("classe"), (Long) r.getAttribute("id"));
    }

    /**
     * The stored entity, loaded the way a caller's screen hands it to a job.
     */
    public static <T> T find(Class<T> classe, long id) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("classe", classe);
        // The long is boxed to Long here, which the cast in buscar needs.
        r.setAttribute("id", id);
        return (T) new SpedSql().execute(r, "buscar");
    }

    public static void sql(String... rows) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", Arrays.asList(rows));
        new SpedSql().execute(r, "executarSql");
    }

    /**
     * Checks registers in the given block order, each block opened by x001 and closed by x990
     * counting its lines, one 9900 per register with its count, and 9999 with the total. Returns
     * the count per register.
     */
    public static Map<String, Integer> checkFrame(List<String> lines, String order, String... blocks) {
        Map<String, Integer> counts = new TreeMap<>();
        Map<String, Integer> nineHundred = new TreeMap<>();
        List<String> regs = new ArrayList<>();
        int last = 0, blockLines = 0;
        char block = 0;
        for (String line : lines) {
            // The -1 keeps trailing empty fields, and every line starts with '|', so "|0000|x|"
            // gives "", "0000", "x" and "".
            String[] f = line.split("\\|", -1);
            assertEquals("", f[0], line);
            String reg = f[1];
            regs.add(reg);
            counts.merge(reg, 1, Integer::sum);
            // A register's block is its first character. A letter missing from order gives -1 and
            // fails the check, while staying in the same block passes.
            int pos = order.indexOf(reg.charAt(0));
            assertTrue(pos >= last, "block order at " + line);
            if (reg.charAt(0) != block) {
                assertTrue(reg.endsWith("001") || reg.equals("0000"), "block opened by x001: " + line);
                block = reg.charAt(0);
                blockLines = 0;
            }
            // The count includes the opening line, so with 0000, 0001 and 0990 the 0990 line must
            // say 3.
            blockLines++;
            last = pos;
            if (reg.endsWith("990")) {
                // 9990 also counts the 9999 line that follows it.
                assertEquals(reg.equals("9990") ? blockLines + 1 : blockLines, Integer.parseInt(f[2]), line);
            }
            if (reg.equals("9900")) {
                nineHundred.put(f[2], Integer.parseInt(f[3]));
            }
            if (reg.equals("9999")) {
                // The total includes the 9999 line itself.
                assertEquals(lines.size(), Integer.parseInt(f[2]), line);
            }
        }
        // An empty list fails here with an index error, not an assertion.
        assertEquals("9999", regs.get(regs.size() - 1));
        for (String b : blocks) {
            assertTrue(counts.containsKey(b + "001") && counts.containsKey(b + "990"), "block " + b);
        }
        // Every register, 9900 and 9999 included, needs a 9900 line with its exact count, and no
        // 9900 line may name a register that never appears.
        assertEquals(counts, nineHundred);
        return counts;
    }
}
