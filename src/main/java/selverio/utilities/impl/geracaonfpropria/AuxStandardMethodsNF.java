/*
 * Builds and fills in own-issued fiscal notes through static helpers that change the note's object
 * graph in place and keep no state of their own. newNotaFiscalPropria fills a note header from the
 * company, the client unit, the operation nature and the billing and financial options.
 * findAndSetAliquotasCont fills one item's CFOP, tax classes and rates into its
 * ItemNotaLivroFiscal and then refreshes its accounting plans. calcImpostos computes item taxes,
 * totals, the fiscal book summary and the observations. Other helpers add a packaging volume,
 * third-party stock entries, per-item additional information, lot-based grade splits and the
 * default stock center.
 */
package selverio.utilities.impl.geracaonfpropria;

import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeIndicadorPresConsumidor;
import com.touchcomp.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoCarregQtdeVlr;
import com.touchcomp.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldo;
import com.touchcomp.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldoQtde;
import selverio.model.impl.SaldoEstoqueGeral;
import selverio.model.vo.CentroEstoque;
import selverio.model.vo.Cfop;
import selverio.model.vo.Cliente;
import selverio.model.vo.DadosTransNfPropria;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.EstoqueTerceiros;
import selverio.model.vo.GradeCor;
import selverio.model.vo.GradeItemNotaFiscalPropria;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.ItemNotaLivroFiscal;
import selverio.model.vo.NaturezaOperacao;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesEstoque;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesImpostosEmp;
import selverio.model.vo.PeriodoEmissaoNFe;
import selverio.model.vo.Produto;
import selverio.model.vo.UnidadeFatCliente;
import selverio.model.vo.UnidadeFederativa;
import selverio.model.vo.ValoresNfPropria;
import selverio.model.vo.VersaoNFe;
import selverio.model.vo.VolumeNFe;
import com.touchcomp.basementorexceptions.exceptions.ExceptionBase;
import com.touchcomp.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import selverio.exceptions.ExceptionGeracaoTitulos;
import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.touchcomp.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.touchcomp.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorservice.components.calculovalores.BaseCalculoValores;
import com.touchcomp.basementorservice.helpers.impl.naturezaoperacao.HelperNaturezaOperacao;
import com.touchcomp.basementorservice.helpers.impl.notapropria.HelperItemNotaPropria;
import com.touchcomp.basementorservice.helpers.impl.opcoes.opcoesfaturamento.HelperOpcoesFaturamento;
import com.touchcomp.basementorservice.helpers.impl.unidadefatcliente.HelperUnidadeFatCliente;
import com.touchcomp.basementorservice.service.impl.centroestoque.ServiceCentroEstoqueImpl;
import com.touchcomp.basementorservice.service.impl.notafiscalpropria.SCompToolsContabilNotaPropria;
import com.touchcomp.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.clone.ToolClone;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import selverio.exceptions.ExceptionCFOPNotFound;
import selverio.exceptions.ExceptionCalculoICMS;
import selverio.exceptions.ExceptionCalculoIPI;
import selverio.exceptions.ExceptionCalculoPisCofins;
import selverio.exceptions.ExceptionCategoriaSTNotFound;
import selverio.exceptions.ExceptionParametrizacaoCtbModFiscalNotFound;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.calculoimpostos.CalculosImpFiscaisNotaPropria;
import selverio.utilities.impl.obsfaturamento.ObsFaturamentoUtilities;

public class AuxStandardMethodsNF {

    /**
     * Hands the whole title-generation step to the titles utility, passing the note and the
     * financial and accounting options through unchanged.
     */
    public static void createTitulos(NotaFiscalPropria n, OpcoesFinanceiras opFin, EmpresaContabilidade empCont, OpcoesContabeis opcoesContabeis) throws ExceptionGeracaoTitulos, ExceptionInvalidData {
        CoreUtilityFactory.getUtilityTitulos().criarTitulos(n, opFin, empCont, opcoesContabeis);
    }

