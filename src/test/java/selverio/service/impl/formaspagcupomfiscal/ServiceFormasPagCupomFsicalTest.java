/*
 * Builds two companies, each from a saved address, complement, person and company. It then saves
 * four payment forms: two card forms and a cash form for the first company, and a credit card form
 * with the same description for the second. Every save records its DAO and new id in stored, which
 * teardown walks backwards. The test calls the service's description search through find, with a
 * text and a company.
 */
package selverio.service.impl.formaspagcupomfiscal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Date;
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
import selverio.model.vo.FormasPagCupomFiscal;
import selverio.model.vo.Pessoa;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.start.MentorStart;

/**
 * The cash register looks up payment forms by part of their description, within one company, on
 * data the test stores on the Firebird database set up by scripts/setup-db.sh.
 */
public class ServiceFormasPagCupomFsicalTest {

    /**
     * Pairs of DAO and primary key, in save order. Deleting from the end removes each form before
     * its company, each company before its person, and each person before its address and
     * complement.
     */
    private final List<Object[]> stored = new ArrayList<>();
    private Empresa empresa;
    private Empresa outraEmpresa;
    private FormasPagCupomFiscal credito;
    private FormasPagCupomFiscal debito;

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        empresa = empresa("Empresa Teste Cupom A");
        outraEmpresa = empresa("Empresa Teste Cupom B");
        // Only these two are kept for comparison; the other company's credit form is ruled out by
        // company, and the cash form by text.
        credito = forma("Cartao Credito Teste", empresa);
        debito = forma("Cartao Debito Teste", empresa);
        forma("Cartao Credito Teste", outraEmpresa);
        forma("Dinheiro Teste", empresa);
    }

    @AfterEach
    void remove() throws Exception {
        // Rows are read again by id before deleting: saving a person updates the version of its
        // address and complement, so the instances returned by the saves are stale.
        for (int i = stored.size() - 1; i >= 0; i--) {
            CoreBaseDAO dao = (CoreBaseDAO) stored.get(i)[0];
            Object atual = CoreService.simpleFindByPrimaryKey(dao, stored.get(i)[1]);
            // A row already gone is skipped rather than deleted again.
            if (atual != null) {
                CoreService.simpleDelete(dao, atual);
            }
        }
    }

    @Test
    void findsTheCompanysFormsContainingTheTextIgnoringCase() throws Exception {
        // Lowercase text still matches both card forms of the first company, and List.of expects
        // them in the order they were saved.
        assertEquals(List.of(credito, debito), find("cartao", empresa));
        assertEquals(List.of(debito), find("DEBITO TESTE", empresa));
        // No match gives an empty list.
        assertEquals(List.of(), find("Boleto", empresa));
    }

    private List find(String text, Empresa emp) throws Exception {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("text", text);
        request.setAttribute("empresa", emp);
        // Each call gets a new service and request; the job reads the attributes text and empresa.
        return (List) new ServiceFormasPagCupomFsical().execute(request,
                ServiceFormasPagCupomFsical.FIND_FORMAS_PAG_CUPOM_FISCAL_POR_DESCRICAO);
    }

    private FormasPagCupomFiscal forma(String descricao, Empresa emp) throws Exception {
        FormasPagCupomFiscal f = new FormasPagCupomFiscal();
        f.setDescricao(descricao);
        f.setEmpresa(emp);
        f.setDataCadastro(new Date());
        f = (FormasPagCupomFiscal) CoreService.simpleSave(CoreDAOFactory.getInstance().getDAOFormasPagCupomFiscal(), f);
        stored.add(new Object[]{CoreDAOFactory.getInstance().getDAOFormasPagCupomFiscal(), f.getIdentificador()});
        return f;
    }

    private Empresa empresa(String nome) throws Exception {
        Endereco end = new Endereco();
        end.setLogradouro("Rua Teste");
        end.setNumero("10");
        end.setBairro("Centro");
        end.setCep("30000-000");
        end = (Endereco) CoreService.simpleSave(CoreDAOFactory.getInstance().getDAOEndereco(), end);
        stored.add(new Object[]{CoreDAOFactory.getInstance().getDAOEndereco(), end.getIdentificador()});
        Complemento comp = (Complemento) CoreService.simpleSave(CoreDAOFactory.getInstance().getDAOComplemento(), new Complemento());
        // Complement keys are read with getIdComp, not getIdentificador.
        stored.add(new Object[]{CoreDAOFactory.getInstance().getDAOComplemento(), comp.getIdComp()});
        Pessoa p = new Pessoa();
        p.setNome(nome);
        p.setEndereco(end);
        p.setComplemento(comp);
        p.setAtivo((short) 1);
        p.setDataCadastro(new Date());
        // The person is saved after the address and complement it points to, and the company after
        // the person.
        p = (Pessoa) CoreService.simpleSave(CoreDAOFactory.getInstance().getDAOPessoa(), p);
        stored.add(new Object[]{CoreDAOFactory.getInstance().getDAOPessoa(), p.getIdentificador()});
        Empresa e = new Empresa();
        e.setPessoa(p);
        e = (Empresa) CoreService.simpleSave(CoreDAOFactory.getInstance().getDAOEmpresa(), e);
        stored.add(new Object[]{CoreDAOFactory.getInstance().getDAOEmpresa(), e.getIdentificador()});
        return e;
    }
}
