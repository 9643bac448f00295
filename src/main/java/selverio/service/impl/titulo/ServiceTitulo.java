/*
 * Request-facing service for financial titles. Each public method reads its inputs from named
 * CoreRequestContext attributes, casts them, and passes them to DAOs obtained from CoreDAOFactory,
 * returning the DAO result directly or after a small decision. Each public String constant holds
 * the exact name of a method in this class, so renaming a method without its constant breaks that
 * pairing. salvarLogTitulos, salvarTituloAtualizado and atualizarTituloDaBaixa save or delete
 * records, and the history read goes through AuxBuildLogTitulos. The class keeps no instance state
 * between calls.
 */
package selverio.service.impl.titulo;

import selverio.model.vo.BaixaTitulo;
import selverio.model.vo.BorderoPagamento;
import selverio.model.vo.BorderoTitulos;
import selverio.model.vo.CarteiraCobranca;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.ContaSalarioColaborador;
import selverio.model.vo.Empresa;
import selverio.model.vo.GrupoLogTitulos;
import selverio.model.vo.InstituicaoValores;
import selverio.model.vo.ItemBorderoCobranca;
import selverio.model.vo.ItemLiberacaoTitulo;
import selverio.model.vo.LiberacaoTitulos;
import selverio.model.vo.LogTitulos;
import selverio.model.vo.MovimentoFolha;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.Pessoa;
import selverio.model.vo.RetornoCnabCobrancaTitulosNaoBaixados;
import selverio.model.vo.Titulo;
import selverio.model.vo.Usuario;
import selverio.exceptions.ExceptionGeracaoBoletos;
import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.touchcomp.basementorservice.components.lancamentocontabil.impl.titulos.CompLancamentoTitulo;
import com.touchcomp.basementorspringcontext.Context;

import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.finder.BaseCriteria;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.financeiro.utility.UtilityArquivoCnab;

@SuppressWarnings({"rawtypes", "unchecked", "unused", "null", "deprecation"})
public class ServiceTitulo extends CoreService {

    static public String FIND_LIBERACAO_TITULO_POR_TITULO = "findLiberacaoTituloPorTitulo";

    // Returns the liberação records for the "titulo" attribute; a missing attribute is passed on
    // as null.
    public List<LiberacaoTitulos> findLiberacaoTituloPorTitulo(CoreRequestContext request) throws ExceptionDatabase {
        Titulo t = (Titulo) request.getAttribute("titulo");
        return CoreDAOFactory.getInstance().getDAOTitulo().findLiberacaoTituloPorTitulo(t);
    }
    public static final String SALVAR_LOG_TITULO = "salvarLogTitulos";

