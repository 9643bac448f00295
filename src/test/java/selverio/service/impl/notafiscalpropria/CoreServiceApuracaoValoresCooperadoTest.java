package selverio.service.impl.notafiscalpropria;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.touchcomp.basementor.constants.ConstantsTipoCobrancaApuracao;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.ApuracaoValoresCooperados;
import selverio.model.vo.Cliente;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemApuracaoValoresCooperados;
import selverio.model.vo.TipoCooperado;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.notafiscalpropria.importarnfexml.CoreServiceApuracaoValoresCooperado;
import selverio.start.MentorStart;

/**
 * Cooperative members' value calculations stored on Firebird: the company's latest one, and the X8
 * file of the amounts to be paid by the cooperative.
 */
public class CoreServiceApuracaoValoresCooperadoTest {

    /**
     * Runs statements, and the jobs that need the stored rows attached, inside the service
     * transaction.
     */
    public static class ServiceSql extends CoreService {

        public Object executarSql(CoreRequestContext r) {
            for (Object sql : (List) r.getAttribute("sql")) {
                CoreBdUtil.getInstance().getSession().createNativeQuery((String) sql).executeUpdate();
            }
            return null;
        }

        public Object ultima(CoreRequestContext r) throws Exception {
            CoreRequestContext job = new CoreRequestContext();
            job.setAttribute("empresa", CoreBdUtil.getInstance().getSession().get(Empresa.class, 991931L));
            return ((ApuracaoValoresCooperados) new CoreServiceApuracaoValoresCooperado().execute(job,
                    CoreServiceApuracaoValoresCooperado.PESQUISAR_ULTIMA_APURACAO_POR_EMPRESA)).getIdentificador();
        }

        public Object apurar(CoreRequestContext r) throws Exception {
            org.hibernate.Session s = CoreBdUtil.getInstance().getSession();
            CoreRequestContext job = new CoreRequestContext();
            job.setAttribute("periodoInicial", java.sql.Date.valueOf("2026-02-01"));
            job.setAttribute("periodoFinal", java.sql.Date.valueOf("2026-02-28"));
            job.setAttribute("empresa", s.get(Empresa.class, 991931L));
            job.setAttribute("tipoCooperado", s.get(TipoCooperado.class, 991931L));
            job.setAttribute("tipoApuracao", (short) 0);
            job.setAttribute("naoApurarTituloPeriodoAnterior", (short) 1);
            List<ItemApuracaoValoresCooperados> l = (List) new CoreServiceApuracaoValoresCooperado().execute(job, CoreServiceApuracaoValoresCooperado.APURAR_VALORES_COOPERADO);
            return Arrays.asList(l.size(), l.get(0).getPessoa().getIdentificador(), l.get(0).getValor(), l.get(0).getTitulos().size(), l.get(0).getTipoCobrancaApuracao());
        }

        public Object gerarX8(CoreRequestContext r) throws Exception {
            org.hibernate.Session s = CoreBdUtil.getInstance().getSession();
            ApuracaoValoresCooperados vo = new ApuracaoValoresCooperados();
            vo.setEmpresa(s.get(Empresa.class, 991931L));
            vo.setDataInicial(java.sql.Date.valueOf("2026-02-01"));
            vo.setDataFinal(java.sql.Date.valueOf("2026-02-28"));
            Cliente cliente = s.get(Cliente.class, 991931L);
            vo.setValoresCooperados(Arrays.asList(item(cliente, 1234.5, ConstantsTipoCobrancaApuracao.GERAR_ARQUIVO_X8),
                    item(cliente, 99.0, (short) 1), item(cliente, 0.0, ConstantsTipoCobrancaApuracao.GERAR_ARQUIVO_X8)));
            CoreRequestContext job = new CoreRequestContext();
            job.setAttribute("apuracaoValoresCooperados", vo);
            job.setAttribute("file", r.getAttribute("file"));
            job.setAttribute("arquivoContaBancaria", Boolean.FALSE);
            new CoreServiceApuracaoValoresCooperado().execute(job, CoreServiceApuracaoValoresCooperado.GERACAO_ARQUIVO_X8);
            return null;
        }

        private static ItemApuracaoValoresCooperados item(Cliente cliente, double valor, Short tipo) {
            ItemApuracaoValoresCooperados i = new ItemApuracaoValoresCooperados();
            i.setCliente(cliente);
            i.setPessoa(cliente.getPessoa());
            i.setValor(valor);
            i.setTipoCobrancaApuracao(tipo);
            return i;
        }
    }

    private static final String TITULO = "insert into titulo (id_titulo, data_vencimento, pag_rec, valor, valor_saldo, data_atualizacao, data_cadastro, data_emissao, "
            + "provisao, id_empresa, id_pessoa) values ";

    private static final String DADOS_TITULO = ", current_timestamp, current_date, '2026-01-15', 1, 991931, 991932)";