    /**
     * Delegates to the accounting component, which updates the item's account plans using the item
     * and its own note. Any ExceptionBase is logged under the exception's class and rethrown as
     * ExceptionService carrying the formatted message. Callers therefore see a single service
     * exception type for accounting failures.
     */
    private static void findAndSetPcContabilGerencial(ItemNotaFiscalPropria i, Cliente cli, OpcoesContabeis opcoesContabeis, Cfop cfop) throws ExceptionService, ExceptionParametrizacaoCtbModFiscalNotFound, ExceptionValidacaoDados {
        try {
            SCompToolsContabilNotaPropria comp = Context.get(SCompToolsContabilNotaPropria.class);
            comp.atualizarPlanosContaNF(i, i.getNotaFiscalPropria());
        } catch (ExceptionBase ex) {
            TLogger.get(ex.getClass()).error(ex);
            throw new ExceptionService(ex.getFormattedMessage());
        }
    }

    /**
     * Runs the named service operation "findPeriodoEmissaoNFeAtivo" with the company set as the
     * "empresa" request attribute, and casts the untyped result to PeriodoEmissaoNFe.
     */
    private static PeriodoEmissaoNFe getPeriodoEmissaoNfe(Empresa emp) throws ExceptionService {
        return (PeriodoEmissaoNFe) CoreServiceFactory.getServicePeriodoEmissaoNFe().execute(CoreRequestContext.newInstance().setAttribute("empresa", emp), "findPeriodoEmissaoNFeAtivo");
    }

    /**
     * Asks the NFe utility for the access-key code that matches the given NFe version.
     * newNotaFiscalPropria calls it only after the version has been set on a new note.
     */
    private static Integer getCodChaveAcesso(VersaoNFe versaoNfe) {
        return CoreUtilityFactory.getUtilityNFe().getCodAcesso(versaoNfe);
    }

    /**
     * Runs four steps in sequence on the same note. First the item taxes are computed, using the
     * emitter's state from the company address, the client unit, document situation,
     * final-consumer indicator, emission date and nature. Then the note totals are recalculated,
     * the fiscal book summary is rebuilt from the items, and the billing observations are added
     * last.
     */
    public static void calcImpostos(NotaFiscalPropria n, OpcoesFaturamento opFat, EmpresaContabilidade empCont, OpcoesImpostosEmp opImpostos) throws ExceptionService, ExceptionCalculoICMS, ExceptionCategoriaSTNotFound, ExceptionCalculoPisCofins, ExceptionCalculoIPI, ExceptionAvaliadorExpressoes {
        new CalculosImpFiscaisNotaPropria().calcularImpostosFiscaisItNotaPropria(n.getItensNotaPropria(), n.getEmpresa().getPessoa().getEndereco().getCidade().getUf(), n.getUnidadeFatCliente(), n.getSituacaoDocumento(), n.getEmpresa(), n.getIndicadorConsumidorFinal(), opFat, n.getDataEmissaoNota(), empCont, opImpostos, n.getNaturezaOperacao());
        CoreUtilityFactory.getUtilityNotaFiscalPropria().calcularTotalizadores(n);
        gerarLivrosFiscais(n);
        getObservacoesNotaPropria(n, opFat);
    }

    /**
     * Replaces the note's fiscal book list with the summary the note utility builds from the
     * items, the current books, the fiscal document model and the document situation.
     */
    private static void gerarLivrosFiscais(NotaFiscalPropria n) throws ExceptionAvaliadorExpressoes {
        n.setLivrosFiscais(CoreUtilityFactory.getUtilityNotaFiscalPropria().getLivroFiscaisResumo(n.getItensNotaPropria(), n.getLivrosFiscais(), n.getModeloDocFiscal(), n.getSituacaoDocumento()));
    }

