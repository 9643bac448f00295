/*
 * Builds two companies through the DAOs, each from a saved address, complement and person. It adds
 * four third-party tickets that carry only an issue date and a company. It then queries
 * ServiceTicketFiscalTerceiros with a period and a company and compares the lists returned. Every
 * saved row's DAO and key go into stored in save order. Teardown walks that list backwards, so a
 * company is deleted before its person and a person before its complement and address.
 */
package selverio.service.impl.ticketfiscalterceiros;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.dao.CoreBaseDAO;
import selverio.dao.CoreDAOFactory;
import selverio.model.vo.Complemento;
import selverio.model.vo.Empresa;
import selverio.model.vo.Endereco;
import selverio.model.vo.TicketFiscalTerceiros;
import selverio.model.vo.Pessoa;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;

/**
 * Third-party tickets of a company issued in a period, on data the test stores on the Firebird
 * database set up by scripts/setup-db.sh.
 */
public class ServiceTicketFiscalTerceirosTest {

    /**
     * Pairs of DAO and primary key, one per saved row, in save order.
     */
    private final List<Object[]> stored = new ArrayList<>();
    private Empresa empresa;
    private Empresa outraEmpresa;
    private TicketFiscalTerceiros dia10;
    private TicketFiscalTerceiros dia20;

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        empresa = empresa("Empresa Teste Cupom A");
        outraEmpresa = empresa("Empresa Teste Cupom B");
        // The day 20 ticket is saved before the day 10 one, so issue-date order differs from save
        // order. The other company's day 15 ticket lies inside the first two query ranges, and the
        // day 25 ticket lies outside all three.
        dia20 = ticket(data(20), empresa);
        dia10 = ticket(data(10), empresa);
        ticket(data(15), outraEmpresa);
        ticket(data(25), empresa);
    }

    @AfterEach
    void remove() throws Exception {
        // Rows are read again by id before deleting: saving a person updates the version of its
        // address and complement, so the instances returned by the saves are stale.
        for (int i = stored.size() - 1; i >= 0; i--) {
            CoreBaseDAO dao = (CoreBaseDAO) stored.get(i)[0];
            // A row not found is skipped rather than deleted.
            Object atual = CoreService.simpleFindByPrimaryKey(dao, stored.get(i)[1]);
            if (atual != null) {
                CoreService.simpleDelete(dao, atual);
            }
        }
    }

    @Test
    void findsTheCompanysTicketsIssuedInThePeriodBothEndsIncluded() throws Exception {
        // Both ends count: days 10 and 20 come back in issue-date order though saved in reverse.
        // Days 11 to 24 keep only day 20 and leave out the other company's day 15. Days 26 to 30
        // give an empty list, not null.
        assertEquals(List.of(dia10, dia20), find(data(10), data(20), empresa));
        assertEquals(List.of(dia20), find(data(11), data(24), empresa));
        assertEquals(List.of(), find(data(26), data(30), empresa));
    }

    /**
     * Midnight of the given day in one fixed month, so issue dates carry no time part.
     */
    private static Date data(int dia) {
        return new GregorianCalendar(2026, Calendar.MARCH, dia).getTime();
    }

    private List find(Date dataInicial, Date dataFinal, Empresa emp) throws Exception {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("dataInicial", dataInicial);
        request.setAttribute("dataFinal", dataFinal);
        request.setAttribute("empresa", emp);
        return (List) new ServiceTicketFiscalTerceiros().execute(request, ServiceTicketFiscalTerceiros.FIND_TICKET_FISCAL);
    }

    /**
     * The instance returned by simpleSave is the one kept and compared, so its key is read from
     * that copy.
     */
    private TicketFiscalTerceiros ticket(Date dataEmissao, Empresa emp) throws Exception {
        TicketFiscalTerceiros t = new TicketFiscalTerceiros();
        t.setDataEmissao(dataEmissao);
        t.setEmpresa(emp);
        t = (TicketFiscalTerceiros) CoreService.simpleSave(CoreDAOFactory.getInstance().getDAOTicketFiscalTerceiros(), t);
        stored.add(new Object[]{CoreDAOFactory.getInstance().getDAOTicketFiscalTerceiros(), t.getIdentificador()});
        return t;
    }

    /**
     * Each row is recorded right after its save, so the reverse walk in remove deletes the company
     * first, then the person, complement and address.
     */
    private Empresa empresa(String nome) throws Exception {
        Endereco end = new Endereco();
        end.setLogradouro("Rua Teste");
        end.setNumero("10");
        end.setBairro("Centro");
        end.setCep("30000-000");
        end = (Endereco) CoreService.simpleSave(CoreDAOFactory.getInstance().getDAOEndereco(), end);
        stored.add(new Object[]{CoreDAOFactory.getInstance().getDAOEndereco(), end.getIdentificador()});
        Complemento comp = (Complemento) CoreService.simpleSave(CoreDAOFactory.getInstance().getDAOComplemento(), new Complemento());
        stored.add(new Object[]{CoreDAOFactory.getInstance().getDAOComplemento(), comp.getIdComp()});
        Pessoa p = new Pessoa();
        p.setNome(nome);
        p.setEndereco(end);
        p.setComplemento(comp);
        p.setAtivo((short) 1);
        p.setDataCadastro(new Date());
        p = (Pessoa) CoreService.simpleSave(CoreDAOFactory.getInstance().getDAOPessoa(), p);
        stored.add(new Object[]{CoreDAOFactory.getInstance().getDAOPessoa(), p.getIdentificador()});
        Empresa e = new Empresa();
        e.setPessoa(p);
        e = (Empresa) CoreService.simpleSave(CoreDAOFactory.getInstance().getDAOEmpresa(), e);
        stored.add(new Object[]{CoreDAOFactory.getInstance().getDAOEmpresa(), e.getIdentificador()});
        return e;
    }
}
