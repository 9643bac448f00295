/*
 * Builds or refreshes an Rps for a client's apuration group item, either for the monthly charge or
 * for sales. The two entry methods only choose the existing Rps, the service and the amount, then
 * hand off to getRps. That method finds the matching ModeloRPS and copies its rates and settings,
 * then sets dates, recipient and payment data and builds one service item. It then resolves
 * CBS/IBS parameters, runs the tax calculation, checks the financial contact's email, fills
 * national NFS-e data and finally posts accounting entries. Lookups go through Spring beans and
 * service-factory commands, and validation failures surface as ExceptionService.
 */
package selverio.service.impl.apuracaovlrcontato;

import com.touchcomp.basementor.constants.enums.modelorps.EnumConstStatusRPS;
import com.touchcomp.basementor.constants.enums.rps.EnumConstEmitenteRpsNFSeNac;
import com.touchcomp.basementor.constants.enums.rps.EnumConstRpsTipoDestinatarioNFSeNac;
import selverio.model.vo.ClienteFinancContSistemas;
import selverio.model.vo.CondicoesPagamento;
import selverio.model.vo.EmailPessoa;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemGrupoApuracaoVlrContSistemas;
import selverio.model.vo.ItemServicoRPSRPS;
import selverio.model.vo.ModeloRPS;
import selverio.model.vo.NaturezaOperacaoRps;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesFaturamentoNFSe;
import selverio.model.vo.Pessoa;
import selverio.model.vo.RegimeEspecialTributacaoRPS;
import selverio.model.vo.Rps;
import selverio.model.vo.RpsDadosNFSeNacional;
import selverio.model.vo.ServicoRPS;
import selverio.model.vo.SituacaoDocumento;
import selverio.model.vo.UnidadeFatTomPrestRPS;
import com.touchcomp.basementorexceptions.exceptions.impl.parametrizacao.ExceptionParametrizacao;
import com.touchcomp.basementorservice.BaseMethods;
import com.touchcomp.basementorservice.components.lancamentocontabil.impl.entradassaidasfiscais.CompLancamentosRpsNFSe;
import com.touchcomp.basementorservice.service.impl.impostos.cbs.params.SCompCBSParams;
import com.touchcomp.basementorservice.service.impl.impostos.ibs.params.SCompIBSParams;
import com.touchcomp.basementorservice.service.impl.modelorps.ServiceModeloRPSImpl;
import com.touchcomp.basementorservice.service.impl.paramtribcbsibs.ServiceParamTribCbsIbsImpl;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementorspringcontext.Context;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.calculoimpostos.CalculosImpFiscaisRPS;

/**
 * The Class UtilGerarRPS.
 */
class UtilGerarRPS {

    /**
     * Gets the rps mensal.
     *
     * @param ig
     * @param cd
     * @param nat
     * @param emp
     * @param modoArredondamento
     * @param regimeEspecialTributacao
     * @param opcoesFaturamentoNFSe
     * @param opCont
     * @return the rps mensal
     * @throws Exception the exception
     */
    public Rps getRpsMensal(ItemGrupoApuracaoVlrContSistemas ig, CondicoesPagamento cd, NaturezaOperacaoRps nat, Empresa emp, Short modoArredondamento, RegimeEspecialTributacaoRPS regimeEspecialTributacao, OpcoesFaturamentoNFSe opcoesFaturamentoNFSe, OpcoesContabeis opCont) throws Exception {

        // The amount starts as the monthly value plus other services; for example, 1000 monthly
        // and 200 other services give 1200.
        double valor = ig.getValorMensal() + ig.getValorOutrosServicos();
        // The reimbursement is added only when faturarReembolsos is 1, grossed up by
        // percAjusteImpostos percent. Continuing the example, 100 reimbursed at 10 adds 100 + 10,
        // giving 1310.
        if ((ig.getClienteFinancContSistemas().getFaturarReembolsos() != null) && (ig.getClienteFinancContSistemas().getFaturarReembolsos() == 1)) {
            double percAjuste = ig.getClienteFinancContSistemas().getPercAjusteImpostos();
            valor += ig.getValorReembolso() + ((ig.getValorReembolso() * percAjuste) / 100d);
        }
        // An informed monthly value (infValorFatMensal 1) replaces the whole computed amount,
        // reimbursements included.
        if ((ig.getInfValorFatMensal() != null) && (ig.getInfValorFatMensal() == 1)) {
            valor = ig.getValorFatMensInf();
        }

        return getRps(ig.getRpsMensal(), ig, cd, nat, emp, ig.getClienteFinancContSistemas().getServicoRpsFatManut(), valor, modoArredondamento, regimeEspecialTributacao, opcoesFaturamentoNFSe, opCont);
    }