    /**
     * Fills one item's tax parameters. If the item has no ItemNotaLivroFiscal, one is created and
     * linked in both directions, so later calls reuse it instead of creating another. The CFOP is
     * chosen from the emitter and destination states, then flags and classes are copied from the
     * fiscal model, and rates and reductions from the product. The step ends by refreshing the
     * item's accounting plans.
     */
    public static void findAndSetAliquotasCont(ItemNotaFiscalPropria i, NaturezaOperacao nat, Empresa emp, UnidadeFatCliente unid, OpcoesContabeis opcoesContabeis, OpcoesImpostosEmp opcoesImpostos) throws ExceptionService, ExceptionCFOPNotFound, ExceptionParametrizacaoCtbModFiscalNotFound, ExceptionValidacaoDados {
        ItemNotaLivroFiscal il = i.getItemNotaLivroFiscal();
        if (il == null) {
            il = new ItemNotaLivroFiscal();
            il.setItemNotaFiscalPropria(i);
            i.setItemNotaLivroFiscal(il);
        }

        // An entradaSaida value of 1 selects the outgoing lookup, which also takes the note's
        // consumer presence indicator. Any other value selects the incoming lookup, which uses
        // only the two states and the fiscal model. Both lookups take the destination state from
        // the client unit's own person.
        Cfop cfop = null;
        // 1 = saida
        if (nat.getEntradaSaida().shortValue() == 1) {
            cfop = CoreUtilityFactory.getUtilityCFOP().findCfopSaida(
                    emp.getPessoa().getEndereco().getCidade().getUf(), unid.getPessoa().getEndereco().getCidade().getUf(), i.getModeloFiscal(), EnumConstNFeIndicadorPresConsumidor.valueOfCodigo(i.getNotaFiscalPropria().getIndicadorPresencaConsumidor()));

        } else {
            cfop = CoreUtilityFactory.getUtilityCFOP().findCfopEntrada(emp.getPessoa().getEndereco().getCidade().getUf(), unid.getPessoa().getEndereco().getCidade().getUf(), i.getModeloFiscal());
        }
        il.setCfop(cfop);

        if (i.getModeloFiscal() != null) {
            i.setGerarFinanceiro(i.getModeloFiscal().getGerarFinanceiro());
            // issRetido becomes 1 only when the fiscal model's value equals 1, and 0 for any other
            // value.
            i.setIssRetido((i.getModeloFiscal().getIssRetido().equals(Short.valueOf("1"))) ? (short) 1 : (short) 0);

        }

        i.setIncidenciaIcms(i.getModeloFiscal().getModeloFiscalIcms().getIncidenciaIcms());
        i.setIncidenciaIpi(i.getModeloFiscal().getModeloFiscalIpi().getIncidenciaIpi());
        // The product's IPI classification is the default. The fiscal model's classification
        // replaces it only when the model defines one.
        i.setClasseEnquadramentoIpi(i.getProduto().getClasseEnqIpi());
        if ((i.getModeloFiscal() != null) && (i.getModeloFiscal().getModeloFiscalIpi().getClasseEnquadramentoIpi() != null)) {
            i.setClasseEnquadramentoIpi(i.getModeloFiscal().getModeloFiscalIpi().getClasseEnquadramentoIpi());
        }
        i.setModalidadeIcms(i.getModeloFiscal().getModeloFiscalIcms().getModalidadeIcms());
        i.setMotivoDesoneracaoIcms(i.getModeloFiscal().getModeloFiscalIcms().getMotivoDesoneracaoIcms());
        i.setModalidadeIcmsSt(i.getModeloFiscal().getModeloFiscalIcms().getModalidadeIcmsSt());
        i.setIncidenciaPisCofins(i.getModeloFiscal().getModeloFiscalPisCofins().getIncidenciaPisCofins());

        // Derives the item's PIS/COFINS revenue nature from the PIS/COFINS incidence set on the
        // line just above.
        new HelperItemNotaPropria(i).setNatReceitaPisCofins();

        // The contribution and withholding rates below are copied one by one from the product,
        // with no adjustment by the fiscal model.
        il.setAliquotaCofins(i.getProduto().getAliquotaCofins());
        il.setAliquotaPis(i.getProduto().getAliquotaPis());
        il.setAliquotaContSoc(i.getProduto().getAliquotaContSoc());
        il.setAliquotaFunrural(i.getProduto().getAliquotaFunrural());
        il.setAliquotaRat(i.getProduto().getAliquotaRat());
        il.setAliquotaSenar(i.getProduto().getAliquotaSenar());
        il.setTaxaSanidadeAnimal(i.getProduto().getTaxaSanidadeAnimal());
        il.setFatorTaxaSanidadeAnimal(i.getProduto().getFatorTaxaSanidadeAnimal());
        il.setAliquotaInss(i.getProduto().getAliquotaInss());
        il.setAliquotaIrrf(i.getProduto().getAliquotaIrrf());
        il.setAliquotaIss(i.getProduto().getAliquotaIss());
        il.setAliquotaLei10833(i.getProduto().getAliquotaLei10833());
        il.setAliquotaOutros(i.getProduto().getAliquotaOutros());
        il.setAliquotaSestSenat(i.getProduto().getPercSestSenat());

        il.setPercRedBcInss(i.getProduto().getPercRedBCINSS());
        il.setPercRedContSoc(i.getProduto().getPercRedContSoc());
        il.setPercRedFunrural(i.getProduto().getPercRedFunrural());
        il.setPercRedIrrf(i.getProduto().getPercRedIrrf());
        il.setPercRedLei10833(i.getProduto().getPercRedLei10833());
        il.setPercRedOutros(i.getProduto().getPercRedOutros());
        il.setPercRedSestSenat(i.getProduto().getPercSestSenat());

        // tipo 2: reducao da base de calculo do ICMS vem do modelo fiscal, senao do produto
        if (ToolMethods.isEquals(i.getModeloFiscal().getModeloFiscalIcms().getTipoPercReducaoBaseCalcIcms(), (short) 2)) {
            il.setPercReducaoBCIcms(i.getModeloFiscal().getModeloFiscalIcms().getReducaoBaseCalcIcms());
        } else {
            il.setPercReducaoBCIcms(i.getProduto().getReducaoBaseCalcIcms());
        }
        // The Simples Nacional ICMS rate comes from the company tax options, not from the product
        // or the fiscal model.
        il.setAliquotaICMSSimples(opcoesImpostos.getAliquotaICMSSimples());

        // The IPI rate is resolved from both the product and the fiscal model's IPI settings by
        // the shared value calculator.
        Double aliquotaIpi = BaseCalculoValores.getAliquotaIpi(i.getProduto(), i.getModeloFiscal().getModeloFiscalIpi());
        il.setAliquotaIpi(aliquotaIpi);

        if (i.getModeloFiscal() != null) {
            // The ICMS rate lookup uses the nature, the fiscal model, the emitter state and the
            // state of the unit's client person, which may differ from the unit person used for
            // the CFOP.
            il.setAliquotaIcms(new HelperItemNotaPropria().findAliquotaIcms(nat, i.getModeloFiscal(), emp.getPessoa().getEndereco().getCidade().getUf(), unid.getCliente().getPessoa().getEndereco().getCidade().getUf(), i.getProduto()));
        }

        findAndSetPcContabilGerencial(i, unid.getCliente(), opcoesContabeis, il.getCfop());

    }

