/*
 * Builds and saves S-2200 pre-events (EsocPreEvento) for a collaborator transfer.
 * geracaoEventoS2200 creates two inclusion pre-events, one for the EVENTO_PRODUCAO_TESTE
 * environment and one for EVENTO_PRODUCAO. geracaoEventoRetificacaoS2200 chains a rectification
 * onto each authorised S-2200 pre-event of the transfer that has no successor yet. Both go through
 * createNewPreEventoColaborador, which fills in dates, the group's head company, event type,
 * salary, any open leave and the link back to the transfer. The class keeps no state between
 * calls; DAOs and services are looked up on each use.
 */
package selverio.service.impl.esocial.colaborador.transferenciacolaborador;

import com.touchcomp.basementor.constants.ConstantsESocial;
import com.touchcomp.basementor.constants.enums.EnumEsocialFormaGerEvento;
import com.touchcomp.basementor.constants.enums.EnumEsocialTipoEvento;
import com.touchcomp.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.touchcomp.basementor.model.interfaces.InterfaceVOEsocial;
import selverio.model.vo.AfastamentoColaborador;
import selverio.model.vo.Empresa;
import selverio.model.vo.EsocPreEvento;
import selverio.model.vo.TipoEventoEsocial;
import selverio.model.vo.TransferenciaColaborador;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorexceptions.exceptions.impl.esocial.EnumEsocial;
import com.touchcomp.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.touchcomp.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.touchcomp.basementorservice.service.impl.grupoempresas.ServiceGrupoEmpresaImpl;
import com.touchcomp.basementorspringcontext.Context;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;
import selverio.service.impl.rh.calculofolha.CalculoFolhaPagamentoUtilities;

public class Utility2200Transferencia {

    /**
     * The test-environment pre-event is built and saved before the production one. Both carry
     * rectification flag 0, so neither looks up an earlier receipt. If the second build fails, for
     * example on a non-positive salary, the first pre-event has already been passed to
     * saveOrUpdate.
     */
    public void geracaoEventoS2200(TransferenciaColaborador vo, Usuario usuario, Empresa empresa) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {
        EsocPreEvento preEvento = createNewPreEventoColaborador(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE.getValue(), (short) 0);
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);