    /**
     * Gets the rps vendas.
     *
     * @param ig
     * @param cd
     * @param nat
     * @param emp
     * @param modoArredondamento
     * @param regimeEspecialTributacao
     * @param opcoesFaturamentoNFSe
     * @param opCont
     * @return the rps vendas
     * @throws Exception the exception
     */
    public Rps getRpsVendas(ItemGrupoApuracaoVlrContSistemas ig, CondicoesPagamento cd, NaturezaOperacaoRps nat, Empresa emp, Short modoArredondamento, RegimeEspecialTributacaoRPS regimeEspecialTributacao, OpcoesFaturamentoNFSe opcoesFaturamentoNFSe, OpcoesContabeis opCont) throws Exception {
        // Sales use only valorVenda and the sales service, with no reimbursement or informed-value
        // rule.
        return getRps(ig.getRpsVenda(), ig, cd, nat, emp, ig.getClienteFinancContSistemas().getServicoRpsFatVenda(), ig.getValorVenda(), modoArredondamento, regimeEspecialTributacao, opcoesFaturamentoNFSe, opCont);
    }

    /**
     * Gets the rps.
     *
     * @param r
     * @param ig
     * @param cd
     * @param nat
     * @param emp
     * @param serv
     * @param valor
     * @param modoArredondamento
     * @param regimeEspecialTributacaoRPS
     * @param opcoesFaturamentoNFse
     * @param opCont
     * @return the rps
     * @throws Exception the exception
     */
    public Rps getRps(Rps r, ItemGrupoApuracaoVlrContSistemas ig, CondicoesPagamento cd, NaturezaOperacaoRps nat, Empresa emp, ServicoRPS serv, Double valor, Short modoArredondamento, RegimeEspecialTributacaoRPS regimeEspecialTributacaoRPS, OpcoesFaturamentoNFSe opcoesFaturamentoNFse, OpcoesContabeis opCont) throws Exception {

        // An Rps already on the item is updated in place. Regime and rounding mode are set only on
        // a new one, so a reused Rps keeps its earlier values for them. Because the same object is
        // mutated, an exception later in this method leaves it partly updated.
        if (r == null) {
            r = new Rps();
            r.setRegimeEspTributacao(regimeEspecialTributacaoRPS);
            r.setModoArredondamento(modoArredondamento);
        }
        r.setStatus(EnumConstStatusRPS.RPS_NORMAL.getValue());
        ClienteFinancContSistemas cl = ig.getClienteFinancContSistemas();

        r.setRegimeEspecialRecol((short) 0);
        r.setUnidadeTomPrestRPS(getUnidadeFatPrestadorServ(ig));
        // The model is chosen by the category of the first billing unit's tomador, the service and
        // the company. When several match, only the first is used.
        List<ModeloRPS> listaModeloRps = ConfApplicationContext.getBean(ServiceModeloRPSImpl.class).pesquisarModeloRpsCategoriaPessoaServicoRps(r.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getCategoriaPessoa(), serv, emp);
        ModeloRPS modeloRps = null;
        if (BaseMethods.isWithData(listaModeloRps)) {
            modeloRps = listaModeloRps.get(0);
        }
        if (modeloRps == null) {
            throw new ExceptionService("N\u00ef\u00bf\u00bdo foi encontrado Modelo RPS/NFSe para a Categoria Pessoa " + r.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getCategoriaPessoa() + " e Servi\u00ef\u00bf\u00bdo RPS " + serv.getDiscriminacao());
        }
        r.setAliquotaCofins(modeloRps.getAliquotaCofins());
        r.setAliquotaContSoc(modeloRps.getAliquotaCSLL());
        r.setAliquotaInss(modeloRps.getAliquotaINSS());
        r.setAliquotaIr(modeloRps.getAliquotaIRRF());
        r.setAliquotaIss(modeloRps.getAliquotaISS());
        r.setAliquotaOutros(modeloRps.getAliquotaOutros());
        r.setAliquotaPis(modeloRps.getAliquotaPis());
        // Creation, issue and execution dates are all the current moment. The issue date set here
        // is later a key for the CBS/IBS parameter lookup.
        r.setDataCadastro(new Date());
        r.setDataEmissao(new Date());
        r.setHoraEmissao(new Date());
        r.setDataExecucaoServico(r.getDataEmissao());
        r.setDestinatario(cl.getClienteContSistemas().getTomadorPrestadorRps().getPessoa());
        r.setDiscriminacao(serv.getDiscriminacao());
        r.setCondicoesPagamento(cd);
        // The payment method follows the payment conditions only when they are given. Otherwise a
        // reused Rps keeps its previous meioPagamento.
        if (r.getCondicoesPagamento() != null) {
            r.setMeioPagamento(r.getCondicoesPagamento().getMeioPagamento());
        }
        r.setEmpresa(emp);
        r.setEntradaSaida(modeloRps.getEntradaSaida());

        if (modeloRps == null) {
            throw new ExceptionService("N\u00ef\u00bf\u00bdo foi informado modelo de faturamento de servi\u00ef\u00bf\u00bdos para o cliente " + cl.getClienteContSistemas().getTomadorPrestadorRps().getPessoa().getNome());
        }
        r.setEntradaSaida(modeloRps.getEntradaSaida());
        r.setModeloRps(modeloRps);
        r.setServicoRPS(serv);
        // The NBS comes from the service and feeds the tax parameter lookup further down, so it
        // must be set before that call.
        if (r.getServicoRPS() != null) {
            r.setNbs(r.getServicoRPS().getNbs());
        }
        r.setCnae(modeloRps.getCnae());
        r.setCodigoTributacaoMunServ(modeloRps.getCodigoTributacaoServ());

        r.setTaxaTributacaoFederal(serv.getTaxaFederal());
        r.setTaxaTributacaoEstadual(serv.getTaxaEstadual());
        r.setTaxaTributacaoMunicipal(serv.getTaxaMunicipal());

        r.setNaturezaOperacaoRps(nat);

        r.setSerie(modeloRps.getSerie());
        r.setSituacaoDocumento(getSituacaoDocumento());
        // This amount is also copied onto the single service item built below.
        r.setValorUnitario(valor);
        r.setTipoRps(modeloRps.getTipoRps());
        if (r.getUnidadeTomPrestRPS() != null) {
            r.setCategoriaPessoa(r.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getCategoriaPessoa());
            r.setClassificacaoPessoas(r.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getClassificacaoPessoa());
        }
        // Must run after the model is set, since getTipoISS falls back to the model's value.
        r.setTipoIss(getTipoISS(r));
        r.setTipoPis(modeloRps.getTipoPis());
        r.setTipoCofins(modeloRps.getTipoCofins());

        r.setGerarFinanceiro(r.getModeloRps().getGerarFinanceiro());

        // Gerar Item service
        ItemServicoRPSRPS item = CoreUtilityFactory.getUtilityRpsNFSe().buildItem(opcoesFaturamentoNFse.getItemServicoRPSPadrao());
        // The single item carries the whole amount. Arrays.asList returns a fixed-size list, so
        // items cannot later be added to or removed from it.
        item.setValor(r.getValorUnitario());
        item.setRps(r);
        r.setItensRps(Arrays.asList(item));
        // Order matters here. The parametrization is looked up from the issue date, company,
        // billing unit and NBS set above. The CBS and IBS components are then given the Rps, and
        // only after that are the taxes calculated.
        r.setParamTribCbsIbsClass(Context.get(ServiceParamTribCbsIbsImpl.class).getParametrizacaoRpsNFSe(r.getDataEmissao(), r.getEmpresa(), r.getUnidadeTomPrestRPS(), r.getNbs()));
        SCompCBSParams cbsParams = Context.get(SCompCBSParams.class);
        cbsParams.setParams(r);
        SCompIBSParams ibsParams = Context.get(SCompIBSParams.class);
        ibsParams.setParams(r);
        CalculosImpFiscaisRPS.calcularImpFiscaisRPS(r);

        // The financial-contact checks come after the tax calculation, so a failure here still
        // leaves the computed values on the Rps.
        if (ig.getClienteFinancContSistemas().getClienteContSistemas().getResponsaveisFinanceiros().isEmpty()) {
            throw new ExceptionService("Informe ao menos um respons\u00ef\u00bf\u00bdvel financeiro para " + r.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa().getNome());
        }
        // Only the first financial responsible is checked. If that person has no active email, or
        // it is blank, the build stops even when other responsibles have one.
        r.setEmail(getEmailAtivo(ig.getClienteFinancContSistemas().getClienteContSistemas().getResponsaveisFinanceiros().get(0)));
        if ((r.getEmail() == null) || (r.getEmail().trim().length() == 0)) {
            throw new ExceptionService("Informe o email ativo para " + r.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa().getNome());
        }

        // The city is the issuing company's, taken from its address.
        r.setCidade(r.getEmpresa().getPessoa().getEndereco().getCidade());
        setDadosNFSeNacional(r);

        try {
            // Accounting runs last, on the completed Rps. A parametrization error is rethrown as
            // ExceptionService, the same type as the validation errors above.
            ConfApplicationContext.getBean(CompLancamentosRpsNFSe.class).contabilizar(r);
        } catch (ExceptionParametrizacao ex) {
            throw new ExceptionService(ex);
        }
        return r;
    }

