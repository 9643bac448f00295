/*
 * Turns pending asset production readings into outgoing invoices, one invoice per rental contract.
 * Readings for a company and route up to a limit day are queried, grouped by contract, and each
 * group's sold quantities are merged into one invoice item per product. The unit price comes from
 * a caller-supplied list or from the contract's own price table, depending on tipoPreco. Each item
 * then gets its fiscal model, tax rates, accounts, CFOP and grade lines, and each invoice gets
 * books, totals, volumes, access keys and a tax calculation. Fiscal-calculation exceptions are
 * rethrown as ExceptionService carrying only their message.
 */
package selverio.service.impl.transfprodativos;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionCFOPNotFound;
import selverio.exceptions.ExceptionCalculoICMS;
import selverio.exceptions.ExceptionCalculoIPI;
import selverio.exceptions.ExceptionCalculoPisCofins;
import selverio.exceptions.ExceptionCategoriaSTNotFound;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionModeloFiscalNotFound;
import selverio.exceptions.ExceptionParametrizacaoCtbModFiscalNotFound;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.Cliente;
import selverio.model.vo.ContratoLocMaqExpressas;
import selverio.model.vo.ContratoLocacao;
import selverio.model.vo.DadosTransNfPropria;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.GeraNFLeiAtivosProdPrecos;
import selverio.model.vo.GeraNFLeitAtivosContrato;
import selverio.model.vo.GradeItemNotaFiscalPropria;
import selverio.model.vo.IncidenciaIcms;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.ItemNotaLivroFiscal;
import selverio.model.vo.LeituraProdAtivos;
import selverio.model.vo.LeituraProdAtivosITSaida;
import selverio.model.vo.LivroFiscal;
import selverio.model.vo.LoteFabricacao;
import selverio.model.vo.ModeloDocFiscal;
import selverio.model.vo.ModeloFiscal;
import selverio.model.vo.NaturezaOperacao;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.ParametrizacaoCtbModFiscal;
import selverio.model.vo.PeriodoEmissaoNFe;
import selverio.model.vo.PrecosProdMaqExpressas;
import selverio.model.vo.Produto;
import selverio.model.vo.RotaLeituraAtivos;
import selverio.model.vo.SituacaoDocumento;
import selverio.model.vo.UnidadeFatCliente;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.calculoimpostos.CalculosImpFiscaisNotaPropria;
import selverio.utilities.impl.parametrizacaoctbmodfiscal.UtilParametrizacaoCtbModeloFiscal;

import com.touchcomp.basementor.model.interfaces.InterfaceStaticObjects;
import com.touchcomp.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import com.touchcomp.basementorspringcontext.Context;

import org.apache.log4j.Logger;
import org.hibernate.Query;

/**
 * Keeps no instance state; the only field is the static logger, so one instance can serve any
 * number of calls.
 */
class UtilGeraNFLeituras {

    /**
     * Only read when the accounting parametrization lookup fails; that failure is logged here
     * instead of being thrown.
     */
    private static Logger logger = Logger.getLogger(UtilGeraNFLeituras.class);

    public UtilGeraNFLeituras() {
    }

    /**
     * Returns the pending readings under the single key "leituras", which callers must read back
     * by that exact name.
     */
    HashMap getItensLeituraProdAtivosGerarNF(RotaLeituraAtivos vo, Empresa emp, Date dataLimite) {
        List leituras = getLeituras(dataLimite, vo, emp);
        HashMap ret = new HashMap();
        ret.put("leituras", leituras);
        return ret;

    }

