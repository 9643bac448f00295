/*
 * Builds exclusion pre-events for a work schedule's eSocial registration. The journey type code
 * decides which pre-event lists are scanned: the single info record's list, or the list of every
 * entry in listaHorario. For each chain tail that matches, createNewPreEventoHorario fills in a
 * new pre-event. To do so it resolves the head company, loads the event type by key and links the
 * schedule info through setOrigem. Each link is written both ways, and then the older pre-event is
 * saved.
 */
package selverio.service.impl.esocial.tabelasiniciais;

import com.touchcomp.basementor.constants.enums.EnumEsocialFormaGerEvento;
import com.touchcomp.basementor.constants.enums.EnumEsocialTipoEvento;
import com.touchcomp.basementor.model.interfaces.InterfaceVOEsocial;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.EsocCadastroEstabelcimento;
import selverio.model.vo.EsocCadastroLotacaoTributaria;
import selverio.model.vo.EsocPreEvento;
import selverio.model.vo.Funcao;
import selverio.model.vo.HorarioTrabalho;
import selverio.model.vo.InfoHorarioTrabalho;
import selverio.model.vo.TipoCalculoEvento;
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

/**
 * Generates the exclusion pre-events for a work schedule's eSocial registration, chained after
 * the last receipted pre-event (the caller reaches it through gerarEventoAlteracaoEsocial).
 */
public class UtilityExclusaoS1050 {

