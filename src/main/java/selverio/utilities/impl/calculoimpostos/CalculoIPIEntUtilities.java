package selverio.utilities.impl.calculoimpostos;

import selverio.model.vo.IncidenciaIpi;
import selverio.model.vo.ModeloFiscalIpi;
import selverio.model.vo.Produto;
import selverio.model.vo.UnidadeFatFornecedor;
import com.touchcomp.basementortools.tools.formatter.ToolFormatter;

import java.math.BigDecimal;
import java.util.HashMap;

import selverio.constants.ConstantsModeloFiscal;
import selverio.exceptions.ExceptionCalculoIPI;

/**
 * IPI of an entry (third-party note, purchase order, purchase quotation). The base is the goods
 * and services value, plus freight, insurance and accessory expenses and less the discount, each
 * when its flag is 1 or null. When the incidence calculates IPI the base is taxed: a model that
 * recovers IPI puts the base in ipiTributado and the tax in ipiIndustria (credit), otherwise in
 * ipiOutros and ipiObservacao (the tax is borne as cost). When it does not, the base goes to
 * ipiIsento (zero rate, exempt, not taxed, immune) or ipiOutros.
 */
public class CalculoIPIEntUtilities {

    /**
     * The returned map always holds all seven keys, with 0 when a key is not filled. IPI_COMERCIO
     * is never filled here and stays 0.
     */
    public static final String ALIQUOTA_IPI = "aliquotaIPI";
    public static final String IPI_COMERCIO = "ipiComercio";
    public static final String IPI_INDUSTRIA = "ipiIndustria";
    public static final String IPI_ISENTO = "ipiIsento";
    public static final String IPI_OBSERVACAO = "ipiObservacao";
    public static final String IPI_OUTROS = "ipiOutros";
    public static final String IPI_TRIBUTADO = "ipiTributado";

    private final Short incluirSeguroBC;
    private final Short incluirFreteBC;
    private final Short incluirDespAcessBC;
    private final Short incluirDescontoBC;

    /**
     * For each flag, 1 or null includes the value in the base; any other value leaves it out.
     */
    public CalculoIPIEntUtilities(Short incluirSeguroBC, Short incluirFreteBC, Short incluirDespAcessBC, Short incluirDescontoBC) {
        this.incluirSeguroBC = incluirSeguroBC;
        this.incluirFreteBC = incluirFreteBC;
        this.incluirDespAcessBC = incluirDespAcessBC;
        this.incluirDescontoBC = incluirDescontoBC;
    }

    /**
     * The supplier is part of the call but does not change the values. A null rounding mode
     * rounds half even.
     */
    public HashMap calcularIpi(ModeloFiscalIpi modeloFiscalIpi, IncidenciaIpi incidenciaIpi, UnidadeFatFornecedor fornecedor,
            Produto produto, Double aliquotaIpi, Short modoArredondamento, Double valorFrete, Double valorSeguro,
            Double valorDespAcess, Double valorDesconto, Double vrProdServ, Double quantidadeTotal) throws ExceptionCalculoIPI {
        HashMap valores = novosValores();
        // Example with all flags null: goods 1000, discount 50, expenses 0, freight 30, insurance
        // 20 gives 1000−50+0+30+20 = 1000.
        double bc = getBC(incluirSeguroBC, incluirFreteBC, incluirDespAcessBC, incluirDescontoBC,
                vrProdServ, valorFrete, valorSeguro, valorDespAcess, valorDesconto);
        if (calculaIpi(incidenciaIpi)) {
            double aliquota = getAliquota(modeloFiscalIpi, produto, aliquotaIpi);
            // With base 1000 at rate 10, the IPI is 100.
            double valor = getValorIpi(produto, bc, aliquota, quantidadeTotal);
            valores.put(ALIQUOTA_IPI, aliquota);
            // When IPI is calculated, modeloFiscalIpi must not be null, because getAliquota and
            // this check both dereference it.
            if (modeloFiscalIpi.getRecuperarTributosIPI() != null && modeloFiscalIpi.getRecuperarTributosIPI() == 1) {
                valores.put(IPI_TRIBUTADO, bc);
                valores.put(IPI_INDUSTRIA, valor);
            } else {
                valores.put(IPI_OUTROS, bc);
                valores.put(IPI_OBSERVACAO, valor);
            }
        } else {
            // When IPI is not calculated, the rate and the tax stay 0 and only the base is placed.
            valores.put(isIsento(incidenciaIpi) ? IPI_ISENTO : IPI_OUTROS, bc);
        }
        // The Short is used as a BigDecimal rounding-mode int, so it must be one of the ROUND_
        // constants.
        int modo = modoArredondamento != null ? modoArredondamento : BigDecimal.ROUND_HALF_EVEN;
        return arredondar(valores, modo);
    }

