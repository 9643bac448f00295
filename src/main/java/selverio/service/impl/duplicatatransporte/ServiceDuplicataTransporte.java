/*
 * Saves and deletes transport duplicate items that link a freight bill to several third-party
 * purchase invoices. When generation is enabled, saving creates a third-party invoice for the
 * freight bill first. It then splits that invoice's total across the linked invoices in proportion
 * to their own totals and gives any rounding difference to the last one. Each invoice's taxes and
 * totals are recalculated from its new freight value. Deleting zeroes those freight shares,
 * recalculates, drops the freight links, saves the links, flushes, reloads the item and deletes
 * it. Every step mutates the same item object graph in place, so the order of steps within each
 * method matters.
 */
package selverio.service.impl.duplicatatransporte;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.EmpresaFinanceiro;
import selverio.model.vo.ItemDupTransporteNotaTerceiros;
import selverio.model.vo.ItemDuplicataTransporte;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.NotaFiscalTerceirosFreteCtrc;
import selverio.model.vo.OpcoesCompraSuprimentos;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesEstoque;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesImpostosEmp;
import selverio.model.vo.Usuario;
import selverio.model.vo.ValoresNfTerceiros;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import selverio.tools.ContatoFormatUtil;

import java.util.ArrayList;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionCalculoICMS;
import selverio.exceptions.ExceptionCalculoIPI;
import selverio.exceptions.ExceptionCalculoPisCofins;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.calculoimpostos.CalculosImpFiscaisNotaTerceiros;

public class ServiceDuplicataTransporte extends CoreService {

    public static final String SALVAR_ITEM_DUP_TRANSPORTE = "salvarDuplicataTransporte";
    public static final String EXCLUIR_ITEM_DUP_TRANSPORTE = "excluirDuplicataTransporte";

    @SuppressWarnings("unchecked")
    public Object salvarDuplicataTransporte(CoreRequestContext cq) throws Exception {
        ItemDuplicataTransporte item = (ItemDuplicataTransporte) cq.getAttribute("itemDuplicataTransporte");
        EmpresaContabilidade empCont = (EmpresaContabilidade) cq.getAttribute("empresaContabilidade");
        EmpresaFinanceiro empFin = (EmpresaFinanceiro) cq.getAttribute("empresaFinanceiro");
        OpcoesFinanceiras opFin = (OpcoesFinanceiras) cq.getAttribute("opcoesFinanceiras");
        OpcoesContabeis opCont = (OpcoesContabeis) cq.getAttribute("opcoesContabeis");
        OpcoesCompraSuprimentos opCompra = (OpcoesCompraSuprimentos) cq.getAttribute("opcoesCompras");
        OpcoesEstoque opcoesEstoque = (OpcoesEstoque) cq.getAttribute("opcoesEstoque");
        OpcoesImpostosEmp opcoesImpostos = (OpcoesImpostosEmp) cq.getAttribute("opcoesImposto");
        Usuario usuario = (Usuario) cq.getAttribute("usuario");

        // The generation call must come first, because it sets the generated note whose total is
        // read on the next line.
        if (item.getGerarNFTerceirosCte() == 1) {
            CoreUtilityFactory.getUtilityGeracaoNFTerceiros().gerarNFTerceirosItemDupTransporte(item, opFin, empCont, empFin, opCont, opCompra, opcoesEstoque, usuario, opcoesImpostos);

            double vlrConhecimento = item.getNotaTercGerada().getValoresNfTerceiros().getValorTotal();
            double totalCalc = 0d;
            // The divisor is the sum of the linked invoices' totals, computed once before any
            // freight value changes them.
            double totaisNF = item.getItemDuplicataTransNFTerc().stream().mapToDouble(i -> i.getNotaFiscalTerceiros().getValoresNfTerceiros().getValorTotal()).sum();
            double perc;
            double calc;
            ItemDupTransporteNotaTerceiros last = null;
            for (ItemDupTransporteNotaTerceiros itemNF : item.getItemDuplicataTransNFTerc()) {
                // Worked example: a freight bill of 100.00 over three invoices of 100.00 each
                // gives perc 1/3 and a share of 33.33 each. totalCalc is then 99.99, and the 0.01
                // left over is added to the last invoice below, making its share 33.34.
                perc = (itemNF.getNotaFiscalTerceiros().getValoresNfTerceiros().getValorTotal()) / (totaisNF);
                calc = ContatoFormatUtil.arrredondarNumero(vlrConhecimento * (perc), 2);
                totalCalc += calc;
                // valorRateio keeps the rounded share; the later correction for the last invoice
                // changes only its freight value and its newest freight link.
                itemNF.setValorRateio(calc);
                itemNF.getNotaFiscalTerceiros().getValoresNfTerceiros().setValorFreteCtrc(calc);
                // Appends a freight link; the correction below takes the last invoice's link from
                // the end of its list.
                itemNF.getNotaFiscalTerceiros().getNotaTerceirosFreteCtrc().add(criarNotaTerceirosFreteCtrc(item.getNotaTercGerada(), itemNF.getNotaFiscalTerceiros(), calc));
                // Taxes are recomputed here because the freight value set above is one of the
                // calculation's inputs.
                calcValoresNF(itemNF, empCont, opCompra, opcoesImpostos);
                last = itemNF;
            }

            // last stays null only when the item has no linked invoices, and then no correction is
            // made.
            if (last != null) {
                // The difference may be positive, negative or zero, depending on how the rounded
                // shares summed.
                double rateio = vlrConhecimento - totalCalc;
                last.getNotaFiscalTerceiros().getValoresNfTerceiros().setValorFreteCtrc(last.getNotaFiscalTerceiros().getValoresNfTerceiros().getValorFreteCtrc() + rateio);
                NotaFiscalTerceirosFreteCtrc n = last.getNotaFiscalTerceiros().getNotaTerceirosFreteCtrc().get(last.getNotaFiscalTerceiros().getNotaTerceirosFreteCtrc().size() - 1);
                // Takes the field already corrected above, which includes the difference once.
                n.setValorFreteCtrc(last.getNotaFiscalTerceiros().getValoresNfTerceiros().getValorFreteCtrc());

                // The last invoice is recalculated a second time so that its taxes reflect the
                // corrected freight value.
                calcValoresNF(last, empCont, opCompra, opcoesImpostos);
            }
        }
        // The item is saved whether or not generation ran, and the save's result is what the
        // caller receives.
        return simpleSave(CoreDAOFactory.getInstance().getDAOItemDuplicataTransporte(), item);
    }