    private static final String APURACAO = "insert into apuracao_valores_cooperados (id_apuracao_valores_cooperados, data_cadastro, data_inicial, data_final, descricao, id_empresa) values ";

    private static final String[] SETUP = {
        "insert into empresa_dados (id_empresa_dados, aliquota_icms_simples, ativo, codigo_empresa, data_atualizacao, data_cadastro) values (991931, 0, 1, '0042', current_timestamp, current_date)",
        "insert into complemento (id_complemento, data_atualizacao) values (991931, current_timestamp)",
        "insert into complemento (id_complemento, data_atualizacao) values (991932, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991931, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991931, 1, current_date, 0, 'COOPERATIVA TESTE', 991931, 991931)",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991932, 1, current_date, 0, 'JOAO COOPERADO', 991932, 991931)",
        "insert into empresa (id_emp, id_pessoa, id_empresa_dados) values (991931, 991931, 991931)",
        "insert into cliente (id_cliente, data_atualizacao, data_cadastro, id_empresa, id_pessoa) values (991931, current_timestamp, current_date, 991931, 991932)",
        "insert into tipo_cooperado (id_tipo_cooperado, descricao) values (991931, 'PRODUTOR TESTE')",
        "insert into cooperado (id_cooperado, aliq_inss, aliq_rat, codigo_cooperado, id_cliente, id_tipo_cooperado) values (991931, 0, 0, '77', 991931, 991931)",
        "insert into cliente_financeiro (id_cliente_financeiro, data_atualizacao, habil_para_compra, tipo_cobranca_apuracao, tipo_cobranca_apuracao_credor, id_cliente) "
            + "values (991931, current_timestamp, 1, 1, 4, 991931)",
        // The member owes 100 and is owed 250 in February; a title of March and a settled one
        // stay out.
        TITULO + "(991931, '2026-02-10', 1, 100, 100" + DADOS_TITULO,
        TITULO + "(991932, '2026-02-20', 0, 250, 250" + DADOS_TITULO,
        TITULO + "(991933, '2026-03-10', 0, 70, 70" + DADOS_TITULO,
        TITULO + "(991934, '2026-02-15', 0, 40, 0" + DADOS_TITULO,
        APURACAO + "(991931, current_date, '2026-01-01', '2026-01-31', 'JANEIRO', 991931)",
        APURACAO + "(991932, current_date, '2026-02-01', '2026-02-28', 'FEVEREIRO', 991931)"
    };


    private static final String[] CLEANUP = {
        "delete from titulo where id_titulo between 991931 and 991934",
        "delete from cliente_financeiro where id_cliente_financeiro = 991931",        "delete from apuracao_valores_cooperados where id_apuracao_valores_cooperados in (991931, 991932)",
        "delete from cooperado where id_cooperado = 991931",
        "delete from tipo_cooperado where id_tipo_cooperado = 991931",
        "delete from cliente where id_cliente = 991931",
        "delete from empresa where id_emp = 991931",
        "delete from pessoa where id_pessoa in (991931, 991932)",
        "delete from endereco where id_endereco = 991931",
        "delete from complemento where id_complemento in (991931, 991932)",
        "delete from empresa_dados where id_empresa_dados = 991931"
    };

    @BeforeAll
    static void boot() {
        MentorStart.boot();
    }

    @BeforeEach
    void store() throws Exception {
        sql(CLEANUP);
        sql(SETUP);
    }

    @AfterEach
    void remove() throws Exception {
        sql(CLEANUP);
    }

    private static void sql(String... statements) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", Arrays.asList(statements));
        new ServiceSql().execute(r, "executarSql");
    }

    @Test
    void membersNetOpenAmountOfThePeriod() throws Exception {
        // Payables (pag_rec 0) add, receivables subtract: 250 - 100 = 150, a credit of the member.
        assertEquals(Arrays.asList(1, 991932L, 150.0, 2, (short) 4), new ServiceSql().execute(new CoreRequestContext(), "apurar"));
    }

    @Test
    void latestCalculationIsTheOneEndingLast() throws Exception {
        assertEquals(991932L, new ServiceSql().execute(new CoreRequestContext(), "ultima"));
    }

    @Test
    void x8FileHasOneLinePerPositiveX8AmountAndTheTrailer() throws Exception {
        File f = File.createTempFile("arquivo-x8", ".txt");
        f.deleteOnExit();
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("file", f);
        new ServiceSql().execute(r, "gerarX8");
        List<String> linhas = Files.readAllLines(f.toPath());
        assertEquals(2, linhas.size());
        assertEquals("X8004200077" + String.format("%-28s", "JOAO COOPERADO") + "0".repeat(35) + "00000000123450", linhas.get(0));
        // Month of the start, year of the end, the count with the trailer itself, the total.
        assertEquals("X90042022026" + "00002" + "000000000123450", linhas.get(1));
    }
}
