package selverio.utilities.impl.calculoimpostos;

import selverio.model.vo.Empresa;
import selverio.model.vo.ModeloFiscalIpi;
import selverio.model.vo.Produto;

import java.math.BigDecimal;
import java.util.HashMap;

import selverio.exceptions.ExceptionCalculoIPI;
import selverio.utilities.impl.empresa.UtilityEmpresa;

/**
 * IPI of an exit (own note, order, sales quotation). The base is built as for entries (see
 * CalculoIPIEntUtilities). When the model's incidence calculates IPI the base goes to
 * ipiTributado and the tax to ipiIndustria for an industry and to ipiComercio for any other
 * company; when it does not, the base goes to ipiIsento or ipiOutros.
 */
public class CalculoIPISaiUtilities {

    /**
     * Passed unchanged to CalculoIPIEntUtilities.getBC on every call, so these four flags alone
     * decide which of insurance, freight, accessory expenses and discount enter the IPI base.
     */
    private final Short incluirSeguroBC;
    private final Short incluirFreteBC;
    private final Short incluirDespAcessBC;
    private final Short incluirDescontoBC;

    public CalculoIPISaiUtilities(Short incluirSeguroBC, Short incluirFreteBC, Short incluirDespAcessBC, Short incluirDescontoBC) {
        this.incluirSeguroBC = incluirSeguroBC;
        this.incluirFreteBC = incluirFreteBC;
        this.incluirDespAcessBC = incluirDespAcessBC;
        this.incluirDescontoBC = incluirDescontoBC;
    }

    /**
     * Returns the map keyed by CalculoIPIEntUtilities' constants, values rounded half even to 2
     * decimals and the rate to 4.
     */
    public HashMap calcularIpi(ModeloFiscalIpi modeloFiscalIpi, Produto produto, Double aliquotaIpi, Double valorFrete,
            Double valorSeguro, Double valorDespAcess, Double valorDesconto, Double vrProdServ, Double quantidadeTotal,
            Empresa empresa) throws ExceptionCalculoIPI {
        HashMap valores = CalculoIPIEntUtilities.novosValores();
        // The base is computed before the incidence check because both branches record it.
        double bc = CalculoIPIEntUtilities.getBC(incluirSeguroBC, incluirFreteBC, incluirDespAcessBC, incluirDescontoBC,
                vrProdServ, valorFrete, valorSeguro, valorDespAcess, valorDesconto);
        if (CalculoIPIEntUtilities.calculaIpi(modeloFiscalIpi.getIncidenciaIpi())) {
            double aliquota = CalculoIPIEntUtilities.getAliquota(modeloFiscalIpi, produto, aliquotaIpi);
            double valor = CalculoIPIEntUtilities.getValorIpi(produto, bc, aliquota, quantidadeTotal);
            valores.put(CalculoIPIEntUtilities.ALIQUOTA_IPI, aliquota);
            valores.put(CalculoIPIEntUtilities.IPI_TRIBUTADO, bc);
            // The tax goes to exactly one of the industry and commerce keys; the other keeps the
            // value novosValores gave it.
            if (UtilityEmpresa.isEmpresaIndustria(empresa)) {
                valores.put(CalculoIPIEntUtilities.IPI_INDUSTRIA, valor);
            } else {
                valores.put(CalculoIPIEntUtilities.IPI_COMERCIO, valor);
            }
        } else {
            // When IPI is not calculated, only the base is recorded; the rate and tax keys keep
            // their initial values.
            valores.put(CalculoIPIEntUtilities.isIsento(modeloFiscalIpi.getIncidenciaIpi())
                    ? CalculoIPIEntUtilities.IPI_ISENTO : CalculoIPIEntUtilities.IPI_OUTROS, bc);
        }
        // Rounding happens once, over the whole map, after every value is in.
        return CalculoIPIEntUtilities.arredondar(valores, BigDecimal.ROUND_HALF_EVEN);
    }
}