    static HashMap novosValores() {
        HashMap valores = new HashMap();
        valores.put(ALIQUOTA_IPI, 0.0);
        valores.put(IPI_COMERCIO, 0.0);
        valores.put(IPI_INDUSTRIA, 0.0);
        valores.put(IPI_ISENTO, 0.0);
        valores.put(IPI_OBSERVACAO, 0.0);
        valores.put(IPI_OUTROS, 0.0);
        valores.put(IPI_TRIBUTADO, 0.0);
        return valores;
    }

    /**
     * A missing incidence cannot be classified and fails; calculaIpi 1 means the IPI is computed.
     */
    static boolean calculaIpi(IncidenciaIpi incidenciaIpi) throws ExceptionCalculoIPI {
        if (incidenciaIpi == null) {
            throw new ExceptionCalculoIPI("Primeiro, informe a incidência de IPI no modelo fiscal.");
        }
        return incidenciaIpi.getCalculaIpi() != null && incidenciaIpi.getCalculaIpi() == 1;
    }

    /**
     * CST 01/51 zero rate, 02/52 exempt, 03/53 not taxed and 04/54 immune.
     */
    static boolean isIsento(IncidenciaIpi incidenciaIpi) {
        String codigo = incidenciaIpi.getCodigo() != null ? incidenciaIpi.getCodigo().trim() : "";
        switch (codigo) {
            case "01": case "02": case "03": case "04":
            case "51": case "52": case "53": case "54":
                return true;
            default:
                return false;
        }
    }

    /**
     * No incidence (0) gives 0; the product rate (1) takes the product's; the rate entered (2)
     * takes the one passed in, or the model's when none was entered.
     */
    static double getAliquota(ModeloFiscalIpi modeloFiscalIpi, Produto produto, Double aliquotaIpi) {
        Short tipo = modeloFiscalIpi.getTipoAliquotaIpi();
        if (tipo == null || tipo == ConstantsModeloFiscal.ALIQ_IPI_SEM_INCIDENCIA) {
            return 0.0;
        }
        if (tipo == ConstantsModeloFiscal.ALIQ_IPI_PRODUTO) {
            return produto != null && produto.getAliquotaIpi() != null ? produto.getAliquotaIpi() : 0.0;
        }
        if (aliquotaIpi != null) {
            return aliquotaIpi;
        }
        return modeloFiscalIpi.getAliquotaIpi() != null ? modeloFiscalIpi.getAliquotaIpi() : 0.0;
    }

    /**
     * A product taxed by quantity pays the rate per unit; any other pays the rate percent of the
     * base.
     */
    static double getValorIpi(Produto produto, double bc, double aliquota, Double quantidadeTotal) {
        if (produto != null && produto.getIpiTributadoQuantidade() != null && produto.getIpiTributadoQuantidade() == 1) {
            // Taxed by quantity, the base is ignored: 50 units at 0.50 gives 25. A null quantity
            // gives 0.
            return nvl(quantidadeTotal) * aliquota;
        }
        // Base 1000 at 10 percent gives 100.
        return bc * aliquota / 100;
    }

    static double getBC(Short incluirSeguroBC, Short incluirFreteBC, Short incluirDespAcessBC, Short incluirDescontoBC,
            Double vrProdServ, Double valorFrete, Double valorSeguro, Double valorDespAcess, Double valorDesconto) {
        double bc = nvl(vrProdServ);
        // The discount is subtracted, so a discount larger than the goods value makes the base
        // negative.
        if (incluirDescontoBC == null || incluirDescontoBC == 1) {
            bc -= nvl(valorDesconto);
        }
        if (incluirDespAcessBC == null || incluirDespAcessBC == 1) {
            bc += nvl(valorDespAcess);
        }
        if (incluirFreteBC == null || incluirFreteBC == 1) {
            bc += nvl(valorFrete);
        }
        if (incluirSeguroBC == null || incluirSeguroBC == 1) {
            bc += nvl(valorSeguro);
        }
        return bc;
    }

    /**
     * Values to 2 decimals and the rate to 4, with the rounding mode given.
     */
    static HashMap arredondar(HashMap valores, int modo) {
        // The keys are copied first, and every put replaces an existing key.
        for (Object k : valores.keySet().toArray()) {
            // Rate 12.34567 becomes 12.3457; values go to 2 places. Every value must be a Double
            // for the cast below.
            int casas = ALIQUOTA_IPI.equals(k) ? 4 : 2;
            valores.put(k, ToolFormatter.arrredondarNumero((Double) valores.get(k), casas, modo));
        }
        return valores;
    }

    private static double nvl(Double valor) {
        return valor != null ? valor : 0.0;
    }
}
