/*
 * Builds eSocial S-2399 pre-events for a TerminoTrabalhadorSemVinculo record and persists them
 * through the pre-event DAO. The first public method creates one inclusion pre-event per
 * environment, test and production. The second adds an alteration pre-event after each authorized
 * S-2399 that still has no successor in the same company group and environment. Both go through
 * createNewPreEventoColaborador, which dates the pre-event by the termination date, stores it
 * under the group's head company and attaches the record through setOrigem.
 */
package selverio.service.impl.esocial.colaborador.terminotsv;

import com.touchcomp.basementor.constants.ConstantsESocial;
import com.touchcomp.basementor.constants.enums.EnumEsocialFormaGerEvento;
import com.touchcomp.basementor.constants.enums.EnumEsocialTipoEvento;
import com.touchcomp.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.touchcomp.basementor.model.interfaces.InterfaceVOEsocial;
import selverio.model.vo.Empresa;
import selverio.model.vo.EsocPreEvento;
import selverio.model.vo.TerminoTrabalhadorSemVinculo;
import selverio.model.vo.TipoEventoEsocial;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorexceptions.exceptions.impl.esocial.EnumEsocial;
import com.touchcomp.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.touchcomp.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.touchcomp.basementorservice.service.impl.grupoempresas.ServiceGrupoEmpresaImpl;
import com.touchcomp.basementorspringcontext.Context;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;

public class UtilityGeracao2399 {

    /**
     * Gera o pre-evento de inclusão para os ambientes de produção restrita e de produção.
     *
     * @param vo - TerminoTrabalhadorSemVinculo
     * @param usuario - Usuario
     * @param empresa  -Empresa
     * @throws ExceptionEsocial
     * @throws ExceptionReflection
     * @throws ExceptionService
     * @throws ExceptionDatabase
     */
    public void geracaoEventoS2299(TerminoTrabalhadorSemVinculo vo, Usuario usuario, Empresa empresa) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {
        {
            // Test environment first, then production; both are inclusions with correction flag 0,
            // so no receipt is looked up.
            EsocPreEvento preEvento = createNewPreEventoColaborador(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE.getValue(), (short) 0);
            preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
            CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);
        }

        {
            EsocPreEvento preEvento = createNewPreEventoColaborador(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO.getValue(), (short) 0);
            preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
            CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);
        }
    }

    private Empresa verificarEmpresaMatriz(Empresa emp) throws ExceptionService {
        return Context.get(ServiceGrupoEmpresaImpl.class).getEmpresaMatriz(emp);
    }

    private EsocPreEvento createNewPreEventoColaborador(TerminoTrabalhadorSemVinculo vo, Usuario usuario, Empresa empresa, Short prodEvento, Short eventoRetificacao) throws ExceptionEsocial, ExceptionReflection, ExceptionService {
        EsocPreEvento pre = new EsocPreEvento();

        // Registration and validity start take the record's termination date instead of the
        // current time; a null termination date leaves both null.
        pre.setDataCadastro(vo.getDataTermino());
        pre.setDataFimVal(null);
        pre.setEventoProdRestritaProducao(prodEvento);
        pre.setDataInicioVal(pre.getDataCadastro());                        //inicio eventos iniciais como data inicial

        pre.setDesativarEnvio((short) 0);

        pre.setEmpresa(verificarEmpresaMatriz(empresa));
        pre.setFormaGeracao(EnumEsocialFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);

        pre.setDescricaoEntidade("Termino TSV");
        pre.setIdentificacaoEntidade(vo.getIdentificador().toString());
        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        // The event type is loaded by the fixed primary key 24.
        pre.setTipoEventoEsocial(getTipoEventoESocial(24L));

        pre.setEventoRetificacao(eventoRetificacao);
        // The correction path in this class passes 1 here, so the receipt is found by
        // getReciboRetificacao rather than being set by the caller afterwards.
        if (pre.getEventoRetificacao().equals((short) 1)) {
            pre.setNumeroReciboRetificado(getReciboRetificacao(vo, prodEvento));
        }
        setOrigem(pre, vo);

        return pre;
    }

    private TipoEventoEsocial getTipoEventoESocial(Long id) throws ExceptionService {
        return (TipoEventoEsocial) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOTipoEventoEsocial(), id);
    }

    /**
     * Only TerminoTrabalhadorSemVinculo is accepted; any other type, or null, raises
     * ExceptionEsocial for an unmapped entity.
     */
    private void setOrigem(EsocPreEvento preEvento, InterfaceVOEsocial vo) throws ExceptionEsocial {
        if (vo instanceof TerminoTrabalhadorSemVinculo) {
            preEvento.setTerminoTsv((TerminoTrabalhadorSemVinculo) vo);
        } else {
            throw new ExceptionEsocial(EnumEsocial.ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL, vo);
        }
    }

    /**
     * Returns the receipt of the first S-2399 in the given environment that has no successor, or
     * the literal "ERRO" when none exists; unlike its caller it does not filter by company group.
     */
    private String getReciboRetificacao(TerminoTrabalhadorSemVinculo vo, Short prodEvento) {
        for (EsocPreEvento e : vo.getPreEventosEsocial()) {
            if (e.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_2399)
                    && e.getEventoProdRestritaProducao().equals(prodEvento)) {
                if (e.getEventoPosterior() == null) {
                    return e.getEsocEvento().getNrRecibo();
                }
            }
        }
        return "ERRO";
    }

    /**
     * Walks the record's pre-events and, for each S-2399 of the same company group and environment
     * with no successor, requires a non-empty receipt or throws ExceptionService; the loop has no
     * break, so later entries are still checked.
     */
    public void geracaoEventoRetificacaoS2299(TerminoTrabalhadorSemVinculo vo, Usuario usuario, Empresa empresa, Short tipoEvento) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {
        for (EsocPreEvento esocPreEvento : vo.getPreEventosEsocial()) {
            if (esocPreEvento.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa())) {
                if (esocPreEvento.getEventoPosterior() == null && esocPreEvento.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_2399)) {
                    if (esocPreEvento.getEventoProdRestritaProducao().equals(tipoEvento)) {
                        if (esocPreEvento.getEsocEvento() != null && esocPreEvento.getEsocEvento().getNrRecibo() != null && !esocPreEvento.getEsocEvento().getNrRecibo().isEmpty()) {
                            // The helper looks up the receipt while the matched entry still has no
                            // successor, because the link is set only afterwards; for example,
                            // with one open S-2399 in production, that entry's own receipt becomes
                            // the one retified.
                            EsocPreEvento preEvento = createNewPreEventoColaborador(vo, usuario, empresa, tipoEvento, (short) 1);
                            preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_ALTERACAO.value);
                            preEvento.setEventoAnterior(esocPreEvento);
                            // Closing the matched entry makes the new pre-event the latest; only
                            // the matched entry is passed to saveOrUpdate.
                            esocPreEvento.setEventoPosterior(preEvento);
                            CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(esocPreEvento);
                        } else {
                            throw new ExceptionService("Ultimo Evento ainda não autorizado");
                        }
                    }
                }
            }
        }
    }
}
