/*
 * Exposes the intermittent-contract convocation operations as service methods driven by a
 * CoreRequestContext. Each method reads its inputs from the request attributes, casts them, and
 * hands them to a fresh UtilityGeracaoEvento2260, returning that result unchanged.
 */
package selverio.service.impl.esocial.contratointermitente;

import selverio.model.vo.Colaborador;
import selverio.model.vo.ConvocacaoContratoIntermitente;
import selverio.model.vo.Empresa;
import selverio.model.vo.MovimentoFolha;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.touchcomp.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;

import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceConvocacaoContratoInterminente extends CoreService {

    /**
     * Each constant holds the exact name of one public method below, so renaming a method without
     * updating its constant breaks that match.
     */
    public static final String GERAR_EVENTO_CONVOCACAO_CONTRATO_INTERMITENTE = "gerarEventoConvocacaoContratoInter";
    public static final String BUSCAR_VALORES_CONTRATO = "buscarValoresContrato";
    public static final String BUSCAR_VALORES_CONTRATO_RECISAO = "buscarValoresContratoRescisao";

    /**
     * Reads the vo, usuario and empresa attributes and generates the two inclusion pre-events for
     * the convocation; an attribute of the wrong type fails here with ClassCastException.
     */
    public void gerarEventoConvocacaoContratoInter(CoreRequestContext request) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {
        ConvocacaoContratoIntermitente vo = (ConvocacaoContratoIntermitente) request.getAttribute("vo");
        Usuario usuario = (Usuario) request.getAttribute("usuario");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        new UtilityGeracaoEvento2260().geracaoEventoS2260(vo, usuario, empresa);
    }

    /**
     * Expects the payroll movement under vo and returns one map per calculation-event type, with
     * values summed over convocations paid within that movement's period.
     */
    public List buscarValoresContrato(CoreRequestContext request){
        MovimentoFolha mov = (MovimentoFolha) request.getAttribute("vo");
        return new UtilityGeracaoEvento2260().getConvocacaoContratoInterminente(mov);
    }

    /**
     * Runs the same aggregation as buscarValoresContrato, but the collaborator and the inclusive
     * date range come straight from the colaborador, dataInicio and dataFinal attributes.
     */
    public List buscarValoresContratoRescisao(CoreRequestContext request){
        Colaborador colaborador = (Colaborador) request.getAttribute("colaborador");
        Date dataInicio = (Date) request.getAttribute("dataInicio");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        return new UtilityGeracaoEvento2260().getConvocacaoContratoInterminenteRescisao(colaborador, dataInicio, dataFinal);
    }

}
