/*
 * Builds a Recisao in memory for employee 981101 of company 981101 and passes it to the
 * CRIACAO_XML_HOMOLOGNET job of ServiceCriacaoHomolognet. The job returns an Empregador object
 * graph. The test checks the employer number, the notice length, the employee's CPF, the absence
 * date and cause, the vacation periods and the 13th-salary months. The loaded company and employee
 * are completed by hand with addresses, codes and documents, and a second run with December dates
 * checks that the month list stops at twelve. No rows are inserted, so the hooks pass empty
 * arrays.
 */
package selverio.service.impl.rh.homolognet;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.CadastroRecisao;
import selverio.model.vo.CategoriaTrabalhador;
import selverio.model.vo.Cbo;
import selverio.model.vo.Cidade;
import selverio.model.vo.Colaborador;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.Endereco;
import selverio.model.vo.Funcao;
import selverio.model.vo.Recisao;
import selverio.model.vo.TipoRecisaoContratual;
import selverio.service.impl.rh.RhTestData;
import selverio.start.MentorStart;

/**
 * The Homolognet data of the dismissal of employee 981101 (admitted 2025-01-10, dismissed without
 * cause 2026-03-31, last vacation period started 2026-01-10): employer, employee, the contract's
 * vacation periods and the 13th-salary months.
 */
