/*
 * Chains an exclusion pre-event after the last receipted pre-event of the employer registration
 * held by an OpcoesESocial record. gerarEventoExclusaoEsocial resolves the head company of that
 * registration's company and picks the open pre-event stored under it for the requested tipo. Only
 * if that event has a receipt does it ask createNewPreEventoEmpRh for the successor. The builder
 * takes dates and identity from the OpcoesESocial but the origin link from its EmpresaRh, and both
 * pre-events are linked before the older one is saved.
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

public class UtilityExclusaoS1000 {

    public void gerarEventoExclusaoEsocial(OpcoesESocial vo, Usuario usuario, Short tipo, Date dataInicio, Date dataFinal) throws ExceptionService, ExceptionEsocial, ExceptionDatabase, ExceptionReflection {
        // Pre-events are read from the nested EmpresaRh, not from vo itself. An empty list fails
        // at once with the same message as an unreceipted tail.
        if (vo.getEmpresaRh().getPreEventosEsocial().isEmpty()) {
            throw new ExceptionService("Ultimo Evento ainda não autorizado");
        }

        // Resolved once before the loop, so every comparison uses the same head company. The
        // builder resolves it again for the new pre-event's owner.
        Empresa empresaMatriz = verificarEmpresaMatriz(vo.getEmpresaRh().getEmpresa());
        // When no pre-event matches the head company, tipo and open-tail filters, the loop ends
        // and the call returns without creating anything.
        for (EsocPreEvento esocPreEvento : vo.getEmpresaRh().getPreEventosEsocial()) {
            // Pre-events are stored under the group's head company, so that is the company
            // matched here.
            if (esocPreEvento.getEmpresa().equals(empresaMatriz)) {
                // The first open pre-event (no eventoPosterior) with the same tipo decides the
                // outcome: it either gets an exclusion successor or makes the call fail.
                if (esocPreEvento.getEventoPosterior() == null && esocPreEvento.getEventoProdRestritaProducao().equals(tipo)) {
                    // The tail must carry a non-null, non-empty receipt number. Otherwise the
                    // exclusion is refused by the exception below.
                    if ((esocPreEvento.getEsocEvento() != null) && (esocPreEvento.getEsocEvento().getNrRecibo() != null) && (!esocPreEvento.getEsocEvento().getNrRecibo().isEmpty())) {
                        EsocPreEvento newPreEvento = createNewPreEventoEmpRh(vo, usuario, tipo, dataInicio, dataFinal);
                        newPreEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_EXLUSAO.value);
                        // Both directions of the link are set, then only the older pre-event is
                        // handed to saveOrUpdate; the new one hangs off it through
                        // eventoPosterior.
                        newPreEvento.setEventoAnterior(esocPreEvento);
                        esocPreEvento.setEventoPosterior(newPreEvento);
                        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(esocPreEvento);
                        return;
                    }
                    throw new ExceptionService("Ultimo Evento ainda não autorizado");
                }
            }
        }
    }

    private EsocPreEvento createNewPreEventoEmpRh(OpcoesESocial vo, Usuario usuario, Short prodEvento, Date dataInicio, Date dataFinal) throws ExceptionEsocial, ExceptionReflection, ExceptionService {
        EsocPreEvento pre = new EsocPreEvento();
        // dataCadastro is taken from the options record, while dataInicioVal and dataFimVal come
        // from the arguments. A null dataFinal leaves the end unset.
        pre.setDataCadastro(vo.getDataInicio());
        if (dataFinal != null) {
            pre.setDataFimVal(dataFinal);
        } else {
            pre.setDataFimVal(null);
        }
        pre.setEventoProdRestritaProducao(prodEvento);
        pre.setDataInicioVal(dataInicio);
        pre.setDesativarEnvio((short) 0);
        // The owner is the head company of the EmpresaRh's company, the same value matched in the
        // loop above.
        pre.setEmpresa(verificarEmpresaMatriz(vo.getEmpresaRh().getEmpresa()));
        pre.setFormaGeracao(EnumEsocialFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setDescricaoEntidade("Cadastro Empregador");
        // Identifier and class name are those of the OpcoesESocial, while setOrigem below links
        // its EmpresaRh. The traced entity and the origin field therefore point at different
        // records.
        pre.setIdentificacaoEntidade(vo.getIdentificador().toString());
        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        // The event type is loaded by the fixed primary key 1.
        pre.setTipoEventoEsocial(getTipoEventoESocial(1l));
        setOrigem(pre, vo.getEmpresaRh());
        return pre;
    }

    private TipoEventoEsocial getTipoEventoESocial(Long id) throws ExceptionService {
        return (TipoEventoEsocial) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOTipoEventoEsocial(), id);
    }

    /**
     * Exactly one origin field is set, chosen by the first matching instanceof in written order.
     * This file passes the EmpresaRh, so the first branch applies. Any type not listed raises
     * ExceptionEsocial.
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

    /**
     * Looked up from the application context on each call. It returns the group's head company as
     * the group service defines it and is used both for matching and for ownership.
     */
    private Empresa verificarEmpresaMatriz(Empresa emp) throws ExceptionService {
        ServiceGrupoEmpresaImpl serviceGrupoEmpresa = Context.get(ServiceGrupoEmpresaImpl.class);
        return serviceGrupoEmpresa.getEmpresaMatriz(emp);
    }

}
