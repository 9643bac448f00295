/*
 * Builds eSocial S-2300 pre-events for a Colaborador and persists them through the pre-event DAO.
 * geracaoEventoS2300 creates one inclusion pre-event for each of the two environments.
 * geracaoEventoRetificacaoS2300 chains an alteration pre-event after the latest authorized S-2300
 * of the same company group and environment. Both rely on createNewPreEventoColaborador, which
 * fills the dates, the group's head company, the user, the entity identification and the event
 * type, then attaches the collaborator through setOrigem. Pre-events form a chain through
 * eventoAnterior and eventoPosterior, and an entry whose eventoPosterior is null is treated as the
 * newest one.
 */
package selverio.service.impl.esocial.colaborador.iniciotsv;

import com.touchcomp.basementor.constants.ConstantsESocial;
import com.touchcomp.basementor.constants.enums.EnumEsocialFormaGerEvento;
import com.touchcomp.basementor.constants.enums.EnumEsocialTipoEvento;
import com.touchcomp.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.touchcomp.basementor.model.interfaces.InterfaceVOEsocial;
import selverio.model.vo.Colaborador;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.EsocCadastroEstabelcimento;
import selverio.model.vo.EsocCadastroLotacaoTributaria;
import selverio.model.vo.EsocPreEvento;
import selverio.model.vo.Funcao;
import selverio.model.vo.InfoHorarioTrabalho;
import selverio.model.vo.TipoCalculoEvento;
import selverio.model.vo.TipoEventoEsocial;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorexceptions.exceptions.impl.esocial.EnumEsocial;
import com.touchcomp.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.touchcomp.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.touchcomp.basementorservice.service.impl.grupoempresas.ServiceGrupoEmpresaImpl;
import com.touchcomp.basementorspringcontext.Context;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;

/**
 *
 * Classe faz a geração dos Eventos S-2300 e das suas retificações.
 *
 */
public class UtilityGeracao2300 {

    /**
     * Gera o pre-evento de inclusão para os ambientes de produção restrita e de produção.
     *
     * @param colab - Colaborador
     * @param usuario - Usuario
     * @param empresa  -Empresa
     * @throws ExceptionEsocial
     * @throws ExceptionReflection
     * @throws ExceptionService
     * @throws ExceptionDatabase
     */
    public void geracaoEventoS2300 (Colaborador colab, Usuario usuario, Empresa empresa) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {

        {
            // The test-environment pre-event is built and passed to saveOrUpdate first, then a
            // separate instance for production; if the second step throws, the first call has
            // already been made.
            EsocPreEvento preEvento = createNewPreEventoColaborador(colab, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE.getValue(), (short)0);
            preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
            CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);
        }

