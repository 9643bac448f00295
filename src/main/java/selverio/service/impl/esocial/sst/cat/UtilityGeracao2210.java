/*
 * Builds and saves eSocial pre-event records for a work-accident communication
 * (EsocComunicadoAcidTrab). geracaoEventoS2210 creates two inclusion pre-events, first for the
 * test environment and then for production. Both come from createNewPreEventoColaborador, which
 * sets the dates, the parent company, the event type fetched by primary key and the link to the
 * source record. geracaoEventoRetificacaoS2210 finds the last 2210 pre-event for the caller's
 * company group and environment and appends an alteration pre-event after it, provided that one
 * already holds a receipt number.
 */
package selverio.service.impl.esocial.sst.cat;

import com.touchcomp.basementor.constants.ConstantsESocial;
import com.touchcomp.basementor.constants.enums.EnumEsocialFormaGerEvento;
import com.touchcomp.basementor.constants.enums.EnumEsocialTipoEvento;
import com.touchcomp.basementor.constants.enums.esocial.EnumConstEventoProducao;
import selverio.model.vo.Empresa;
import selverio.model.vo.EsocComunicadoAcidTrab;
import selverio.model.vo.EsocPreEvento;
import selverio.model.vo.TipoEventoEsocial;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorexceptions.exceptions.impl.esocial.EnumEsocial;
import com.touchcomp.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.touchcomp.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.touchcomp.basementorservice.service.impl.grupoempresas.ServiceGrupoEmpresaImpl;
import com.touchcomp.basementorspringcontext.Context;

import java.util.Date;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;

public class UtilityGeracao2210 {

    /**
     * Each of the two saves uses retification flag 0, so neither looks up a previous receipt. The
     * two pre-events differ only in environment and creation time.
     */
    public void geracaoEventoS2210(EsocComunicadoAcidTrab vo, Usuario usuario, Empresa empresa) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {

        EsocPreEvento preEvento = createNewPreEventoColaborador(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE.getValue(), (short) 0);
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);

        preEvento = createNewPreEventoColaborador(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO.getValue(), (short) 0);
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);

    }

    //Achar empresa matriz para geração do eSoocial
    private Empresa verificarEmpresaMatriz(Empresa emp) throws ExceptionService {
        // The company saved on the pre-event is the parent returned by the group-company service
        // from the Spring context, not necessarily the company argument.
        return Context.get(ServiceGrupoEmpresaImpl.class).getEmpresaMatriz(emp);
    }

    /**
     * prodEvento chooses test or production. eventoRetificacao 1 also fills numeroReciboRetificado
     * from the chain end, while 0 leaves it unset.
     */
    private EsocPreEvento createNewPreEventoColaborador(EsocComunicadoAcidTrab vo, Usuario usuario, Empresa empresa, Short prodEvento, Short eventoRetificacao) throws ExceptionEsocial, ExceptionReflection, ExceptionService {
        EsocPreEvento pre = new EsocPreEvento();
        pre.setDataCadastro(new Date());
        pre.setDataFimVal(null);
        pre.setEventoProdRestritaProducao(prodEvento);

        // Validity begins at the creation instant and stays open-ended.
        pre.setDataInicioVal(pre.getDataCadastro());
        pre.setDesativarEnvio((short) 0);
        pre.setEmpresa(verificarEmpresaMatriz(empresa));
        pre.setFormaGeracao(EnumEsocialFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setDescricaoEntidade("Cat");
        // A null identifier on the record makes toString throw NullPointerException.
        pre.setIdentificacaoEntidade(vo.getIdentificador().toString());

        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        // The event type comes from the fixed primary key 33 of the event-type DAO.
        pre.setTipoEventoEsocial(getTipoEventoESocial(33L));
        pre.setEventoRetificacao(eventoRetificacao);
        // The flag is a boxed Short compared with 1; this class only passes 0 or 1.
        if (pre.getEventoRetificacao().equals((short) 1)) {
            pre.setNumeroReciboRetificado(getReciboRetificacao(vo, prodEvento));
        }
        setOrigem(pre, vo);
        return pre;
    }

    private TipoEventoEsocial getTipoEventoESocial(Long id) throws ExceptionService {
        return (TipoEventoEsocial) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOTipoEventoEsocial(), id);
    }

    private void setOrigem(EsocPreEvento preEvento, EsocComunicadoAcidTrab vo) throws ExceptionEsocial {
        // Attaches the accident record as the pre-event's source through setCat.
        if ((vo instanceof EsocComunicadoAcidTrab)) {
            preEvento.setCat(vo);
            return;
        }
        throw new ExceptionEsocial(EnumEsocial.ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL, new Object[]{vo});
    }

    private String getReciboRetificacao(EsocComunicadoAcidTrab vo, Short prodEvento) {
        // Scans the record's pre-events for a 2210 one in the same environment whose
        // eventoPosterior is null and returns its receipt. The first such match in iteration order
        // wins. With no match, the literal "ERRO" is stored as the retified receipt.
        for (EsocPreEvento e : vo.getPreEventosEsocial()) {
            if ((e.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_2210)) && (e.getEventoProdRestritaProducao().equals(prodEvento))) {
                if (e.getEventoPosterior() == null) {
                    // A matching pre-event with no EsocEvento throws NullPointerException here.
                    return e.getEsocEvento().getNrRecibo();
                }
            }
        }
        return "ERRO";
    }

    /**
     * tipoEvento is matched against eventoProdRestritaProducao to pick the environment. The new
     * pre-event's own type is always alteration.
     */
    public void geracaoEventoRetificacaoS2210(EsocComunicadoAcidTrab vo, Usuario usuario, Empresa empresa, Short tipoEvento) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {
        for (EsocPreEvento esocPreEvento : vo.getPreEventosEsocial()) {
            // Candidates must belong to the caller's company group and be the current chain end.
            if (esocPreEvento.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa())) {
                if (esocPreEvento.getEventoPosterior() == null) {
                    if ((esocPreEvento.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_2210)) && (esocPreEvento.getEventoProdRestritaProducao().equals(tipoEvento))) {
                        // Refuses to chain onto an event that has no receipt yet, whether the
                        // EsocEvento is missing or its receipt is null or empty, by throwing
                        // ExceptionService.
                        if ((esocPreEvento.getEsocEvento() == null) || (esocPreEvento.getEsocEvento().getNrRecibo() == null) || (esocPreEvento.getEsocEvento().getNrRecibo().isEmpty())) {
                            throw new ExceptionService("Ultimo Evento ainda não autorizado");
                        }
                        // Passing 1 triggers the receipt lookup, so the new pre-event records
                        // which receipt it alters.
                        EsocPreEvento preEvento = createNewPreEventoColaborador(vo, usuario, empresa, tipoEvento, (short) 1);

                        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_ALTERACAO.value);//Alteração
                        // The two-way link moves the chain end to the new pre-event, so a later
                        // retification builds on this one.
                        preEvento.setEventoAnterior(esocPreEvento);
                        esocPreEvento.setEventoPosterior(preEvento);
                        // saveOrUpdate receives the earlier pre-event, with the new one attached
                        // as its eventoPosterior.
                        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(esocPreEvento);
                    }
                }
            }
        }
    }
}