    /**
     * A schedule without an eSocial registration is ignored silently. Every new pre-event here is
     * an exclusion.
     */
    public void gerarEventoAlteracaoEsocial(HorarioTrabalho horario, Usuario usuario, Short tipo, Date dataInicio, Date dataFinal, Empresa empresa) throws ExceptionService, ExceptionEsocial, ExceptionDatabase, ExceptionReflection {
        // This guard protects every getter chain below, since each one starts from
        // getEsocCadastroHorario().
        if (horario.getEsocCadastroHorario() == null) {
            return;
        }
        // There are three paths by journey type code: any code other than "1" and "9" scans the
        // single InfoHorario list, "1" scans every listaHorario entry, and "9" matches neither
        // branch, so no pre-event is generated for it.
        if (!horario.getEsocCadastroHorario().getTipoJornada().getCodigo().equals("1") && !horario.getEsocCadastroHorario().getTipoJornada().getCodigo().equals("9")) {
            // With a single info record, an empty pre-event list is reported with the same error
            // as an unreceipted last event.
            if (!horario.getEsocCadastroHorario().getInfoHorario().getPreEventosEsocial().isEmpty()) {
                // A pre-event qualifies when it is in the caller's company group, has no later
                // event (so it is the tail of its chain) and is for the same environment type as
                // tipo. If nothing qualifies, the method ends without creating anything or
                // raising.
                for (EsocPreEvento esocPreEvento : horario.getEsocCadastroHorario().getInfoHorario().getPreEventosEsocial()) {
                    if (esocPreEvento.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa())) {
                        if ((esocPreEvento.getEventoPosterior() == null)) {
                            if (esocPreEvento.getEventoProdRestritaProducao().equals(tipo)) {
                                // The first qualifying tail decides the outcome. With a non-empty
                                // receipt number it gets an exclusion; without one the whole call
                                // raises, even if a later entry is receipted.
                                if ((esocPreEvento.getEsocEvento() != null) && (esocPreEvento.getEsocEvento().getNrRecibo() != null) && (!esocPreEvento.getEsocEvento().getNrRecibo().isEmpty())) {
                                    EsocPreEvento newPreEvento = createNewPreEventoHorario(horario.getEsocCadastroHorario().getInfoHorario(), usuario, tipo, dataInicio, dataFinal, empresa);
                                    newPreEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_EXLUSAO.value);
                                    newPreEvento.setEventoAnterior(esocPreEvento);
                                    // Only the older pre-event is passed to saveOrUpdate below;
                                    // the new pre-event is reachable from it only through this
                                    // forward link.
                                    esocPreEvento.setEventoPosterior(newPreEvento);
                                    CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(esocPreEvento);
                                    // Returning here means a single info record yields at most one
                                    // new exclusion per call.
                                    return;
                                }
                                throw new ExceptionService("Ultimo Evento ainda não autorizado");
                            }
                        }

                    }
                }
            } else {
                throw new ExceptionService("Ultimo Evento ainda não autorizado");
            }
        } else if (horario.getEsocCadastroHorario().getTipoJornada().getCodigo().equals("1")) {
            // An empty listaHorario, or an entry with no pre-events, is skipped silently, unlike
            // the single-info path, which raises.
            if (!horario.getEsocCadastroHorario().getListaHorario().isEmpty()) {
                for (InfoHorarioTrabalho info : horario.getEsocCadastroHorario().getListaHorario()) {
                    if (!info.getPreEventosEsocial().isEmpty()) {
                        for (EsocPreEvento esocPreEvento : info.getPreEventosEsocial()) {
                            if (esocPreEvento.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa())) {
                                if ((esocPreEvento.getEventoPosterior() == null)) {
                                    if (esocPreEvento.getEventoProdRestritaProducao().equals(tipo)) {
                                        if ((esocPreEvento.getEsocEvento() != null) && (esocPreEvento.getEsocEvento().getNrRecibo() != null) && (!esocPreEvento.getEsocEvento().getNrRecibo().isEmpty())) {
                                            // The new pre-event is built from the current entry,
                                            // so each entry whose chain tail qualifies gets its
                                            // own exclusion.
                                            EsocPreEvento newPreEvento = createNewPreEventoHorario(info, usuario, tipo, dataInicio, dataFinal, empresa);
                                            newPreEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_EXLUSAO.value);
                                            newPreEvento.setEventoAnterior(esocPreEvento);
                                            esocPreEvento.setEventoPosterior(newPreEvento);
                                            CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(esocPreEvento);
                                            // The loops keep going after a match, so one call can
                                            // create several exclusions. For example, two entries
                                            // that each have a receipted open tail yield two new
                                            // pre-events.
                                            continue;
                                        }
                                        // This is raised for a qualifying tail without a receipt,
                                        // even when earlier entries in this call already got their
                                        // exclusions.
                                        throw new ExceptionService("Ultimo Evento ainda não autorizado");
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches the group service from the Spring context on each call and returns the head company
     * it reports for emp.
     */
    private Empresa verificarEmpresaMatriz(Empresa emp) throws ExceptionService {
        return Context.get(ServiceGrupoEmpresaImpl.class).getEmpresaMatriz(emp);
    }

    /**
     * Registration date and validity start both take dataInicio, and validity end takes dataFinal,
     * where null means open-ended. The entity class and identifier come from the info record. The
     * caller sets the event kind and the chain links afterwards.
     */
    private EsocPreEvento createNewPreEventoHorario(InfoHorarioTrabalho vo, Usuario usuario, Short prodEvento, Date dataInicio, Date dataFinal, Empresa empresa) throws ExceptionEsocial, ExceptionReflection, ExceptionService {
        EsocPreEvento pre = new EsocPreEvento();
        pre.setDataCadastro(dataInicio);
        if (dataFinal != null) {
            pre.setDataFimVal(dataFinal);
        } else {
            pre.setDataFimVal(null);
        }
        pre.setEventoProdRestritaProducao(prodEvento);
        pre.setDataInicioVal(dataInicio);
        pre.setDesativarEnvio((short) 0);
        pre.setEmpresa(verificarEmpresaMatriz(empresa));
        pre.setFormaGeracao(EnumEsocialFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setDescricaoEntidade("Horario Trabalho");
        pre.setIdentificacaoEntidade(vo.getIdentificador().toString());
        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        // The eSocial event type is loaded by primary key 8.
        pre.setTipoEventoEsocial(getTipoEventoESocial(8L));
        // Runs last. It links the info record as origin, or raises for a type it does not map.
        setOrigem(pre, vo);
        return pre;
    }

    /**
     * A generic primary-key lookup through CoreService, with the result cast to TipoEventoEsocial.
     */
    private TipoEventoEsocial getTipoEventoESocial(Long id) throws ExceptionService {
        return (TipoEventoEsocial) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOTipoEventoEsocial(), id);
    }

    /**
     * Sets the one association that matches vo's runtime type, checking in the order listed, and
     * leaves the others unset. Any other type raises ExceptionEsocial with
     * ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL.
     */
    private void setOrigem(EsocPreEvento preEvento, InterfaceVOEsocial vo) throws ExceptionEsocial {
        if (vo instanceof EmpresaRh) {
            preEvento.setEmpresaRH((EmpresaRh) vo);
        } else if (vo instanceof TipoCalculoEvento) {
            preEvento.setTipoCalculo((TipoCalculoEvento) vo);
        } else if (vo instanceof EsocCadastroEstabelcimento) {
            preEvento.setEstabelecimento((EsocCadastroEstabelcimento) vo);
        } else if (vo instanceof EsocCadastroLotacaoTributaria) {
            preEvento.setLotacaoTrbutaria((EsocCadastroLotacaoTributaria) vo);
        } else if (vo instanceof Funcao) {
            preEvento.setFuncao((Funcao) vo);
        } else if (vo instanceof InfoHorarioTrabalho) {
            preEvento.setInfoHorario((InfoHorarioTrabalho) vo);
        } else {
            throw new ExceptionEsocial(EnumEsocial.ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL, vo);
        }
    }
}
