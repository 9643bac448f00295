/*
 * Builds an unsaved settlement group (GrupoDeBaixa) that settles a list of renegotiated titles.
 * criarBaixaRenegociacao copies the dates and company from the renegotiation and adds one
 * GrupoDeBaixaFormas. It fills that form with one BaixaTitulo per title from createBaixaTitulos.
 * getBaixasTitulo then attaches each settlement to the form and clears accounting accounts for
 * amounts that are zero or absent. PIS/COFINS entries are set last, through HelperGrupoDeBaixa.
 */
package selverio.service.impl.renegociacaotitulos;

import com.touchcomp.basementor.constants.enums.baixatitulo.EnumConstTipoBaixaTitulos;
import selverio.model.vo.BaixaTitulo;
import selverio.model.vo.ContasBaixa;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.EmpresaFinanceiro;
import selverio.model.vo.GrupoDeBaixa;
import selverio.model.vo.GrupoDeBaixaFormas;
import selverio.model.vo.OpcoesGerenciais;
import selverio.model.vo.RenegociacaoTitulos;
import selverio.model.vo.Titulo;
import com.touchcomp.basementorservice.helpers.impl.baixatitulos.HelperBaixaTitulos;
import com.touchcomp.basementorservice.helpers.impl.grupodebaixa.HelperGrupoDeBaixa;
import com.touchcomp.basementorservice.service.impl.opcoescontabeisbaixatitulos.ServiceOpcoesContabeisBaixaTitulosImpl;
import com.touchcomp.basementorspringcontext.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import selverio.exceptions.ExceptionService;

class UtilGeracaoBaixaRenegociacaoTitulos {

    /**
     * Looked up once through Context when the utility is created.
     */
    private final ServiceOpcoesContabeisBaixaTitulosImpl serviceOpcoesContabeisBaixaTitulosImpl = Context.get(com.touchcomp.basementorservice.service.impl.opcoescontabeisbaixatitulos.ServiceOpcoesContabeisBaixaTitulosImpl.class);

    @SuppressWarnings(value = {"unchecked"})
    public GrupoDeBaixa criarBaixaRenegociacao(EmpresaContabilidade empresaContabil, List<Titulo> titulos, RenegociacaoTitulos renegTit, EmpresaFinanceiro empresaFinanceiro, Empresa empresa, OpcoesGerenciais opGer) throws ExceptionService, Exception {
        // The payable/receivable flag of the first title is used for the whole group, so an empty
        // list throws an IndexOutOfBoundsException.
        Short pagRec = titulos.get(0).getPagRec();
        GrupoDeBaixa vo = new GrupoDeBaixa();
        vo.setEmpresa(renegTit.getEmpresa());
        vo.setDataLiquidacao(renegTit.getDataBaixaTitulo());
        vo.setDataAtualizacao(renegTit.getDataAtualizacao());
        vo.setDataCadastro(renegTit.getDataCadastro());
        vo.setPagRec(pagRec);
        GrupoDeBaixaFormas gbf = new GrupoDeBaixaFormas();
        gbf.setGrupoDeBaixa(vo);
        // The group has exactly one payment form, and every settlement is attached to it.
        vo.setGrupoDeBaixaFormas(Arrays.asList(gbf));
        gbf.setFormaPagamento((short) 8);
        List<BaixaTitulo> baixaTitulos = processaTitulos(titulos, pagRec, empresaFinanceiro, empresa, opGer);
        // true removes any cheque from each settlement.
        gbf.setBaixaTitulo(getBaixasTitulo(gbf, true, baixaTitulos, empresaContabil));
        gbf.setIntegracaoBaixaTituloGrupoBaixaFormas(null);
        // Called after the settlements are attached to the form, since it works on the group that
        // now contains them.
        new HelperGrupoDeBaixa(vo).setLancamentoPisCofins();
        return vo;
    }

