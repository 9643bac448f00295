/*
 * Produces the monthly accounting lot for one asset depreciation record. gerarLancamentos gets a
 * lot from the lot helper using the asset's company, then may add up to four entries: ordinary
 * depreciation, accelerated depreciation, and a PIS and a COFINS pair when the asset is flagged
 * for those credits. getPlanoContaBemDepr supplies the accounts for the first two by looking up
 * the asset's type inside the depreciation type's configuration. The lot is returned only when at
 * least one entry was created.
 */
package selverio.service.impl.lancamento;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.touchcomp.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import selverio.model.vo.DepreciacaoBem;
import selverio.model.vo.Lancamento;
import selverio.model.vo.LoteContabil;
import selverio.model.vo.OpcoesPatrimonio;
import selverio.model.vo.PlanoContaBemDepreciacao;
import selverio.model.vo.TipoBem;
import selverio.model.vo.TipoDepreciacao;
import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.touchcomp.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.touchcomp.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionService;

class UtilLancamentoDepreciacaoBem {

    private final SCompCriacaoLoteContabilImpl helperLote = Context.get(SCompCriacaoLoteContabilImpl.class);
    private final SCompCriacaoLancamentoImpl helperLancamento = Context.get(SCompCriacaoLancamentoImpl.class);

    /**
     * Throws ExceptionInvalidData when the account configuration for the asset type is missing or,
     * for PIS/COFINS, when the PIS credit or debit account or either rate is absent; returns null
     * if no value produced an entry.
     */
    public LoteContabil gerarLancamentos(DepreciacaoBem c, Date periodo, OpcoesPatrimonio opcoesPatrimonio) throws ExceptionService, ExceptionInvalidData {

        List lancamentos = new ArrayList();
        LoteContabil l = helperLote.criaRecriaLoteContabil(c.getLoteContabil(), periodo, c.getBemTipoDepreciacao().getBem().getEmpresa(), ConstEnumOrigemLoteContabil.DEPRECIACAO_BEM);

        Lancamento lanc = null;
        PlanoContaBemDepreciacao pl = null;

        // Ordinary depreciation debits the expense account and credits the depreciation account
        // taken from the matching configuration.
        if (c.getValorDepreciacao() > 0) {
            lanc = helperLancamento.newLancamento(l, c.getBemTipoDepreciacao().getBem().getEmpresa());
            lanc.setHistorico("Vr. depreciação neste mês ref. Bem nr. " + c.getBemTipoDepreciacao().getBem().getIdentificador());

            pl = getPlanoContaBemDepr(c.getBemTipoDepreciacao().getTipoDepreciacao(), c.getBemTipoDepreciacao().getBem().getTipoBem());
            if (pl == null) {
                throw new ExceptionInvalidData("E.ERP.0412.004", c.getBemTipoDepreciacao().getTipoDepreciacao(), c.getBemTipoDepreciacao().getBem().getTipoBem().getDescricao());
            }

            lanc.setPlanoContaCred(pl.getPlanoContaDepreciacao());
            lanc.setPlanoContaDeb(pl.getPlanoContaDespesa());
            lanc.setValor(c.getValorDepreciacao());

            lancamentos.add(lanc);

        }

        // The accelerated amount posts the other way round: the expense account is credited and
        // the accelerated-depreciation account is debited.
        if (c.getValorDeprecAcelerada() > 0.0) {
            lanc = helperLancamento.newLancamento(l, c.getBemTipoDepreciacao().getBem().getEmpresa());
            lanc.setHistorico("Vr. depreciação acelerada neste mês ref. Bem nr. " + c.getBemTipoDepreciacao().getBem().getIdentificador());

            pl = getPlanoContaBemDepr(c.getBemTipoDepreciacao().getTipoDepreciacao(), c.getBemTipoDepreciacao().getBem().getTipoBem());
            if (pl == null) {
                throw new ExceptionInvalidData("E.ERP.0412.004", c.getBemTipoDepreciacao().getTipoDepreciacao(), c.getBemTipoDepreciacao().getBem().getTipoBem().getDescricao());
            }

            lanc.setPlanoContaCred(pl.getPlanoContaDespesa());
            lanc.setPlanoContaDeb(pl.getPlanoContaDeprAcelerada());
            lanc.setValor(c.getValorDeprecAcelerada());

            lancamentos.add(lanc);
        }

        // PIS/COFINS entries depend on the ordinary depreciation value only, so an asset with just
        // accelerated depreciation gets none.
        if (ToolMethods.isEquals(c.getBemTipoDepreciacao().getBem().getBemUsadoPisCofins(), EnumConstantsMentorSimNao.SIM.getValue()) && c.getValorDepreciacao() > 0.0) {
            // The checks run in order and stop at the first failure: missing PIS credit account,
            // then missing PIS debit account, then a missing PIS or COFINS rate.
            if (ToolMethods.isEquals(opcoesPatrimonio.getPlanoContaPisCred(), null)) {
                throw new ExceptionInvalidData("E.ERP.0412.001");
            } else
                if (ToolMethods.isEquals(opcoesPatrimonio.getPlanoContaPisDeb(), null)) {
                    throw new ExceptionInvalidData("E.ERP.0412.002");
                } else
                    if (!ToolMethods.isWithData(c.getBemTipoDepreciacao().getBem().getBemSpedPisCofins().getAliquotaPis()) || !ToolMethods.isWithData(c.getBemTipoDepreciacao().getBem().getBemSpedPisCofins().getAliquotaCofins())) {
                        throw new ExceptionInvalidData("E.ERP.0412.003");
                    }

            lanc = helperLancamento.newLancamento(l, c.getBemTipoDepreciacao().getBem().getEmpresa());
            lanc.setHistoricoPadrao(opcoesPatrimonio.getHistoricoPis());
            lanc.setHistorico(opcoesPatrimonio.getHistoricoPis().getDescricao());
            lanc.setPlanoContaCred(opcoesPatrimonio.getPlanoContaPisCred());
            lanc.setPlanoContaDeb(opcoesPatrimonio.getPlanoContaPisDeb());
            // Rates are percentages, e.g. a depreciation of 1000.0 with a PIS rate of 1.65 gives
            // 16.5, and a COFINS rate of 7.6 gives 76.0 in the next entry.
            lanc.setValor(c.getValorDepreciacao() * (c.getBemTipoDepreciacao().getBem().getBemSpedPisCofins().getAliquotaPis() / 100));

            lancamentos.add(lanc);

            lanc = helperLancamento.newLancamento(l, c.getBemTipoDepreciacao().getBem().getEmpresa());
            lanc.setHistoricoPadrao(opcoesPatrimonio.getHistoricoCofins());
            lanc.setHistorico(opcoesPatrimonio.getHistoricoCofins().getDescricao());
            lanc.setPlanoContaCred(opcoesPatrimonio.getPlanoContaCofinsCred());
            lanc.setPlanoContaDeb(opcoesPatrimonio.getPlanoContaCofinsDeb());
            lanc.setValor(c.getValorDepreciacao() * (c.getBemTipoDepreciacao().getBem().getBemSpedPisCofins().getAliquotaCofins() / 100));

            lancamentos.add(lanc);
        }

        // The list is created empty at the start, so a record with no positive values reaches this
        // point empty and the method returns null.
        if (lancamentos != null && !lancamentos.isEmpty()) {
            l.setLancamentos(lancamentos);
            return l;
        }
        return null;
    }

    //busca, no tipo de depreciacao, o plano conta bem depreciacao do tipo de bem informado
    private PlanoContaBemDepreciacao getPlanoContaBemDepr(TipoDepreciacao tipoDepreciacao, TipoBem tipoBem) {
        // Returns the first configuration whose asset type equals the given one, or null, which
        // the caller turns into ExceptionInvalidData.
        for (Object o : tipoDepreciacao.getPlanoContaBemDepr()) {
            PlanoContaBemDepreciacao pc = (PlanoContaBemDepreciacao) o;
            if (pc.getTipoBem().equals(tipoBem)) {
                return pc;
            }
        }
        return null;
    }

}
