/*
 * Chains a new eSocial pre-event, described as a Rubrica, onto the latest authorized pre-event of
 * a TipoCalculoEvento. The public method finds a tail pre-event whose company shares the given
 * Empresa's company group and whose tipo matches, and it throws if that tail's eSocial event lacks
 * a receipt. createNewPreEventoEmpRh builds the successor for the head company of the given
 * Empresa. Both chain links are set and the predecessor is saved, and each call adds at most one
 * pre-event.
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
 * Gera um novo pre evento de alteracao ou inclusao encadeado ao ultimo pre evento.
 *
 */
public class UtilityAlteracaoS1010 {

    /**
     * An empty pre-event list throws. If no entry passes the group, tail and tipo checks, the
     * method returns without creating or saving anything.
     */
    public void gerarEventoAlteracaoEsocial(TipoCalculoEvento vo, Usuario usuario, Short tipo, Date dataInicio, Date dataFinal, Empresa empresa) throws ExceptionService, ExceptionEsocial, ExceptionDatabase, ExceptionReflection {
        if (vo.getPreEventosEsocial().isEmpty()) {
            throw new ExceptionService("Ultimo Evento ainda não autorizado");
        }
        for (EsocPreEvento esocPreEvento : vo.getPreEventosEsocial()) {
            // The comparison is by company group, so any company in the same group as the stored
            // pre-event's company matches.
            if (esocPreEvento.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa())) {
                if (esocPreEvento.getEventoPosterior() == null) {
                    if (esocPreEvento.getEventoProdRestritaProducao().equals(tipo)) {
                        // A missing or empty receipt means the last event has no authorization, so
                        // the chain does not grow and the call throws.
                        if (esocPreEvento.getEsocEvento() == null || esocPreEvento.getEsocEvento().getNrRecibo() == null || esocPreEvento.getEsocEvento().getNrRecibo().isEmpty()) {
                            throw new ExceptionService("Ultimo Evento ainda não autorizado");
                        }
                        // empresa is passed on, so here the new pre-event's head company derives
                        // from the caller's company rather than from the TipoCalculoEvento.
                        EsocPreEvento newPreEvento = createNewPreEventoEmpRh(vo, usuario, tipo, dataInicio, dataFinal, empresa);
                        // Exact Date equality decides the kind: equal start dates to the
                        // millisecond give an alteration, and any other start gives an inclusion.
                        // dataInicio must be non-null.
                        if (newPreEvento.getDataInicioVal().equals(esocPreEvento.getDataInicioVal())) {
                            //Mesma data de inicio do evento anterior gera alteracao; caso contrario, inclusao.
                            newPreEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_ALTERACAO.value);
                        } else {
                            newPreEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                        }

                        // Once linked, the predecessor no longer has a null eventoPosterior, so
                        // later calls pass over it.
                        newPreEvento.setEventoAnterior(esocPreEvento);
                        esocPreEvento.setEventoPosterior(newPreEvento);
                        //Atualize o cadastro anterior.
                        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(esocPreEvento);

                        //Encerra caso encontre
                        return;
                    }
                }
            }
        }
    }

    /**
     * Gets the ServiceGrupoEmpresaImpl instance from Context and returns the head company it
     * reports for emp.
     */
    private Empresa verificarEmpresaMatriz(Empresa emp) throws ExceptionService {
        return Context.get(ServiceGrupoEmpresaImpl.class).getEmpresaMatriz(emp);
    }

    /**
     * Builds an unsaved successor. The registration date is taken from the TipoCalculoEvento's
     * start date, the validity from the caller's dates, and the identifier and class from vo.
     */
    private EsocPreEvento createNewPreEventoEmpRh(TipoCalculoEvento vo, Usuario usuario, Short prodEvento, Date dataInicio, Date dataFinal, Empresa empresa) throws ExceptionEsocial, ExceptionReflection, ExceptionService {
        EsocPreEvento pre = new EsocPreEvento();
        pre.setDataCadastro(vo.getDataInicio());
        // Both branches store dataFinal as received, null included.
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
        pre.setDescricaoEntidade("Rubrica");
        pre.setIdentificacaoEntidade(vo.getIdentificador().toString());
        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        // The event type is loaded by primary key 3 on every call.
        pre.setTipoEventoEsocial(getTipoEventoESocial(3L));
        // vo is a TipoCalculoEvento, so setOrigem takes its second branch and stores it through
        // setTipoCalculo.
        setOrigem(pre, vo);
        return pre;
    }

    private TipoEventoEsocial getTipoEventoESocial(Long id) throws ExceptionService {
        return (TipoEventoEsocial) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOTipoEventoEsocial(), id);
    }

    /**
     * Routes the source record to the pre-event field for its runtime type, testing six types in
     * order; any other type throws ExceptionEsocial with the record attached.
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