    /**
     * Selects readings of the company that have no transfer linked and are not disabled (a null
     * flag counts as enabled). Their asset must be listed on the given route. The left join feeds
     * the route check, so a reading whose stock asset has no ativoBem fails the exists clause and
     * is left out.
     */
    private List<LeituraProdAtivos> getLeituras(Date dataLeitura, RotaLeituraAtivos rotaLeitura, Empresa emp) {
        String query = "select l from LeituraProdAtivos l "
                + "inner join l.ativoCentroEstoque a " +
                "left join a.ativoBem ab "
                + "where l.empresa=:empresa and l.dataHoraLeitura<:dataLeitura and l.transfProdAtivos is null "
                + "and (l.desativarLeitura <> 1 or l.desativarLeitura is null ) "
                + "and exists(select r.identificador from RotaLeituraAtivosItem r where "
                + "r.ativo=ab.ativo and r.rotaLeituraAtivos=:rotaLeitura)";
        Query q = CoreBdUtil.getInstance().getSession().createQuery(query);
        q.setEntity("empresa", emp);
        q.setEntity("rotaLeitura", rotaLeitura);
        // Up to the end of the limit day: the bound is the start of the next day.
        Calendar fimDia = Calendar.getInstance();
        fimDia.setTime(dataLeitura);
        // Example: a limit of the 10th at 15:30 becomes the 11th at 15:30. Hibernate's setDate
        // binds only the date part, so the bound is the 11th, and readings from any hour of the
        // 10th still qualify.
        fimDia.add(Calendar.DAY_OF_MONTH, 1);
        q.setDate("dataLeitura", fimDia.getTime());
        return (List<LeituraProdAtivos>) q.list();
    }

    /**
     * Groups the readings by rental contract and builds one invoice per contract. It returns one
     * GeraNFLeitAtivosContrato per contract, in the order each contract first appears, each
     * holding its filled invoice. Nothing is persisted here.
     */
    List gerarNFLeitura(List<LeituraProdAtivos> vo,
            Empresa emp, NaturezaOperacao nat,
            OpcoesFaturamento op, List<GeraNFLeiAtivosProdPrecos> precos,
            Short tipoPreco, UnidadeFatCliente unid, EmpresaContabilidade empresaContabilidade) throws ExceptionDatabase, ExceptionService {

        try {
            HashMap map = new HashMap();
            List<GeraNFLeitAtivosContrato> ret = new ArrayList<GeraNFLeitAtivosContrato>();

            // Agrupa as leituras por contrato de locacao
            for (LeituraProdAtivos leituraProdAtivos : vo) {


                // The grouping map is keyed by ContratoLocacao, so it relies on that type's equals
                // and hashCode. Readings whose contracts compare equal share one invoice.
                HashMap found = (HashMap) map.get(leituraProdAtivos.getContratoLocacao());
                if (found == null) {
                    found = new HashMap();
                    GeraNFLeitAtivosContrato g = new GeraNFLeitAtivosContrato();
                    // A contract without machine-express data stops the whole run with
                    // ExceptionService before any invoice is built.
                    g.setContratoLocMaqExpressas(getContratoLocacaoMaqExpressas(leituraProdAtivos.getContratoLocacao()));

                    found.put("geraNF", g);
                    found.put("leituras", new ArrayList());
                    map.put(leituraProdAtivos.getContratoLocacao(), found);
                    // The same g object is stored in the map and in ret, so the invoice set later
                    // through the map shows up in the returned list.
                    ret.add(g);
                }
                List lei = (List) found.get("leituras");
                lei.add(leituraProdAtivos);
            }

            // Contracts are processed in HashMap order, which can differ from the order of ret.
            // Each returned entry is filled in place either way.
            processarContratosNotas(map, emp, nat, op, precos, tipoPreco, unid, empresaContabilidade);

            return ret;

        } catch (ExceptionCFOPNotFound ex) {
            throw new ExceptionService(ex.getMessage());
        } catch (ExceptionModeloFiscalNotFound ex) {
            throw new ExceptionService(ex.getMessage());
        } catch (ExceptionCategoriaSTNotFound ex) {
            throw new ExceptionService(ex.getMessage());
        } catch (ExceptionCalculoICMS ex) {
            throw new ExceptionService(ex.getMessage());
        } catch (ExceptionCalculoIPI ex) {
            throw new ExceptionService(ex.getMessage());
        } catch (ExceptionCalculoPisCofins ex) {
            throw new ExceptionService(ex.getMessage());
        }

    }

