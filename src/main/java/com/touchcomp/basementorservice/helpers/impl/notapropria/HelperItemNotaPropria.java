package com.touchcomp.basementorservice.helpers.impl.notapropria;

import java.util.Date;

import org.hibernate.query.Query;
import com.touchcomp.basementorservice.service.impl.impostos.cbs.params.SCompCBSParams;
import com.touchcomp.basementorservice.service.impl.impostos.ibs.params.SCompIBSParams;
import com.touchcomp.basementorservice.service.impl.paramtribcbsibs.ServiceParamTribCbsIbsImpl;
import com.touchcomp.basementorspringcontext.Context;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.Cliente;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.ItemNotaLivroFiscal;
import selverio.model.vo.ItemNotaPropriaIs;
import selverio.model.vo.ModeloFiscal;
import selverio.model.vo.NaturezaReceitaPisCofins;
import selverio.model.vo.NaturezaOperacao;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.ParamTribCbsIbsClass;
import selverio.model.vo.Produto;
import selverio.model.vo.UnidadeFatCliente;
import selverio.model.vo.UnidadeFederativa;
import selverio.service.impl.notafiscalpropria.AuxBuildOBSItemNota;

/**
 * Fiscal work on an item of an own invoice (ItemNotaFiscalPropria).
 */
public class HelperItemNotaPropria {

    private ItemNotaFiscalPropria item;

    /**
     * For the methods that take the item as an argument. setNatReceitaPisCofins and get read the
     * held item, which stays null with this constructor.
     */
    public HelperItemNotaPropria() {
    }

    public HelperItemNotaPropria(ItemNotaFiscalPropria item) {
        this.item = item;
    }

    /**
     * Suframa abatement: for a client with Suframa enabled, a fiscal model that grants it and a
     * product it applies to, the item's ICMS, PIS and COFINS are given as abatement; else none.
     */
    public void calcularSuframa(ItemNotaFiscalPropria item, Cliente cliente) {
        double abatimento = 0d;
        // Without a fiscal book entry the abatement is 0 even when Suframa applies.
        if (isSuframa(cliente, item.getModeloFiscal(), item.getProduto()) && item.getItemNotaLivroFiscal() != null) {
            ItemNotaLivroFiscal l = item.getItemNotaLivroFiscal();
            abatimento = nvl(l.getVrIcms()) + nvl(l.getVrPis()) + nvl(l.getVrCofins());
        }
        // Always overwrites an earlier abatement; it is rounded to cents, for example 18.456
        // becomes 18.46.
        item.setAbatimentoSuframa(Math.round(abatimento * 100d) / 100d);
    }

    /**
     * A null product counts as eligible; only a product flagged 1 in getNaoAplicaSuframa is
     * excluded.
     */
    static boolean isSuframa(Cliente cliente, ModeloFiscal modeloFiscal, Produto produto) {
        return cliente != null && cliente.getPessoa() != null && cliente.getPessoa().getComplemento() != null
                && isSim(cliente.getPessoa().getComplemento().getHabilitarSuframa())
                && modeloFiscal != null && isSim(modeloFiscal.getSuframa())
                && (produto == null || !isSim(produto.getNaoAplicaSuframa()));
    }

    /**
     * ICMS rate of the item: the fiscal model's own rate when its rate type is 2; when it is 1,
     * the product's rate inside one state or the interstate rate between the two states; else 0.
     */
    public Double findAliquotaIcms(NaturezaOperacao naturezaOperacao, ModeloFiscal modeloFiscal, UnidadeFederativa ufOrigem,
            UnidadeFederativa ufDestino, Produto produto) {
        if (modeloFiscal == null || modeloFiscal.getModeloFiscalIcms() == null || modeloFiscal.getModeloFiscalIcms().getTipoAliquotaIcms() == null) {
            return 0d;
        }
        short tipo = modeloFiscal.getModeloFiscalIcms().getTipoAliquotaIcms().shortValue();
        // Type 2 uses the model's rate whatever the states are.
        if (tipo == 2) {
            return nvl(modeloFiscal.getModeloFiscalIcms().getAliquotaIcms());
        }
        // Any other type, or no product, gives 0.
        if (tipo != 1 || produto == null) {
            return 0d;
        }
        // A missing state is treated like an operation inside one state, so the product's own rate
        // applies.
        if (ufDestino == null || ufOrigem == null || ufDestino.equals(ufOrigem)) {
            return nvl(produto.getAliquotaIcms());
        }
        // The rate depends on direction: origin to destination. When no row exists the result is
        // 0.
        Query q = CoreBdUtil.getInstance().getSession().createQuery(
                "select u.aliquotaICMS from UnidadeFederativaOrigDest u where u.unidadeFedOrigem = :origem and u.unidadeFedDestino = :destino");
        q.setParameter("origem", ufOrigem);
        q.setParameter("destino", ufDestino);
        // With one row at most, duplicate rows for the pair do not make uniqueResult fail.
        q.setMaxResults(1);
        Double aliquota = (Double) q.uniqueResult();
        return nvl(aliquota);
    }

