/*
 * Builds and saves a cash-register daily closing (ReducaoZ) with its fiscal book entries and, when
 * the company's accounting settings ask for it, an accounting batch. normalizeReducaoZ is the
 * entry point: it loads the company's coupon options, has generateLivrosFiscais turn per-day item
 * rows from the item-coupon service into LivroFiscal entries, and merges equal entries in
 * aglutinaLivros. It then optionally attaches a LoteContabil whose entries come from the
 * lancamento service, and saves through the ReducaoZ DAO. The ReducaoZ passed in is changed in
 * place throughout, and the static helpers read from and write to it in that order.
 */
package selverio.service.impl.sincronizacupom;

import com.touchcomp.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import selverio.model.vo.CentroResultadoContFin;
import selverio.model.vo.Cfop;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.EmpresaDados;
import selverio.model.vo.IncidenciaIcms;
import selverio.model.vo.IncidenciaIpi;
import selverio.model.vo.IncidenciaPisCofins;
import selverio.model.vo.Lancamento;
import selverio.model.vo.LivroFiscal;
import selverio.model.vo.LoteContabil;
import selverio.model.vo.OpcoesCupomFiscal;
import selverio.model.vo.ReducaoZ;
import selverio.model.vo.TributacaoItem;
import selverio.model.vo.UnidadeFederativa;
import com.touchcomp.basementorlogger.TLogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.CoreServiceFactory;

import org.hibernate.Query;
import org.hibernate.Session;

@SuppressWarnings({"unchecked"})
class UtilReducaoZ {

    // Logger used only to record database failures before they are rethrown as service errors.
    private final TLogger logger = TLogger.get(this.getClass());

    // Fills in cost account, fiscal books and, if needed, an accounting batch on the given
    // ReducaoZ, then saves it and returns the instance the DAO hands back. Only ExceptionDatabase
    // is wrapped; an ExceptionService raised by the helpers, such as a failed validation, passes
    // through unchanged.
    public ReducaoZ normalizeReducaoZ(ReducaoZ reducaoZ) throws ExceptionService {
        try {
            OpcoesCupomFiscal opcoesCupomFiscal = getOpcoesCupomFiscal(reducaoZ.getEmpresa());
            // The cost account is always overwritten from the company options, even if the
            // ReducaoZ already had one.
            reducaoZ.setPlanoContaCustos(opcoesCupomFiscal.getPlanoContaCustosReducaoZ());
            // Attaching a fresh empty list first means generateLivrosFiscais, which reads and
            // clears vo.getLivrosFiscais(), works on this new list and not on whatever list was
            // attached before; the merged result then replaces it.
            reducaoZ.setLivrosFiscais(new ArrayList());
            reducaoZ.setLivrosFiscais(generateLivrosFiscais(reducaoZ, opcoesCupomFiscal));
            EmpresaContabilidade empresaContabil = getEmpresaContabilidade(reducaoZ.getEmpresa());

            // A batch is created only when accounting settings exist, the flag is exactly 1, and
            // no batch is attached yet, so saving the same ReducaoZ again does not build a second
            // batch.
            if (empresaContabil != null
                    && empresaContabil.getGerarLancamentosCupons() != null
                    && empresaContabil.getGerarLancamentosCupons() == (short) 1
                    && reducaoZ.getLoteContabil() == null) {
                // criarLoteContabil returns null when no entries were generated, so in that case
                // the ReducaoZ keeps a null batch.
                reducaoZ.setLoteContabil(criarLoteContabil(reducaoZ));
            }
            return (ReducaoZ) CoreDAOFactory.getInstance().getDAOReducaoZ().saveOrUpdate(reducaoZ);
        } catch (ExceptionDatabase ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionService("Erro ao salvar a Redução Z.");
        }
    }