    // Saves a title change log and applies side effects chosen by the change type code: "03"
    // deletes the title with its dependent records, and "02" takes the title out of collection
    // borderos. The "logTitulos" attribute is always required. "listLogTitulos" must be non-null
    // when the code is "03", and "listBorderoCobranca" must be non-null when it is "02"; a null
    // list in those cases throws NullPointerException.
    public Object salvarLogTitulos(CoreRequestContext request) throws ExceptionDatabase, ExceptionService {
        LogTitulos logTitulos = (LogTitulos) request.getAttribute("logTitulos");
        List<BorderoTitulos> listBorderoCobranca = (List) request.getAttribute("listBorderoCobranca");

        List<LogTitulos> listLogTitulos = (List) request.getAttribute("listLogTitulos");

        if (logTitulos.getTipoAlteracaoTitulo().getCodigo().equals("03")) {
            Titulo titulo = logTitulos.getTitulo();
            // The log is unlinked from the title before the title is deleted, so the log saved
            // further down no longer points at the removed row.
            logTitulos.setTitulo(null);
            CoreDAOFactory.getInstance().getDAOTitulo().delete(titulo);

            //APAGAR RETORNO BANCARIO CONTAS A RECEBER CNAB
            BaseCriteria b = BaseCriteria.create(CoreDAOFactory.getInstance().getDAORetornoCnabCobrancaTitulosNaoBaixados().getVOClass());
            b.and().equal("titulo", titulo);
            List<RetornoCnabCobrancaTitulosNaoBaixados> listRet = CoreService.executeSearch(b);
            if ((listRet != null) && (!listRet.isEmpty())) {
                CoreService.simpleDeleteCollection(CoreDAOFactory.getInstance().getDAORetornoCnabCobrancaTitulosNaoBaixados(), listRet);
            }
            // The same search-and-delete pattern is applied to liberação items that reference the
            // deleted title; an empty search result skips the delete call.
            b = BaseCriteria.create(CoreDAOFactory.getInstance().getDAOItemLiberacaoTitulo().getVOClass());
            b.and().equal("titulo", titulo);
            List<ItemLiberacaoTitulo> itensLiberacao = CoreService.executeSearch(b);
            if ((itensLiberacao != null) && (!itensLiberacao.isEmpty())) {
                CoreService.simpleDeleteCollection(CoreDAOFactory.getInstance().getDAOItemLiberacaoTitulo(), itensLiberacao);
            }

            // Earlier logs of the same title are also unlinked and re-saved, so none of them keeps
            // a reference to the deleted title.
            for (LogTitulos l : listLogTitulos) {
                l.setTitulo(null);
                CoreDAOFactory.getInstance().getDAOLogTitulos().saveOrUpdate(l);
            }
        }

        // The instance returned by saveOrUpdate replaces the local one, and both the "02" check
        // and the return value use it.
        logTitulos = (LogTitulos) CoreDAOFactory.getInstance().getDAOLogTitulos().saveOrUpdate(logTitulos);

        if (logTitulos.getTipoAlteracaoTitulo().getCodigo().equals("02")) {

            for (BorderoTitulos b : listBorderoCobranca) {
                // A bordero holding more than one item keeps the others and drops only the item
                // for this log's title; a bordero with one item, or none, is deleted whole.
                if (b.getItemBorderoCobranca().size() > 1) {
                    for (ItemBorderoCobranca i : b.getItemBorderoCobranca()) {
                        if (i.getTitulo().equals(logTitulos.getTitulo())) {
                            b.getItemBorderoCobranca().remove(i);
                            CoreDAOFactory.getInstance().getDAOBorderoTitulos().saveOrUpdate(b);
                            // Leaving the loop right after the removal stops iteration over a
                            // collection that was just modified, which for standard collections
                            // would throw ConcurrentModificationException. It also means at most
                            // one matching item is removed per bordero.
                            break;
                        }
                    }
                } else {
                    CoreDAOFactory.getInstance().getDAOBorderoTitulos().delete(b);
                }
            }
        }

        return logTitulos;
    }
    public static final String SALVAR_GRUPO_LOG_TITULO = "salvarGrupoLogTitulos";

    public Object salvarGrupoLogTitulos(CoreRequestContext request) throws ExceptionDatabase, ExceptionService, ExceptionGeracaoBoletos, Exception {
        GrupoLogTitulos grupoLogTitulos = (GrupoLogTitulos) request.getAttribute("grupoLogTitulos");
        OpcoesFinanceiras opcoesFinanceiras = (OpcoesFinanceiras) request.getAttribute("opcoesFinanceiras");
        Usuario usuario = (Usuario) request.getAttribute("usuario");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        // Hands the whole group to AuxProcessarLogTitulos, which is built from the group, the
        // financial options and the user; the company is given only to processar.
        return new AuxProcessarLogTitulos(grupoLogTitulos, opcoesFinanceiras, usuario).processar(empresa);
    }

    public static String FIND_SALDO_TITULOS_ABERTOS_ID_PESSOA = "findSaldoTitulosAbertos";

    public Object findSaldoTitulosAbertos(CoreRequestContext request) throws ExceptionDatabase {
        Long idPessoa = (Long) request.getAttribute("idPessoa");
        // The person is identified by a Long id rather than a Pessoa object.
        return CoreDAOFactory.getInstance().getDAOTitulo().findSaldoTitulosAberto(idPessoa);
    }

    public static String SALVAR_TITULO_ATUALIZADO = "salvarTituloAtualizado";

    public static final String EXISTE_BORDERO_POR_TITULO = "existeBorderoPorTitulo";

    public static final String EXISTE_BORDERO_PAGAMENTO_POR_TITULO = "existeBorderoPagamentoPorTitulo";

    public static final String EXISTE_BAIXA_TITULO = "existeBaixaTitulo";

