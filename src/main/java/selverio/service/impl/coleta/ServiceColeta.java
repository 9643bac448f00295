/*
 * Exposes collection ("coleta") lookups and the route-collection report as request-driven
 * operations. Each method reads typed attributes from the CoreRequestContext, casts them, and
 * passes them unchanged to the collection DAO from the CoreDAOFactory singleton, or to UtilColeta
 * for the report. No state is kept between calls, so the methods can be called in any order.
 */
package selverio.service.impl.coleta;

import selverio.model.vo.Coleta;
import selverio.model.vo.Equipamento;
import selverio.model.vo.Nodo;
import selverio.model.vo.TipoPontoControle;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

import net.sf.jasperreports.engine.JasperPrint;

public class ServiceColeta extends CoreService {

    /**
     * Each constant holds the exact name of the method declared below it, the same string-named
     * form used with execute elsewhere in this document, so renaming a method means updating its
     * constant too.
     */
    public static final String FIND_COLETAS_POR_EQUIPAMENTO = "findColetasPorEquipamento";

    /**
     * Reads the lower-case key "equipamento"; a value of another type under that key fails the
     * cast with a ClassCastException before the DAO is reached.
     */
    public List<Coleta> findColetasPorEquipamento(CoreRequestContext request) throws ExceptionService {
        Equipamento equipamento = (Equipamento) request.getAttribute("equipamento");

        return CoreDAOFactory.getInstance().getDAOColeta().findColetasPorEquipamento(equipamento);
    }

    public static final String FIND_COLETAS_POR_EQUIPAMENTO_TIPO_PONTO = "findColetasPorEquipamentoTipoPonto";

    /**
     * Both keys are camel-case ("equipamento", "tipoPontoControle"), unlike getColetasEntreDatas,
     * which reads upper-case keys for the same kinds of objects.
     */
    public List<Coleta> findColetasPorEquipamentoTipoPonto(CoreRequestContext request) throws ExceptionService {
        Equipamento equipamento = (Equipamento) request.getAttribute("equipamento");
        TipoPontoControle tipoPontoControle = (TipoPontoControle) request.getAttribute("tipoPontoControle");

        return CoreDAOFactory.getInstance().getDAOColeta().findColetasPorEquipamentoTipoPonto(equipamento, tipoPontoControle);
    }

    public static final String GERAR_LISTAGEM_ROTA_COLETA = "gerarListagemRotaColeta";

    /**
     * Unpacks the three filter flags (Short), their six Long bounds, "FECHO", the report parameter
     * map and the node under upper-case keys, and forwards them in that order. The map under
     * "DEFAULT_PARAMS" is the caller's own instance, and UtilColeta adds the filter entries to it.
     */
    public JasperPrint gerarListagemRotaColeta(CoreRequestContext request) throws ExceptionService {
        Short filtrarAtivo = (Short) request.getAttribute("FILTRAR_ATIVO");
        Long ativoInicial = (Long) request.getAttribute("ATIVO_INICIAL");
        Long ativoFinal = (Long) request.getAttribute("ATIVO_FINAL");
        Short filtrarEmpresa = (Short) request.getAttribute("FILTRAR_EMPRESA");
        Long empresaInicial = (Long) request.getAttribute("EMPRESA_INICIAL");
        Long empresaFinal = (Long) request.getAttribute("EMPRESA_FINAL");
        Short filtrarLocalizacaoAtivo = (Short) request.getAttribute("FILTRAR_LOCALIZACAO_ATIVO");
        Long localizacaoAtivoInicial = (Long) request.getAttribute("LOCALIZACAO_ATIVO_INICIAL");
        Long localizacaoAtivoFinal = (Long) request.getAttribute("LOCALIZACAO_ATIVO_FINAL");
        String fecho = (String) request.getAttribute("FECHO");
        HashMap defaultParams = (HashMap) request.getAttribute("DEFAULT_PARAMS");

        Nodo nodo = (Nodo) request.getAttribute("NODO");

        return UtilColeta.gerarListagemRotaColeta(filtrarAtivo, ativoInicial, ativoFinal, filtrarEmpresa, empresaInicial, empresaFinal, filtrarLocalizacaoAtivo, localizacaoAtivoInicial, localizacaoAtivoFinal, fecho, defaultParams, nodo);

    }

    public static final String GET_COLETAS_ENTRE_DATAS = "getColetasEntreDatas";

    /**
     * A context filled with the lower-case keys of the methods above does not supply these values;
     * this operation needs "EQUIPAMENTO", "TIPO_PONTO_CONTROLE", "DATA_INICIAL" and "DATA_FINAL".
     */
    public List<Coleta> getColetasEntreDatas(CoreRequestContext request) throws ExceptionService {
        Equipamento equipamento = (Equipamento) request.getAttribute("EQUIPAMENTO");
        TipoPontoControle tipoPontoControle = (TipoPontoControle) request.getAttribute("TIPO_PONTO_CONTROLE");
        Date dataInicial = (Date) request.getAttribute("DATA_INICIAL");
        Date dataFinal = (Date) request.getAttribute("DATA_FINAL");

        return CoreDAOFactory.getInstance().getDAOColeta().getColetasEntreDatas(equipamento, tipoPontoControle, dataInicial, dataFinal);
    }

    public static final String FIND_COLETA_POR_PLACA_POSTERIOR = "findColetaPorPlacaPosterior";

    /**
     * Unlike the other operations, this one declares no checked exception; the plate string and
     * consumption date go to the DAO as given.
     */
    public Coleta findColetaPorPlacaPosterior(CoreRequestContext request) {
        String placa = (String) request.getAttribute("placa");
        Date dataConsumo = (Date) request.getAttribute("dataConsumo");
        return CoreDAOFactory.getInstance().getDAOColeta().findColetaPorPlacaPosterior(placa, dataConsumo);
    }
}