    // Delegates entry generation to the lancamento service's "gerarLancamentosCupons" operation,
    // passing the ReducaoZ and the batch under the attribute names "reducaoZ" and "lote". The
    // batch is passed before its origin is set by the caller.
    private static List<Lancamento> gerarLancamentosParaReducaoZ(ReducaoZ reducaoZ, LoteContabil loteContabil) throws ExceptionService {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("reducaoZ", reducaoZ);
        request.setAttribute("lote", loteContabil);
        return (List<Lancamento>) CoreServiceFactory.getServiceLancamento().execute(request, "gerarLancamentosCupons");
    }

    // Produces the fiscal book entries for one ReducaoZ: one LivroFiscal per row returned by
    // findDadosLivros, then merged by aglutinaLivros. Also fills in the revenue account on vo when
    // it is missing, which is a side effect visible to the caller.
    static List<LivroFiscal> generateLivrosFiscais(ReducaoZ vo, OpcoesCupomFiscal opcoesCupomFiscal) throws ExceptionService {
        LivroFiscal livro;
        Date dataEmissao = vo.getDataEmissao();
        // The revenue account from the options is used only as a fallback; if the options also
        // lack it, validarDadosReducaoZ throws just below.
        if (vo.getPlanoContaReceitas() == null) {
            vo.setPlanoContaReceitas(opcoesCupomFiscal.getPlanoContaReceitaReducaoZ());
        }
        List livros = vo.getLivrosFiscais();
        // validarDadosReducaoZ either returns true or throws, so this branch is always taken when
        // the method gets past this point.
        if (UtilReducaoZ.validarDadosReducaoZ(vo)) {
            HashMap dados;
            List aux = UtilReducaoZ.findDadosLivros(dataEmissao, vo);
            // A null result from the service is treated as no rows, giving an empty book list.
            if (aux == null) {
                aux = new ArrayList();
            }
            if (livros == null) {
                livros = new ArrayList();
            } else {
                livros.clear();
            }
            // The UF is looked up once by query and shared by every entry, while the city is read
            // from the company's object graph on each row.
            UnidadeFederativa uf = UtilReducaoZ.findUFEmpresa(vo.getEmpresa());
            Iterator it = aux.iterator();
            while (it.hasNext()) {
                Double valorPis;
                dados = (HashMap) it.next();
                livro = new LivroFiscal();
                // PIS and COFINS values and bases default to 0.0 when the row lacks them, so the
                // later sums in aglutinaLivros always add numbers.
                valorPis = 0.0;
                Double valorCofins = 0.0;
                Double bcPis = 0.0;
                Double bcCofins = 0.0;
                TributacaoItem tributacao = (TributacaoItem) dados.get("TRIB_ITEM");
                Double aliqIcms = (Double) dados.get("ALIQUOTA_ICMS");
                Double valorIcms = (Double) dados.get("VALOR_ICMS");
                Double valorTotal = (Double) dados.get("VALOR_TOTAL");
                if (dados.get("VALOR_PIS") != null) {
                    valorPis = (Double) dados.get("VALOR_PIS");
                }
                if (dados.get("VALOR_COFINS") != null) {
                    valorCofins = (Double) dados.get("VALOR_COFINS");
                }
                if (dados.get("BC_PIS") != null) {
                    bcPis = (Double) dados.get("BC_PIS");
                }
                if (dados.get("BC_COFINS") != null) {
                    bcCofins = (Double) dados.get("BC_COFINS");
                }
                livro.setPlanoConta(vo.getPlanoContaReceitas());
                livro.setCfop((Cfop) dados.get("CFOP"));
                livro.setIncidenciaIcms((IncidenciaIcms) dados.get("INCIDENCIA_ICMS"));
                livro.setIncidenciaIpi((IncidenciaIpi) dados.get("INCIDENCIA_IPI"));
                // Both PIS and COFINS incidence come from the single "INCIDENCIA_PIS_COFINS" key.
                livro.setIncidenciaPis((IncidenciaPisCofins) dados.get("INCIDENCIA_PIS_COFINS"));
                livro.setIncidenciaCofins((IncidenciaPisCofins) dados.get("INCIDENCIA_PIS_COFINS"));
                livro.setEmpresa(vo.getEmpresa());
                // Every entry is written with entry/exit kind 1.
                livro.setEntradaSaidaNaturezaOp((short) 1);
                // The tax-type code decides how valorTotal is split across the ICMS columns. "TT"
                // puts the total in ICMS taxed and keeps the row's ICMS value and rate (0.0 when
                // null). "FF" and "NN" put it in ICMS other, and "II" puts it in ICMS exempt. All
                // four put the total in IPI other. A code matching none of the four leaves these
                // fields and valorTotal unset on the entry.
                if (tributacao.getTipoTributacaoItemCpFiscal().getSigla().equalsIgnoreCase("TT")) {
                    livro.setValorIcms(valorIcms != null ? valorIcms : 0.0);
                    livro.setAliqutoaIcmsProduto(aliqIcms != null ? aliqIcms : 0.0);
                    livro.setValorIcmsIsento(Double.valueOf(0.0));
                    livro.setValorIcmsTributado(valorTotal);
                    livro.setValorIcmsOutros(Double.valueOf(0.0));
                    livro.setValorIcmsSemAprov(Double.valueOf(0.0));
                    livro.setValorIpiComercio(Double.valueOf(0.0));
                    livro.setValorIpiIndustria(Double.valueOf(0.0));
                    livro.setValorIpiIsento(Double.valueOf(0.0));
                    livro.setValorIpiObservacao(Double.valueOf(0.0));
                    livro.setValorIpiOutros(valorTotal);
                    livro.setValorIpiTributado(Double.valueOf(0.0));
                    livro.setAliquotaIcms(aliqIcms != null ? aliqIcms : 0.0);
                    livro.setValorTotal(valorTotal);
                } else if (tributacao.getTipoTributacaoItemCpFiscal().getSigla().equalsIgnoreCase("FF")) {
                    livro.setValorIcms(Double.valueOf(0.0));
                    livro.setAliqutoaIcmsProduto(Double.valueOf(0.0));
                    livro.setValorIcmsIsento(Double.valueOf(0.0));
                    livro.setValorIcmsTributado(Double.valueOf(0.0));
                    livro.setValorIcmsOutros(valorTotal);
                    livro.setValorIcmsSemAprov(Double.valueOf(0.0));
                    livro.setValorIpiComercio(Double.valueOf(0.0));
                    livro.setValorIpiIndustria(Double.valueOf(0.0));
                    livro.setValorIpiIsento(Double.valueOf(0.0));
                    livro.setValorIpiObservacao(Double.valueOf(0.0));
                    livro.setValorIpiOutros(valorTotal);
                    livro.setValorIpiTributado(Double.valueOf(0.0));
                    livro.setAliquotaIcms(Double.valueOf(0.0));
                    livro.setValorTotal(valorTotal);
                } else if (tributacao.getTipoTributacaoItemCpFiscal().getSigla().equalsIgnoreCase("NN")) {
                    livro.setValorIcms(Double.valueOf(0.0));
                    livro.setAliqutoaIcmsProduto(Double.valueOf(0.0));
                    livro.setValorIcmsIsento(Double.valueOf(0.0));
                    livro.setValorIcmsTributado(Double.valueOf(0.0));
                    livro.setValorIcmsOutros(valorTotal);
                    livro.setValorIcmsSemAprov(Double.valueOf(0.0));
                    livro.setValorIpiComercio(Double.valueOf(0.0));
                    livro.setValorIpiIndustria(Double.valueOf(0.0));
                    livro.setValorIpiIsento(Double.valueOf(0.0));
                    livro.setValorIpiObservacao(Double.valueOf(0.0));
                    livro.setValorIpiOutros(valorTotal);
                    livro.setValorIpiTributado(Double.valueOf(0.0));
                    livro.setAliquotaIcms(Double.valueOf(0.0));
                    livro.setValorTotal(valorTotal);
                } else if (tributacao.getTipoTributacaoItemCpFiscal().getSigla().equalsIgnoreCase("II")) {
                    livro.setValorIcms(Double.valueOf(0.0));
                    livro.setAliqutoaIcmsProduto(Double.valueOf(0.0));
                    livro.setValorIcmsIsento(valorTotal);
                    livro.setValorIcmsTributado(Double.valueOf(0.0));
                    livro.setValorIcmsOutros(Double.valueOf(0.0));
                    livro.setValorIcmsSemAprov(Double.valueOf(0.0));
                    livro.setValorIpiComercio(Double.valueOf(0.0));
                    livro.setValorIpiIndustria(Double.valueOf(0.0));
                    livro.setValorIpiIsento(Double.valueOf(0.0));
                    livro.setValorIpiObservacao(Double.valueOf(0.0));
                    livro.setValorIpiOutros(valorTotal);
                    livro.setValorIpiTributado(Double.valueOf(0.0));
                    livro.setAliquotaIcms(Double.valueOf(0.0));
                    livro.setValorTotal(valorTotal);
                }
                livro.setUf(uf);
                livro.setCidade(vo.getEmpresa().getPessoa().getEndereco().getCidade());
                livro.setDataLivro(dataEmissao);

                // Taxes that coupon items do not carry here are zeroed explicitly, so every summed
                // field is non-null when the entries reach aglutinaLivros.
                livro.setValorBCIcmsSt(Double.valueOf(0.0));
                livro.setValorDifAliquota(Double.valueOf(0.0));
                livro.setValorFunrural(Double.valueOf(0.0));
                livro.setValorIcmsSt(Double.valueOf(0.0));
                livro.setValorInss(Double.valueOf(0.0));
                livro.setValorIrrf(Double.valueOf(0.0));
                livro.setValorIss(Double.valueOf(0.0));
                livro.setValorLei10833(Double.valueOf(0.0));
                livro.setValorOutros(Double.valueOf(0.0));
                livro.setValorCofins(valorCofins);
                livro.setValorPis(valorPis);
                livro.setVrBCCofins(bcCofins);
                livro.setVrBCPis(bcPis);
                // Entries are created as not cancelled (0).
                livro.setCancelado((short) 0);
                livros.add(livro);
            }
        }
        // Merging happens even when the list has a single entry; the result is a new list, not
        // vo's list.
        return UtilReducaoZ.aglutinaLivros(livros);
    }