    @SuppressWarnings(value = {"unchecked", "rawtypes"})
    private List getBaixasTitulo(GrupoDeBaixaFormas vo, boolean limparCheque, List<BaixaTitulo> baixaTitulos, EmpresaContabilidade empresaContabil) throws ExceptionService {
        List<BaixaTitulo> baixasTitulos = new ArrayList<BaixaTitulo>();
        for (Object obj : baixaTitulos) {
            BaixaTitulo baixa = (BaixaTitulo) obj;
            baixa.setGrupoDeBaixaFormas(vo);
            if (limparCheque) {
                baixa.setCheque(null);
            }

            if (baixa.getContasBaixa() != null) {

                ContasBaixa c = baixa.getContasBaixa();
                if (baixa.getVrJuros().doubleValue() == 0) {
                    c.setPlanoContaJuros(null);
                    c.setPlanoContaGerencialJuros(null);
                    c.setCentroCustoJuros(null);
                }
                if (baixa.getVrTaxaCartao().doubleValue() == 0) {
                    c.setPlanoContaTaxaCartao(null);
                    c.setPlanoContaGerencialTaxaCartao(null);
                    c.setCentroCustoTaxaCartao(null);
                }
                // The monetary-adjustment cost center is shared by both directions, so it is
                // cleared only when the received and the paid amounts are both zero.
                if (baixa.getVrAtualizacaoMonetariaRecebida().doubleValue() == 0
                        && baixa.getVrAtualizacaoMonetariaPaga().doubleValue() == 0) {
                    c.setCentroCustoAt(null);
                }
                if (baixa.getVrAtualizacaoMonetariaPaga().doubleValue() == 0) {
                    c.setPlanoContaAtualMonPaga(null);
                    c.setPlanoContaGerencialAtualMonPaga(null);
                }
                if (baixa.getVrAtualizacaoMonetariaRecebida().doubleValue() == 0) {
                    c.setPlanoContaAtualMonRecebida(null);
                    c.setPlanoContaGerencialAtualMonRecebida(null);
                }
                if (baixa.getVrConfins().doubleValue() == 0) {
                    c.setPlanoContaCofins(null);
                    c.setPlanoContaGerencialCofins(null);
                    c.setCentroCustoCofins(null);
                }
                if (baixa.getVrContribSocial().doubleValue() == 0) {
                    c.setPlanoContaContrSoc(null);
                    c.setPlanoContaGerencialContrSoc(null);
                    c.setCentroCustoContrSoc(null);
                }
                if (baixa.getVrMulta().doubleValue() == 0) {
                    c.setPlanoContaMulta(null);
                    c.setPlanoContaGerencialMulta(null);
                    c.setCentroCustoMulta(null);
                }
                if (baixa.getVrDespBancariaPaga().doubleValue() == 0) {
                    c.setPlanoContaDespBancPag(null);
                    c.setPlanoContaGerencialDespBancPag(null);
                }
                if (baixa.getVrDespBancariaRecebida().doubleValue() == 0) {
                    c.setPlanoContaDespBancRec(null);
                    c.setPlanoContaGerencialDespBancRec(null);
                }
                // The bank-fee cost center follows the same rule: both the received and the paid
                // bank fees must be zero.
                if (baixa.getVrDespBancariaRecebida().doubleValue() == 0
                        && baixa.getVrDespBancariaPaga().doubleValue() == 0) {
                    c.setCentroCustoDespBanc(null);
                }
                if (baixa.getVrDesconto().doubleValue() == 0) {
                    c.setPlanoContaDesc(null);
                    c.setPlanoContaGerencialDesc(null);
                    c.setCentroCustoDesc(null);
                }
                if (baixa.getVrAbatimento().doubleValue() == 0) {
                    c.setCentroCustoAbatimento(null);
                    c.setPlanoContaAbatimento(null);
                    c.setPlanoContaGerencialAbatimento(null);
                }
                // IOF is checked for null instead of zero.
                if (baixa.getVrIofPago() == null) {
                    // centroCustoIof is shared, so it is cleared only when both IOF values are null.
                    c.setPlanoContaIofPag(null);
                    c.setPlanoContaGerencialIofPag(null);
                }
                if (baixa.getVrIofRecebido() == null) {
                    if (baixa.getVrIofPago() == null) {
                        c.setCentroCustoIof(null);
                    }
                    c.setPlanoContaIofRec(null);
                    c.setPlanoContaGerencialIofRec(null);
                }
                if (baixa.getVrPis().doubleValue() == 0) {
                    c.setPlanoContaPis(null);
                    c.setPlanoContaGerencialPis(null);
                    c.setCentroCustoPis(null);
                }
                if (baixa.getVrDespesaCartorioPaga().doubleValue() == 0) {
                    c.setPlanoContaCartorioPag(null);
                    c.setPlanoContaGerencialCartorioPag(null);
                    // centroCustoCartorio is shared too, so it is cleared only when both notary
                    // fees are zero.
                }
                if (baixa.getVrDespesaCartorioRecebida().doubleValue() == 0) {
                    c.setPlanoContaCartorioRec(null);
                    c.setPlanoContaGerencialCartorioRec(null);
                    if (baixa.getVrDespesaCartorioPaga().doubleValue() == 0) {
                        c.setCentroCustoCartorio(null);
                    }
                }
                // The embedded interest, fine and discount amounts are read from the title itself,
                // not from the settlement.
                if (baixa.getTitulo().getValorJurosEmbutido().doubleValue() == 0) {
                    c.setPlanoContaJurosEmb(null);
                }
                if (baixa.getTitulo().getValorMultaEmbutida().doubleValue() == 0) {
                    c.setPlanoContaMultaEmb(null);
                }
                if (baixa.getTitulo().getValorDescontosEmbutido().doubleValue() == 0) {
                    c.setPlanoContaDescontosEmb(null);
                }
                // The SPED PIS and COFINS detail lists are replaced with empty lists when the tax
                // is missing or zero.
                if (baixa.getVrPis() == null || baixa.getVrPis().doubleValue() == 0) {
                    baixa.setBaixaTituloSpedPis(new ArrayList<>());
                }
                if (baixa.getVrConfins() == null || baixa.getVrConfins().doubleValue() == 0) {
                    baixa.setBaixaTituloSpedCofins(new ArrayList<>());
                }
                // The advance account is cleared for every settlement, whatever its amounts.
                c.setPlanoContaAntecipacao(null);
                baixa.setContasBaixa(c);
            }
            baixasTitulos.add(baixa);
        }
        return baixasTitulos;
    }

