/*
 * Chains a new eSocial pre-event onto the latest authorized pre-event of an OpcoesESocial's
 * EmpresaRh. gerarEventoAlteracaoEsocial finds the open tail of the chain for the given tipo and
 * requires its eSocial event to carry a receipt number. It then has createNewPreEventoEmpRh build
 * the successor, which resolves the head company through the company-group service, loads the
 * event type by primary key and links the source record through setOrigem. Both chain links are
 * set before the earlier pre-event is saved, and the early return limits each call to one new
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
import selverio.model.vo.OpcoesESocial;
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
public class UtilityAlteracaoS1000 {

    /**
     * Walks the pre-events of the EmpresaRh and chains a new one after the first match. A match
     * has the same Empresa or its head company, no later event, and the same value of tipo. An empty list throws. If
     * nothing matches, the method returns without creating or saving anything.
     */
    public void gerarEventoAlteracaoEsocial(OpcoesESocial vo, Usuario usuario, Short tipo, Date dataInicio, Date dataFinal) throws ExceptionService, ExceptionEsocial, ExceptionDatabase, ExceptionReflection {
        if (vo.getEmpresaRh().getPreEventosEsocial().isEmpty()) {
            throw new ExceptionService("Ultimo Evento ainda não autorizado");
        }
        // The head company is resolved once, before the loop, because every candidate is compared
        // against both it and the EmpresaRh's own company.
        Empresa empresaMatriz = verificarEmpresaMatriz(vo.getEmpresaRh().getEmpresa());
        for (EsocPreEvento esocPreEvento : vo.getEmpresaRh().getPreEventosEsocial()) {
            if (esocPreEvento.getEmpresa().equals(vo.getEmpresaRh().getEmpresa()) || esocPreEvento.getEmpresa().equals(empresaMatriz)) {
                if (esocPreEvento.getEventoPosterior() == null) {
                    if (esocPreEvento.getEventoProdRestritaProducao().equals(tipo)) {
                        // A null event, a null receipt number and an empty string all count as
                        // missing. The first candidate that passes the company, tail and tipo
                        // checks decides the outcome, so a missing receipt throws without later
                        // entries being tried.
                        if (esocPreEvento.getEsocEvento() != null && esocPreEvento.getEsocEvento().getNrRecibo() != null && !esocPreEvento.getEsocEvento().getNrRecibo().isEmpty()) {
                            EsocPreEvento newPreEvento = createNewPreEventoEmpRh(vo, usuario, tipo, dataInicio, dataFinal);
                            // Date.equals compares exact milliseconds, so two starts on the same
                            // day but twelve hours apart differ and give an inclusion. dataInicio
                            // must not be null, since equals is called on the value stored from
                            // it.
                            if (newPreEvento.getDataInicioVal().equals(esocPreEvento.getDataInicioVal())) {
                                //Mesma data de inicio do evento anterior gera alteracao; caso contrario, inclusao.
                                newPreEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_ALTERACAO.value);
                            } else {
                                newPreEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                            }
                            // Once the links are set, the predecessor's later event is no longer
                            // null, so it stops being a tail that a future call could match.
                            newPreEvento.setEventoAnterior(esocPreEvento);
                            esocPreEvento.setEventoPosterior(newPreEvento);
                            //Atualize o cadastro anterior.
                            CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(esocPreEvento);
                            // The new pre-event is not handed to saveOrUpdate itself; it is held
                            // as the predecessor's later event.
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

    /**
     * Builds an unsaved pre-event whose tipoEvento and chain links the caller sets afterwards. The
     * registration date comes from the OpcoesESocial's start date, and the validity dates are the
     * caller's.
     */
    private EsocPreEvento createNewPreEventoEmpRh(OpcoesESocial vo, Usuario usuario, Short prodEvento, Date dataInicio, Date dataFinal) throws ExceptionEsocial, ExceptionReflection, ExceptionService {
        EsocPreEvento pre = new EsocPreEvento();
        pre.setDataCadastro(vo.getDataInicio());
        // Both branches store dataFinal as given, so a null end date leaves the validity end null.
        if (dataFinal != null) {
            pre.setDataFimVal(dataFinal);
        } else {
            pre.setDataFimVal(null);
        }
        pre.setEventoProdRestritaProducao(prodEvento);
        pre.setDataInicioVal(dataInicio);
        pre.setDesativarEnvio((short) 0);

        // The head company is stored here; the match above accepts either the EmpresaRh's own
        // company or this head company.
        pre.setEmpresa(verificarEmpresaMatriz(vo.getEmpresaRh().getEmpresa()));

        pre.setFormaGeracao(EnumEsocialFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setDescricaoEntidade("Cadastro Empregador");
        // identificador must be non-null for toString. The class name stored next is the runtime
        // class of the OpcoesESocial, while the origin link below is the EmpresaRh.
        pre.setIdentificacaoEntidade(vo.getIdentificador().toString());
        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        // The event type is loaded again on every call, by primary key 1.
        pre.setTipoEventoEsocial(getTipoEventoESocial(1L));
        setOrigem(pre, vo.getEmpresaRh());
        return pre;
    }

    /**
     * Gets the ServiceGrupoEmpresaImpl instance through Context and asks it for the head company
     * of emp.
     */
    private Empresa verificarEmpresaMatriz(Empresa emp) throws ExceptionService {
        return Context.get(ServiceGrupoEmpresaImpl.class).getEmpresaMatriz(emp);
    }

    /**
     * Stores the source record on the pre-event field for its runtime type, testing the six mapped
     * types in order. Here it is called with an EmpresaRh, so the first branch applies.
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

    private TipoEventoEsocial getTipoEventoESocial(Long id) throws ExceptionService {
        return (TipoEventoEsocial) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOTipoEventoEsocial(), id);
    }

}
