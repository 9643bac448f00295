package selverio.service.impl.esocial.tabelasiniciais;

import com.touchcomp.basementor.constants.enums.EnumEsocialFormaGerEvento;
import com.touchcomp.basementor.constants.enums.EnumEsocialTipoEvento;
import com.touchcomp.basementor.constants.enums.esocial.EnumConstEventoProducao;
import selverio.model.vo.Empresa;
import selverio.model.vo.EsocPreEvento;
import selverio.model.vo.TipoCalculoEvento;
import selverio.model.vo.TipoEventoEsocial;
import selverio.model.vo.Usuario;
import com.touchcomp.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.touchcomp.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.touchcomp.basementorservice.service.impl.grupoempresas.ServiceGrupoEmpresaImpl;
import com.touchcomp.basementorspringcontext.Context;

import java.util.Date;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;

/**
 * Builds the S-1010 (rubrics) pre-events of a payroll event's calculation type.
 */
public class UtilityGeracaoS1010 {

    /**
     * Creates the inclusion pre-events of the S-1010 event, one for the restricted production
     * (test) environment and one for production, unless a company of the given company's group already has pre-events. Returns the object it was
     * given.
     */
    public TipoCalculoEvento geracaoEventoS1010(TipoCalculoEvento vo, Usuario usuario, Empresa empresa) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {
        // The group compared is that of the empresa argument, not of a company on vo. Any
        // pre-event of that group, in either environment, stops the generation.
        for (EsocPreEvento esocPreEvento : vo.getPreEventosEsocial()) {
            if (esocPreEvento.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa())) {
                return vo;
            }
        }
        EsocPreEvento preEvento = createNewPreEvento(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE.getValue());
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        // Saved before the production pre-event is built; if that step throws, the test one has
        // already been passed to the DAO.
        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);

        preEvento = createNewPreEvento(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO.getValue());
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);
        return vo;
    }

    /**
     * Sets desativarEnvio to 1 on every pre-event of this calculation type in a single bulk HQL
     * update.
     */
    public void inativarEventos(TipoCalculoEvento tipoCalculo) {
        // No filter on environment, sending state or receipt: every pre-event of the type is
        // disabled, including transmitted ones.
        String hql = " update EsocPreEvento e "
                + " set e.desativarEnvio = 1 "
                + " where  e.tipoCalculo = :tipoCalculo ";

        // A bulk HQL update goes straight to the database, so pre-events already loaded in the
        // session keep their old desativarEnvio. A type without pre-events updates zero rows and
        // raises nothing.
        CoreBdUtil.getInstance().getSession().createQuery(hql).setEntity("tipoCalculo", tipoCalculo).executeUpdate();
    }

    private Empresa verificarEmpresaMatriz(Empresa emp) throws ExceptionService {
        return Context.get(ServiceGrupoEmpresaImpl.class).getEmpresaMatriz(emp);
    }

    /**
     * Builds the unsaved pre-event: validity from the record's start date with no end, sending
     * enabled, automatic generation, attributed to the head company of the group.
     */
    private EsocPreEvento createNewPreEvento(TipoCalculoEvento vo, Usuario usuario, Empresa empresa, Short prodEvento) throws ExceptionService {
        EsocPreEvento pre = new EsocPreEvento();
        // A record with no start date leaves both registration date and validity start null.
        pre.setDataCadastro(vo.getDataInicio());
        pre.setDataFimVal(null);
        pre.setEventoProdRestritaProducao(prodEvento);
        pre.setDataInicioVal(pre.getDataCadastro());
        pre.setDesativarEnvio((short) 0);
        // The head company is looked up again for each of the two pre-events.
        pre.setEmpresa(verificarEmpresaMatriz(empresa));
        pre.setFormaGeracao(EnumEsocialFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setDescricaoEntidade("Rubrica");
        pre.setIdentificacaoEntidade(vo.getIdentificador().toString());
        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        pre.setTipoEventoEsocial(getTipoEventoESocial(3L));
        pre.setTipoCalculo(vo);
        return pre;
    }

    private TipoEventoEsocial getTipoEventoESocial(Long id) throws ExceptionService {
        return (TipoEventoEsocial) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOTipoEventoEsocial(), id);
    }
}
