/*
 * Builds an own-issued invoice (NotaFiscalPropria) from an automated generation request, taking
 * the requested quantity out of a list of third-party stock balances. criarNfePropria fills the
 * header from the request and the option objects. getItens then splits the quantity across the
 * balances, and createItemNotaPropria turns each share into an item with its tax rates, one grade
 * line and a linked EstoqueTerceiros record. Each item's taxes are calculated as it is built. The
 * header then receives the summed totals, transport data, a single payment entry, invoice-level
 * taxes and a fiscal book summary. findPrimeiraGradeCor and findLoteProduto are separate public
 * lookups that this flow does not use.
 */
package selverio.service.impl.notafiscalpropria.importarnfexml;

import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeIndicadorPresConsumidor;
import com.touchcomp.basementor.constants.enums.piscofins.EnumConstTipoAliquotaPisCofins;
import selverio.model.vo.DadosTransNfPropria;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.EstoqueTerceiros;
import selverio.model.vo.GeracaoNfeAutomatizada;
import selverio.model.vo.GradeCor;
import selverio.model.vo.GradeItemNotaFiscalPropria;
import selverio.model.vo.InfPagamentoNfPropria;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.ItemNotaLivroFiscal;
import selverio.model.vo.LoteFabricacao;
import selverio.model.vo.MeioPagamento;
import selverio.model.vo.ModeloFiscal;
import selverio.model.vo.NaturezaOperacao;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.OpcoesEstoque;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesImpostosEmp;
import selverio.model.vo.PeriodoEmissaoNFe;
import selverio.model.vo.Produto;
import selverio.model.vo.SituacaoDocumento;
import selverio.model.vo.Usuario;
import selverio.model.vo.ValoresNfPropria;
import com.touchcomp.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.touchcomp.basementorservice.components.calculovalores.BaseCalculoValores;
import com.touchcomp.basementorservice.helpers.impl.centroestoque.HelperCentroEstoque;
import com.touchcomp.basementorservice.helpers.impl.naturezaoperacao.HelperNaturezaOperacao;
import com.touchcomp.basementorservice.helpers.impl.notapropria.HelperItemNotaPropria;
import com.touchcomp.basementorservice.helpers.impl.opcoes.opcoesfaturamento.HelperOpcoesFaturamento;
import com.touchcomp.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionCFOPNotFound;
import selverio.exceptions.ExceptionCalculoICMS;
import selverio.exceptions.ExceptionCalculoIPI;
import selverio.exceptions.ExceptionCalculoPisCofins;
import selverio.exceptions.ExceptionCategoriaSTNotFound;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.calculoimpostos.CalculosImpFiscaisNotaPropria;
import selverio.utilities.impl.notafiscalpropria.UtilityNotaFiscalPropria;

/**
 * Holds no fields, so every call builds its own helpers and request contexts, and one instance can
 * be reused freely.
 */
public class UtilityNotaAutomatizada {