    public static final String FIND_BAIXA_TITULO = "findBaixaTitulo";

    public static final String FIND_BORDERO_POR_TITULO = "findBorderoPorTitulo";

    public static final String FIND_BORDERO_PAGAMENTO_POR_TITULO = "findBorderoPagamentoPorTitulo";

    public static final String FIND_REMESSA_POR_TITULO = "findRemessaPorTitulo";

    public static final String VERIFICA_DEPENDENCIAS_TITULO = "verificaDependenciasTitulo";

    public Titulo salvarTituloAtualizado(CoreRequestContext request) throws ExceptionService, ExceptionInvalidData {
        Titulo vo = (Titulo) request.getAttribute("titulo");
        String historicoFinal = (String) request.getAttribute("historicoFinal");
        // The session's evict detaches vo from the current persistence session before simpleSave
        // writes it.
        CoreBdUtil.getInstance().getSession().evict(vo);

        vo = (Titulo) simpleSave(CoreDAOFactory.getInstance().getDAOTitulo(), vo);

        // The additional accounting entries are generated from the title after simpleSave,
        // together with the request's "historicoFinal" text, and are attached to the returned
        // title.
        vo.setLoteAdLancamentos(Context.get(CompLancamentoTitulo.class).gerarLancContabilAdicionalDocFinanceiro(vo, historicoFinal));

        return vo;
    }

    // This method and the existe/find methods below read only the "titulo" attribute and return
    // the DAO answer unchanged.
    public Boolean existeBorderoPorTitulo(CoreRequestContext req) {
        Titulo t = (Titulo) req.getAttribute("titulo");
        return CoreDAOFactory.getInstance().getDAOTitulo().existeBorderosPorTitulo(t);
    }

    public Boolean existeBorderoPagamentoPorTitulo(CoreRequestContext req) {
        Titulo t = (Titulo) req.getAttribute("titulo");
        return CoreDAOFactory.getInstance().getDAOTitulo().existeBorderoPagamentoPorTitulo(t);
    }

    public Boolean existeBaixaTitulo(CoreRequestContext req) {
        Titulo t = (Titulo) req.getAttribute("titulo");
        return CoreDAOFactory.getInstance().getDAOTitulo().existeBaixaTitulo(t);
    }

    public List<BaixaTitulo> findBaixaTitulo(CoreRequestContext request) throws ExceptionService, ExceptionDatabase {
        Titulo vo = (Titulo) request.getAttribute("titulo");
        return CoreDAOFactory.getInstance().getDAOTitulo().findBaixasPorTitulo(vo);
    }

    public List<BorderoTitulos> findBorderoPorTitulo(CoreRequestContext req) {
        Titulo t = (Titulo) req.getAttribute("titulo");
        return CoreDAOFactory.getInstance().getDAOTitulo().findBorderoPorTitulo(t);
    }

    public List<BorderoPagamento> findBorderoPagamentoPorTitulo(CoreRequestContext req) {
        Titulo t = (Titulo) req.getAttribute("titulo");
        return CoreDAOFactory.getInstance().getDAOTitulo().findBorderoPagamentoPorTitulo(t);
    }

    public List findRemessaPorTitulo(CoreRequestContext req) {
        Titulo t = (Titulo) req.getAttribute("titulo");
        return CoreDAOFactory.getInstance().getDAOTitulo().findRemessaPorTitulo(t);
    }

    // Reports whether the title has dependent records. It returns false for a null title,
    // otherwise true as soon as a baixa, a commission calculation or a bordero is found. The
    // checks run in that order and stop at the first hit, so a title with a baixa costs one query,
    // while a title with none of the three runs all three queries and returns false.
    public Boolean verificaDependenciasTitulo(CoreRequestContext req) throws ExceptionService {

        Titulo t = (Titulo) req.getAttribute("titulo");

        boolean ret = t == null;
        if (ret) {
            return false;
        }

        ret = CoreDAOFactory.getInstance().getDAOTitulo().existeBaixaTitulo(t);
        if (ret) {
            return true;
        }

        ret = CoreDAOFactory.getInstance().getDAOTitulo().existeApuracaoComissaoPorTitulo(t);
        if (ret) {
            return true;
        }

        ret = CoreDAOFactory.getInstance().getDAOTitulo().existeBorderosPorTitulo(t);
        return ret;

    }

