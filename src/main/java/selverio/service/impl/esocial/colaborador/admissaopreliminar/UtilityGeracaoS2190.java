/*
 * Creates the eSocial preliminary-admission pre-events for a RegistroAdmissaoPreLiminar, once per
 * record. geracaoEventoS2190 produces two inclusion pre-events, one for the test environment and
 * one for production. Each is built by createNewPreEventoColaborador, saved, and then appended to
 * the record's list. The builder sets dates, the group's matrix company, the user, the entity
 * identity and the event type, and setOrigem attaches the record as the source.
 */
package selverio.service.impl.esocial.colaborador.admissaopreliminar;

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
import selverio.model.vo.RegistroAdmissaoPreLiminar;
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

public class UtilityGeracaoS2190 {


    /**
     * Acts only when the record has no pre-events yet, so repeated calls do not create duplicates.
     * A record that already has any pre-event is returned unchanged. The test-environment
     * pre-event is saved and added before the production one.
     */
    public RegistroAdmissaoPreLiminar geracaoEventoS2190(
            RegistroAdmissaoPreLiminar vo,
            Usuario usuario, Empresa empresa)
            throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {
        if (vo.getPreEventosEsocial().isEmpty()) {

            EsocPreEvento preEvento = createNewPreEventoColaborador(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE.getValue());
            preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
            CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);
            vo.getPreEventosEsocial().add(preEvento);

            preEvento = createNewPreEventoColaborador(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO.getValue());
            preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
            CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);
            vo.getPreEventosEsocial().add(preEvento);

        }
        return vo;
    }

    private Empresa verificarEmpresaMatriz(Empresa emp) throws ExceptionService {
        return Context.get(ServiceGrupoEmpresaImpl.class).getEmpresaMatriz(emp);
    }

    /**
     * Unlike the builder in UtilityGeracao2200, this one sets no rectification flag and no salary.
     * It always uses the matrix company of the given company's group.
     */
    private EsocPreEvento createNewPreEventoColaborador(RegistroAdmissaoPreLiminar vo, Usuario usuario, Empresa empresa, Short prodEvento)
            throws ExceptionEsocial, ExceptionReflection, ExceptionService {

        EsocPreEvento pre = new EsocPreEvento();

        pre.setDataCadastro(new Date());
        pre.setDataFimVal(null);
        pre.setEventoProdRestritaProducao(prodEvento);
        pre.setDataInicioVal(pre.getDataCadastro());
        pre.setDesativarEnvio((short) 0);
        pre.setEmpresa(verificarEmpresaMatriz(empresa));
        pre.setFormaGeracao(EnumEsocialFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);

        pre.setDescricaoEntidade("Colaborador");
        // There is no fallback here, so the record must already have an identifier.
        pre.setIdentificacaoEntidade(vo.getIdentificador().toString());
        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        // The event type is fetched by the fixed primary key 13.
        pre.setTipoEventoEsocial(getTipoEventoESocial((long) 13));

        setOrigem(pre, vo);

        return pre;
    }

    private TipoEventoEsocial getTipoEventoESocial(Long id) throws ExceptionService {
        return (TipoEventoEsocial) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOTipoEventoEsocial(), id);
    }

    /**
     * Uses the same runtime-type dispatch as UtilityGeracao2200, with an added
     * RegistroAdmissaoPreLiminar branch, which is the branch reached from this class. The checks
     * run in order, and any other type raises ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL.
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
        } else if (vo instanceof RegistroAdmissaoPreLiminar) {
            preEvento.setAdmissaoPreLiminar((RegistroAdmissaoPreLiminar) vo);
        } else {
            throw new ExceptionEsocial(EnumEsocial.ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL, vo);
        }
    }

}
