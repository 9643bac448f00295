/*
 * Turns a reopening record into two eSocial pre-events and saves both through the pre-event DAO.
 * geracaoEventoS1298 calls createNewPreEventoColaborador once for each environment flag, marks the
 * result as an inclusion and saves it before building the next. The builder fills in the dates,
 * the group head company, automatic generation, the event-type row and the back link to the source
 * record, using the private lookups below.
 */
package selverio.service.impl.esocial.reaberturaeventos;

import com.touchcomp.basementor.constants.ConstantsESocial;
import com.touchcomp.basementor.constants.enums.EnumEsocialFormaGerEvento;
import com.touchcomp.basementor.constants.enums.EnumEsocialTipoEvento;
import com.touchcomp.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.touchcomp.basementor.model.interfaces.InterfaceVOEsocial;
import selverio.model.vo.Empresa;
import selverio.model.vo.EsocPreEvento;
import selverio.model.vo.EsocReaberturaEventos;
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

public class UtilityGeracaoS1298 {

    public void geracaoEventoS1298(EsocReaberturaEventos vo, Usuario usuario, Empresa empresa) throws ExceptionEsocial, ExceptionReflection, ExceptionService, ExceptionDatabase {
        // The first pre-event carries the test-production value of EnumConstEventoProducao and the
        // second the production value, and the last argument is zero in both calls.
        EsocPreEvento preEvento = createNewPreEventoColaborador(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE.getValue(), (short) 0);
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        // This save runs before the second build, so if the second build or save throws, the first
        // pre-event has already been passed to saveOrUpdate. Each call adds two new pre-events.
        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);
        preEvento = createNewPreEventoColaborador(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO.getValue(), (short) 0);
        preEvento.setTipoEvento(EnumEsocialTipoEvento.TIPO_EVENTO_INCLUSAO.value);
        CoreDAOFactory.getInstance().getDAOEsocPreEvento().saveOrUpdate(preEvento);
    }

    /**
     * Gets the ServiceGrupoEmpresaImpl bean from the Spring context, and the pre-event is stored
     * under whatever getEmpresaMatriz returns for the given company.
     */
    private Empresa verificarEmpresaMatriz(Empresa emp) throws ExceptionService {
        return Context.get(ServiceGrupoEmpresaImpl.class).getEmpresaMatriz(emp);
    }

    private EsocPreEvento createNewPreEventoColaborador(EsocReaberturaEventos vo, Usuario usuario, Empresa empresa, Short prodEvento, Short eventoRetificacao) throws ExceptionEsocial, ExceptionReflection, ExceptionService {
        EsocPreEvento pre = new EsocPreEvento();
        pre.setDataCadastro(new Date());
        pre.setDataFimVal(null);
        pre.setEventoProdRestritaProducao(prodEvento);
        // Validity starts at the creation timestamp, and with dataFimVal set to null it has no end
        // date.
        pre.setDataInicioVal(pre.getDataCadastro());
        pre.setDesativarEnvio((short) 0);
        pre.setEmpresa(verificarEmpresaMatriz(empresa));
        pre.setFormaGeracao(EnumEsocialFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setDescricaoEntidade("Reabertura Eventos Periodicos");
        // The record must already have an identifier, because a null one throws
        // NullPointerException here.
        pre.setIdentificacaoEntidade(vo.getIdentificador().toString());
        pre.setClasseEntidade(vo.getClass().getCanonicalName());
        // Loads the event type by the primary key ConstantsESocial.REGISTRO_1298 on every build,
        // so each call runs this lookup twice.
        pre.setTipoEventoEsocial(getTipoEventoESocial(ConstantsESocial.REGISTRO_1298));
        setOrigem(pre, vo);
        return pre;
    }

    private TipoEventoEsocial getTipoEventoESocial(Long id) throws ExceptionService {
        return ((TipoEventoEsocial) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOTipoEventoEsocial(), id));
    }

    /**
     * Links the pre-event back to the reopening record. Any other InterfaceVOEsocial is rejected
     * with ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL, and the object is passed as the message
     * argument.
     */
    private void setOrigem(EsocPreEvento preEvento, InterfaceVOEsocial vo) throws ExceptionEsocial {
        if (vo instanceof EsocReaberturaEventos) {
            preEvento.setReaberturaEventos((EsocReaberturaEventos) vo);
        } else {
            throw new ExceptionEsocial(EnumEsocial.ENTIDADE_NAO_MAPEADA_GERAR_PRE_EVENTO_ESOCIAL, new Object[]{vo});
        }
    }


}