    /**
     * Sets the item's system-built additional information (lots, ST and other texts the invoice
     * item carries) from the billing options (AuxBuildOBSItemNota).
     */
    public ItemNotaFiscalPropria buildAndSetInfAdItemSistema(UnidadeFederativa ufEmitente, UnidadeFederativa ufDestinatario,
            ItemNotaFiscalPropria item, OpcoesFaturamento op) throws ExceptionService {
        // Replaces whatever system text the item already had; the item passed as an argument is
        // changed, not the held one.
        item.setInfAdicionalItemSistema(new AuxBuildOBSItemNota().getInfAdItemSistema(item, ufEmitente, ufDestinatario, op));
        return item;
    }

    /**
     * Sets the nature of revenue (SPED PIS/COFINS) of the held item from its PIS/COFINS
     * incidence, as configured in the SPED PIS/COFINS incidences (SpedPisCofinsIncMonofasico);
     * an incidence that has none configured leaves the item without one.
     */
    public ItemNotaFiscalPropria setNatReceitaPisCofins() {
        // Needs the held item, so the helper must have been built with an item.
        NaturezaReceitaPisCofins nat = null;
        if (item.getIncidenciaPisCofins() != null) {
            Query q = CoreBdUtil.getInstance().getSession().createQuery(
                    "select s.natReceitaPisCofins from SpedPisCofinsIncMonofasico s where s.incidenciaPisCofins = :incidencia order by s.identificador");
            q.setParameter("incidencia", item.getIncidenciaPisCofins());
            q.setMaxResults(1);
            nat = (NaturezaReceitaPisCofins) q.uniqueResult();
        }
        // A null incidence, or one with no configuration, clears any earlier nature of revenue.
        item.setNatReceitaPisCofins(nat);
        return item;
    }

    /**
     * Finds the item's CBS/IBS/IS parametrization (ServiceParamTribCbsIbsImpl: company, date,
     * nature of operation and the product's NCM), sets it on the item and then its parameters
     * (setParametrosCBSIBSIS).
     */
    public ItemNotaFiscalPropria setParamTribAndParametrosCBSIBSIS(ItemNotaFiscalPropria item, Empresa empresa, Date dataEmissao,
            NaturezaOperacao naturezaOperacao, UnidadeFatCliente unidadeFatCliente) {
        ParamTribCbsIbsClass param = Context.get(ServiceParamTribCbsIbsImpl.class).getParametrizacao(dataEmissao, empresa,
                naturezaOperacao, item.getProduto() != null ? item.getProduto().getNcm() : null);
        // Set first because setParametrosCBSIBSIS reads the parametrization from the item. A null
        // result clears an earlier parametrization.
        item.setParamTribCbsIbsClass(param);
        return setParametrosCBSIBSIS(item, empresa, dataEmissao, naturezaOperacao, unidadeFatCliente);
    }

    /**
     * Sets the CBS and IBS records of the item from the parametrization it holds (SCompCBSParams,
     * SCompIBSParams) and its IS record: with a parametrization that has an IS rate the item gets
     * an IS record with that rate, else none.
     */
    public ItemNotaFiscalPropria setParametrosCBSIBSIS(ItemNotaFiscalPropria item, Empresa empresa, Date dataEmissao,
            NaturezaOperacao naturezaOperacao, UnidadeFatCliente unidadeFatCliente) {
        Context.get(SCompCBSParams.class).setParams(item);
        Context.get(SCompIBSParams.class).setParams(item);
        ParamTribCbsIbsClass param = item.getParamTribCbsIbsClass();
        // A null or zero IS rate removes the item's IS record.
        if (param != null && nvl(param.getAliquotaIS()) > 0) {
            // An existing IS record is reused, so only its rate changes and its other fields are
            // kept.
            ItemNotaPropriaIs is = item.getImpostoSeletivo() != null ? item.getImpostoSeletivo() : new ItemNotaPropriaIs();
            is.setAliquotaIS(param.getAliquotaIS());
            item.setImpostoSeletivo(is);
        } else {
            item.setImpostoSeletivo(null);
        }
        return item;
    }

    public ItemNotaFiscalPropria get() {
        return item;
    }

    private static boolean isSim(Short value) {
        // Only 1 counts as yes; null counts as no.
        return value != null && value.shortValue() == 1;
    }

    private static double nvl(Double value) {
        return value != null ? value : 0d;
    }
}