    /**
     * Looks up the single machine-express record linked to the contract and throws
     * ExceptionService when there is none.
     */
    private ContratoLocMaqExpressas getContratoLocacaoMaqExpressas(ContratoLocacao contratoLocacao) throws ExceptionDatabase, ExceptionService {
        ContratoLocMaqExpressas ret = (ContratoLocMaqExpressas) CoreDAOFactory.getInstance().getDAOContratoLocMaqExpressas()
                .findByCriteriaUniqueResult("contratoLocacao", contratoLocacao, 0);
        if (ret == null) {
            throw new ExceptionService("Nenhum valor cadastrado para o contrato " + contratoLocacao.getIdentificador());
        }

        return ret;

    }

    /**
     * Fills one NotaFiscalPropria per contract group. Empresa, natureza and billing unit are set
     * before the items, because building the items reads them from the invoice. Books, totals,
     * volumes, the auxiliary key and taxes come only after the items exist. Totals are computed
     * once before the tax calculation and once after it.
     */
    private void processarContratosNotas(HashMap<ContratoLocacao, HashMap> map, Empresa emp,
            NaturezaOperacao nat, OpcoesFaturamento op,
            List<GeraNFLeiAtivosProdPrecos> precos,
            Short tipoPreco, UnidadeFatCliente unid, EmpresaContabilidade empresaContabilidade) throws ExceptionService, ExceptionCFOPNotFound, ExceptionModeloFiscalNotFound, ExceptionCategoriaSTNotFound, ExceptionCalculoICMS, ExceptionCalculoIPI, ExceptionCalculoPisCofins {
        Set<ContratoLocacao> keys = map.keySet();
        for (ContratoLocacao key : keys) {

            HashMap h = map.get(key);
            GeraNFLeitAtivosContrato nfCont = (GeraNFLeitAtivosContrato) h.get("geraNF");
            List<LeituraProdAtivos> leituras = (List<LeituraProdAtivos>) h.get("leituras");

            //Montar as notas.
            final NotaFiscalPropria vo = new NotaFiscalPropria();
            nfCont.setNotaFiscalPropria(vo);

            // Suframa status comes from the contract's client; a null flag becomes 0, and the
            // Suframa registration is copied only when the flag is 1.
            vo.setFaturadoSuframa(key.getCliente().getPessoa().getComplemento().getHabilitarSuframa());
            if (vo.getFaturadoSuframa() == null) {
                vo.setFaturadoSuframa((short) 0);
            }
            if (vo.getFaturadoSuframa() == 1) {
                vo.setInscricaoSuframa(key.getCliente().getPessoa().getComplemento().getSuframa());
            }
            vo.setIndicadorConsumidorFinal(key.getCliente().getFaturamento().getTipoConsumidor());

            vo.setEmpresa(emp);

            vo.setDataCadastro(new Date());
            vo.setCondicaoPagamento(key.getCliente().getFaturamento().getCondicaoPagamento());

            vo.setDataEmissaoNota(new Date());
            vo.setDataEntradaSaida(new Date());
            vo.setHoraEmissao(new Date());
            vo.setHoraEntradaSaida(new Date());
            // Defaulted after the copy from the client's billing data, so a client without a
            // consumer type yields 0.
            if (vo.getIndicadorConsumidorFinal() == null) {
                vo.setIndicadorConsumidorFinal((short) 0);
            }
            // Every invoice built here gets the fixed presence indicator 9.
            vo.setIndicadorPresencaConsumidor((short) 9);
            if (vo.getDadosTransNfPropria() == null) {
                // Links the transport data back to the invoice so that both sides of the
                // association are set.
                vo.setDadosTransNfPropria(new DadosTransNfPropria());
                vo.getDadosTransNfPropria().setNotaFiscalPropria(vo);
            }
            vo.getDadosTransNfPropria().setTipoFrete(key.getCliente().getFaturamento().getTipoFrete());
            vo.getDadosTransNfPropria().setTransportador(key.getCliente().getFaturamento().getTransportadora());
            vo.setTransportadorRedespacho(key.getCliente().getFaturamento().getTransportadoraRedespacho());
            vo.setNaturezaOperacao(nat);
            vo.setSerie(nat.getSerie());
            vo.setUnidadeFatCliente(unid);
            vo.setIndicadorEmitente((short) 0);
            // The document situation with code "00" is looked up again for each contract.
            vo.setSituacaoDocumento(getSituacaoDocumento());
            vo.setModeloDocFiscal(nat.getModeloDocFiscal());
            // Must follow the empresa, natureza and billing unit setters: building the items reads
            // them to pick the fiscal model, the ICMS rate and the CFOP.
            vo.setItensNotaPropria(getItensNotaPropria(leituras, nfCont, vo, op, precos, tipoPreco));
            vo.setVersaoNfe(op.getVersaoNFe());
            // The access code depends on the NFe version, so the version is set on the line
            // before.
            vo.setCodChaveAcesso(CoreUtilityFactory.getUtilityNFe().getCodAcesso(vo.getVersaoNfe()));

            vo.setPeriodoEmissaoNFe(this.getPeriodoEmissaoAtivo(emp));
            setNFE(vo, op);
            // Changes the NaturezaOperacao object passed in by the caller, so every invoice of the
            // run and the caller all see entradaSaida 1.
            vo.getNaturezaOperacao().setEntradaSaida((short) 1);
            // Builds the fiscal book summary from the items, which by now carry their
            // ItemNotaLivroFiscal and CFOP.
            vo.setLivrosFiscais(getLivroFiscaisResumo(vo.getItensNotaPropria(), vo.getLivrosFiscais(), vo.getModeloDocFiscal(), vo.getSituacaoDocumento()));
            setTotalizadores(vo);
            calcularSetarVolumes(vo, op);
            vo.setChaveNFEAuxCont(CoreUtilityFactory.getUtilityNFe().getChaveAcessoAuxFS(vo));
            // The state-taxpayer flag is read from the billing unit's client, while the Suframa
            // status, payment and freight data come from the contract's client.
            vo.setContribuinteEstado(vo.getUnidadeFatCliente().getCliente().getPessoa().getComplemento().getContribuinteEstado());
            // Computes the item taxes using the emitter's UF, the billing unit, the document
            // situation, the consumer indicator and the issue date. The company's tax options are
            // fetched from the Spring context.
            new CalculosImpFiscaisNotaPropria().calcularImpostosFiscaisItNotaPropria(vo.getItensNotaPropria(), vo.getEmpresa().getPessoa().getEndereco().getCidade().getUf(),
                    vo.getUnidadeFatCliente(), vo.getSituacaoDocumento(), vo.getEmpresa(), vo.getIndicadorConsumidorFinal(), op, vo.getDataEmissaoNota(), empresaContabilidade,
                    Context.get(InterfaceStaticObjects.class).getOpcoesImpostosEmpresa(vo.getEmpresa()), vo.getNaturezaOperacao());
            // Recomputes the totals so they include the tax values just calculated.
            CoreUtilityFactory.getUtilityNotaFiscalPropria().calcularTotalizadores(vo);

        }
    }