    /**
     * Returns a note ready for item processing. When n is null, a new note is created and the
     * creation-only fields are set: the current date and time, the active emission period, the
     * document model, the emission type, the purpose, the print format, the NFe version, the
     * payment method and the access-key code. When n is given, those fields are kept, and the
     * remaining fields are overwritten on every call.
     */
    public static NotaFiscalPropria newNotaFiscalPropria(NotaFiscalPropria n, UnidadeFatCliente unidadeFatCliente, Empresa empresa, NaturezaOperacao nat, OpcoesFaturamento opFat, OpcoesFinanceiras opFin) throws ExceptionService {
        if (n == null) {
            n = new NotaFiscalPropria();
            //seta a opção de informar dados da reforma conforme as opções de faturamento
            n.setInformarDadosReformaTributaria(Context.get(HelperOpcoesFaturamento.class).build(opFat).getInformarDadosReforma());

            n.setDataCadastro(new Date());
            n.setDataEntradaSaida(new Date());
            n.setHoraEmissao(new Date());
            n.setHoraEntradaSaida(new Date());

            // Fails with ExceptionService if the emission-period service fails for the company.
            n.setPeriodoEmissaoNFe(getPeriodoEmissaoNfe(empresa));

            n.setModeloDocFiscal(nat.getModeloDocFiscal());

            // A new note always starts with emission type 1.
            n.setTipoEmissao((short) 1);

            n.setFinalidadeEmNFe(nat.getFinalidadeEmNFe());
            n.setFormatoImpressao(opFat.getTipoImpressao());

            n.setVersaoNfe(opFat.getVersaoNFe());

            n.setMeioPagamento(opFin.getMeioPagamento());

            // Must follow the version assignment above, because the access-key code is derived
            // from the version just set.
            n.setCodChaveAcesso(getCodChaveAcesso(n.getVersaoNfe()));
        }
        n.setEmpresa(empresa);
        n.setUnidadeFatCliente(unidadeFatCliente);

        if (n.getUnidadeFatCliente() != null) {
            n.setClassificacaoCliente(n.getUnidadeFatCliente().getCliente().getClassificacaoClientes());
            n.setCategoriaPessoa(n.getUnidadeFatCliente().getCategoriaPessoa());

        }

        // Copies the current note number into the informed-number field; a new note copies
        // whatever number it holds at this point.
        n.setNumeroNotaInf(n.getNumeroNota());
        // Values and transport data are always replaced with fresh objects linked back to the
        // note, so a passed-in note loses its previous totals and transport details.
        n.setValoresNfPropria(new ValoresNfPropria());
        n.getValoresNfPropria().setNotaFiscalPropria(n);

        n.setDadosTransNfPropria(new DadosTransNfPropria());
        n.getDadosTransNfPropria().setNotaFiscalPropria(n);
        // Freight type and carrier come from the client's billing profile.
        n.getDadosTransNfPropria().setTipoFrete(n.getUnidadeFatCliente().getCliente().getFaturamento().getTipoFrete());
        n.getDadosTransNfPropria().setTransportador(n.getUnidadeFatCliente().getCliente().getFaturamento().getTransportadora());

        n.setIndicadorPresencaConsumidor(opFat.getIndicadorPresencaConsumidor());

        n.setTipoIntermediadorComercial(opFat.getTipoIntermediadorComercial());
        // The final-consumer indicator follows the client's consumer type, while presence and
        // intermediary type come from the billing options.
        n.setIndicadorConsumidorFinal(unidadeFatCliente.getCliente().getFaturamento().getTipoConsumidor());
        n.setContribuinteEstado(Context.get(HelperUnidadeFatCliente.class).build(n.getUnidadeFatCliente()).getContribuinteEstado());
        n.setSerie(Context.get(HelperNaturezaOperacao.class).build(nat).getSerie(empresa));
        n.setCondicaoPagamento(unidadeFatCliente.getCliente().getFaturamento().getCondicaoPagamento());
        // The emitter indicator is always 0 for notes built here.
        n.setIndicadorEmitente((short) 0);

        n.setFaturadoSuframa(n.getUnidadeFatCliente().getCliente().getPessoa().getComplemento().getHabilitarSuframa());

        n.setNaturezaOperacao(nat);

        // The payment condition's payment method overrides the one from the financial options, but
        // only when both the condition and its method are present.
        if ((n.getCondicaoPagamento() != null)
                && (n.getCondicaoPagamento().getMeioPagamento() != null)) {
            n.setMeioPagamento(n.getCondicaoPagamento().getMeioPagamento());
        }

        // These fallbacks only fill empty values from the nature. A purpose already on a passed-in
        // note is kept.
        if (n.getFinalidadeEmNFe() == null) {
            n.setFinalidadeEmNFe(n.getNaturezaOperacao().getFinalidadeEmNFe());
        }
        if (n.getFinalidadeEmNFeTipo() == null) {
            n.setFinalidadeEmNFeTipo(n.getNaturezaOperacao().getFinalidadeEmNFeTipo());
        }

        return n;
    }

