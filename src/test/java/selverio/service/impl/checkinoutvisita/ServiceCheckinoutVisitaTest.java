/*
 * Saves a visit check-in through ServiceCheckinoutVisita.execute, reads it back by its new id to
 * compare the stored fields, and deletes the saved row after the test.
 */
package selverio.service.impl.checkinoutvisita;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.math.BigInteger;
import java.util.Date;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import selverio.dao.CoreDAOFactory;
import selverio.model.vo.CheckInOutVisita;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;

/**
 * A visit check-in sent by the mobile app is stored through the service's execute, on the
 * Firebird database set up by scripts/setup-db.sh.
 */
public class ServiceCheckinoutVisitaTest {

    /**
     * Kept in a field so AfterEach can delete what the test stored.
     */
    private CheckInOutVisita saved;

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @AfterEach
    void remove() throws Exception {
        // Skips the delete when the save failed or returned no id.
        if (saved != null && saved.getIdentificador() != null) {
            CoreService.simpleDelete(CoreDAOFactory.getInstance().getDAOCheckInOutVisita(), saved);
        }
    }

    @Test
    void salvarCheckinoutVisitaStoresTheVisit() throws Exception {
        CheckInOutVisita vo = new CheckInOutVisita();
        vo.setDataCheckin(new Date(1765000000000L));
        // The exit time is 3 600 000 ms, one hour, after the check-in.
        vo.setDataSaida(new Date(1765003600000L));
        vo.setTempoVisita(60.0);
        vo.setLatitude(-19.9167);
        vo.setLongitude(-43.9345);
        vo.setIdMobile(BigInteger.valueOf(987654321L));

        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("checkinoutVisita", vo);
        saved = (CheckInOutVisita) new ServiceCheckinoutVisita().execute(request, "salvarCheckinoutVisita");

        assertNotNull(saved.getIdentificador());
        // Read again by primary key through the DAO, in a separate call from the save.
        CheckInOutVisita read = (CheckInOutVisita) CoreService.simpleFindByPrimaryKey(
                CoreDAOFactory.getInstance().getDAOCheckInOutVisita(), saved.getIdentificador());
        assertEquals(BigInteger.valueOf(987654321L), read.getIdMobile());
        assertEquals(60.0, read.getTempoVisita());
        // Doubles are compared with a tolerance of 1e-7.
        assertEquals(-19.9167, read.getLatitude(), 1e-7);
    }
}