    // Asks the item-coupon service's "findDadosLivroFiscal" operation for the rows of one fiscal
    // printer. The same date is passed as both start and end, so the range covers only the
    // emission day. The caller expects each element to be a HashMap keyed by names such as
    // "TRIB_ITEM", "CFOP" and "VALOR_TOTAL".
    private static List findDadosLivros(Date dataEmissao,ReducaoZ vo)throws ExceptionService {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("dataInicial", dataEmissao);
        request.setAttribute("dataFinal", dataEmissao);
        request.setAttribute("impressora", vo.getImpressoraFiscal());        
        return (List)CoreServiceFactory.getServiceItemCupomFiscal().execute(request,"findDadosLivroFiscal");
    }

    // Checks emission date, revenue account and fiscal printer in that order and throws on the
    // first missing one. It never returns false.
    private static boolean validarDadosReducaoZ(ReducaoZ vo) throws ExceptionService {
        if (vo.getDataEmissao() == null) {
            throw new ExceptionService("Data de Emissão não encontrada para Redução Z.");
        }
        if (vo.getPlanoContaReceitas() == null) {
            throw new ExceptionService("Plano de Contas de Receita não encontrado para Redução Z.");
        }
        if (vo.getImpressoraFiscal() == null) {
            throw new ExceptionService("Impressora Fiscal não encontrada para Redução Z.");
        }
        return true;
    }

