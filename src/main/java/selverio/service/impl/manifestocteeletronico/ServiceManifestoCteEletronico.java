/*
 * Handles electronic manifests of Cte documents. The search methods read attributes and forward
 * them to the manifest DAO, while the save methods persist lots, manifests and closing events.
 * After saving, the code flushes the session. It then appends the number of the first Cte to the
 * numeroAverbacao of each insurance entry flagged SIM. Closing events without an identifier are
 * saved before their lots.
 */
package selverio.service.impl.manifestocteeletronico;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import selverio.model.vo.Cte;
import selverio.model.vo.Empresa;
import selverio.model.vo.EventoEncerramentoManifestoCte;
import selverio.model.vo.LoteEventoManifestoCte;
import selverio.model.vo.LoteFaturamentoManifestoCte;
import selverio.model.vo.ManifestoCteEletronico;
import selverio.model.vo.ManifestoCteSeguro;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.TipoCTE;
import selverio.model.vo.TipoOperacao;
import selverio.model.vo.TipoOperacaoCte;
import selverio.model.vo.UnidadeFatCliente;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

/**
 * Service responsável pelo ManifestoCteEletronico.
 *
 */
public class ServiceManifestoCteEletronico extends CoreService {

    public static final String PESQUISAR_CTE_NAO_MANIFESTO_CTE = "pesquisarCteNaoManifestoCte";
    public static final String SALVAR_MANIFESTO_CTE_ELETRONICO = "salvarManifestoCteEletronico";
    public static final String SALVAR_MANIFESTO_CTE = "salvarManifestoCte";
    public static final String SALVAR_ENCERRAMENTO_MANIFESTO_CTE_ELETRONICO = "salvarEncerramentoManifestoCteEletronico";
    public static final String PESQUISAR_MANIFESTO_CTE_AUT_NAO_ENVIADO = "pesquisarManifestoCteAutNaoEnviado";
    public static final String PESQUISAR_MANIFESTO_CTE_PARA_ENCERRAR = "pesquisarManifestoCteParaEncerrar";
    public static final String PESQUISAR_EXISTE_ENCERRAMENTO_MANIFESTO_CTE = "pesquisarExisteEncerramentoManifestoCte";
    public static final String PESQUISAR_MANIFESTO_CTE = "pesquisarManifestoCte";
    public static final String PESQUISAR_MANIFESTO_NOTA_PROPRIA = "pesquisarManifestoNotaPropria";
    public static final String PESQUISAR_MANIFESTO_CLIENTE_TOMADOR_SERVICO = "pesquisarManifestoClienteTomadorServico";

    public List<Cte> pesquisarCteNaoManifestoCte(CoreRequestContext request) {
        TipoCTE tipoCte = (TipoCTE) request.getAttribute("TIPO_CTE");
        TipoOperacaoCte tipoOperacaoCte = (TipoOperacaoCte) request.getAttribute("TIPO_OPERACAO_CTE");
        Date dataEmissaoInicial = (Date) request.getAttribute("DATA_EMISSAO_INICIAL");
        Date dataEmissaoFinal = (Date) request.getAttribute("DATA_EMISSAO_FINAL");
        Empresa empresa = (Empresa) request.getAttribute("EMPRESA");
        // This is an unchecked cast from a raw List, so a list holding other types fails only when
        // its elements are used.
        List<TipoOperacao> listTipoOperacao = (List) request.getAttribute("LIST_TIPO_OPERACAO");
        return CoreDAOFactory.getInstance().getDAOManifestoCteEletronicoCore()
                .pesquisarCteNaoManifestoCte(tipoCte, tipoOperacaoCte, dataEmissaoInicial, dataEmissaoFinal,
                empresa, listTipoOperacao);
    }

    public List<LoteFaturamentoManifestoCte> salvarManifestoCteEletronico(CoreRequestContext request) throws ExceptionService {
        List<LoteFaturamentoManifestoCte> listaLoteFaturamento = (List<LoteFaturamentoManifestoCte>) request.getAttribute("LISTA_LOTE");
        // The returned collection replaces the request's list, so the loop below and the caller
        // work on the saved instances.
        listaLoteFaturamento = (List<LoteFaturamentoManifestoCte>) CoreService.saveOrUpdateCollection(listaLoteFaturamento);
        // Flushes pending writes before the insurance numbers are changed below, so this flush
        // does not carry the appended numbers.
        CoreBdUtil.getInstance().getSession().flush();
        for (LoteFaturamentoManifestoCte l : listaLoteFaturamento) {
            for(ManifestoCteEletronico m: l.getManifestoCte()){
                for(ManifestoCteSeguro seguro: m.getManifestoCteSeguro()){
                    // Only entries whose concatenarNumeroCteAverb equals the value of
                    // EnumConstantsMentorSimNao.SIM are changed. All other entries keep their
                    // number.
                    if(ToolMethods.isEquals(seguro.getConcatenarNumeroCteAverb(), EnumConstantsMentorSimNao.SIM.getValue())){
                        // Uses the numero of the first Cte linked to the manifest, so each
                        // manifest with a flagged entry needs at least one Cte, or get(0) throws
                        // IndexOutOfBoundsException. The step runs on every call, with no check
                        // whether the number is already present.
                        seguro.setNumeroAverbacao(seguro.getNumeroAverbacao() + m.getCte().get(0).getCte().getNumero());
                    }
                }
            }
        }
        return listaLoteFaturamento;
    }
    