    /**
     * Uses the configured print format only when both a certificate configuration and a print type
     * are present; otherwise it uses 1. The emission purpose is always 1.
     */
    private void setNFE(NotaFiscalPropria n, OpcoesFaturamento op) {
        if (op.getConfiguracaoCertificado() != null && op.getTipoImpressao() != null) {
            n.setFormatoImpressao(op.getTipoImpressao());
        } else {
            n.setFormatoImpressao((short) 1);
        }
        n.setFinalidadeEmissao((short) 1);
    }

    private void setTotalizadores(NotaFiscalPropria n) {
        CoreUtilityFactory.getUtilityNotaFiscalPropria().calcularTotalizadores(n);
    }

    private void calcularSetarVolumes(NotaFiscalPropria vo, OpcoesFaturamento op) {
        CoreUtilityFactory.getUtilityNotaFiscalPropria().calcularSetarVolumesAuto(vo, op);
    }

    /**
     * Any expression-evaluation error raised while building the book summary becomes
     * ExceptionService with the same message.
     */
    private List<LivroFiscal> getLivroFiscaisResumo(List<ItemNotaFiscalPropria> itensNotaPropria, List<LivroFiscal> livrosFiscais, ModeloDocFiscal modeloDocFiscal, SituacaoDocumento situacaoDocumento) throws ExceptionService {
        try {
            return CoreUtilityFactory.getUtilityNotaFiscalPropria().getLivroFiscaisResumo(itensNotaPropria, livrosFiscais, modeloDocFiscal, situacaoDocumento);
        } catch (ExceptionAvaliadorExpressoes ex) {
            throw new ExceptionService(ex.getMessage());
        }
    }

