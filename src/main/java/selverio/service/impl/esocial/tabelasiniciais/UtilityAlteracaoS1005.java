/*
 * Chains a new eSocial pre-event onto the latest authorized pre-event of an establishment record.
 * The public method looks among the record's pre-events for a tail whose company shares the given
 * Empresa's company group and whose tipo matches, and it requires that tail's eSocial event to
 * hold a receipt number. createNewPreEventoEmpRh then builds the successor for the head company of
 * the establishment's own company. The earlier pre-event is saved with the new link, and each call
 * adds at most one pre-event.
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
 * @Descrição
 * Gera um novo pre evento de alteracao ou inclusao encadeado ao ultimo pre evento autorizado.
 *
 */
public class UtilityAlteracaoS1005 {

    /**
     * The empresa argument serves only the group comparison; the new pre-event's company comes
     * from the establishment instead. An empty pre-event list throws, and if no entry matches, the
     * method returns without changes.
     */
    public void gerarEventoAlteracaoEsocial(EsocCadastroEstabelcimento vo, Usuario usuario, Short tipo, Date dataInicio, Date dataFinal, Empresa empresa) throws ExceptionService, ExceptionEsocial, ExceptionDatabase, ExceptionReflection {
        if (vo.getPreEventosEsocial().isEmpty()) {
            throw new ExceptionService("Ultimo Evento ainda não autorizado");
        }
        for (EsocPreEvento esocPreEvento : vo.getPreEventosEsocial()) {
            // Matching by company group means a pre-event stored for the head company still
            // matches when empresa is any company whose group is equal.
            if (esocPreEvento.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa())) {
                if (esocPreEvento.getEventoPosterior() == null) {
                    if (esocPreEvento.getEventoProdRestritaProducao().equals(tipo)) {
                        // A null event, a null receipt or an empty receipt string throws. The
                        // first candidate reaching this check decides the outcome, and later
                        // entries are not tried.
                        if (esocPreEvento.getEsocEvento() != null && esocPreEvento.getEsocEvento().getNrRecibo() != null && !esocPreEvento.getEsocEvento().getNrRecibo().isEmpty()) {
                            EsocPreEvento newPreEvento = createNewPreEventoEmpRh(vo, usuario, tipo, dataInicio, dataFinal);
                            // Start dates must be equal to the millisecond to give an alteration;
                            // any difference, even within one day, gives an inclusion.
                            if (newPreEvento.getDataInicioVal().equals(esocPreEvento.getDataInicioVal())) {
                                //Mesma data de inicio do evento anterior gera alteracao; caso contrario, inclusao.
                                newPreEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_ALTERACAO.value);
                            } else {
                                newPreEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                            }

                            // Linking both ways before the save sets the predecessor's later
                            // event, so the eventoPosterior check skips it on future calls.
                            newPreEvento.setEventoAnterior(esocPreEvento);
                            esocPreEvento.setEventoPosterior(newPreEvento);

                            //Atualize o cadastro anterior.
                            CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(esocPreEvento);

                            //Encerra caso encontre
                            return;
                        } else {
                            //Verifique se existe recibo para que a alteracao possa ser realizada.
                            throw new ExceptionService("Ultimo Evento ainda não autorizado");
                        }
                    }
                }
            }
        }
    }

    private Empresa verificarEmpresaMatriz(Empresa emp) throws ExceptionService {
        return Context.get(ServiceGrupoEmpresaImpl.class).getEmpresaMatriz(emp);
    }

    /**
     * Builds an unsaved successor. The registration date comes from the establishment's start
     * date, the validity from the caller's dates, and the identifier and class from the
     * establishment.
     */
    private EsocPreEvento createNewPreEventoEmpRh(EsocCadastroEstabelcimento vo, Usuario usuario, Short prodEvento, Date dataInicio, Date dataFinal) throws ExceptionEsocial, ExceptionReflection, ExceptionService {
        EsocPreEvento pre = new EsocPreEvento();
        pre.setDataCadastro(vo.getDataInicio());
        // Both branches store dataFinal unchanged, null included.
        if (dataFinal != null) {
            pre.setDataFimVal(dataFinal);
        } else {
            pre.setDataFimVal(null);
        }
        pre.setEventoProdRestritaProducao(prodEvento);
        pre.setDataInicioVal(dataInicio);
        pre.setDesativarEnvio((short) 0);

        // The head company of the establishment's own company is stored, not that of the caller's
        // empresa.
        pre.setEmpresa(verificarEmpresaMatriz(vo.getEmpresa()));

        pre.setFormaGeracao(EnumEsocialFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setDescricaoEntidade("Cadastro Estabelecimento");
        pre.setIdentificacaoEntidade(vo.getIdentificador().toString());
        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        // The event type is looked up by primary key 2 on every call.
        pre.setTipoEventoEsocial(getTipoEventoESocial(2L));
        // vo is an EsocCadastroEstabelcimento, so setOrigem stores it through setEstabelecimento.
        setOrigem(pre, vo);
        return pre;
    }

    private TipoEventoEsocial getTipoEventoESocial(Long id) throws ExceptionService {
        return (TipoEventoEsocial) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOTipoEventoEsocial(), id);
    }

    /**
     * Picks the pre-event field by the record's runtime type, testing six types in order; an
     * unmapped type throws ExceptionEsocial carrying the record.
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
            //Entidade nao mapeada para gerar o pre evento.
            throw new ExceptionEsocial(EnumEsocial.ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL, vo);
        }
    }

}