    /**
     * Callers must set valorFreteCtrc before calling, because it is read as an input. Each
     * non-apportionment flag counts as true only when it is non-null and equal to 1. Item taxes
     * are computed first, and then the totals are rebuilt from the values, the items and the
     * freight links.
     */
    private void calcValoresNF(ItemDupTransporteNotaTerceiros itemNF, EmpresaContabilidade empCont, OpcoesCompraSuprimentos opcoesCompras, OpcoesImpostosEmp opImpostos) throws ExceptionService, ExceptionCalculoICMS, ExceptionCalculoIPI, ExceptionCalculoPisCofins {
        CalculosImpFiscaisNotaTerceiros.calcularImpostosFiscaisItNotaTerceiros(
                itemNF.getNotaFiscalTerceiros().getDataEntrada(), itemNF.getNotaFiscalTerceiros().getItemNotaTerceiros(), itemNF.getNotaFiscalTerceiros().getUnidadeFatFornecedor(),
                itemNF.getNotaFiscalTerceiros().getUfPrestacao(), itemNF.getNotaFiscalTerceiros().getEmpresa().getPessoa().getEndereco().getCidade().getUf(), itemNF.getNotaFiscalTerceiros().getValoresNfTerceiros().getValorFreteInf(),
                itemNF.getNotaFiscalTerceiros().getValoresNfTerceiros().getValorFreteCtrc(), itemNF.getNotaFiscalTerceiros().getValoresNfTerceiros().getValorSeguroInf(), itemNF.getNotaFiscalTerceiros().getValoresNfTerceiros().getValorDescontoInf(),
                itemNF.getNotaFiscalTerceiros().getValoresNfTerceiros().getValorDespAcessoriaInf(), itemNF.getNotaFiscalTerceiros().getValoresNfTerceiros().getValorAgregadoInf(), itemNF.getNotaFiscalTerceiros().getValoresNfTerceiros().getValorIcmsInf(),
                itemNF.getNotaFiscalTerceiros().getValoresNfTerceiros().getValorIpiInf(), itemNF.getNotaFiscalTerceiros().getValoresNfTerceiros().getValorTotalInf(), (itemNF.getNotaFiscalTerceiros().getNaoRatearVlrAcess() != null && itemNF.getNotaFiscalTerceiros().getNaoRatearVlrAcess() == 1), (itemNF.getNotaFiscalTerceiros().getNaoRatearVlrFrete() != null && itemNF.getNotaFiscalTerceiros().getNaoRatearVlrFrete() == 1),
                (itemNF.getNotaFiscalTerceiros().getNaoRatearVlrSeguro() != null && itemNF.getNotaFiscalTerceiros().getNaoRatearVlrSeguro() == 1), (itemNF.getNotaFiscalTerceiros().getNaoRatearVlrDesconto() != null && itemNF.getNotaFiscalTerceiros().getNaoRatearVlrDesconto() == 1),
                (itemNF.getNotaFiscalTerceiros().getNaoRatearVlrAgregado() != null && itemNF.getNotaFiscalTerceiros().getNaoRatearVlrAgregado() == 1),
                empCont, opcoesCompras, opImpostos
        );

        ValoresNfTerceiros vr = CoreUtilityFactory.getUtilityNotaFiscalTerceiros().calcularTotalizadores(
                itemNF.getNotaFiscalTerceiros().getValoresNfTerceiros(),
                itemNF.getNotaFiscalTerceiros().getItemNotaTerceiros(),
                itemNF.getNotaFiscalTerceiros().getNotaTerceirosFreteCtrc()
        );
        // The totals object is installed with its back-reference to the invoice, so both sides of
        // the association point at each other.
        vr.setNotaFiscalTerceiros(itemNF.getNotaFiscalTerceiros());
        itemNF.getNotaFiscalTerceiros().setValoresNfTerceiros(vr);
    }

