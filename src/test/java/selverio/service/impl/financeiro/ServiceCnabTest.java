package selverio.service.impl.financeiro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import selverio.model.vo.AgenciaValores;
import selverio.model.vo.AvisoFavorecido;
import selverio.model.vo.CarteiraCobranca;
import selverio.model.vo.Cidade;
import selverio.model.vo.CnabFolhaAtivos;
import selverio.model.vo.Colaborador;
import selverio.model.vo.Complemento;
import selverio.model.vo.ContaValores;
import selverio.model.vo.Empresa;
import selverio.model.vo.Endereco;
import selverio.model.vo.ItemRemessaFolhaCnab;
import selverio.model.vo.LayoutCobranca;
import selverio.model.vo.LayoutFolhaPagamento;
import selverio.model.vo.OcorrenciaRetornoCnab;
import selverio.model.vo.Pessoa;
import selverio.model.vo.RemessaFolhaCnab;
import selverio.model.vo.TipoDoc;
import selverio.model.vo.Titulo;
import selverio.model.vo.UnidadeFederativa;
import selverio.service.CoreRequestContext;
import selverio.service.impl.centroestoque.ServiceCentroEstoqueTest.ServiceSql;
import selverio.start.MentorStart;

/**
 * The payroll remittance file of Caixa (bank 104), for an employee whose salary account is
 * stored on the Firebird database, through the service's execute.
 */
public class ServiceCnabTest {

    private static final String[] SETUP = {
        "insert into complemento (id_complemento, data_atualizacao) values (991801, current_timestamp)",
        "insert into endereco (id_endereco, bairro, cep, numero) values (991801, 'CENTRO', '35500000', '1')",
        "insert into pessoa (id_pessoa, ativo, data_cadastro, latitude, nome, id_complemento, id_endereco) values (991801, 1, current_date, 0, 'COLABORADOR CNAB', 991801, 991801)",
        "insert into instituicao_valores (id_instituicao_valor, nr_banco, nome_banco) values (991801, '104', 'CAIXA')",
        "insert into conta_salario (id_conta_salario, agencia, dv_agencia, conta_corrente, dv_conta_corrente, operacao, ativo, preferencial,"
        + " data_cadastro, id_instituicao_valor, id_pessoa) values (991801, '1234', '5', '12345', '6', '001', 1, 1, current_date, 991801, 991801)",
        "insert into layout_cobraca (id_layout_cobranca, posicoes, id_instituicao_valor) values (991801, '400', 991801)",
        "insert into ocorrencia_retorno_cnab (id_ocorrencia_retorno_cnab, codigo, ocorrencia, id_layout_cobranca) values (991801, '06', 'LIQUIDACAO', 991801)",
        "insert into carteira_cobranca (id_carteira_cobranca, nome, data_atualizacao) values (991801, 'CARTEIRA CNAB 991801', current_timestamp)",
        "insert into tipo_doc_financeiro (id_tipo_doc_financeiro, nome, data_cadastro, data_atualizacao) values (991801, 'DOC CNAB 991801', current_date, current_timestamp)",
        "insert into configuracao_cnab (id_configuracao_cnab, data_cadastro, data_atualizacao, layout, id_instituicao_valores) values (991801, current_date, current_timestamp, 'T1', 991801)",
        "insert into parametrizacao_cnab (id_parametrizacao_cnab, data_cadastro, data_atualizacao, id_configuracao_cnab) values (991801, current_date, current_timestamp, 991801)",
        "insert into param_cnab_cart_cobranca (id_parametrizacao_cnab, id_carteira_cobranca) values (991801, 991801)",
        "insert into param_cnab_tp_doc_financeiro (id_parametrizacao_cnab, id_tipo_doc_financeiro) values (991801, 991801)"
    };

