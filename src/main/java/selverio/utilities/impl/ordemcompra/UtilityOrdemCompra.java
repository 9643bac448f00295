/*
 * Exposes OrdemCompra tax and value calculations by delegating each method to a new
 * AuxCalcImpostosOrdemCompra. Because of that, no state is carried between calls on this object.
 */
package selverio.utilities.impl.ordemcompra;

import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.ItemOrdemCompra;
import selverio.model.vo.UnidadeFatFornecedor;
import selverio.model.vo.UnidadeFederativa;

import java.util.List;

import selverio.exceptions.ExceptionCalculoICMS;
import selverio.exceptions.ExceptionCalculoIPI;
import selverio.exceptions.ExceptionCalculoPisCofins;
import selverio.exceptions.ExceptionService;

public class UtilityOrdemCompra {

    /**
     * List variant: passes the items along with the fornecedor unit, the company's
     * UnidadeFederativa and the EmpresaContabilidade, and returns the list the helper produces.
     */
    public List calcularImpostosFiscaisItOrdemCompra(List itensNota, UnidadeFatFornecedor fornecedor, UnidadeFederativa ufEmpresa, EmpresaContabilidade empresaContabilidade) throws ExceptionService, ExceptionCalculoPisCofins, ExceptionCalculoIPI, ExceptionCalculoICMS {
        return new AuxCalcImpostosOrdemCompra().calcularImpostosFiscaisItOrdemCompra(itensNota, fornecedor, ufEmpresa, empresaContabilidade);
    }

    /**
     * Single-item variant with the same inputs; it returns nothing.
     */
    public void calcularImpostosFiscaisItOrdemCompra(ItemOrdemCompra item, UnidadeFatFornecedor fornecedor, UnidadeFederativa ufEmpresa, EmpresaContabilidade empresaContabilidade) throws ExceptionService, ExceptionCalculoPisCofins, ExceptionCalculoIPI, ExceptionCalculoICMS {
        new AuxCalcImpostosOrdemCompra().calcularImpostosFiscaisItOrdemCompra(item, fornecedor, ufEmpresa, empresaContabilidade);
    }

    /**
     * Returns the helper's total for the given items as a Double.
     */
    public Double getValorTotalItens(List itens) {
        return new AuxCalcImpostosOrdemCompra().getValorTotalItens(itens);
    }

    /**
     * Takes four groups, Desc, Desp, Frete and Seg, each as a value, a percentage and a type. All
     * twelve are forwarded unchanged and in the same order.
     */
    public void ratearValoresAcessorios(List<ItemOrdemCompra> itens,
            double valorDesc, double percDesc, short tipoDesc,
            double valorDesp, double percDesp, short tipoDesp,
            double valorFrete, double percFrete, short tipoFrete,
            double valorSeg, double percSeg, short tipoSeg) throws ExceptionService {

        new AuxCalcImpostosOrdemCompra().ratearValoresAcessorios(itens, valorDesc, percDesc, tipoDesc, valorDesp, percDesp, tipoDesp, valorFrete, percFrete, tipoFrete, valorSeg, percSeg, tipoSeg);

    }

    /**
     * Forwards the item list to the helper, and any exception it raises propagates.
     */
    public void calculoValoresOrdemCompra(List<ItemOrdemCompra> itens) throws ExceptionService {
        new AuxCalcImpostosOrdemCompra().calculoValoresOrdemCompra(itens);
    }

}