    /**
     * Order matters here: every header field that the item builders read (natureza, empresa,
     * unidadeFatCliente, situacao, emission and exit dates) is set before getItens runs. The
     * totals copied from the items come next, and the invoice-level calculation comes last. The
     * method throws ExceptionService when the balances cannot cover the requested quantity.
     */
    public NotaFiscalPropria criarNfePropria(GeracaoNfeAutomatizada nfeAutomatica, OpcoesFaturamento opcoesFaturamento, OpcoesFinanceiras opcoesFinanceiras, List<HashMap> saldos, Usuario usuario,
            OpcoesEstoque opcoesEstoque, EmpresaContabilidade empresaContabilidade, OpcoesImpostosEmp opcoesImposto)
            throws ExceptionService, ExceptionCFOPNotFound, ExceptionAvaliadorExpressoes, ExceptionCategoriaSTNotFound, ExceptionCalculoICMS,
            ExceptionCalculoIPI, ExceptionCalculoPisCofins, ExceptionDatabase, ExceptionInvalidData {
        NaturezaOperacao natureza = nfeAutomatica.getNaturezaOperacao();
        NotaFiscalPropria n = new NotaFiscalPropria();
        // The reform-data flag comes from the faturamento options, wrapped by their helper.
        n.setInformarDadosReformaTributaria(Context.get(HelperOpcoesFaturamento.class).build(opcoesFaturamento).getInformarDadosReforma());
        n.setDataCadastro(new Date());
        n.setDataAtualizacao(nfeAutomatica.getDataAtualizacao());
        n.setGeradaNFCe((short) 0);
        // The situation is looked up by the fixed code "00" through the service, and getItens
        // later passes it to each item's tax calculation.
        n.setSituacaoDocumento(getSituacaoDocumento("00"));
        // The series depends on both the natureza and the issuing company. serieInf is then copied
        // from it, so the two start equal.
        n.setSerie(Context.get(HelperNaturezaOperacao.class).build(natureza).getSerie(nfeAutomatica.getEmpresa()));
        n.setSerieInf(n.getSerie());
        n.setEmpresa(nfeAutomatica.getEmpresa());
        n.setUnidadeFatCliente(nfeAutomatica.getUnidadeFatCliente());
        n.setClassificacaoCliente(n.getUnidadeFatCliente().getCliente().getClassificacaoClientes());
        n.setCategoriaPessoa(n.getUnidadeFatCliente().getCategoriaPessoa());
        n.setNaturezaOperacao(natureza);
        n.setCondicaoPagamento(nfeAutomatica.getCondicoesPagamento());
        // The access-key code is generated for the NFe version set in the faturamento options, the
        // same version stored just below.
        n.setCodChaveAcesso(CoreUtilityFactory.getUtilityNFe().getCodAcesso(opcoesFaturamento.getVersaoNFe()));
        n.setModeloDocFiscal(natureza.getModeloDocFiscal());
        n.setVersaoNfe(opcoesFaturamento.getVersaoNFe());
        // The active emission period must exist; if the lookup returns null, the next line fails
        // when it reads the emission type code.
        n.setPeriodoEmissaoNFe(getPeriodoEmissaoAtivo(opcoesFaturamento.getEmpresa()));
        n.setTipoEmissao(n.getPeriodoEmissaoNFe().getTipoEmissaoNfe().getCodigo());
        n.setFinalidadeEmNFe(n.getNaturezaOperacao().getFinalidadeEmNFe());
        n.setFinalidadeEmNFeTipo(n.getNaturezaOperacao().getFinalidadeEmNFeTipo());
        // A new note starts with this fixed reason text, status 0, an empty protocol number and
        // DANFE printing not released.
        n.setMotivo("Nota nao Enviada");
        n.setFormatoImpressao((short) 1);
        n.setStatus((short) 0);
        n.setNrProtocolo("");
        n.setLiberarImpDanfe((short) 0);
        // createItemNotaPropria reads the emission date and the exit date from the note, so both
        // must be set before the items are built.
        n.setDataEmissaoNota(nfeAutomatica.getDataEmissao());
        n.setDataEntradaSaida(nfeAutomatica.getDataSaida());
        n.setHoraEmissao(nfeAutomatica.getHoraEmissao());
        n.setHoraEntradaSaida(nfeAutomatica.getHoraSaida());
        n.setContribuinteEstado(n.getUnidadeFatCliente().getPessoa().getComplemento().getContribuinteEstado());
        // The condition's own payment means wins, and the financial options' default is used only
        // when the condition has none.
        if (nfeAutomatica.getCondicoesPagamento().getMeioPagamento() != null) {
            n.setMeioPagamento(nfeAutomatica.getCondicoesPagamento().getMeioPagamento());
        } else {
            n.setMeioPagamento(opcoesFinanceiras.getMeioPagamento());
        }
        // Each item computes its own taxes during this call, so the totals summed next already
        // include them.
        n.setItensNotaPropria(getItens(saldos, nfeAutomatica, n, usuario, opcoesEstoque, empresaContabilidade, opcoesImposto, opcoesFaturamento));
        // The static totalizer returns a map keyed by the names read below. Each value is cast to
        // Double, and a key that is absent yields null on the entity.
        HashMap h = UtilityNotaFiscalPropria.calcularTotalizadores(n.getItensNotaPropria());
        // A freshly built note may carry no values entity, so one is created and linked back to
        // the note before the totals are copied in.
        if (n.getValoresNfPropria() == null) {
            n.setValoresNfPropria(new ValoresNfPropria());
        }
        n.getValoresNfPropria().setNotaFiscalPropria(n);
        n.getValoresNfPropria().setValorCofins((Double) h.get("vlrCofins"));
        n.getValoresNfPropria().setBcIcmsSt((Double) h.get("bcIcmsSt"));
        n.getValoresNfPropria().setValorCofinsSt((Double) h.get("vlrCofinsSt"));
        n.getValoresNfPropria().setValorContSoc((Double) h.get("vlrContSoc"));
        n.getValoresNfPropria().setValorDesconto((Double) h.get("vlrDesconto"));
        n.getValoresNfPropria().setValorDespAcess((Double) h.get("vlrDespAcess"));
        n.getValoresNfPropria().setValorFrete((Double) h.get("vlrFrete"));
        n.getValoresNfPropria().setValorFunrural((Double) h.get("vlrFunrural"));
        n.getValoresNfPropria().setValorIpiComercio((Double) h.get("vlrIpiComercio"));
        n.getValoresNfPropria().setValorIcms((Double) h.get("vlrIcms"));
        n.getValoresNfPropria().setValorIcmsDesonerado((Double) h.get("valorIcmsDesonerado"));
        n.getValoresNfPropria().setValorIcmsIsento((Double) h.get("vlrIcmsIsento"));
        n.getValoresNfPropria().setValorIcmsOutros((Double) h.get("vlrIcmsOutros"));
        n.getValoresNfPropria().setValorIcmsSa((Double) h.get("vlrIcmsSA"));
        n.getValoresNfPropria().setValorIcmsSt((Double) h.get("vlrIcmsSt"));
        n.getValoresNfPropria().setBcIcmsSt((Double) h.get("bcIcmsSt"));
        n.getValoresNfPropria().setValorIcmsTributado((Double) h.get("vlrIcmsTrib"));
        n.getValoresNfPropria().setValorInss((Double) h.get("vlrInss"));
        n.getValoresNfPropria().setValorInssNaoRetido((Double) h.get("vlrInssNaoRet"));
        n.getValoresNfPropria().setValorIpiIndustria((Double) h.get("vlrIpiInd"));
        n.getValoresNfPropria().setValorIpiIsento((Double) h.get("vlrIpiIsento"));
        n.getValoresNfPropria().setValorIpiOutros((Double) h.get("vlrIpiOutros"));
        n.getValoresNfPropria().setValorIpiTributado((Double) h.get("bcIpi"));
        n.getValoresNfPropria().setValorIrrf((Double) h.get("vlrIrrf"));
        n.getValoresNfPropria().setValorIss((Double) h.get("vlrIss"));
        n.getValoresNfPropria().setValorLei10833((Double) h.get("vlrLei10833"));
        n.getValoresNfPropria().setValorOutros((Double) h.get("vlrOutros"));
        n.getValoresNfPropria().setValorPis((Double) h.get("vlrPis"));
        n.getValoresNfPropria().setValorPisSt((Double) h.get("vlrPisST"));
        n.getValoresNfPropria().setValorProduto((Double) h.get("vlrProduto"));
        n.getValoresNfPropria().setValorSeguro((Double) h.get("vlrSeguro"));
        n.getValoresNfPropria().setValorServico((Double) h.get("vlrServico"));
        n.getValoresNfPropria().setValorSestSenat((Double) h.get("vlrSestSenat"));
        n.getValoresNfPropria().setValorTotal((Double) h.get("vlrTotal"));
        n.getValoresNfPropria().setVrBcCofins((Double) h.get("valorBcCofins"));
        n.getValoresNfPropria().setVrBcPis((Double) h.get("vlrBCPis"));
        n.getValoresNfPropria().setValorImpImportacao((Double) h.get("valorImpImportacao"));
        n.getValoresNfPropria().setValorEstImpostos((Double) h.get("vlrEstimadoImp"));
        n.getValoresNfPropria().setAliquotaEstImpostos((Double) h.get("aliqEstimadaImp"));
        n.getValoresNfPropria().setValorFCP((Double) h.get("valorFCP"));
        n.getValoresNfPropria().setValorFCPSt((Double) h.get("valorFCPSt"));
        n.getValoresNfPropria().setValorFCPStRetido((Double) h.get("valorFCPStRetido"));
        n.getValoresNfPropria().setValorIcmsDiferimento((Double) h.get("valorIcmsDiferimento"));
        n.getValoresNfPropria().setValorSenar((Double) h.get("valorSenar"));
        n.getValoresNfPropria().setValorRAT((Double) h.get("valorRat"));
        n.getValoresNfPropria().setValorTaxaSanidadeAnimal((Double) h.get("valorTaxaSanidadeAnimal"));
        if (n.getValoresNfPropria() == null) {
            n.setValoresNfPropria(new ValoresNfPropria());
        }
        n.getValoresNfPropria().setNotaFiscalPropria(n);
        // Freight type and carrier come from the client's faturamento settings.
        n.setDadosTransNfPropria(new DadosTransNfPropria());
        n.getDadosTransNfPropria().setNotaFiscalPropria(n);
        n.getDadosTransNfPropria().setTipoFrete(n.getUnidadeFatCliente().getCliente().getFaturamento().getTipoFrete());
        n.getDadosTransNfPropria().setTransportador(n.getUnidadeFatCliente().getCliente().getFaturamento().getTransportadora());
        
        // One payment entry covers the whole note, valued at the total summed from the items at
        // this point.
        InfPagamentoNfPropria i = new InfPagamentoNfPropria();
        i.setValor(n.getValoresNfPropria().getValorTotal());
        i.setNotaFiscalPropria(n);

        // Unlike the note header, this entry gets a payment means and NFe payment type only when
        // the payment condition has one; the financial options are not used as a fallback.
        MeioPagamento meioPagamento = nfeAutomatica.getCondicoesPagamento().getMeioPagamento();
        if (meioPagamento != null) {
            i.setMeioPagamento(meioPagamento);
            i.setTipoPagamentoNFe(meioPagamento.getTipoPagamentoNFe());
        }
        n.setInfPagamentoNfPropria(new ArrayList());
        n.getInfPagamentoNfPropria().add(i);

        // Invoice-level taxes run only after the items, values and payment list are all in place.
        CalculosImpFiscaisNotaPropria calculo = new CalculosImpFiscaisNotaPropria();
        calculo.calcularImpostosFiscaisItNotaPropria(n, opcoesFaturamento, empresaContabilidade, opcoesImposto);
        // The fiscal book summary is derived from the items, the model and the situation, with an
        // empty list as the second argument.
        n.setLivrosFiscais(new UtilityNotaFiscalPropria().getLivroFiscaisResumo(n.getItensNotaPropria(), new ArrayList(), n.getModeloDocFiscal(), n.getSituacaoDocumento()));
        // The totalizers are recalculated on the note itself after the invoice-level calculation.
        CoreUtilityFactory.getUtilityNotaFiscalPropria().calcularTotalizadores(n);
        return n;
    }