    /**
     * Adds the billing observations to the note, using the redispatch observation from the billing
     * options with the boolean flag set to true.
     */
    private static void getObservacoesNotaPropria(NotaFiscalPropria vo, OpcoesFaturamento opFat) {
        ObsFaturamentoUtilities.buildObs(vo, opFat.getObsFaturamentoRedespacho(), true, opFat);
    }

    /**
     * Adds one volume only when the billing options define packaging. The net weight is the sum,
     * over items, of (unit weight plus product packaging weight) times total quantity. The gross
     * weight adds the packaging's own weight. Example: unit weight 2.0, packaging weight 0.5 and
     * quantity 10 give a net weight of 25.0, and a packaging weight of 1.0 makes the gross weight
     * 26.0.
     */
    static void createVolumes(NotaFiscalPropria nf, OpcoesFaturamento opFat) {
        double peso = 0;
        if (opFat.getEmbalagem() != null) {
            for (ItemNotaFiscalPropria item : nf.getItensNotaPropria()) {
                peso += (item.getProduto().getPesoUnitario() + item.getProduto().getPesoEmbalagem()) * item.getQuantidadeTotal();
            }
            VolumeNFe v = new VolumeNFe();

            v.setEmbalagem(opFat.getEmbalagem());
            // The volume is always number 1 with a quantity of 1, whatever the item count.
            v.setNumeroVolume(1l);
            v.setPesoBruto(peso + v.getEmbalagem().getPeso().doubleValue());
            v.setPesoLiquido(peso);
            v.setQuantidade(1);
            v.setNotaFiscalPropria(nf);

            nf.getVolumes().add(v);
        }
    }