    /**
     * Returns whatever the service's findPeriodoEmissaoNFeAtivo operation yields for the company.
     */
    private PeriodoEmissaoNFe getPeriodoEmissaoAtivo(Empresa emp) throws ExceptionService {
        return (PeriodoEmissaoNFe) CoreServiceFactory.getServicePeriodoEmissaoNFe().execute(CoreRequestContext.newInstance().setAttribute("empresa", emp), "findPeriodoEmissaoNFeAtivo");
    }

    /**
     * Fetches the document situation whose code is "00".
     */
    private SituacaoDocumento getSituacaoDocumento() throws ExceptionService {
        CoreRequestContext cq = new CoreRequestContext();
        cq.setAttribute("codigo", "00");
        return (SituacaoDocumento) CoreServiceFactory.getServiceSituacaoDocumento().execute(cq, "getSituacaoDocumento");
    }

    /**
     * Flattens all sold lines of all readings into merged invoice items. Reading order decides
     * which product receives item number 1.
     */
    private List<ItemNotaFiscalPropria> getItensNotaPropria(List<LeituraProdAtivos> leituras, GeraNFLeitAtivosContrato nfCont, NotaFiscalPropria vo, OpcoesFaturamento op, List<GeraNFLeiAtivosProdPrecos> precos, Short tipoPreco) throws ExceptionService, ExceptionCFOPNotFound, ExceptionModeloFiscalNotFound {

        List itens = new LinkedList();

        Integer numeroItem = 0;
        for (LeituraProdAtivos lei : leituras) {
            for (LeituraProdAtivosITSaida iten : lei.getItensLeitura()) {
                criarItemNotaPropria(itens, iten, vo, op, nfCont, precos, tipoPreco, numeroItem);
            }
        }

        return itens;
    }