    private List<BaixaTitulo> processaTitulos(List<Titulo> titulos, Short pagRec, EmpresaFinanceiro empresaFinanceiro, Empresa empresa, OpcoesGerenciais opGer) throws ExceptionService, Exception {
        List<BaixaTitulo> baixasTitulos = new ArrayList<BaixaTitulo>();
        baixasTitulos = createBaixaTitulos(titulos, empresaFinanceiro, empresa, opGer);
        return baixasTitulos;
    }

    @SuppressWarnings(value = {"unchecked", "rawtypes"})
    public List createBaixaTitulos(List<Titulo> obj, EmpresaFinanceiro empresaFinanceiro, Empresa empresa, OpcoesGerenciais opGer) throws ExceptionService, Exception {
        List aux = new ArrayList();
        HelperBaixaTitulos helper = Context.get(HelperBaixaTitulos.class);
        for (Object o : obj) {
            Titulo t = (Titulo) o;
            serviceOpcoesContabeisBaixaTitulosImpl.findOpcaoContabilBaixaTituloComFormaPagCache(t.getPagRec(), t.getTipoDoc(), t.getClassificacaoPessoa(), (short) 1, empresa);
            // Each settlement is for the title's full remaining balance (valorSaldo), with the
            // standard origin type BAIXA_TITULOS_ORIG_PADRAO.
            BaixaTitulo baixa = helper.novaBaixaTitulos(t, EnumConstTipoBaixaTitulos.BAIXA_TITULOS_ORIG_PADRAO, t.getValorSaldo(), empresaFinanceiro, empresa, opGer);
            aux.add(baixa);
        }
        return aux;
    }
}