    /**
     * Looks up the situation through the generic service, passing the code as the "codigo"
     * attribute.
     */
    private SituacaoDocumento getSituacaoDocumento(String codigo) throws ExceptionService {
        CoreRequestContext cq = new CoreRequestContext();
        cq.setAttribute("codigo", codigo);
        return (SituacaoDocumento) CoreServiceFactory.getServiceSituacaoDocumento().execute(cq, "getSituacaoDocumento");
    }

    /**
     * Asks the service for the emission period marked active for the company; the caller needs a
     * non-null result.
     */
    private PeriodoEmissaoNFe getPeriodoEmissaoAtivo(Empresa empresa) throws ExceptionService {
        return (PeriodoEmissaoNFe) CoreServiceFactory.getServicePeriodoEmissaoNFe().execute(CoreRequestContext.newInstance().setAttribute("empresa", empresa), "findPeriodoEmissaoNFeAtivo");
    }

    /**
     * Consumes the balances in list order. Each map must hold a GradeItemNotaFiscalPropria under
     * "grade" and a BigDecimal under "SALDO". Example: a request of 10 against balances 4, 3, 5
     * gives items of 4 and 3, after which 3 remains; the third balance, 5, covers that, so a third
     * item of 3 is made and the loop stops. With only balances 4 and 3, the remaining 3 makes the
     * method throw. An empty list returns empty only when the request is 0, and a null request
     * fails on unboxing.
     */
    private List<ItemNotaFiscalPropria> getItens(List<HashMap> saldosEstoqueTerceiros, GeracaoNfeAutomatizada vo, NotaFiscalPropria nota, Usuario usuario,
            OpcoesEstoque opcoesEstoque, EmpresaContabilidade empresaContabilidade, OpcoesImpostosEmp opcoesImposto, OpcoesFaturamento opcoesFaturamento) throws ExceptionService, ExceptionCFOPNotFound, ExceptionCategoriaSTNotFound, ExceptionCalculoICMS, ExceptionCalculoIPI, ExceptionCalculoPisCofins, ExceptionDatabase, ExceptionInvalidData {

        Double quantidade = vo.getQuantidade();
        List itens = new ArrayList();
        ItemNotaFiscalPropria item = null;
        for (HashMap hash : saldosEstoqueTerceiros) {
            Object obj = hash.get("grade");
            BigDecimal saldo = (BigDecimal) hash.get("SALDO");
            // A balance that covers what remains ends the allocation. Zeroing the remainder lets
            // the check after the loop pass.
            if (saldo.doubleValue() >= quantidade) {
                item = createItemNotaPropria(quantidade, obj, nota, usuario, vo, opcoesEstoque, itens.size() + 1, opcoesFaturamento, empresaContabilidade, opcoesImposto);
                itens.add(item);
                quantidade = 0.0;
                break;
            }
            // A balance smaller than the remainder is taken whole and subtracted. A zero balance
            // therefore still yields an item with quantity 0.
            if (quantidade > 0) {
                quantidade = quantidade - saldo.doubleValue();
                // Each item is numbered by its position in the list.
                item = createItemNotaPropria(saldo.doubleValue(), obj, nota, usuario, vo, opcoesEstoque, itens.size() + 1, opcoesFaturamento, empresaContabilidade, opcoesImposto);
                itens.add(item);
            } else {
                // Reached only when the remainder is zero or below and the balance is still
                // smaller; for example, a request of 0 against a balance of -1.
                throw new ExceptionService("N\u00e3o existe saldo suficiente para esta quantidade.");
            }
        }
        // Left over after all balances are used, so the stock cannot cover the request.
        if (quantidade > 0) {
            throw new ExceptionService("N\u00e3o existe saldo suficiente para esta quantidade.");
        }
        return itens;
    }