    public Object excluirDuplicataTransporte(CoreRequestContext cq) throws ExceptionService, ExceptionCalculoICMS, ExceptionCalculoIPI, ExceptionCalculoPisCofins, ExceptionDatabase {
        ItemDuplicataTransporte item = (ItemDuplicataTransporte) cq.getAttribute("itemDuplicataTransporte");
        EmpresaContabilidade empCont = (EmpresaContabilidade) cq.getAttribute("empresaContabilidade");
        OpcoesCompraSuprimentos opCompra = (OpcoesCompraSuprimentos) cq.getAttribute("opcoesCompras");
        OpcoesImpostosEmp opcoesImpostos = (OpcoesImpostosEmp) cq.getAttribute("opcoesImposto");

        // Each linked invoice gets a zero share and zero freight, and its taxes are recalculated.
        // Only after that is its freight link list replaced by an empty one.
        for (ItemDupTransporteNotaTerceiros itemNF : item.getItemDuplicataTransNFTerc()) {
            itemNF.setValorRateio(0d);
            itemNF.getNotaFiscalTerceiros().getValoresNfTerceiros().setValorFreteCtrc(0d);
            calcValoresNF(itemNF, empCont, opCompra, opcoesImpostos);
            itemNF.getNotaFiscalTerceiros().setNotaTerceirosFreteCtrc(new ArrayList<NotaFiscalTerceirosFreteCtrc>());
        }

        // Only when generation is set to NAO is the generated-note reference dropped and the item
        // saved before the links are processed. With SIM, the reference is kept.
        if (ToolMethods.isEquals(item.getGerarNFTerceirosCte(), EnumConstantsMentorSimNao.NAO.getValue())) {
            item.setNotaTercGerada(null);
            simpleSave(CoreDAOFactory.getInstance().getDAOItemDuplicataTransporte(), item);
        }

        // All links are saved in one call, and the returned list holds the persisted instances.
        List<ItemDupTransporteNotaTerceiros> itens = CoreDAOFactory.getInstance().getDAOItemDupTransporteNotaTerceiros().saveOrUpdateCollection(item.getItemDuplicataTransNFTerc());
        // The contents are replaced, not the list: once the item is saved above, Hibernate tracks
        // that list (delete-orphan) and refuses a new one at flush.
        item.getItemDuplicataTransNFTerc().clear();
        item.getItemDuplicataTransNFTerc().addAll(itens);
        // The flush writes the pending changes to the database before the item is read back.
        CoreBdUtil.getInstance().getSession().flush();
        // A freshly loaded instance is deleted instead of the one built up in memory during this
        // request.
        item = (ItemDuplicataTransporte) CoreDAOFactory.getInstance().getDAOItemDuplicataTransporte().findByPrimaryKey(item.getIdentificador());
        return CoreService.simpleDelete(CoreDAOFactory.getInstance().getDAOItemDuplicataTransporte(), item);
    }

    /**
     * Builds an unsaved link that ties the generated freight note to one purchase invoice with
     * that invoice's share of the freight.
     */
    private NotaFiscalTerceirosFreteCtrc criarNotaTerceirosFreteCtrc(NotaFiscalTerceiros notaCTRC, NotaFiscalTerceiros notaFiscalTerceiros, double calc) {
        NotaFiscalTerceirosFreteCtrc n = new NotaFiscalTerceirosFreteCtrc();
        n.setNotaTerceirosCtrc(notaCTRC);
        n.setNotaTerceiros(notaFiscalTerceiros);
        n.setValorFreteCtrc(calc);
        return n;
    }
}