     /**
      * Expects the manifest under the lowercase key "manifestoCteEletronico", unlike the uppercase
      * keys used elsewhere. The result of the DAO's update replaces the request object.
      */
     public Object salvarManifestoCte(CoreRequestContext request) throws ExceptionDatabase, ExceptionService {
        ManifestoCteEletronico manifestoCteEletronico = (ManifestoCteEletronico) request.getAttribute("manifestoCteEletronico");
        manifestoCteEletronico = (ManifestoCteEletronico) CoreDAOFactory.getInstance().getDAOManifestoCteEletronicoCore()
                .update(manifestoCteEletronico);
        // As in salvarManifestoCteEletronico, the flush comes before the change to
        // numeroAverbacao, and each flagged entry needs a first Cte.
        CoreBdUtil.getInstance().getSession().flush();
        for(ManifestoCteSeguro seguro: manifestoCteEletronico.getManifestoCteSeguro()){
            if(ToolMethods.isEquals(seguro.getConcatenarNumeroCteAverb(), EnumConstantsMentorSimNao.SIM.getValue())){
                seguro.setNumeroAverbacao(seguro.getNumeroAverbacao() + manifestoCteEletronico.getCte().get(0).getCte().getNumero());
            }
        }
        return manifestoCteEletronico;
    }

    public List<LoteEventoManifestoCte> salvarEncerramentoManifestoCteEletronico(CoreRequestContext request) throws ExceptionService {
        List<LoteEventoManifestoCte> listaLoteEvento = (List<LoteEventoManifestoCte>) request.getAttribute("LISTA_LOTE_EVENTO");
        for (LoteEventoManifestoCte l : listaLoteEvento) {
            // The null test must come first, because comparing with 0L unboxes the Long and would
            // throw NullPointerException for a null identifier. getEventoEncerramento itself must
            // not return null.
            if (l.getEventoEncerramento().getIdentificador() == null || l.getEventoEncerramento().getIdentificador() == 0L) {
                // Each unsaved event is stored on its own and the saved instance is put back on
                // its lot, so the lots saved afterwards point at stored events.
                l.setEventoEncerramento(((EventoEncerramentoManifestoCte) CoreService.simpleSave(CoreDAOFactory.getInstance().getDAOEventoEncerramentoManifestoCte(), l.getEventoEncerramento())));
            }
        }
        // Lots are saved only after all their new events, and the returned collection is the saved
        // one, not the request's list.
        return (List<LoteEventoManifestoCte>) CoreService.saveOrUpdateCollection(listaLoteEvento);
    }

    /**
     * Filters only by the empresa from "EMPRESA". The DAO decides which manifests count as
     * authorized and not sent.
     */
    public List<LoteFaturamentoManifestoCte> pesquisarManifestoCteAutNaoEnviado(CoreRequestContext request) {
        Empresa empresa = (Empresa) request.getAttribute("EMPRESA");
        return CoreDAOFactory.getInstance().getDAOManifestoCteEletronicoCore()
                .pesquisarManifestoCteAutNaoEnviado(empresa);
    }

    /**
     * The operation-type list is the first DAO argument here, whereas in
     * pesquisarCteNaoManifestoCte it is the last.
     */
    public List<ManifestoCteEletronico> pesquisarManifestoCteParaEncerrar(CoreRequestContext request) {
        List<TipoOperacao> listTipoOperacao = (List<TipoOperacao>) request.getAttribute("LIST_TIPO_OPERACAO");
        Date dataEmissaoInicial = (Date) request.getAttribute("DATA_EMISSAO_INICIAL");
        Date dataEmissaoFinal = (Date) request.getAttribute("DATA_EMISSAO_FINAL");
        Empresa empresa = (Empresa) request.getAttribute("EMPRESA");
        return CoreDAOFactory.getInstance().getDAOManifestoCteEletronicoCore()
                .pesquisarManifestoCteParaEncerrar(listTipoOperacao, dataEmissaoInicial, dataEmissaoFinal, empresa);
    }

    /**
     * Returns the closing event the DAO finds for the manifest under "MANIFESTO_CTE". What comes
     * back when no event exists depends on the DAO.
     */
    public EventoEncerramentoManifestoCte pesquisarExisteEncerramentoManifestoCte(CoreRequestContext request) {
        ManifestoCteEletronico manifestoCte = (ManifestoCteEletronico) request.getAttribute("MANIFESTO_CTE");
        return CoreDAOFactory.getInstance().getDAOManifestoCteEletronicoCore()
                .pesquisarExisteEncerramentoManifestoCte(manifestoCte);
    }

    /**
     * This lookup and the next two each read a single uppercase attribute ("CTE", "NOTA_PROPRIA"
     * or "UNIDADE_FAT_CLIENTE") and return the DAO's manifests linked to it.
     */
    public List<ManifestoCteEletronico> pesquisarManifestoCte(CoreRequestContext request) {
        Cte cte = (Cte) request.getAttribute("CTE");
        return CoreDAOFactory.getInstance().getDAOManifestoCteEletronicoCore()
                .pesquisarManifestoCte(cte);
    }

    public List<ManifestoCteEletronico> pesquisarManifestoNotaPropria(CoreRequestContext request) {
        NotaFiscalPropria notaPropria = (NotaFiscalPropria) request.getAttribute("NOTA_PROPRIA");
        return CoreDAOFactory.getInstance().getDAOManifestoCteEletronicoCore()
                .pesquisarManifestoNotaPropria(notaPropria);
    }

    public List<ManifestoCteEletronico> pesquisarManifestoClienteTomadorServico(CoreRequestContext request) {
        UnidadeFatCliente unidadeFatCliente = (UnidadeFatCliente) request.getAttribute("UNIDADE_FAT_CLIENTE");
        return CoreDAOFactory.getInstance().getDAOManifestoCteEletronicoCore()
                .pesquisarManifestoClienteTomadorServico(unidadeFatCliente);
    }

}