    /**
     * Does the same weight calculation as the billing-options version but takes the pre-billing
     * packaging from the stock options. A null options object or a missing packaging adds no
     * volume.
     */
    static void createVolumes(NotaFiscalPropria nf, OpcoesEstoque opcoesEstoque) {
        double peso = 0;
        if ((opcoesEstoque != null) && (opcoesEstoque.getEmbalagemPreFat() != null)) {
            for (ItemNotaFiscalPropria item : nf.getItensNotaPropria()) {
                peso += (item.getProduto().getPesoUnitario() + item.getProduto().getPesoEmbalagem()) * item.getQuantidadeTotal();
            }
            VolumeNFe v = new VolumeNFe();

            v.setEmbalagem(opcoesEstoque.getEmbalagemPreFat());
            v.setNumeroVolume(1l);
            v.setPesoBruto(peso + v.getEmbalagem().getPeso().doubleValue());
            v.setPesoLiquido(peso);
            v.setQuantidade(1);
            v.setNotaFiscalPropria(nf);

            nf.getVolumes().add(v);
        }
    }

    /**
     * Does nothing when the nature's stock type is 0. Otherwise each grade of the item gets a
     * third-party stock entry: the existing one is updated, or a new one is created and linked to
     * the grade. Its quantity comes from the grade, and its partner person, nature, date and
     * company come from the note.
     */
    static void createEstoqueTerceiros(ItemNotaFiscalPropria item) {
        if (item.getNotaFiscalPropria().getNaturezaOperacao().getTipoEstoque().shortValue() == 0) {
            return;
        }
        for (GradeItemNotaFiscalPropria g : item.getGradesNotaFiscalPropria()) {
            EstoqueTerceiros estoqueTerceiros = g.getEstoqueTerceiros();

            if (estoqueTerceiros == null) {
                estoqueTerceiros = new EstoqueTerceiros();
                estoqueTerceiros.setGradeItemNotaPropria(g);
            }
            // Existing entries are overwritten with the grade's current quantity, so calling this
            // again after quantities change keeps them in step.
            estoqueTerceiros.setQuantidade(g.getQuantidade());
            estoqueTerceiros.setPessoaParceiro(item.getNotaFiscalPropria().getUnidadeFatCliente().getPessoa());
            estoqueTerceiros.setNaturezaOperacao(item.getNotaFiscalPropria().getNaturezaOperacao());
            estoqueTerceiros.setData(item.getNotaFiscalPropria().getDataEmissaoNota());
            estoqueTerceiros.setEmpresa(item.getNotaFiscalPropria().getEmpresa());

            g.setEstoqueTerceiros(estoqueTerceiros);
        }
    }

