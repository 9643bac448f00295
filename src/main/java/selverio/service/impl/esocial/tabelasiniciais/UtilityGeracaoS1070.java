/*
 * Creates eSocial pre-event records for a process table entry. When the entry has no pre-events,
 * or none whose company belongs to the given company's group, it builds and saves two inclusion
 * pre-events: one with the test-production value and one with the production value. Each pre-event
 * takes the entry's start date, the group's head company from the group service, the user, the
 * automatic generation form, an event type loaded by primary key, and a link back to the entry
 * chosen by its runtime class. The same entry object is returned, and all saves go through the DAO
 * factory.
 */
package selverio.service.impl.esocial.tabelasiniciais;

import com.touchcomp.basementor.constants.enums.EnumEsocialFormaGerEvento;
import com.touchcomp.basementor.constants.enums.EnumEsocialTipoEvento;
import com.touchcomp.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.touchcomp.basementor.model.interfaces.InterfaceVOEsocial;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.EsocCadastroEstabelcimento;
import selverio.model.vo.EsocCadastroLotacaoTributaria;
import selverio.model.vo.EsocPreEvento;
import selverio.model.vo.Funcao;
import selverio.model.vo.InfoHorarioTrabalho;
import selverio.model.vo.TabelaProcessosEsoc;
import selverio.model.vo.TipoCalculoEvento;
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

public class UtilityGeracaoS1070 {
            
    /**
     * Pre-events are created at most once per company group for this entry. A second company of an
     * already covered group adds nothing. The entry's pre-event collection must be non-null.
     */
    public TabelaProcessosEsoc geracaoEventoS1070(TabelaProcessosEsoc vo, Usuario usuario, Empresa empresa) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {
        if (vo.getPreEventosEsocial().isEmpty()) {
            // The test-production record is saved before the production one, and both are marked
            // as inclusions. Each save is immediate and separate, so a failure on the second
            // leaves the first already passed to the DAO.
            EsocPreEvento preEvento = createNewPreEventoEmpRh(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE.getValue());
            preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
            CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);
            preEvento = createNewPreEventoEmpRh(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO.getValue());
            preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
            CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);
        } else {
            boolean achou = false;
            for (EsocPreEvento esocPreEvento : vo.getPreEventosEsocial()) {
                // Groups are compared instead of companies because stored pre-events hold the head
                // company, not the company passed in. Each stored pre-event's company must be
                // non-null.
                if (esocPreEvento.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa())) {
                    achou = true;
                    break;
                }
            }
            if (!achou) {
                // The steps are the same as in the empty-collection branch, so both paths produce
                // an identical test-production and production pair.
                EsocPreEvento preEvento = createNewPreEventoEmpRh(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE.getValue());
                preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);
                preEvento = createNewPreEventoEmpRh(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO.getValue());
                preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);
            }
        }
        return vo;
    }

    private Empresa verificarEmpresaMatriz(Empresa emp) throws ExceptionService {
        return Context.get(ServiceGrupoEmpresaImpl.class).getEmpresaMatriz(emp);
    }

    /**
     * Registration date and validity start both come from the entry's start date, and the validity
     * end stays null. Sending is left enabled with the value 0, and the production flag comes from
     * the caller.
     */
    private EsocPreEvento createNewPreEventoEmpRh(final TabelaProcessosEsoc vo, final Usuario usuario, final Empresa empresa, final Short prodEvento) throws ExceptionEsocial, ExceptionReflection, ExceptionService {
        EsocPreEvento pre = new EsocPreEvento();
        pre.setDataCadastro(vo.getDataInicio());
        pre.setDataFimVal(null);
        pre.setEventoProdRestritaProducao(prodEvento);
        pre.setDataInicioVal(pre.getDataCadastro());
        pre.setDesativarEnvio((short) 0);
        // The company recorded is the group's head company, not the argument, which the group
        // comparison in the generator depends on.
        pre.setEmpresa(verificarEmpresaMatriz(empresa));
        pre.setFormaGeracao(EnumEsocialFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setDescricaoEntidade("Tabela Processo");
        // The entry's identifier must already be set, since it is converted to text here.
        pre.setIdentificacaoEntidade(vo.getIdentificador().toString());
        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        // The event type with primary key 10 is fetched from the DAO on every call, once for each
        // pre-event built.
        pre.setTipoEventoEsocial(this.getTipoEventoESocial(10L));
        setOrigem(pre, vo);
        return pre;
    }

    private TipoEventoEsocial getTipoEventoESocial(final Long id) throws ExceptionService {
        return (TipoEventoEsocial) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOTipoEventoEsocial(), id);
    }

    /**
     * Picks the pre-event link by testing the entity's runtime type in order. Any type not listed
     * throws ExceptionEsocial carrying the entity. Only the process-table branch is reached from
     * this class.
     */
    private void setOrigem(final EsocPreEvento preEvento, final InterfaceVOEsocial vo) throws ExceptionEsocial {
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
        } else if(vo instanceof InfoHorarioTrabalho) {
            preEvento.setInfoHorario((InfoHorarioTrabalho) vo);
        } else if (vo instanceof TabelaProcessosEsoc) {
            preEvento.setTabelaProcesso((TabelaProcessosEsoc) vo);
        } else {
            throw new ExceptionEsocial(EnumEsocial.ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL, vo);
        }
    }
}