    static public String FIND_VALOR_TITULOS_NOTA_PROPRIA = "findValorTitulosNotaPropria";

    public Object findValorTitulosNotaPropria(CoreRequestContext request) throws ExceptionDatabase {
        NotaFiscalPropria vo = (NotaFiscalPropria) request.getAttribute("notaFiscalPropria");
        return CoreDAOFactory.getInstance().getDAOTitulo().findValorTitulosNotaPropria(vo);
    }

    static public String EXISTE_TITULOS_VENCIDOS = "existeTitulosVencidos";

    public Object existeTitulosVencidos(CoreRequestContext request) throws ExceptionDatabase {
        Long idPessoa = (Long) request.getAttribute("idPessoa");
        Date dataVencimento = (Date) request.getAttribute("dataVencimento");
        // Takes a person id and a reference date; the DAO decides what counts as overdue relative
        // to that date.
        return CoreDAOFactory.getInstance().getDAOTitulo().existeTitulosVencidos(idPessoa, dataVencimento);
    }

    public static String ATUALIZAR_TITULO_DA_BAIXA = "atualizarTituloDaBaixa";

    public Object atualizarTituloDaBaixa(CoreRequestContext request) throws ExceptionDatabase {
        // The "baixas" attribute must be a non-null list, or the loop throws NullPointerException.
        List<BaixaTitulo> baixas = (List) request.getAttribute("baixas");

        // Each baixa's title is saved, and the instance returned by saveOrUpdate is set back on
        // the baixa, so the returned list holds the saved titles.
        for (BaixaTitulo b : baixas) {
            Titulo titulo = b.getTitulo();
            titulo = (Titulo) CoreDAOFactory.getInstance().getDAOTitulo().saveOrUpdate(titulo);
            b.setTitulo(titulo);
        }
        return baixas;
    }

    public static final String FIND_CENTRO_CUSTO = "findCentroCusto";

    public List<CentroCusto> findCentroCusto(CoreRequestContext req) {
        Empresa e = (Empresa) req.getAttribute("empresa");

        // Looks up the analytic cost centres for the given company.
        return CoreDAOFactory.getInstance().getDAOTitulo().findCentroCustoAnalitico(e);
    }

    public static final String FIND_ULTIMO_TITULO_POR_PESSOA = "findUltimoTituloPorPessoa";

    public Object findUltimoTituloPorPessoa(CoreRequestContext req) throws ExceptionDatabase {
        Pessoa pessoa = (Pessoa) req.getAttribute("pessoa");
        return CoreDAOFactory.getInstance().getDAOTitulo().findUltimoTituloPorPessoa(pessoa);
    }

    public static final String FIND_TITULOS_POR_DATA_EMISSAO_VENCIMENTO = "findTitulosPorDataEmissaoVencimento";

    public Object findTitulosPorDataEmissaoVencimento(CoreRequestContext req) throws ExceptionDatabase {
        Date dataEmissaoInicial = (Date) req.getAttribute("dataEmissaoInicial");
        Date dataEmissaoFinal = (Date) req.getAttribute("dataEmissaoFinal");
        Date dataVencimentoInicial = (Date) req.getAttribute("dataVencimentoInicial");
        Date dataVencimentoFinal = (Date) req.getAttribute("dataVencimentoFinal");
        Short exibirTitulosNotaPropria = (Short) req.getAttribute("exibirTitulosNotaPropria");
        Empresa empresa = (Empresa) req.getAttribute("empresa");

        // All six attributes (two emission dates, two due dates, the Short flag and the company)
        // go to the DAO unchanged; a missing attribute arrives as null.
        return CoreDAOFactory.getInstance().getDAOTitulo().findTitulosPorDataEmissaoVencimento(dataEmissaoInicial, dataEmissaoFinal, dataVencimentoInicial, dataVencimentoFinal, exibirTitulosNotaPropria, empresa);
    }
    public static String FIND_LOG_ALTERACOES_TITULOS = "findLogAlteracoesTitulos";