    // Builds a batch dated on the emission day for the company's group, with indicator 0, and
    // fills its entries from the lancamento service. It returns null instead of a batch with no
    // entries, so callers never attach an empty batch.
    private static LoteContabil criarLoteContabil(ReducaoZ reducaoZ) throws ExceptionService {
        LoteContabil lote = new LoteContabil();
        lote.setDataLote(reducaoZ.getDataEmissao());
        lote.setGrupoEmpresa(reducaoZ.getEmpresa().getEmpresaDados().getGrupoEmpresa());
        lote.setDataCadastro(new Date());
        lote.setIndicador(0);
        lote.setLancamentos(UtilReducaoZ.gerarLancamentosParaReducaoZ(reducaoZ, lote));
        // The origin is set after the entries are generated, so the lancamento service sees the
        // batch without an origin.
        lote.setOrigem(ConstEnumOrigemLoteContabil.REDUCAO_Z.getValue());
        return lote.getLancamentos() != null && !lote.getLancamentos().isEmpty() ? lote : null;
    }

    // Looks up the single accounting settings record linked to the company through the "empresa"
    // property. normalizeReducaoZ treats a null result as "no batch".
    private static EmpresaContabilidade getEmpresaContabilidade(Empresa empresa) throws ExceptionService {
        return (EmpresaContabilidade) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getEmpresaContabilidadeDAO(), "empresa", empresa, 0);
    }

    // Reads the company's state by HQL through the path pessoa → endereco → cidade → uf, matching
    // on the company's identifier. uniqueResult yields null when no row matches, and the entries
    // then get a null UF.
    private static UnidadeFederativa findUFEmpresa(Empresa empresa) {
        Session session = CoreBdUtil.getInstance().getSession();
        String query = "select e.pessoa.endereco.cidade.uf from Empresa e  where e.identificador = :idEmpresa";
        Query q = session.createQuery(query);

        q.setLong("idEmpresa", empresa.getIdentificador().longValue());
        return (UnidadeFederativa) q.uniqueResult();
    }

    // Books considered equal are merged into one by summing their values
    static List<LivroFiscal> aglutinaLivros(List<LivroFiscal> livros) {
        List livrosRet = new ArrayList();
        int index;
        for (LivroFiscal livroFiscalNew : livros) {
            // indexOf scans the result list on every entry, so merging grows quadratically with
            // the number of entries.
            if ((index = livrosRet.indexOf(livroFiscalNew)) >= 0) {
                LivroFiscal livroFiscalOld = (LivroFiscal) livrosRet.get(index);
                livroFiscalOld.setValorBCIcmsSt(livroFiscalOld.getValorBCIcmsSt() + livroFiscalNew.getValorBCIcmsSt());
                livroFiscalOld.setValorCofins(livroFiscalOld.getValorCofins() + livroFiscalNew.getValorCofins());
                livroFiscalOld.setValorContSocial(livroFiscalOld.getValorContSocial() + livroFiscalNew.getValorContSocial());
                livroFiscalOld.setValorDifAliquota(livroFiscalOld.getValorDifAliquota() + livroFiscalNew.getValorDifAliquota());
                livroFiscalOld.setValorFreteIcmsST(livroFiscalOld.getValorFreteIcmsST() + livroFiscalNew.getValorFreteIcmsST());
                livroFiscalOld.setValorFunrural(livroFiscalOld.getValorFunrural() + livroFiscalNew.getValorFunrural());
                livroFiscalOld.setValorIcms(livroFiscalOld.getValorIcms() + livroFiscalNew.getValorIcms());
                livroFiscalOld.setValorIcmsIsento(livroFiscalOld.getValorIcmsIsento() + livroFiscalNew.getValorIcmsIsento());
                livroFiscalOld.setValorIcmsOutros(livroFiscalOld.getValorIcmsOutros() + livroFiscalNew.getValorIcmsOutros());
                livroFiscalOld.setValorIcmsSemAprov(livroFiscalOld.getValorIcmsSemAprov() + livroFiscalNew.getValorIcmsSemAprov());
                livroFiscalOld.setValorIcmsSt(livroFiscalOld.getValorIcmsSt() + livroFiscalNew.getValorIcmsSt());
                livroFiscalOld.setValorIcmsTributado(livroFiscalOld.getValorIcmsTributado() + livroFiscalNew.getValorIcmsTributado());
                livroFiscalOld.setValorInss(livroFiscalOld.getValorInss() + livroFiscalNew.getValorInss());
                livroFiscalOld.setValorIpiComercio(livroFiscalOld.getValorIpiComercio() + livroFiscalNew.getValorIpiComercio());
                livroFiscalOld.setValorIpiIndustria(livroFiscalOld.getValorIpiIndustria() + livroFiscalNew.getValorIpiIndustria());
                livroFiscalOld.setValorIpiIsento(livroFiscalOld.getValorIpiIsento() + livroFiscalNew.getValorIpiIsento());
                livroFiscalOld.setValorIpiObservacao(livroFiscalOld.getValorIpiObservacao() + livroFiscalNew.getValorIpiObservacao());
                livroFiscalOld.setValorIpiOutros(livroFiscalOld.getValorIpiOutros() + livroFiscalNew.getValorIpiOutros());
                livroFiscalOld.setValorIpiTributado(livroFiscalOld.getValorIpiTributado() + livroFiscalNew.getValorIpiTributado());
                livroFiscalOld.setValorIrrf(livroFiscalOld.getValorIrrf() + livroFiscalNew.getValorIrrf());
                livroFiscalOld.setValorIss(livroFiscalOld.getValorIss() + livroFiscalNew.getValorIss());
                livroFiscalOld.setValorLei10833(livroFiscalOld.getValorLei10833() + livroFiscalNew.getValorLei10833());
                livroFiscalOld.setValorOutros(livroFiscalOld.getValorOutros() + livroFiscalNew.getValorOutros());
                livroFiscalOld.setValorPis(livroFiscalOld.getValorPis() + livroFiscalNew.getValorPis());
                livroFiscalOld.setValorSestSenat(livroFiscalOld.getValorSestSenat() + livroFiscalNew.getValorSestSenat());
                livroFiscalOld.setVrBCCofins(livroFiscalOld.getVrBCCofins() + livroFiscalNew.getVrBCCofins());
                livroFiscalOld.setVrBCPis(livroFiscalOld.getVrBCPis() + livroFiscalNew.getVrBCPis());
                livroFiscalOld.setVrNaoTribIcms(livroFiscalOld.getVrNaoTribIcms() + livroFiscalNew.getVrNaoTribIcms());
                livroFiscalOld.setValorTotal(livroFiscalOld.getValorTotal() + livroFiscalNew.getValorTotal());
                continue;
            }
            livrosRet.add(livroFiscalNew);
        }
        return livrosRet;
    }

    // Reads the result centre attached to a company-data record by HQL on its identifier. It
    // returns null when none matches.
    private static CentroResultadoContFin findCentroResultado(EmpresaDados empresaDados) {
        Session session = CoreBdUtil.getInstance().getSession();
        String query = "select e.centroResultadoContFin from EmpresaDados e  where e.identificador = :idEmpresaDados";
        Query q = session.createQuery(query);
        q.setLong("idEmpresaDados", empresaDados.getIdentificador().longValue());
        return (CentroResultadoContFin) q.uniqueResult();
    }

    // Looks up the single coupon-options record for the company through the "empresa" property.
    // normalizeReducaoZ reads the cost and revenue accounts from it.
    private static OpcoesCupomFiscal getOpcoesCupomFiscal(Empresa empresa) throws ExceptionService {
        return (OpcoesCupomFiscal) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOOpcoesCupomFiscal(), "empresa", empresa, 0);
    }

}