        preEvento = createNewPreEventoColaborador(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO.getValue(), (short) 0);
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);
    }

    /**
     * Pre-events are recorded against the head company that the group service returns, not the
     * company the caller passed in.
     */
    private Empresa verificarEmpresaMatriz(Empresa emp) throws ExceptionService {
        return Context.get(ServiceGrupoEmpresaImpl.class).getEmpresaMatriz(emp);
    }

    /**
     * Assembles an unsaved pre-event; the caller sets the event type and persists it. The
     * registration date and the validity start both take the transfer date, and the validity end
     * is left open. When eventoRetificacao is 1, the receipt to rectify is looked up in the
     * environment given by prodEvento; with 0 no lookup happens.
     */
    private EsocPreEvento createNewPreEventoColaborador(TransferenciaColaborador vo, Usuario usuario, Empresa empresa, Short prodEvento, Short eventoRetificacao) throws ExceptionEsocial, ExceptionReflection, ExceptionService {
        EsocPreEvento pre = new EsocPreEvento();
        pre.setDataCadastro(vo.getDataTransferencia());
        pre.setDataFimVal(null);
        pre.setEventoProdRestritaProducao(prodEvento);
        pre.setDataInicioVal(pre.getDataCadastro());
        pre.setDesativarEnvio((short) 0);
        pre.setEmpresa(verificarEmpresaMatriz(empresa));
        pre.setFormaGeracao(EnumEsocialFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setDescricaoEntidade("Transferencia");
        pre.setIdentificacaoEntidade(vo.getIdentificador().toString());
        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        pre.setTipoEventoEsocial(getTipoEventoESocial(14L));
        // A non-positive salary throws here, before the leave lookup, so no pre-event is returned
        // for such a collaborator.
        pre.setSalarioColaborador(getSalarioColaborador(vo));
        pre.setEventoRetificacao(eventoRetificacao);
        if (pre.getEventoRetificacao().equals((short) 1)) {
            pre.setNumeroReciboRetificado(getReciboRetificacao(vo, prodEvento));
        }
        // The keys read here must match the ones written in getColaboradorAfastado. Leave fields
        // are set only when a leave still open at the transfer entry date exists.
        HashMap h = getColaboradorAfastado(vo);
        if (h != null) {
            pre.setCodigoAfastamento((String) h.get("CODIGO_AFASTAMENTO"));
            pre.setDataAfastamento((Date) h.get("DATA_AFASTAMENTO"));
        }

        setOrigem(pre, vo);
        return pre;
    }

    private TipoEventoEsocial getTipoEventoESocial(Long id) throws ExceptionService {
        return (TipoEventoEsocial) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOTipoEventoEsocial(), id);

    }

    /**
     * Links the pre-event back to its transfer. Any other InterfaceVOEsocial is rejected with
     * ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL.
     */
    private void setOrigem(EsocPreEvento preEvento, InterfaceVOEsocial vo) throws ExceptionEsocial {
        if (vo instanceof TransferenciaColaborador) {
            preEvento.setTransferenciaColaborador((TransferenciaColaborador) vo);
            return;
        }

        throw new ExceptionEsocial(EnumEsocial.ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL, vo);

    }

    /**
     * A nominal salary of zero or below from the payroll utility is rejected with an
     * ExceptionService that names the transfer. For example, 0.0 fails while 0.01 passes.
     */
    private Double getSalarioColaborador(TransferenciaColaborador vo) throws ExceptionService {
        Double salarioColaborador = new CalculoFolhaPagamentoUtilities().findSalarioNominalEsocial(vo.getColaborador());
        if (salarioColaborador <= 0) {
            throw new ExceptionService("Salario para o Colaborador: " + vo.toString() + " invalido.");
        }
        return salarioColaborador;
    }

    /**
     * Matches a leave that has a start date, belongs to the transferred collaborator and does not
     * have SEFIP code U1. Its return date must be missing or strictly after the transfer entry
     * date. Only the first row of the unordered result is used, and null means no such leave was
     * found.
     */
    private HashMap getColaboradorAfastado(TransferenciaColaborador vo) {
        getInicioObrigatoriedade();
        String hql = " from AfastamentoColaborador af "
                + " where  af.dataAfastamento != null "
                + " and  af.colaborador = :colaborador "
                + " and   af.afastamentoSefip.codigo != :aposentadoria "
                + " and  (af.dataRetorno is null or af.dataRetorno > :current_date ) ";
        List l = CoreBdUtil.getInstance().getSession()
                .createQuery(hql)
                .setEntity("colaborador", vo.getColaborador())
                .setDate("current_date", vo.getDataTransferenciaEntrada())
                .setParameter("aposentadoria", "U1")
                .list();
        if (l != null && !l.isEmpty()) {
            AfastamentoColaborador af = (AfastamentoColaborador) l.get(0);
            HashMap h = new HashMap<>();
            h.put("DATA_AFASTAMENTO", af.getDataAfastamento());
            h.put("CODIGO_AFASTAMENTO", af.getEsocMotivoAfastamento().getCodigo());
            return h;
        }

        return null;
    }

    /**
     * Only day, month and year are overwritten; the time of day stays as it was at the moment of
     * the call.
     */
    private Date getInicioObrigatoriedade() {
        GregorianCalendar g = new GregorianCalendar();
        g.set(Calendar.DAY_OF_MONTH, 10);
        g.set(Calendar.MONTH, 9);
        g.set(Calendar.YEAR, 2018);
        return g.getTime();
    }

    /**
     * Walks the transfer's pre-events in collection order and returns the receipt of the first
     * S-2200 in the given environment that has no successor. When nothing matches, it returns the
     * literal text ERRO, which then becomes the rectified receipt number.
     */
    private String getReciboRetificacao(TransferenciaColaborador vo, Short prodEvento) {
        for (EsocPreEvento e : vo.getPreEventosEsocial()) {
            if (e.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_2200)
                    && e.getEventoPosterior() == null
                    && e.getEventoProdRestritaProducao().equals(prodEvento)) {
                return e.getEsocEvento().getNrRecibo();
            }
        }
        return "ERRO";
    }

    /**
     * Each S-2200 pre-event of the transfer that is in the same company group, in environment
     * tipoEvento and without a successor gets its own alteration pre-event. The two are linked
     * both ways through eventoAnterior and eventoPosterior. A matching event without a non-empty
     * receipt stops the loop with ExceptionService.
     */
    public void geracaoEventoRetificacaoS2200(TransferenciaColaborador vo, Usuario usuario, Empresa empresa, Short tipoEvento) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {
        for (EsocPreEvento esocPreEvento : vo.getPreEventosEsocial()) {
            if (    esocPreEvento.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa())
                    && esocPreEvento.getEventoPosterior() == null
                    && esocPreEvento.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_2200)
                    && esocPreEvento.getEventoProdRestritaProducao().equals(tipoEvento)) {
                if (esocPreEvento.getEsocEvento() != null && esocPreEvento.getEsocEvento().getNrRecibo() != null && !esocPreEvento.getEsocEvento().getNrRecibo().isEmpty()) {
                    EsocPreEvento preEvento = createNewPreEventoColaborador(vo, usuario, empresa, tipoEvento, (short) 1);
                    preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_ALTERACAO.value);
                    preEvento.setEventoAnterior(esocPreEvento);
                    esocPreEvento.setEventoPosterior(preEvento);
                    // The earlier pre-event is saved carrying its new eventoPosterior link; the
                    // new pre-event itself is not passed to saveOrUpdate here.
                    CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(esocPreEvento);
                } else {
                    throw new ExceptionService("Ultimo Evento ainda não autorizado");
                }
            }
        }
    }
}
