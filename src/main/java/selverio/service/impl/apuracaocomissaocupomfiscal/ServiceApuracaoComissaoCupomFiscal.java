/*
 * Exposes commission calculation over fiscal coupon and NFC-e sales, and the commission payment
 * title for a representative, as request-driven service operations. Each public method reads typed
 * attributes from the CoreRequestContext by fixed key, casts them, and passes them unchanged to
 * UtilApuracaoComissaoCupomFiscal, which does all the work. An attribute missing from the request
 * arrives there as null.
 */
package selverio.service.impl.apuracaocomissaocupomfiscal;

import selverio.model.vo.CarteiraCobranca;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemApuracaoComissaoCupomFiscal;
import selverio.model.vo.Representante;
import selverio.model.vo.TipoDoc;
import selverio.model.vo.Titulo;

import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceApuracaoComissaoCupomFiscal extends CoreService {

    /**
     * The value of each constant is exactly the name of the method it labels.
     */
    public static final String GERAR_TITULO_REPRESENTANTE_APURACAO_CUPOM_FISCAL = "gerarTituloRepresentanteApuracaoCupomFiscal";
    public static final String CALCULAR_APURACOES_COMISSAO_CUPOM_FISCAL = "calcularApuracoesComissaoCupomFiscal";

    /**
     * Expects the attributes "representante", "valorTitulo", "dataInicial", "dataFinal",
     * "tipoDocFinanceiro" and "carteiraCobranca". An attribute stored under one of these keys with
     * another type fails at the cast with ClassCastException.
     */
    public Titulo gerarTituloRepresentanteApuracaoCupomFiscal(CoreRequestContext request) throws ExceptionService {
        Representante representante = (Representante) request.getAttribute("representante");
        Double valorTitulo = (Double) request.getAttribute("valorTitulo");
        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        TipoDoc tipoDoc = (TipoDoc) request.getAttribute("tipoDocFinanceiro");
        CarteiraCobranca carteiraCobranca = (CarteiraCobranca) request.getAttribute("carteiraCobranca");

        return UtilApuracaoComissaoCupomFiscal.gerarTituloRepresentanteApuracaoCupomFiscal(representante, valorTitulo,
                dataInicial, dataFinal, tipoDoc, carteiraCobranca);
    }

    /**
     * Reads "dataInicial", "dataFinal" and "empresa"; the item list covers the representatives
     * of that company, or every representative when no company is given.
     */
    public List<ItemApuracaoComissaoCupomFiscal> calcularApuracoesComissaoCupomFiscal(CoreRequestContext request) throws ExceptionService {
        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        Empresa empresa = (Empresa) request.getAttribute("empresa");

        return UtilApuracaoComissaoCupomFiscal.calcularApuracoesComissaoCupomFiscal(dataInicial, dataFinal, empresa);
    }
}