    /**
     * Builds one item for the given quantity. The unit price and the stock source come from the
     * grade line carried in the balance map. Tax rates go into the item's fiscal book record
     * before the per-item calculation runs at the end.
     */
    private ItemNotaFiscalPropria createItemNotaPropria(Double quantidade, Object obj, NotaFiscalPropria nota, Usuario usuario, GeracaoNfeAutomatizada nfe,
            OpcoesEstoque opcoesEstoque, Integer numeroItem, OpcoesFaturamento opcoesFaturamento, EmpresaContabilidade empresaContabilidade, OpcoesImpostosEmp opcoesImposto) throws ExceptionService, ExceptionCFOPNotFound, ExceptionCategoriaSTNotFound, ExceptionCalculoICMS,
            ExceptionCalculoIPI, ExceptionCalculoPisCofins, ExceptionDatabase, ExceptionInvalidData {

        ItemNotaFiscalPropria item = new ItemNotaFiscalPropria();
        item.setNotaFiscalPropria(nota);
        GradeItemNotaFiscalPropria gr = (GradeItemNotaFiscalPropria) obj;
        item.setCentroEstoque(ConfApplicationContext.getBean(HelperCentroEstoque.class).getCentroEstoque(opcoesEstoque, nfe.getEmpresa(), nfe.getProduto(), usuario, nfe.getNaturezaOperacao(), nfe.getUnidadeFatCliente(), nfe.getUnidadeFatCliente().getPessoa()));
        item.setQuantidadeTotal(quantidade);
        item.setValorUnitario(gr.getItemNotaFiscalPropria().getValorUnitario());
        // Product value is unit price times quantity; for example, 12.5 × 4 gives 50.0. Freight,
        // insurance, discount and accessory expenses start at zero.
        item.setVrProduto(item.getValorUnitario() * quantidade);
        item.setValorFrete(0.0);
        item.setVrSeguro(0.0);
        item.setValorDesconto(0.0);
        item.setValorDespAcessoria(0.0);
        item.setFatorConversao(1.0);
        item.setNumeroItem(numeroItem);
        item.setProduto(nfe.getProduto());
        item.setUnidadeMedida(nfe.getProduto().getUnidadeMedida());
        // The fiscal book item must exist before the rate setters below write to it.
        item.setItemNotaLivroFiscal(new ItemNotaLivroFiscal());
        item.getItemNotaLivroFiscal().setItemNotaFiscalPropria(item);
        item.setIndicadorTotal((short) 1);
        item.setModeloFiscal(nfe.getModeloFiscal());
        // The fiscal model must be non-null, because financial generation and every rate decision
        // below are read from it.
        item.setGerarFinanceiro(item.getModeloFiscal().getGerarFinanceiro());
        // The grade is built only after the stock centre and fiscal model are set, because it
        // copies both from the item.
        item.setGradesNotaFiscalPropria(getGradeItemNotaFiscalPropria(item.getValorUnitario(), item.getQuantidadeTotal(), nota.getDataEntradaSaida(), item, nota.getEmpresa(), nota.getNaturezaOperacao().getEntradaSaida(), gr, nfe));
        ModeloFiscal mod = item.getModeloFiscal();
        Produto prod = item.getProduto();
        item.setIncidenciaIcms(mod.getModeloFiscalIcms().getIncidenciaIcms());
        item.setIncidenciaIpi(mod.getModeloFiscalIpi().getIncidenciaIpi());
        item.setIncidenciaPisCofins(mod.getModeloFiscalPisCofins().getIncidenciaPisCofins());
        item.setModalidadeIcms(mod.getModeloFiscalIcms().getModalidadeIcms());
        item.setModalidadeIcmsSt(mod.getModeloFiscalIcms().getModalidadeIcmsSt());
        // Only an ISS-retained value of 1 counts as retained; any other value is stored as 0.
        item.setIssRetido(mod.getIssRetido().equals((short) 1) ? (short) 1 : (short) 0);

        // An entradaSaida of 1 selects the exit CFOP, which also takes the note's
        // consumer-presence indicator; any other value selects the entry CFOP. Both use the UF of
        // the company and the UF of the client unit's person.
        if (nota.getNaturezaOperacao().getEntradaSaida().equals((short) 1)) {
            item.getItemNotaLivroFiscal().setCfop(CoreUtilityFactory.getUtilityCFOP().findCfopSaida(nota.getEmpresa().getPessoa().getEndereco().getCidade().getUf(), nota.getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getUf(), mod, EnumConstNFeIndicadorPresConsumidor.valueOfCodigo(nota.getIndicadorPresencaConsumidor())));
        } else {
            item.getItemNotaLivroFiscal().setCfop(CoreUtilityFactory.getUtilityCFOP().findCfopEntrada(nota.getEmpresa().getPessoa().getEndereco().getCidade().getUf(), nota.getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getUf(), mod));
        }

        // Each optional levy below follows the same rule: when its model type is exactly 1, the
        // product's rate (and reduction, where one exists) is copied; otherwise the field is left
        // as constructed.
        if ((mod.getTipoIRRF() != null) && (mod.getTipoIRRF() == 1)) {
            item.getItemNotaLivroFiscal().setAliquotaIrrf(prod.getAliquotaIrrf());
            item.getItemNotaLivroFiscal().setPercRedIrrf(prod.getPercRedIrrf());
        }

        if ((mod.getTipoFunrural() != null) && (mod.getTipoFunrural() == 1)) {
            item.getItemNotaLivroFiscal().setAliquotaFunrural(prod.getAliquotaFunrural());
            item.getItemNotaLivroFiscal().setPercRedFunrural(prod.getPercRedFunrural());
        }

        if ((mod.getTipoSenar() != null) && (mod.getTipoSenar() == 1)) {
            item.getItemNotaLivroFiscal().setAliquotaSenar(prod.getAliquotaSenar());
        }

        if ((mod.getTipoRat() != null) && (mod.getTipoRat() == 1)) {
            item.getItemNotaLivroFiscal().setAliquotaRat(prod.getAliquotaRat());
        }

        if ((mod.getTipoTaxaAnimal() != null) && (mod.getTipoTaxaAnimal() == 1)) {
            item.getItemNotaLivroFiscal().setTaxaSanidadeAnimal(prod.getTaxaSanidadeAnimal());
            item.getItemNotaLivroFiscal().setFatorTaxaSanidadeAnimal(prod.getFatorTaxaSanidadeAnimal());
        }

        if ((mod.getTipoLei10833() != null) && (mod.getTipoLei10833() == 1)) {
            item.getItemNotaLivroFiscal().setAliquotaLei10833(prod.getAliquotaLei10833());
            item.getItemNotaLivroFiscal().setPercRedLei10833(prod.getPercRedLei10833());
        }

        if ((mod.getTipoOutros() != null) && (mod.getTipoOutros() == 1)) {
            item.getItemNotaLivroFiscal().setAliquotaOutros(prod.getAliquotaOutros());
            item.getItemNotaLivroFiscal().setPercRedOutros(prod.getPercRedOutros());
        }

        if ((mod.getTipoContSoc() != null) && (mod.getTipoContSoc() == 1)) {
            item.getItemNotaLivroFiscal().setAliquotaContSoc(prod.getAliquotaContSoc());
            item.getItemNotaLivroFiscal().setPercRedContSoc(prod.getPercRedContSoc());
        }

        // The ISS rate is copied for any non-null retained value except 2.
        if ((mod.getIssRetido() != null) && (mod.getIssRetido() != 2)) {
            item.getItemNotaLivroFiscal().setAliquotaIss(prod.getAliquotaIss());
        }
        // The PIS rate is 0.0 unless the model's flag is 1. When it is 1, the rate comes from the
        // model if the rate type is ALIQUOTA_INFORMADA, and from the product otherwise. The three
        // blocks after this one repeat the pattern for PIS-ST, COFINS and COFINS-ST, with COFINS
        // reading the same rate type as PIS.
        if (mod.getModeloFiscalPisCofins().getCalcularPisNormal().equals((short) 1)) {
            if (ToolMethods.isEquals(mod.getModeloFiscalPisCofins().getTipoAliquotaPisCofins(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                item.getItemNotaLivroFiscal().setAliquotaPis(mod.getModeloFiscalPisCofins().getAliquotaPis());
            } else {
                item.getItemNotaLivroFiscal().setAliquotaPis(item.getProduto().getAliquotaPis());
            }
        } else {
            item.getItemNotaLivroFiscal().setAliquotaPis(0.0);
        }

        if (mod.getModeloFiscalPisCofins().getCalcularPisSt().equals((short) 1)) {
            if (ToolMethods.isEquals(mod.getModeloFiscalPisCofins().getTipoAliquotaPisCofinsSt(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                item.getItemNotaLivroFiscal().setAliquotaPisSt(mod.getModeloFiscalPisCofins().getAliquotaPisSt());
            } else {
                item.getItemNotaLivroFiscal().setAliquotaPisSt(item.getProduto().getAliquotaPisSt());
            }
        } else {
            item.getItemNotaLivroFiscal().setAliquotaPisSt(0.0);
        }

        if (mod.getModeloFiscalPisCofins().getCalcularCofinsNormal().equals((short) 1)) {
            if (ToolMethods.isEquals(mod.getModeloFiscalPisCofins().getTipoAliquotaPisCofins(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                item.getItemNotaLivroFiscal().setAliquotaCofins(mod.getModeloFiscalPisCofins().getAliquotaCofins());
            } else {
                item.getItemNotaLivroFiscal().setAliquotaCofins(item.getProduto().getAliquotaCofins());
            }
        } else {
            item.getItemNotaLivroFiscal().setAliquotaCofins(0.0);
        }

        if (mod.getModeloFiscalPisCofins().getCalcularCofinsSt().equals((short) 1)) {
            if (ToolMethods.isEquals(mod.getModeloFiscalPisCofins().getTipoAliquotaPisCofinsSt(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                item.getItemNotaLivroFiscal().setAliquotaCofinsSt(mod.getModeloFiscalPisCofins().getAliquotaCofinsSt());
            } else {
                item.getItemNotaLivroFiscal().setAliquotaCofinsSt(item.getProduto().getAliquotaCofinsSt());
            }
        } else {
            item.getItemNotaLivroFiscal().setAliquotaCofinsSt(0.0);
        }

        // The ICMS rate is resolved from the natureza, the model, the company's UF, the UF of the
        // client's own person (not the billing unit's person used for the CFOP) and the product.
        item.getItemNotaLivroFiscal().setAliquotaIcms(new HelperItemNotaPropria().findAliquotaIcms(nota.getNaturezaOperacao(), mod,
                nota.getEmpresa().getPessoa().getEndereco().getCidade().getUf(),
                nota.getUnidadeFatCliente().getCliente().getPessoa().getEndereco().getCidade().getUf(), prod));
        // A reduction type of 2 takes the model's base reduction; any other value, including null,
        // takes the product's.
        if (ToolMethods.isEquals(mod.getModeloFiscalIcms().getTipoPercReducaoBaseCalcIcms(), (short) 2)) {
            item.getItemNotaLivroFiscal().setPercReducaoBCIcms(mod.getModeloFiscalIcms().getReducaoBaseCalcIcms());
        } else {
            item.getItemNotaLivroFiscal().setPercReducaoBCIcms(prod.getReducaoBaseCalcIcms());
        }

        // The IPI rate is resolved from the product together with the model's IPI settings.
        Double aliqIpi = BaseCalculoValores.getAliquotaIpi(prod, mod.getModeloFiscalIpi());
        item.getItemNotaLivroFiscal().setAliquotaIpi(aliqIpi);

        if ((mod.getTipoINSS() != null) && (mod.getTipoINSS() == 1)) {
            item.getItemNotaLivroFiscal().setAliquotaInss(prod.getAliquotaInss());
            item.getItemNotaLivroFiscal().setPercRedBcInss(prod.getPercRedBCINSS());
        }

        item.setCest(item.getProduto().getCest());
        item.setNcm(item.getProduto().getNcm());

        // Covers types 1 and 3, so for type 1 it repeats the copy made just above with the same
        // values.
        if ((mod.getTipoINSS() != null) && ((mod.getTipoINSS() == 1) || (mod.getTipoINSS() == 3))) {
            item.getItemNotaLivroFiscal().setAliquotaInss(prod.getAliquotaInss());
            item.getItemNotaLivroFiscal().setPercRedBcInss(prod.getPercRedBCINSS());
        }
        // The CBS/IBS/IS parameters must be attached before the tax calculation that follows reads
        // them.
        new HelperItemNotaPropria().setParamTribAndParametrosCBSIBSIS(item, nfe.getEmpresa(), nfe.getDataEmissao(), nfe.getNaturezaOperacao(), nfe.getUnidadeFatCliente());
        // The per-item calculation uses note header fields, which is why criarNfePropria sets them
        // before building items.
        CalculosImpFiscaisNotaPropria calculo = new CalculosImpFiscaisNotaPropria();
        calculo.calcularImpostosFiscaisItNotaPropria(item, nota.getEmpresa().getPessoa().getEndereco().getCidade().getUf(), nota.getUnidadeFatCliente(),
                nota.getSituacaoDocumento(), nota.getEmpresa(), nota.getIndicadorConsumidorFinal(), opcoesFaturamento, nota.getDataEmissaoNota(), empresaContabilidade, opcoesImposto, nota.getNaturezaOperacao());

        return item;
    }

    /**
     * Always returns a single grade line holding the item's full quantity. Colour, lot and cost
     * are copied from the source grade, and a new EstoqueTerceiros is linked both ways to the
     * line.
     */
    private List<GradeItemNotaFiscalPropria> getGradeItemNotaFiscalPropria(Double valorUnitario, Double quantidade, Date dataEntradaSaida, ItemNotaFiscalPropria item,
            Empresa empresa, Short entradaSaida, GradeItemNotaFiscalPropria grr, GeracaoNfeAutomatizada nfe) throws ExceptionService, ExceptionDatabase {

        List gr = new ArrayList();
        // The factor is set on the item before it is copied, so the grade and the item both carry
        // 1.0.
        item.setFatorConversao(1.0);
        GradeItemNotaFiscalPropria g = new GradeItemNotaFiscalPropria();
        // The date comes from the request's exit date rather than from the date parameter.
        g.setDataEntradaSaida(nfe.getDataSaida());
        g.setItemNotaFiscalPropria(item);
        g.setGradeCor(grr.getGradeCor());
        g.setFatorConversao(item.getFatorConversao());
        g.setCentroEstoque(item.getCentroEstoque());
        g.setEmpresa(empresa);
        g.setEntradaSaida(entradaSaida);
        g.setLoteFabricacao(grr.getLoteFabricacao());
        g.setQuantidade(quantidade);
        g.setValorCusto(grr.getValorCusto());
        g.setMovimentacaoFisica(item.getModeloFiscal().getMovimentacaoFisica());
        EstoqueTerceiros estoqueTerceiros = criaEstoqueTerceiros(nfe);
        // The new third-party stock record points to the source grade's record as its parent,
        // tying this movement to the stock it draws from.
        estoqueTerceiros.setEstoqueTerceirosMae(grr.getEstoqueTerceiros());
        estoqueTerceiros.setGradeItemNotaPropria(g);
        estoqueTerceiros.setQuantidade(g.getQuantidade());
        g.setEstoqueTerceiros(estoqueTerceiros);
        gr.add(g);
        return gr;
    }

    /**
     * Returns the first colour grade that the service finds for the product, and throws with the
     * product's name when none exists.
     */
    public GradeCor findPrimeiraGradeCor(Produto pro) throws ExceptionService {
        CoreRequestContext cq = new CoreRequestContext();
        cq.setAttribute("produto", pro);
        GradeCor gc = (GradeCor) CoreServiceFactory.getServiceGradeCor().execute(cq, "findPrimeiraGradeCor");
        if (gc == null) {
            throw new ExceptionService("Produto: " + pro.getNome() + " n\u00e3o possui Grade de Cor");
        }
        return gc;
    }

    /**
     * Returns the product's single lot. When there is none, a lot named "UNICO" is created with
     * today's date and saved through the DAO. The product's lot status must be non-null, because
     * the blocked flag is read from it.
     */
    public Object findLoteProduto(Produto produto) throws ExceptionDatabase {
        ServiceLoteFabricacaoImpl serviceLoteFabricacaoImpl = Context.get(ServiceLoteFabricacaoImpl.class);
        LoteFabricacao loteFab = serviceLoteFabricacaoImpl.findLoteUnico(produto);

        if (loteFab == null) {
            loteFab = new LoteFabricacao();
            loteFab.setLoteFabricacao("UNICO");
            loteFab.setDataFabricacao(new Date());
            loteFab.setProduto(produto);
            loteFab.setLoteFabricacao("UNICO");
            loteFab.setUnico((short) 1);
            loteFab.setStatusLoteFabricacao(produto.getStatusLoteFabricacao());
            loteFab.setLoteBloqueado(produto.getStatusLoteFabricacao().getLoteBloqueado());
            loteFab = (LoteFabricacao) CoreDAOFactory.getInstance().getDAOLoteFabricacao().saveOrUpdate(loteFab);
        }
        return loteFab;
    }

    /**
     * Fills only the partner, natureza, date and company; the caller sets the parent record, the
     * grade link and the quantity.
     */
    private EstoqueTerceiros criaEstoqueTerceiros(GeracaoNfeAutomatizada nfe) {
        EstoqueTerceiros estoqueTerceiros = new EstoqueTerceiros();
        estoqueTerceiros.setPessoaParceiro(nfe.getUnidadeFatCliente().getPessoa());
        estoqueTerceiros.setNaturezaOperacao(nfe.getNaturezaOperacao());
        estoqueTerceiros.setData(nfe.getDataSaida());
        estoqueTerceiros.setEmpresa(nfe.getEmpresa());
        return estoqueTerceiros;
    }
}
