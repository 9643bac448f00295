/*
 * Checks READ_ARQUIVO_PONTO of the time-clock integration service on temporary files, whose
 * fixed-width lines are cut by the profile's start and end positions. Employees and company 981101
 * come from RhTestData, stored before each test and removed after it. The result holds one item
 * per registration number, in the order the file first names it, and each item holds one day per
 * date. A registration with no employee still yields an item.
 */
package selverio.service.impl.cartaoponto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.DiaHoraTrabalho;
import selverio.model.vo.ItemIntegPtEletronico;
import selverio.model.vo.PerfilIntegracaoPonto;
import selverio.service.impl.rh.RhTestData;
import selverio.start.MentorStart;

/**
 * Reading a time-clock file (registration number, DDMMYYYY, HHMM per punch) into one item per
 * employee with one day per date: the first punch opens the day, the last closes it, and the day's
 * hours against the 8-hour day (lunch 12:00-13:00) become credits or absences.
 */
public class ServiceIntegracaoCartaoPontoTest {

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Empty arrays add no rows beyond RhTestData's own.
        RhTestData.store(new String[0], new String[0]);
    }

    @AfterEach
    void remove() throws Exception {
        RhTestData.remove(new String[0]);
    }

    @Test
    void punchesBecomeDaysWithCreditsAndAbsences() throws Exception {
        File arquivo = File.createTempFile("rh11ponto", ".txt");
        // Registration 1 has two punches on 12/03/2026 and two on 13/03/2026. Registration 2 has a
        // single punch at 09:00.
        Files.write(arquivo.toPath(), Arrays.asList("     1120320260800", "     1120320261730", "     1130320260800", "     1130320261600", "     2120320260900"));
        PerfilIntegracaoPonto perfil = new PerfilIntegracaoPonto();
        // Each line is 18 characters, and each end position equals the next field's start, so ends
        // are exclusive. Characters 0-5 hold the right-aligned registration, 6-13 hold the date
        // and 14-17 hold the time.
        perfil.setPosicaoInicialColaborador((short) 0);
        perfil.setPosicaoFinalColaborador((short) 6);
        perfil.setPosicaoInicialData((short) 6);
        perfil.setPosicaoFinalData((short) 14);
        perfil.setPosicaoInicialHora((short) 14);
        perfil.setPosicaoFinalHora((short) 18);
        // The credit and absence sums asserted below rest on this zero tolerance and the 8-hour
        // day.
        perfil.setTempoTolerancia(0.0);
        perfil.setHorasTrabalhadasDia(8.0);
        perfil.setCampoBuscaColaborador("numeroRegistro ");
        // The file, the profile and the company id reach the service as context attributes, given
        // here as name/value pairs.
        List<ItemIntegPtEletronico> itens = (List) RhTestData.run(new ServiceIntegracaoCartaoPonto(), ServiceIntegracaoCartaoPonto.READ_ARQUIVO_PONTO,
                "arquivo", arquivo, "perfil", perfil, "idEmpresa", 981101L);
        arquivo.delete();
        assertEquals(2, itens.size());
        // Registration 1 resolves to employee 981101, and registration 2 to employee 981102, in
        // RhTestData's rows.
        assertEquals(981101L, itens.get(0).getColaborador().getIdentificador());
        assertEquals(981102L, itens.get(1).getColaborador().getIdentificador());
        List<DiaHoraTrabalho> dias = itens.get(0).getDiaHorarios();
        assertEquals(2, dias.size());
        // Thursday: 8:00-17:30 is half an hour over; Friday: 8:00-16:00 one hour short.
        assertEquals(Arrays.asList(5, 8.0, 17.3, 0.3, 0.0), Arrays.asList(dias.get(0).getDiaSemana(), dias.get(0).getHoraInicial(), dias.get(0).getHoraFinal(), dias.get(0).getCreditos(), dias.get(0).getFaltas()));
        assertEquals(Arrays.asList(6, 16.0, 0.0, 1.0), Arrays.asList(dias.get(1).getDiaSemana(), dias.get(1).getHoraFinal(), dias.get(1).getCreditos(), dias.get(1).getFaltas()));
        // Registration 2's lone punch becomes its day's start, 9.0.
        assertEquals(9.0, itens.get(1).getDiaHorarios().get(0).getHoraInicial(), 0.001);
    }

    /**
     * A punch of a registration number no employee has is kept apart, without an employee, and the
     * punches after it are still read.
     */
    @Test
    void punchOfAnUnknownRegistrationDoesNotStopTheFile() throws Exception {
        File arquivo = File.createTempFile("rh11ponto", ".txt");
        // Registration 9 has no employee. It comes first, so that the known punch after it shows
        // the reading goes on.
        Files.write(arquivo.toPath(), Arrays.asList("     9120320260800", "     1120320260800"));
        PerfilIntegracaoPonto perfil = new PerfilIntegracaoPonto();
        perfil.setPosicaoInicialColaborador((short) 0);
        perfil.setPosicaoFinalColaborador((short) 6);
        perfil.setPosicaoInicialData((short) 6);
        perfil.setPosicaoFinalData((short) 14);
        perfil.setPosicaoInicialHora((short) 14);
        perfil.setPosicaoFinalHora((short) 18);
        perfil.setTempoTolerancia(0.0);
        perfil.setHorasTrabalhadasDia(8.0);
        perfil.setCampoBuscaColaborador("numeroRegistro ");
        List<ItemIntegPtEletronico> itens = (List) RhTestData.run(new ServiceIntegracaoCartaoPonto(), ServiceIntegracaoCartaoPonto.READ_ARQUIVO_PONTO,
                "arquivo", arquivo, "perfil", perfil, "idEmpresa", 981101L);
        arquivo.delete();
        assertEquals(2, itens.size());
        // The unknown punch still gets its own item, with a null employee, ahead of the known one.
        assertNull(itens.get(0).getColaborador());
        assertEquals(981101L, itens.get(1).getColaborador().getIdentificador());
    }
}