    /**
     * Merges one reading line into the item for its product, or creates a new item when none
     * exists yet. The item's fiscal data is set again on every merge, so the last line processed
     * decides it.
     */
    private void criarItemNotaPropria(List<ItemNotaFiscalPropria> itens, LeituraProdAtivosITSaida item,
            NotaFiscalPropria nf, OpcoesFaturamento op, GeraNFLeitAtivosContrato nfCont, List<GeraNFLeiAtivosProdPrecos> precos, Short tipoPreco, Integer numeroItem) throws ExceptionService, ExceptionCFOPNotFound, ExceptionModeloFiscalNotFound {

        // Lines with zero or negative sold quantity add neither an item nor a grade.
        if (item.getQuantidadeVendida() <= 0) {
            return;
        }

        ItemNotaFiscalPropria vo = null;
        // Finds the item by comparing products with equals. Because lines of the same product are
        // always merged, at most one item matches.
        for (ItemNotaFiscalPropria aux : itens) {
            if (aux.getProduto().equals(item.getGradeCor().getProdutoGrade().getProduto())) {
                vo = aux;
            }
        }
        if (vo == null) {
            // A new item is numbered by list size: with two items already present, a third product
            // gets number 3.
            numeroItem = itens.size() + 1;
            vo = new ItemNotaFiscalPropria();
            vo.setNumeroItem(numeroItem);
            itens.add(vo);
        }
        vo.setNotaFiscalPropria(nf);

        vo.setNotaFiscalPropria(nf);
        vo.setProduto(item.getGradeCor().getProdutoGrade().getProduto());

        // Example: reading A sells 3 of product P and reading B sells 2, giving one item with
        // total 5 and two grade lines.
        vo.setQuantidadeTotal(vo.getQuantidadeTotal() + item.getQuantidadeVendida());
        vo.setFatorConversao(new Double(1));
        vo.setCentroEstoque(null);
        vo.setClassificacaoVendas(op.getClassificacaoVendasPadrao());
        // The unit price is looked up again on every merge; the same product yields the same
        // price, so the value does not change.
        vo.setValorUnitario(getValorUnitario(nfCont, vo.getProduto(), precos, tipoPreco));

        vo.setIndicadorTotal((short) 1);
        vo.setTipoCentroEstoque((short) 1);

        vo.setModeloFiscal(getModeloFiscal(vo, nf));
        vo.setGerarFinanceiro(vo.getModeloFiscal().getGerarFinanceiro());

        vo.setIncidenciaIcms(vo.getModeloFiscal().getModeloFiscalIcms().getIncidenciaIcms());
        vo.setIncidenciaIpi(vo.getModeloFiscal().getModeloFiscalIpi().getIncidenciaIpi());
        // The product's IPI class is the default; the fiscal model's IPI class replaces it
        // whenever one is set.
        vo.setClasseEnquadramentoIpi(vo.getProduto().getClasseEnqIpi());
        if (vo.getModeloFiscal() != null
                && vo.getModeloFiscal().getModeloFiscalIpi().getClasseEnquadramentoIpi() != null) {
            vo.setClasseEnquadramentoIpi(vo.getModeloFiscal().getModeloFiscalIpi().getClasseEnquadramentoIpi());
        }

        vo.setIncidenciaPisCofins(vo.getModeloFiscal().getModeloFiscalPisCofins().getIncidenciaPisCofins());
        vo.setModalidadeIcms(vo.getModeloFiscal().getModeloFiscalIcms().getModalidadeIcms());
        vo.setModalidadeIcmsSt(vo.getModeloFiscal().getModeloFiscalIcms().getModalidadeIcmsSt());
        vo.setUnidadeMedida(vo.getProduto().getUnidadeMedida());
        if (vo.getGradesNotaFiscalPropria() == null) {
            vo.setGradesNotaFiscalPropria(new ArrayList());
        }
        // A new book line is built on every merge and replaces the one set by the previous call,
        // so the rates come from the last line merged.
        ItemNotaLivroFiscal i = new ItemNotaLivroFiscal();
        i.setAliquotaIpi(CoreUtilityFactory.getUtilityNotaFiscalPropria().getAliquotaIPI(vo.getModeloFiscal(), vo.getProduto()));
        i.setAliquotaIcms(CoreUtilityFactory.getUtilityNotaFiscalPropria().getAliquotaICMS(nf.getUnidadeFatCliente().getCliente(), vo.getProduto(), vo.getModeloFiscal(), nf.getEmpresa()));
        i.setAliquotaCofins(vo.getProduto().getAliquotaCofins());
        i.setAliquotaPis(vo.getProduto().getAliquotaPis());
        i.setAliquotaContSoc(vo.getProduto().getAliquotaContSoc());
        i.setAliquotaFunrural(vo.getProduto().getAliquotaFunrural());
        i.setAliquotaInss(vo.getProduto().getAliquotaInss());
        i.setAliquotaIrrf(vo.getProduto().getAliquotaIrrf());
        i.setAliquotaIss(vo.getProduto().getAliquotaIss());
        i.setAliquotaLei10833(vo.getProduto().getAliquotaLei10833());
        i.setAliquotaOutros(vo.getProduto().getAliquotaOutros());
        i.setAliquotaSestSenat(vo.getProduto().getPercSestSenat());
        i.setPercRedBcInss(vo.getProduto().getPercRedBCINSS());
        i.setPercRedSestSenat(vo.getProduto().getPercRedSestSenat());
        i.setAliquotaICMSSimples(nf.getEmpresa().getEmpresaDados().getAliquotaICMSSimples());
        i.setAliqImpostosEstimada(getAliquotaImpEstimada(vo.getProduto(), vo.getIncidenciaIcms(), nf.getEmpresa()));
        // The fiscal model's ICMS base reduction wins when it is above zero; otherwise the
        // product's reduction is used.
        if (vo.getModeloFiscal().getModeloFiscalIcms().getReducaoBaseCalcIcms() > 0) {
            i.setPercReducaoBCIcms(vo.getModeloFiscal().getModeloFiscalIcms().getReducaoBaseCalcIcms());
        } else {
            i.setPercReducaoBCIcms(vo.getProduto().getReducaoBaseCalcIcms());
        }

        // Only when the fiscal model's accounting option is 1 is the accounting parametrization
        // consulted. Its lookup reads the company and natureza through the item's invoice, which
        // is set just before.
        if (vo.getModeloFiscal().getOpcaoContabilizacao() != null && vo.getModeloFiscal().getOpcaoContabilizacao() == 1) {
            vo.setNotaFiscalPropria(nf);
            ParametrizacaoCtbModFiscal param = this.findParametrizacaoCtbModFiscal(vo);
            if (param != null && param.getPlanoContaCredora() != null) {
                vo.setPlanoContaCred(param.getPlanoContaCredora());
            }
            if (param != null && param.getPlanoContaDevedora() != null) {
                vo.setPlanoContaDeb(param.getPlanoContaDevedora());

            } else {
                // Without a parametrized debit account, the billing unit client's account is used.
                vo.setPlanoContaDeb(nf.getUnidadeFatCliente().getCliente().getPlanoConta());
            }
            if (param != null && param.getPlanoContaGerencial() != null) {
                vo.setPlanoContaGerencial(param.getPlanoContaGerencial());
            }
        }

        // The managerial account falls back to the product. If it is still missing, the whole run
        // stops with an error naming the product and the fiscal model.
        if (vo.getPlanoContaGerencial() == null) {
            vo.setPlanoContaGerencial(vo.getProduto().getPlanoContaGerencial());
        }

        if (vo.getPlanoContaGerencial() == null) {
            throw new ExceptionService("O produto " + vo.getProduto().getNome() + " não possui conta gerencial. O modelo fiscal " + vo.getModeloFiscal().getDescricao() + " também não possui conta Gerencial.\n"
                    + "Informe a conta gerencial no produto ou no modelo fiscal.");
        }

        vo.setItemNotaLivroFiscal(i);
        i.setItemNotaFiscalPropria(vo);
        // Must come after the fiscal model is set, because the grade copies the model's
        // physical-movement flag.
        this.setGradesItem(item, vo);
        // The CFOP depends on the emitter's UF, the client's UF and the fiscal model. It is set
        // before the fuel-consumption UF, which is derived from it.
        vo.getItemNotaLivroFiscal().setCfop(CoreUtilityFactory.getUtilityCFOP().findCfopSaida(
                nf.getEmpresa().getPessoa().getEndereco().getCidade().getUf(),
                nf.getUnidadeFatCliente().getCliente().getPessoa().getEndereco().getCidade().getUf(),
                vo.getModeloFiscal()));
        vo.getItemNotaLivroFiscal().setUfConsumoComb(
                CoreUtilityFactory.getUtilityNotaFiscalPropria().getUfConsumoComb(vo.getItemNotaLivroFiscal().getCfop(),
                nf.getUnidadeFatCliente().getCliente().getPessoa().getEndereco().getCidade().getUf()));
        vo.setNotaFiscalPropria(nf);

    }