        {
            EsocPreEvento preEvento = createNewPreEventoColaborador(colab, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO.getValue(), (short)0);
            preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
            CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);
        }
    }

    /**
     * Resolves the head company of the given company's group through the service taken from the
     * Spring context, so every pre-event is stored against that company rather than the one passed
     * in.
     */
    private Empresa verificarEmpresaMatriz(Empresa emp) throws ExceptionService {
        return Context.get(ServiceGrupoEmpresaImpl.class).getEmpresaMatriz(emp);
    }

    /**
     * Monta o pre-evento do colaborador vinculado à empresa matriz.
     * Quando for retificação, busca o recibo do último evento enviado.
     * @param colab
     * @param usuario
     * @param empresa
     * @param prodEvento
     * @param eventoRetificacao
     * @return
     * @throws ExceptionEsocial
     * @throws ExceptionReflection
     * @throws ExceptionService
     */
    private EsocPreEvento createNewPreEventoColaborador(Colaborador colab, Usuario usuario, Empresa empresa, Short prodEvento, Short eventoRetificacao) throws ExceptionEsocial, ExceptionReflection, ExceptionService {
        EsocPreEvento pre = new EsocPreEvento();

        // Registration and validity start both take the current moment, the validity end stays
        // open, and sending is left enabled with desativarEnvio set to 0.
        pre.setDataCadastro(new Date());
        pre.setDataFimVal(null);
        pre.setEventoProdRestritaProducao(prodEvento);
        pre.setDataInicioVal(pre.getDataCadastro());                        //inicio eventos iniciais como data inicial

        pre.setDesativarEnvio((short) 0);

        pre.setEmpresa(verificarEmpresaMatriz(empresa));
        pre.setFormaGeracao(EnumEsocialFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);

        pre.setDescricaoEntidade("Colaborador");
        // The entity is recorded as its identifier text plus its canonical class name;
        // getIdentificador must not return null or toString throws.
        pre.setIdentificacaoEntidade(colab.getIdentificador().toString());
        pre.setClasseEntidade(colab.getClass().getCanonicalName());
        // The event type is loaded from the TipoEventoEsocial DAO by the fixed primary key 15.
        pre.setTipoEventoEsocial(getTipoEventoESocial(15L));                //Criar ENUM GeneratedID
        pre.setEventoRetificacao(eventoRetificacao);
        // The comparison unboxes eventoRetificacao, so a null flag throws; only the value 1
        // fetches the receipt of the event being corrected, for the same environment.
        if (pre.getEventoRetificacao().equals((short) 1)) {
            pre.setNumeroReciboRetificado(getReciboRetificacao(colab, prodEvento));
        }
        // Attaches the collaborator as the pre-event's origin, after all other fields are set.
        setOrigem(pre, colab);

        return pre;
    }

    private TipoEventoEsocial getTipoEventoESocial(Long id) throws ExceptionService {
        return (TipoEventoEsocial) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOTipoEventoEsocial(), id);
    }

    /**
     * Links the pre-event to its source by testing the runtime type in a fixed order and calling
     * the matching setter; a null vo or any unlisted type falls through to an ExceptionEsocial
     * naming the unmapped entity.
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
        } else if (vo instanceof Colaborador) {
            preEvento.setColaborador((Colaborador) vo);
        } else {
            throw new ExceptionEsocial(EnumEsocial.ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL, vo);
        }
    }

    private Date getInicioObrigatoriedade() {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        calendar.set(Calendar.MONTH, Calendar.OCTOBER);
        calendar.set(Calendar.YEAR, 2018);

        return calendar.getTime();
    }

    /**
     * Scans the collaborator's pre-events for an S-2300 in the requested environment that has no
     * successor and returns its receipt number; the first such entry wins, and the literal "ERRO"
     * comes back when none matches.
     */
    private String getReciboRetificacao(Colaborador vo, Short prodEvento) {
        for (EsocPreEvento e : vo.getPreEventosEsocial()) {
            if (e.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_2300)) {
                if (e.getEventoPosterior() == null && e.getEventoProdRestritaProducao().equals(prodEvento)) {
                    return e.getEsocEvento().getNrRecibo();
                }
            }
        }
        return "ERRO";
    }

    /**
     * Walks the collaborator's pre-events, keeping only those of the same company group, with no
     * successor, of type S-2300 and in the environment given by tipoEvento. The first such entry
     * must carry an authorized event with a non-empty receipt, otherwise ExceptionService stops
     * the process; the break then ends the loop, so at most one correction is created per call.
     */
    public void geracaoEventoRetificacaoS2300(Colaborador colab, Usuario usuario, Empresa empresa, Short tipoEvento) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {
        for (EsocPreEvento esocPreEvento : colab.getPreEventosEsocial()) {
            if (esocPreEvento.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa())) {
                if (esocPreEvento.getEventoPosterior() == null && esocPreEvento.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_2300)) {
                    if (esocPreEvento.getEventoProdRestritaProducao().equals(tipoEvento)) {
                        // An entry whose event has no receipt has not been authorized yet, so no
                        // correction can point to it.
                        if (esocPreEvento.getEsocEvento() != null && esocPreEvento.getEsocEvento().getNrRecibo() != null && !esocPreEvento.getEsocEvento().getNrRecibo().isEmpty()) {
                            // Built with flag 0 so the helper skips its own receipt lookup, then
                            // switched to 1 with the receipt taken straight from the matched
                            // entry.
                            EsocPreEvento preEvento = createNewPreEventoColaborador(colab, usuario, empresa, tipoEvento, (short) 0);
                            preEvento.setEventoRetificacao((short) 1);
                            preEvento.setNumeroReciboRetificado(esocPreEvento.getEsocEvento().getNrRecibo());
                            preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_ALTERACAO.value);
                            // Links both directions so the matched entry stops counting as the
                            // latest; only the matched entry is passed to saveOrUpdate.
                            preEvento.setEventoAnterior(esocPreEvento);
                            esocPreEvento.setEventoPosterior(preEvento);
                            CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(esocPreEvento);
                        } else {
                            throw new ExceptionService("Ultimo Evento ainda não autorizado");
                        }
                        break;
                    }
                }
            }
        }
    }
}