public class ServiceCriacaoHomolognetTest {

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        // Empty arrays: this test adds and deletes no rows of its own.
        RhTestData.store(new String[0], new String[0]);
    }

    @AfterEach
    void remove() throws Exception {
        RhTestData.remove(new String[0]);
    }

    @Test
    void dismissalData() throws Exception {
        Cidade cidade = new Cidade();
        cidade.setDescricao("DIVINOPOLIS");
        Empresa empresa = RhTestData.carregar(Empresa.class, 981101L);
        // The formatted CNPJ comes back as the number 4398505000107, with punctuation and the
        // leading zero gone.
        empresa.getPessoa().getComplemento().setCnpj("04.398.505/0001-07");
        endereco(empresa.getPessoa().getEndereco(), cidade);
        Colaborador colaborador = RhTestData.carregar(Colaborador.class, 981101L);
        endereco(colaborador.getPessoa().getEndereco(), cidade);
        // The employee's CPF is set through setCnpj on the complement, and the job exposes it as
        // NRCpf "12345678909".
        colaborador.getPessoa().getComplemento().setCnpj("12345678909");
        colaborador.getPessoa().getComplemento().setDataNascimento(RhTestData.data("1990-05-20"));
        colaborador.getTipoSalario().setCodigo("4");
        colaborador.setNomeMae("MARIA FOLHA");
        colaborador.setJornadaSemanalTrabalho(44);
        Cbo cbo = new Cbo();
        cbo.setCodigo("4110-10");
        Funcao funcao = new Funcao();
        funcao.setCbo(cbo);
        colaborador.setFuncao(funcao);
        CategoriaTrabalhador categoria = new CategoriaTrabalhador();
        categoria.setCodigo("101");
        colaborador.setCategoriaTrabalhador(categoria);
        // Code "SJ2" comes out as CausaDoAfastamentoTipo.SJ2 on the contract.
        TipoRecisaoContratual tipo = new TipoRecisaoContratual();
        tipo.setCodigo("SJ2");
        CadastroRecisao cadastro = new CadastroRecisao();
        cadastro.setRecisao(tipo);
        Recisao r = new Recisao();
        r.setEmpresa(empresa);
        r.setColaborador(colaborador);
        r.setCadastroRecisao(cadastro);
        r.setJrnSemanalIntegral((short) 1);
        r.setSabadoCompensado((short) 0);
        // 33 notice days come out as NRDuracaoAvisoPrevio 33.
        r.setDiasAviso(33.0);
        r.setNrDependentes((short) 0);
        r.setTipoContrato("1 - PRAZO INDETERMINADO");
        // The contract's DTAfastamento is asserted as 20260331, a yyyymmdd number taken from the
        // absence date, not from the dismissal date 2026-03-01.
        r.setDataDemissao(RhTestData.data("2026-03-01"));
        r.setDataAfastamento(RhTestData.data("2026-03-31"));
        r.setDataPagamento(RhTestData.data("2026-04-05"));
        // With admission on 2025-01-10 and the last vacation starting 2026-01-10, the contract
        // gets the completed period ending 20260109 and the running one, two periods in all.
        r.setUltimaDataFerias(RhTestData.data("2026-01-10"));
        r.setMaiorSalario(3000.0);
        // Empty lists of termination items, prior vacations and absences keep the job's input
        // limited to the fields set here.
        r.setItemRescisao(new ArrayList<>());
        EmpresaRh empresaRh = new EmpresaRh();
        empresaRh.setFormulaCalculoVerbas((short) 1);
        empresaRh.setCodCNAE("4711302");
        empresaRh.setDataBase(RhTestData.data("2026-05-01"));

        // Integer flags for comprovacaoEmprego (1) and dispensadoAviso (2) go in as named request
        // attributes beside the termination and the company settings.
        Empregador empregador = (Empregador) RhTestData.run(new ServiceCriacaoHomolognet(), ServiceCriacaoHomolognet.CRIACAO_XML_HOMOLOGNET, "rescisao", r, "empresaRh", empresaRh,
                "comprovacaoEmprego", 1, "dispensadoAviso", 2, "feriasMentor", new ArrayList<>(), "afastamentosColaboradores", new ArrayList<>());
        assertEquals(BigInteger.valueOf(4398505000107L), empregador.getNRCnpjCei());
        assertEquals(BigInteger.valueOf(33), empregador.getDadosIniciais().getFormaCalculo().getValue().getNRDuracaoAvisoPrevio());
        Empregador.Empregado.Contratos.Contrato contrato = empregador.getEmpregado().get(0).getContratos().getContrato().get(0);
        assertEquals("12345678909", empregador.getEmpregado().get(0).getNRCpf());
        assertEquals(Arrays.asList(BigInteger.valueOf(20260331), CausaDoAfastamentoTipo.SJ2), Arrays.asList(contrato.getDTAfastamento(), contrato.getTPCausaAfastamento()));
        // The completed period 2025-01-10..2026-01-09 (paid) and the running one.
        assertEquals(2, contrato.getFerias().getPeriodoAquisitivo().size());
        assertEquals(BigInteger.valueOf(20260109), contrato.getFerias().getPeriodoAquisitivo().get(0).getDTFim());
        // 13th salary of 2026: one entry per month January to March.
        int ultimo = contrato.getDecimosTerceiros().getDecimoTerceiro().size() - 1;
        assertEquals(3, contrato.getDecimosTerceiros().getDecimoTerceiro().get(ultimo).getFaltasInjustificadas().getFaltaInjustificada().size());
        // A dismissal in December: January to December, and the months stop there.
        r.setDataDemissao(RhTestData.data("2026-12-01"));
        r.setDataAfastamento(RhTestData.data("2026-12-15"));
        empregador = (Empregador) RhTestData.run(new ServiceCriacaoHomolognet(), ServiceCriacaoHomolognet.CRIACAO_XML_HOMOLOGNET, "rescisao", r, "empresaRh", empresaRh,
                "comprovacaoEmprego", 1, "dispensadoAviso", 2, "feriasMentor", new ArrayList<>(), "afastamentosColaboradores", new ArrayList<>());
        contrato = empregador.getEmpregado().get(0).getContratos().getContrato().get(0);
        ultimo = contrato.getDecimosTerceiros().getDecimoTerceiro().size() - 1;
        assertEquals(12, contrato.getDecimosTerceiros().getDecimoTerceiro().get(ultimo).getFaltasInjustificadas().getFaltaInjustificada().size());
    }

    /**
     * Gives an address the street and the shared city the job reads for both employer and
     * employee.
     */
    private static void endereco(Endereco endereco, Cidade cidade) {
        endereco.setLogradouro("RUA A");
        endereco.setCidade(cidade);
    }
}