    /**
     * Builds the system-generated additional information for every item. The emitter state comes
     * from the company address and the destination state from the client unit's person, so every
     * item gets the same pair of states.
     */
    static void createInfAdicionaisItens(NotaFiscalPropria nf, OpcoesFaturamento op) throws ExceptionService {
        for (ItemNotaFiscalPropria i : nf.getItensNotaPropria()) {
            UnidadeFederativa ufEmitente = nf.getEmpresa().getPessoa().getEndereco().getCidade().getUf();
            UnidadeFederativa ufDestinatario = nf.getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getUf();

            new HelperItemNotaPropria(i).buildAndSetInfAdItemSistema(ufEmitente, ufDestinatario, i, op);
        }
    }

    /**
     * Queries open lot balances for one grade, one stock center and one company as of the current
     * date. The query is limited to the company's own stock centers, uses grade-level balances of
     * every quantity kind and loads quantities only. A null gradeCor also leaves the product null,
     * and each of product, grade, company and center is passed twice to the query.
     */
    public static List findLotesFabricacaoAbertos(GradeCor gradeCor, CentroEstoque centroEstoque, Empresa empresa, EnumConstCentroEstDisponibilidade tipoDisponibilidade) {
        Produto produto = (gradeCor != null) ? gradeCor.getProdutoGrade().getProduto() : null;
        ServiceSaldoEstoqueImpl service = ConfApplicationContext.getBean(ServiceSaldoEstoqueImpl.class);
        List<SaldoEstoqueGeral> saldos = service.findSaldoGradeCentroEstoqueLoteLista(
                produto,
                produto,
                gradeCor,
                gradeCor,
                new Date(),
                empresa,
                empresa,
                null,
                centroEstoque,
                centroEstoque,
                tipoDisponibilidade,
                EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO,
                null,
                EnumConstSaldoEstTipoSaldo.TIPO_SALDO_GRADE,
                EnumConstSaldoEstTipoSaldoQtde.TIPO_SALDO_QTQ_TUDO,
                EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_SOMENTE_QTD
        );
        return saldos;
    }

    /**
     * Turns one grade into a list of grades matched to open lots. The list always starts with the
     * grade passed in. With no lot balances, the loop runs once and returns that single grade
     * unchanged. When the first lot holds more than the requested quantity, the grade takes that
     * lot and the loop stops. Otherwise the grade's quantity is set to the lot balance and a clone
     * is prepared as the next entry.
     */
    public static Collection<? extends GradeItemNotaFiscalPropria> gerarGradesConfEstoqueLote(GradeItemNotaFiscalPropria g, Empresa empresa) throws ExceptionReflection {
        // Lots are searched across every availability type of the grade's own stock center.
        List<SaldoEstoqueGeral> saldos = findLotesFabricacaoAbertos(g.getGradeCor(), g.getCentroEstoque(), empresa, EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS);
        List<GradeItemNotaFiscalPropria> grades = new LinkedList<>();
        double qtd = g.getQuantidade();
        do {
            grades.add(g);
            if (saldos.size() > 0) {
                SaldoEstoqueGeral s = saldos.get(0);
                g.setLoteFabricacao(s.getLoteFabricacao());
                double diferenca = s.getQuantidade() - qtd;
                if (diferenca > 0) {
                    qtd = 0;
                } else {
                    g.setQuantidade(s.getQuantidade());
                    qtd = g.getQuantidade() - qtd;
                    // Each clone is a distinct object, so changing its quantity or lot does not
                    // change the entry already added to the list.
                    g = (GradeItemNotaFiscalPropria) ToolClone.clone(g);
                }
            }
        } while (qtd > 0 && saldos.size() > 0);
        return grades;
    }

    /**
     * Fetches the centers service bean from the application context on every call and returns the
     * company's default stock center.
     */
    static CentroEstoque getCentroEstoquePadrao(Empresa empresa) {
        ServiceCentroEstoqueImpl service = ConfApplicationContext.getBean(ServiceCentroEstoqueImpl.class);
        return service.findCentroEstoquePadraoEmp(empresa);
    }

}