    public Object findLogAlteracoesTitulos(CoreRequestContext request) throws ExceptionDatabase {

        Titulo titulo = (Titulo) request.getAttribute("titulo");
        // The result is the date-sorted list of maps from AuxBuildLogTitulos, with one map per
        // log, bordero or boleto change record.
        return new AuxBuildLogTitulos(titulo).buildLogs();
    }
    public static final String FIND_TITULOS_NF_PROPRIA = "findTitulosNFPropria";

    public List<Titulo> findTitulosNFPropria(CoreRequestContext request) {
        Long nrNota = (Long) request.getAttribute("nrNota");
        Short parcela = (Short) request.getAttribute("parcela");

        // Searches titles by note number and installment; the two methods that follow read the
        // same two attributes and call other DAO queries.
        return CoreDAOFactory.getInstance().getDAOTitulo().findTitulosNFPropria(nrNota, parcela);
    }
    public static final String FIND_TITULOS_NF_TERCEIROS = "findTitulosNFTerceiro";

    public List<Titulo> findTitulosNFTerceiro(CoreRequestContext request) {
        Long nrNota = (Long) request.getAttribute("nrNota");
        Short parcela = (Short) request.getAttribute("parcela");
        return CoreDAOFactory.getInstance().getDAOTitulo().findTitulosNFTerceiros(nrNota, parcela);
    }

    public static final String FIND_TITULOS_NF_PROPRIA_FATURAMENTO_ENTRADA = "findTitulosNFPropriaFaturamentoEntrada";

    public List<Titulo> findTitulosNFPropriaFaturamentoEntrada(CoreRequestContext request) {
        Long nrNota = (Long) request.getAttribute("nrNota");
        Short parcela = (Short) request.getAttribute("parcela");

        return CoreDAOFactory.getInstance().getDAOTitulo().findTitulosNFPropriaFaturamentoEntrada(nrNota, parcela);
    }

    public static String FIND_CARTEIRA_TITULO_BY_COLABORADOR = "findCarteiraCobrancaByColaborador";

    // Finds the collection portfolio from the payroll movement's employee when possible, and
    // otherwise from explicit request attributes.
    public CarteiraCobranca findCarteiraCobrancaByColaborador(CoreRequestContext request) throws ExceptionService {
        CarteiraCobranca carteira = null;
        MovimentoFolha mov = (MovimentoFolha) request.getAttribute("mov");
        ContaSalarioColaborador contaColaborador = null;

        if (mov != null) {
            // UtilityArquivoCnab picks the active, preferential salary account among the
            // employee's person accounts; when the movement exists but no such account is found,
            // contaColaborador stays null.
            contaColaborador = UtilityArquivoCnab.getContaBancariaAtivaAndPreferencialByPessoa(mov.getColaborador().getPessoa().getContaSalarioColaborador());
        }

        // Both conditions matter. With a movement but no account, control falls to the else
        // branch, which uses "instValor" and "empresa" from the request instead of the employee's
        // bank and company.
        if (mov != null && contaColaborador != null) {
            InstituicaoValores instValor = contaColaborador.getInstituicaoValor();
            Empresa empresa = mov.getColaborador().getEmpresa();
            carteira = CoreDAOFactory.getInstance().getDAOTitulo().findCarteiraCobrancaByColaborador(instValor, empresa);
        } else {
            InstituicaoValores instValor = (InstituicaoValores) request.getAttribute("instValor");
            Empresa empresa = (Empresa) request.getAttribute("empresa");
            carteira = CoreDAOFactory.getInstance().getDAOTitulo().findCarteiraCobrancaByColaborador(instValor, empresa);
        }
        return carteira;
    }
    public static final String FIND_TITULOS_ABERTOS_POR_PESSOA_AND_PAG_REC = "findTitulosAbertosPorPessoaAndPagRec";

    public Object findTitulosAbertosPorPessoaAndPagRec(CoreRequestContext req) throws ExceptionDatabase {
        Pessoa pessoa = (Pessoa) req.getAttribute("pessoa");
        Short pagRec = (Short) req.getAttribute("pagRec");
        Empresa empresa = (Empresa) req.getAttribute("empresa");
        // The person, the Short pagRec flag and the company go to the DAO unchanged.
        return CoreDAOFactory.getInstance().getDAOTitulo().findTitulosAbertosPorPessoaAndPagRec(pessoa, pagRec, empresa);
    }
}