    private static final String[] CLEANUP = {
        "delete from param_cnab_tp_doc_financeiro where id_parametrizacao_cnab = 991801",
        "delete from param_cnab_cart_cobranca where id_parametrizacao_cnab = 991801",
        "delete from parametrizacao_cnab where id_parametrizacao_cnab = 991801",
        "delete from configuracao_cnab where id_configuracao_cnab = 991801",
        "delete from tipo_doc_financeiro where id_tipo_doc_financeiro = 991801",
        "delete from carteira_cobranca where id_carteira_cobranca = 991801",
        "delete from ocorrencia_retorno_cnab where id_ocorrencia_retorno_cnab = 991801",
        "delete from layout_cobraca where id_layout_cobranca = 991801",
        "delete from conta_salario where id_conta_salario = 991801",
        "delete from instituicao_valores where id_instituicao_valor = 991801",
        "delete from pessoa where id_pessoa = 991801",
        "delete from endereco where id_endereco = 991801",
        "delete from complemento where id_complemento = 991801"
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

    @Test
    void criarArquivoRemessaFolhaCaixaEscreveLoteDeCreditoEmConta() throws Exception {
        File pasta = Files.createTempDirectory("remessa").toFile();
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("arquivoRemessaFolha", remessa());
        r.setAttribute("file", pasta);

        new ServiceCnab().execute(r, "criarArquivoRemessaFolha");

        File[] arquivos = pasta.listFiles();
        assertEquals(1, arquivos.length);
        List<String> linhas = Files.readAllLines(arquivos[0].toPath(), StandardCharsets.ISO_8859_1);
        arquivos[0].delete();
        pasta.delete();
        assertEquals(6, linhas.size());
        for (String l : linhas) {
            assertEquals(240, l.length());
            assertEquals("104", l.substring(0, 3));
        }
        assertEquals("0", linhas.get(0).substring(7, 8));
        assertEquals("1C3001", linhas.get(1).substring(7, 13));
        String a = linhas.get(2);
        assertEquals("00001A", a.substring(8, 14));
        // employee's agency, digit, operation and account, digit
        assertEquals("0123450001000123456", a.substring(23, 42));
        assertEquals("COLABORADOR CNAB", a.substring(43, 73).trim());
        assertEquals("000077", a.substring(73, 79));
        assertEquals("000000000150050", a.substring(119, 134));
        assertEquals("00002B", linhas.get(3).substring(8, 14));
        String trailerLote = linhas.get(4);
        assertEquals("5", trailerLote.substring(7, 8));
        assertEquals("000004", trailerLote.substring(17, 23));
        assertEquals("000000000000150050", trailerLote.substring(23, 41));
        assertEquals("9999", linhas.get(5).substring(3, 7));
        assertEquals("000006", linhas.get(5).substring(23, 29));
    }

    /**
     * findOcorrenciaCobranca reads a return code of the bank's layout; findConfiguracaoCnabToTitulo
     * gives a title the CNAB configuration parametrised for its portfolio and document kind, and
     * leaves one of another kind as it is.
     */
    @Test
    void ocorrenciaEConfiguracaoCnabDoTitulo() throws Exception {
        LayoutCobranca layout = new LayoutCobranca();
        layout.setIdentificador(991801L);
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("layoutCobranca", layout);
        r.setAttribute("codigo", "06");
        assertEquals("LIQUIDACAO", ((OcorrenciaRetornoCnab) new ServiceCnab().execute(r, ServiceCnab.FIND_OCORRENCIA_COBRANCA)).getOcorrencia());
        r.setAttribute("codigo", "99");
        assertNull(new ServiceCnab().execute(r, ServiceCnab.FIND_OCORRENCIA_COBRANCA));

        Timestamp versao = new Timestamp(System.currentTimeMillis());
        CarteiraCobranca carteira = new CarteiraCobranca();
        carteira.setIdentificador(991801L);
        carteira.setDataAtualizacao(versao);
        TipoDoc doc = new TipoDoc();
        doc.setIdentificador(991801L);
        doc.setDataAtualizacao(versao);
        Titulo comConfig = new Titulo();
        comConfig.setCarteiraCobranca(carteira);
        comConfig.setTipoDoc(doc);
        Titulo semDoc = new Titulo();
        semDoc.setCarteiraCobranca(carteira);
        r.setAttribute("titulos", List.of(comConfig, semDoc));
        new ServiceCnab().execute(r, ServiceCnab.FIND_CONFIGURACAO_CNAB_TO_TITULO);
        assertEquals(991801L, comConfig.getConfiguracaoCnab().getIdentificador());
        assertNull(semDoc.getConfiguracaoCnab());
    }

    private static RemessaFolhaCnab remessa() {
        CnabFolhaAtivos ativos = new CnabFolhaAtivos();
        ativos.setNrBanco("104");
        ativos.setNomeBanco("CAIXA ECONOMICA FEDERAL");
        LayoutFolhaPagamento layout = new LayoutFolhaPagamento();
        layout.setPosicoes("240");
        layout.setCnabFolhaAtivos(ativos);
        AgenciaValores agencia = new AgenciaValores();
        agencia.setNrAgencia("4321");
        agencia.setDvAgencia("0");
        ContaValores conta = new ContaValores();
        conta.setAgenciaValor(agencia);
        conta.setNrConta("98765");
        conta.setDvConta("1");
        conta.setOperacao("003");
        conta.setNumeroConvenioPagamentoFolha("123456");
        Empresa empresa = new Empresa();
        empresa.setPessoa(pessoa(null, "EMPRESA PAGADORA", "12345678000199"));
        AvisoFavorecido aviso = new AvisoFavorecido();
        aviso.setCodigo("0");

        RemessaFolhaCnab remessa = new RemessaFolhaCnab();
        remessa.setIdentificador(55L);
        remessa.setLayoutFolhaPagamento(layout);
        remessa.setContaValor(conta);
        remessa.setEmpresa(empresa);
        remessa.setDataCadastro(new Date());
        remessa.setHoraGeracao(new Timestamp(System.currentTimeMillis()));
        remessa.setNumRegistroDiario(1L);
        remessa.setDataDebitoContaEmpresa(new Date());
        remessa.setAvisoFavorecido(aviso);

        Colaborador colaborador = new Colaborador();
        colaborador.setPessoa(pessoa(991801L, "COLABORADOR CNAB", "12345678909"));
        ItemRemessaFolhaCnab item = new ItemRemessaFolhaCnab();
        item.setIdentificador(77L);
        item.setColaborador(colaborador);
        item.setValorPgto(1500.50);
        item.setRemessaFolhaCnab(remessa);
        List<ItemRemessaFolhaCnab> itens = new ArrayList<>();
        itens.add(item);
        remessa.setItemRemessaFolhaCnab(itens);
        return remessa;
    }

    private static Pessoa pessoa(Long id, String nome, String cnpj) {
        UnidadeFederativa uf = new UnidadeFederativa();
        uf.setSigla("MG");
        Cidade cidade = new Cidade();
        cidade.setDescricao("DIVINOPOLIS");
        cidade.setUf(uf);
        Endereco e = new Endereco();
        e.setLogradouro("RUA A");
        e.setNumero("10");
        e.setBairro("CENTRO");
        e.setCep("35500000");
        e.setCidade(cidade);
        Complemento c = new Complemento();
        c.setCnpj(cnpj);
        Pessoa p = new Pessoa();
        p.setIdentificador(id);
        p.setNome(nome);
        p.setComplemento(c);
        p.setEndereco(e);
        if (id != null) {
            // a stored person (its version set), so the account query takes it as detached
            p.setDataAtualizacao(new Timestamp(System.currentTimeMillis()));
        }
        return p;
    }

    private static void sql(String... sql) throws Exception {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("sql", List.of(sql));
        new ServiceSql().execute(r, "executarSql");
    }
}