    /**
     * With tipoPreco 0, the price comes from the caller's list, matched by product. With any other
     * value, it comes from the contract's machine-express table, matched through the grade's
     * product. The first match wins.
     */
    private Double getValorUnitario(GeraNFLeitAtivosContrato nfCont, Produto produto, List<GeraNFLeiAtivosProdPrecos> precos, Short tipoPreco) throws ExceptionService {

        if (tipoPreco == 0) {
            for (GeraNFLeiAtivosProdPrecos pr : precos) {
                if (pr.getProduto().equals(produto)) {
                    return pr.getValorUnitario();
                }
            }
        } else {
            for (PrecosProdMaqExpressas pr : nfCont.getContratoLocMaqExpressas().getPrecosProdMaqExpressas()) {
                if (pr.getGradeCor().getProdutoGrade().getProduto().equals(produto)) {
                    return pr.getValorUnitario();
                }
            }
        }

        // Reached only when neither source has the product; the message holds the contract number
        // and the product.
        throw new ExceptionService("Produto sem valor informado para o contrato. " + nfCont.getContratoLocMaqExpressas().getContratoLocacao().getNumeroContrato() + "/" + produto);

    }

    /**
     * Asks the NCM/NBM tax-forecast service for the estimated rate of the product, given its ICMS
     * incidence and the company's UF.
     */
    private Double getAliquotaImpEstimada(Produto produto, IncidenciaIcms incidenciaIcms, Empresa emp) throws ExceptionService {
        CoreRequestContext c = new CoreRequestContext();
        c.setAttribute("incidenciaIcms", incidenciaIcms);
        c.setAttribute("produto", produto);
        c.setAttribute("uf", emp.getPessoa().getEndereco().getCidade().getUf());
        Double aliq = (Double) CoreServiceFactory.getServicePrevisaoImpostosNCMNBM().execute(c, "pesquisarAliquotaPrevistaImpostos");
        return aliq;

    }