    /**
     * Creates the national NFS-e block if it is absent. It always marks the provider as issuer and
     * the tomador itself as the service recipient, overwriting earlier values on a reused Rps.
     */
    private void setDadosNFSeNacional(Rps r) {
        if (r.getDadosNFSeNacional() == null) {
            r.setDadosNFSeNacional(new RpsDadosNFSeNacional());
        }
        r.getDadosNFSeNacional().setTipoEmitente(EnumConstEmitenteRpsNFSeNac.PRESTADOR.getValue());
        r.getDadosNFSeNacional().setTipoIdentificadorDestServico(EnumConstRpsTipoDestinatarioNFSeNac.PROPRIO_TOMADOR_ADQUIRENTE.getCodigo());

    }

    /**
     * Fetches the document situation with code "00" through the service-factory command
     * getSituacaoDocumento.
     */
    private SituacaoDocumento getSituacaoDocumento() throws ExceptionService {
        CoreRequestContext cq = new CoreRequestContext();
        cq.setAttribute("codigo", ("00"));
        return (SituacaoDocumento) CoreServiceFactory.getServiceSituacaoDocumento().execute(cq, "getSituacaoDocumento");
    }

    /**
     * Always takes the first billing unit; an empty list makes List.get throw
     * IndexOutOfBoundsException.
     */
    private UnidadeFatTomPrestRPS getUnidadeFatPrestadorServ(ItemGrupoApuracaoVlrContSistemas r) {
        return r.getClienteFinancContSistemas().getClienteContSistemas().getTomadorPrestadorRps().getUnidadesFat().get(0);
    }

    /**
     * Returns the first email flagged ativo 1 in the person's complement, or null when none is;
     * the caller rejects null or blank.
     */
    private String getEmailAtivo(Pessoa pes) {
        for (EmailPessoa em : (pes.getComplemento().getEmails())) {
            if ((em.getAtivo() != null) && (em.getAtivo() == 1)) {
                return em.getEmail();
            }
        }
        return null;
    }

    /**
     * A tomador tipoIss of 0 or 1 wins. Any other value, or no billing unit, falls back to the
     * model's tipoIss; for example, tomador 1 and model 0 give 1.
     */
    private Short getTipoISS(Rps r) {
        if (r.getUnidadeTomPrestRPS() != null) {
            if ((r.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getTipoIss() == 0)) {
                return 0;
            }
        }
        if (r.getUnidadeTomPrestRPS() != null) {
            if ((r.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getTipoIss() == 1)) {
                return 1;
            }
        }
        return r.getModeloRps().getTipoIss();
    }

}
