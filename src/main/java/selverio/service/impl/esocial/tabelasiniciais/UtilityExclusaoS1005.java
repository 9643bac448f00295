/*
 * Chains an exclusion pre-event after the last receipted pre-event of an establishment
 * registration. gerarEventoExclusaoEsocial keeps pre-events whose company is in the same group as
 * the caller's company, then takes the open one with the requested tipo. When that one has a
 * receipt number, createNewPreEventoEmpRh builds the successor, owned by the head company of the
 * establishment's own company. setOrigem links the establishment, and both pre-events are linked
 * before the older one is saved.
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

public class UtilityExclusaoS1005 {
     public void gerarEventoExclusaoEsocial(EsocCadastroEstabelcimento vo, Usuario usuario, Short tipo, Date dataInicio, Date dataFinal, Empresa empresa) throws ExceptionService, ExceptionEsocial, ExceptionDatabase, ExceptionReflection {
        // With no pre-events there is no tail to follow, so the call fails with the same message
        // used for an unreceipted tail.
        if (vo.getPreEventosEsocial().isEmpty()) {
            throw new ExceptionService("Ultimo Evento ainda não autorizado");
        }

        // If no pre-event passes the group, open-tail and tipo filters, the loop finishes and the
        // method returns without creating anything.
        for (EsocPreEvento esocPreEvento : vo.getPreEventosEsocial()) {
            // Filters by company group, so the empresa argument serves only this comparison; any
            // company of the same group gives the same result.
            if (esocPreEvento.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa())) {
                // The first open tail for the same tipo decides the outcome, because both branches
                // below leave the method.
                if (esocPreEvento.getEventoPosterior() == null && esocPreEvento.getEventoProdRestritaProducao().equals(tipo)) {
                    // Requires a non-null, non-empty receipt on the tail's event. A missing event
                    // or empty receipt falls through to the exception below.
                    if ((esocPreEvento.getEsocEvento() != null) && (esocPreEvento.getEsocEvento().getNrRecibo() != null) && (!esocPreEvento.getEsocEvento().getNrRecibo().isEmpty())) {
                        EsocPreEvento newPreEvento = createNewPreEventoEmpRh(vo, usuario, tipo, dataInicio, dataFinal);
                        newPreEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_EXLUSAO.value);
                        // Links are set on both sides, and only the older pre-event is passed to
                        // saveOrUpdate; the new one is reachable from it through eventoPosterior.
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

    /**
     * Gets the group service from the application context on each call and returns the head
     * company that service reports for emp.
     */
    private Empresa verificarEmpresaMatriz(Empresa emp) throws ExceptionService {
        ServiceGrupoEmpresaImpl serviceGrupoEmpresa = Context.get(ServiceGrupoEmpresaImpl.class);
        return serviceGrupoEmpresa.getEmpresaMatriz(emp);
    }

    /**
     * Builds the successor in memory. dataCadastro comes from the establishment's start date and
     * the validity window from the arguments; a null dataFinal leaves the end unset.
     */
    private EsocPreEvento createNewPreEventoEmpRh(EsocCadastroEstabelcimento vo, Usuario usuario, Short prodEvento, Date dataInicio, Date dataFinal) throws ExceptionEsocial, ExceptionReflection, ExceptionService {
        EsocPreEvento pre = new EsocPreEvento();
        pre.setDataCadastro(vo.getDataInicio());
        if (dataFinal != null) {
            pre.setDataFimVal(dataFinal);
        } else {
            pre.setDataFimVal(null);
        }
        pre.setEventoProdRestritaProducao(prodEvento);
        pre.setDataInicioVal(dataInicio);
        pre.setDesativarEnvio((short) 0);
        // Uses the establishment's own company rather than the empresa argument, so ownership goes
        // to the head company of the establishment's group.
        pre.setEmpresa(verificarEmpresaMatriz(vo.getEmpresa()));
        pre.setFormaGeracao(EnumEsocialFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setDescricaoEntidade("Cadastro Empregador");
        // Stores the establishment's identifier and canonical class name for tracing; a null
        // identificador would make toString throw.
        pre.setIdentificacaoEntidade(vo.getIdentificador().toString());
        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        // The event type is loaded by the fixed primary key 2.
        pre.setTipoEventoEsocial(getTipoEventoESocial(2l));
        setOrigem(pre, vo);
        return pre;
    }

    private TipoEventoEsocial getTipoEventoESocial(Long id) throws ExceptionService {
        return (TipoEventoEsocial) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOTipoEventoEsocial(), id);
    }

    /**
     * Sets one origin field, picked by the first instanceof that matches in written order. The
     * establishment passed here reaches the estabelecimento branch unless it also matches an
     * earlier type, and unlisted types raise ExceptionEsocial.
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