    /**
     * Looks up the accounting parametrization by company group, natureza, product subspecies and
     * fiscal model. On either lookup failure it logs the message and returns null, which callers
     * treat as no parametrization.
     */
    private ParametrizacaoCtbModFiscal findParametrizacaoCtbModFiscal(ItemNotaFiscalPropria i) {
        try {

            ParametrizacaoCtbModFiscal p = UtilParametrizacaoCtbModeloFiscal.findParametrizacaoCtbModeloFiscal(
                    i.getNotaFiscalPropria().getEmpresa().getEmpresaDados().getGrupoEmpresa(),
                    i.getNotaFiscalPropria().getNaturezaOperacao(),
                    i.getProduto().getSubEspecie(), i.getModeloFiscal());
            return p;
        } catch (ExceptionService ex) {
            logger.error(ex.getMessage());
        } catch (ExceptionParametrizacaoCtbModFiscalNotFound ex) {
            logger.error(ex.getMessage());
        }
        return null;
    }

    /**
     * Adds one grade line per reading line, with that line's sold quantity, grade colour and stock
     * center. The lot comes from the lot service for the product.
     */
    private void setGradesItem(LeituraProdAtivosITSaida iten, ItemNotaFiscalPropria item) throws ExceptionService {
        GradeItemNotaFiscalPropria gf = new GradeItemNotaFiscalPropria();
        gf.setDataEntradaSaida(new Date());
        gf.setGradeCor(iten.getGradeCor());
        gf.setItemNotaFiscalPropria(item);
        gf.setMovimentacaoFisica(item.getModeloFiscal().getMovimentacaoFisica());
        gf.setQuantidade(iten.getQuantidadeVendida());
        gf.setLoteFabricacao(getLoteFabricacao(item.getProduto()));
        gf.setCentroEstoque(iten.getCentroEstoque());
        item.getGradesNotaFiscalPropria().add(gf);
    }

    /**
     * Picks the first matching fiscal model for the natureza and product, the UF of the billing
     * unit's address, and the client's CNPJ, state registration, category and Suframa status.
     */
    private ModeloFiscal getModeloFiscal(ItemNotaFiscalPropria vo, NotaFiscalPropria nf) throws ExceptionService, ExceptionModeloFiscalNotFound {
        Cliente cliente = nf.getUnidadeFatCliente().getCliente();

        return CoreUtilityFactory.getUtilityModeloFiscal().procurarPrimeiroModeloFiscal(
                nf.getNaturezaOperacao(), vo.getProduto(), nf.getUnidadeFatCliente().getEndereco().getCidade().getUf(),
                cliente.getPessoa().getComplemento().getCnpj(), cliente.getPessoa().getComplemento().getInscEst(),
                cliente.getFaturamento().getCategoriaPessoa(), cliente.getPessoa().getComplemento().getHabilitarSuframa(),
                nf.getEmpresa());
    }

    /**
     * Returns whatever the lot service's findCreateLoteUnico operation yields for the product.
     */
    private LoteFabricacao getLoteFabricacao(Produto produto) throws ExceptionService {
        return (LoteFabricacao) CoreServiceFactory.getServiceLoteFabricacao().execute(CoreRequestContext.newInstance().setAttribute("produto", produto), "findCreateLoteUnico");
    }
}
