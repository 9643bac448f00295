/*
 * Builds and saves eSocial pre-event records for an EmissaoAvisoTrabalhado, labelled "Aviso
 * Previo". geracaoEventoS2250 saves two inclusion pre-events, one with the test flag and one with
 * the production flag. geracaoEventoRetificacaoS2250 chains an alteration pre-event after each
 * open REGISTRO_2250 pre-event of the same company group and environment. Both paths use
 * createNewPreEventoColaborador, which dates the record with the current time and, for
 * retifications, copies the receipt of an open REGISTRO_2250 pre-event. setOrigem then attaches
 * the notice to the pre-event.
 */
package selverio.service.impl.esocial.colaborador.avisoprevio;

import com.touchcomp.basementor.constants.ConstantsESocial;
import com.touchcomp.basementor.constants.enums.EnumEsocialFormaGerEvento;
import com.touchcomp.basementor.constants.enums.EnumEsocialTipoEvento;
import com.touchcomp.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.touchcomp.basementor.model.interfaces.InterfaceVOEsocial;
import selverio.model.vo.Colaborador;
import selverio.model.vo.EmissaoAvisoTrabalhado;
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

public class UtilityGeracao2250 {

    /**
     * Two inclusion pre-events, identical except for the environment flag, are created with
     * eventoRetificacao 0 and saved one after the other.
     */
    public void geracaoEventoS2250(EmissaoAvisoTrabalhado vo, Usuario user, Empresa empresa) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {
        //ADICIONAR PRE EVENTO
        EsocPreEvento preEvento = createNewPreEventoColaborador(vo, user, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE.getValue(), (short) 0);
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);

        //ADICIONAR PRE EVENTO
        preEvento = createNewPreEventoColaborador(vo, user, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO.getValue(), (short) 0);
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);

    }

    private Empresa verificarEmpresaMatriz(Empresa emp) throws ExceptionService {
        return Context.get(ServiceGrupoEmpresaImpl.class).getEmpresaMatriz(emp);
    }

    /**
     * Takes no alteration date, so dataCadastro and dataInicioVal are both the current time, and
     * no salary is recorded.
     */
    private EsocPreEvento createNewPreEventoColaborador(EmissaoAvisoTrabalhado vo, Usuario user, Empresa empresa, Short prodEvento, Short eventoRetificacao) throws ExceptionEsocial, ExceptionReflection, ExceptionService {
        EsocPreEvento pre = new EsocPreEvento();
        pre.setDataCadastro(new Date());
        pre.setDataFimVal(null);
        pre.setEventoProdRestritaProducao(prodEvento);
        pre.setDataInicioVal(pre.getDataCadastro());
        pre.setDesativarEnvio((short) 0);
        pre.setEmpresa(verificarEmpresaMatriz(empresa));
        pre.setFormaGeracao(EnumEsocialFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(user);
        pre.setDescricaoEntidade("Aviso Previo");
        pre.setIdentificacaoEntidade(vo.getIdentificador().toString());
        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        pre.setTipoEventoEsocial(getTipoEventoESocial(18L));
        pre.setEventoRetificacao(eventoRetificacao);
        // Retification calls pass 1, so this copies the receipt of the latest REGISTRO_2250
        // pre-event in the same environment. The caller then overwrites it with the receipt of the
        // event it actually chains to.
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
     * EmissaoAvisoTrabalhado is tested after the other supported types, and the first instanceof
     * that matches wins. An unmapped type throws ExceptionEsocial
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
        } else if (vo instanceof Colaborador) {
            preEvento.setColaborador((Colaborador) vo);
        } else if (vo instanceof EmissaoAvisoTrabalhado) {
            preEvento.setEmissaoAviso((EmissaoAvisoTrabalhado) vo);
        } else {
            throw new ExceptionEsocial(EnumEsocial.ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL, vo);
        }
    }

    /**
     * Skips pre-events with no EsocEvento, so the receipt is read only from pre-events that have
     * one. Returns "ERRO" when none qualifies.
     */
    private String getReciboRetificacao(EmissaoAvisoTrabalhado vo, Short prodEvento) {
        for (EsocPreEvento e : vo.getPreEventosEsocial()) {
            if (e.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_2250) && e.getEventoProdRestritaProducao().equals(prodEvento) && (e.getEventoPosterior() == null) && (e.getEsocEvento() != null)) {
                return e.getEsocEvento().getNrRecibo();
            }
        }
        return "ERRO";
    }

    /**
     * For every pre-event of the notice that is in the same company group, has no successor, is
     * REGISTRO_2250 and matches tipoEvento, a non-empty receipt is required; otherwise the method
     * throws ExceptionService. Matches handled earlier in the iteration keep their new successor.
     */
    public void geracaoEventoRetificacaoS2250(EmissaoAvisoTrabalhado vo, Usuario user, Empresa empresa, Short tipoEvento) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {

        for (EsocPreEvento esocPreEvento : vo.getPreEventosEsocial()) {
            if (esocPreEvento.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa()) && (esocPreEvento.getEventoPosterior() == null) && esocPreEvento.getTipoEventoEsocial().getIdentificador().equals(ConstantsESocial.REGISTRO_2250) && esocPreEvento.getEventoProdRestritaProducao().equals(tipoEvento)) {
                if ((esocPreEvento.getEsocEvento() != null) && (esocPreEvento.getEsocEvento().getNrRecibo() != null) && (!esocPreEvento.getEsocEvento().getNrRecibo().isEmpty())) {
                    EsocPreEvento preEvento = createNewPreEventoColaborador(vo, user, empresa, tipoEvento, (short) 1);
                    preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_ALTERACAO.value);
                    preEvento.setNumeroReciboRetificado(esocPreEvento.getEsocEvento().getNrRecibo());
                    // Links both ways so the matched event stops being the latest. Only the older
                    // pre-event is passed to saveOrUpdate.
                    preEvento.setEventoAnterior(esocPreEvento);
                    esocPreEvento.setEventoPosterior(preEvento);
                    CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(esocPreEvento);
                } else {
                    throw new ExceptionService("Ultimo Evento ainda n\u00e3o autorizado");
                }
            }
        }
    }
}
